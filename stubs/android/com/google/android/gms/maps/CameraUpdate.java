package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Google Maps' CameraUpdate: one camera move made by CameraUpdateFactory, a new
 * target, a new zoom level or a whole new position.
 */
public final class CameraUpdate
{
    private final LatLng target;
    private final Float zoom;
    private final CameraPosition position;

    CameraUpdate(LatLng target, Float zoom, CameraPosition position)
    {
        this.target = target;
        this.zoom = zoom;
        this.position = position;
    }

    /**
     * The camera position after this move is applied to the given one.
     */
    CameraPosition applyTo(CameraPosition current)
    {
        if (position != null)
        {
            return position;
        }
        return new CameraPosition(target != null ? target : current.target,
                zoom != null ? zoom : current.zoom, current.tilt);
    }
}
