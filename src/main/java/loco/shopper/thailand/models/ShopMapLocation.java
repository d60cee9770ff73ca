/*
 * Pairs a map coordinate with a shop model so a marker position and its shop can be handled as one
 * value; both fields stay null until their setters are called.
 */
package loco.shopper.thailand.models;

import com.google.android.gms.maps.model.LatLng;

import loco.shopper.thailand.reservation.model.ShopModel;

public class ShopMapLocation
{
    private LatLng location;
    private ShopModel shop;

    public LatLng getLocation()
    {
        return location;
    }

    public void setLocation(LatLng location)
    {
        this.location = location;
    }

    public ShopModel getShop()
    {
        return shop;
    }

    public void setShop(ShopModel shop)
    {
        this.shop = shop;
    }
}
