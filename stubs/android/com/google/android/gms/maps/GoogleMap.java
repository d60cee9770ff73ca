package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Google Maps' GoogleMap: draws no tiles; it keeps the markers added to it and the
 * camera position its moves lead to (animations end at once), readable through getMarkers() and
 * getCameraPosition().
 */
public final class GoogleMap
{
    /**
     * Stand-in for the callback told when a camera animation ends; the app passes none.
     */
    public interface CancelableCallback
    {
    }

    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2, 0);

    public Marker addMarker(MarkerOptions options)
    {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void moveCamera(CameraUpdate update)
    {
        cameraPosition = update.applyTo(cameraPosition);
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback)
    {
        cameraPosition = update.applyTo(cameraPosition);
    }

    public List<Marker> getMarkers()
    {
        return Collections.unmodifiableList(markers);
    }

    public CameraPosition getCameraPosition()
    {
        return cameraPosition;
    }
}
