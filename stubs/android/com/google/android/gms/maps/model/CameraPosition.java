/*
 * Holds camera state; unlike Google Maps' class: no bearing, no equals, no target or tilt check.
 */
package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' CameraPosition: where the camera looks (target), its zoom level and
 * its tilt in degrees.
 */
public final class CameraPosition
{
    public final LatLng target;
    public final float zoom;
    public final float tilt;

    public CameraPosition(LatLng target, float zoom, float tilt)
    {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
    }

    public static final class Builder
    {
        private LatLng target;
        private float zoom;
        private float tilt;

        public Builder target(LatLng target)
        {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom)
        {
            this.zoom = zoom;
            return this;
        }

        public Builder tilt(float tilt)
        {
            this.tilt = tilt;
            return this;
        }

        public CameraPosition build()
        {
            return new CameraPosition(target, zoom, tilt);
        }
    }
}
