/*
 * Read-only Gson model of a shop offer with its day, time window, guest count and active flag. The
 * time getters trim the stored strings for display, and raw access is available only for the start
 * time.
 */
package loco.shopper.thailand.new_feature.data;

import com.google.gson.annotations.SerializedName;

public class Offer
{
    @SerializedName("id") private int id;
    @SerializedName("lastUpdate") private long lastUpdate;
    @SerializedName("sub_name") private String subName;
    @SerializedName("name") private String name;
    @SerializedName("code") private String code;
    @SerializedName("day") private String day;
    @SerializedName("startTime") private String startTime;
    @SerializedName("endTime") private String endTime;
    @SerializedName("guest") private int guest;
    @SerializedName("special_deal") private String specialDeal;
    @SerializedName("shop_id") private int shopId;
    @SerializedName("active") private boolean active;

    public int getId()
    {
        return id;
    }

    public long getLastUpdate()
    {
        return lastUpdate;
    }

    public String getSubName()
    {
        return subName;
    }

    public String getName()
    {
        return name;
    }

    public String getCode()
    {
        return code;
    }

    public String getDay()
    {
        return day;
    }

    /**
     * Drops the last three characters, so "18:30:00" becomes "18:30". A null value throws
     * NullPointerException, and a value shorter than three characters throws
     * StringIndexOutOfBoundsException.
     */
    public String getStartTime()
    {
        return startTime.substring(0, startTime.length() - 3);
    }

    /**
     * Passing true returns the untrimmed server string, for example "18:30:00"; passing false
     * gives the same result as getStartTime().
     */
    public String getStartTime(boolean needRawData)
    {
        return needRawData ? startTime : getStartTime();
    }
    
    /**
     * Trims the end time the same way as the start time, and there is no overload that returns the
     * raw value.
     */
    public String getEndTime()
    {
        return endTime.substring(0, endTime.length() - 3);
    }
    
    /**
     * Returns the count as text for display, so 4 becomes "4"; use getGuestInt() when a number is
     * needed.
     */
    public String getGuest()
    {
        return String.valueOf(guest);
    }
    
    public int getGuestInt()
    {
        return guest;
    }

    public String getSpecialDeal()
    {
        return specialDeal;
    }

    public boolean isActive()
    {
        return active;
    }

    public int getShopId()
    {
        return shopId;
    }
}
