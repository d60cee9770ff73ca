/*
 * Read-only Gson model of a reservation. It carries the same fields and JSON keys as Booking plus
 * an amount. Unlike Booking, it does not implement Parcelable, so it cannot be put into Intent
 * extras as it stands.
 */
package loco.shopper.thailand.new_feature.data;

import com.google.gson.annotations.SerializedName;

public class Reservation
{
    @SerializedName("id") private int id;
    @SerializedName("lastUpdate") private long lastUpdate;
    @SerializedName("numberOfPeople") private int numberOfPeople;
    @SerializedName("charge_id") private String chargeId;
    @SerializedName("offer_id") private int offerId;
    @SerializedName("specialRequest") private String specialRequest;
    @SerializedName("date") private String date;
    /**
     * A whole-number amount; a fractional value in the JSON would not fit an int field.
     */
    @SerializedName("amount") private int amount;
    @SerializedName("status") private String status;
    @SerializedName("username") private String username;
    @SerializedName("time") private String time;
    @SerializedName("fullname") private String fullname;
    @SerializedName("userPhoto") private String userPhoto;
    @SerializedName("shopId") private int shopId;
    @SerializedName("shopName") private String shopName;
    /**
     * Getters below return the fields unchanged; strings are null when the key is absent from the
     * JSON.
     */
    @SerializedName("specialDeal") private String specialDeal;

    public int getId()
    {
        return id;
    }

    public long getLastUpdate()
    {
        return lastUpdate;
    }

    public int getNumberOfPeople()
    {
        return numberOfPeople;
    }

    public String getChargeId()
    {
        return chargeId;
    }

    public int getOfferId()
    {
        return offerId;
    }

    public String getSpecialRequest()
    {
        return specialRequest;
    }

    public String getDate()
    {
        return date;
    }

    public int getAmount()
    {
        return amount;
    }

    public String getStatus()
    {
        return status;
    }

    public String getUsername()
    {
        return username;
    }

    public String getTime()
    {
        return time;
    }

    public String getFullname()
    {
        return fullname;
    }

    public String getUserPhoto()
    {
        return userPhoto;
    }

    public int getShopId()
    {
        return shopId;
    }

    public String getShopName()
    {
        return shopName;
    }

    public String getSpecialDeal()
    {
        return specialDeal;
    }
}
