package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' Marker: a marker placed on the stand-in GoogleMap. It keeps what its
 * MarkerOptions gave and whether its info window was opened, so a test can read them.
 */
public final class Marker
{
    private final LatLng position;
    private final String title;
    private final String snippet;
    private final BitmapDescriptor icon;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options)
    {
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        icon = options.icon;
    }

    public void showInfoWindow()
    {
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown()
    {
        return infoWindowShown;
    }

    public LatLng getPosition()
    {
        return position;
    }

    public String getTitle()
    {
        return title;
    }

    public String getSnippet()
    {
        return snippet;
    }
}
