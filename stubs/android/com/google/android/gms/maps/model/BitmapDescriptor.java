package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Stand-in for Google Maps' BitmapDescriptor: the marker image, either a drawable resource id or
 * a bitmap. Made by BitmapDescriptorFactory.
 */
public final class BitmapDescriptor
{
    final int resourceId;
    final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap)
    {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }
}
