/*
 * Read-only Gson model of a shop from the shop endpoint. It holds the shop's identity,
 * description, address and contact details, social links, policy, coordinates, a coin count, staff
 * info, an image and an archive flag. Every getter returns its field unchanged, so any parsing or
 * formatting is left to callers.
 */
package loco.shopper.thailand.new_feature.data;

import com.google.gson.annotations.SerializedName;

public class Shop
{
    /**
     * A numeric id, matching the int shopId the service calls take.
     */
    @SerializedName("id") private int id;
    @SerializedName("lastUpdate") private long lastUpdate;
    @SerializedName("name") private String name;
    @SerializedName("type") private String type;
    @SerializedName("description") private String description;
    @SerializedName("ownerName") private String ownerName;
    @SerializedName("addrDesc") private String addrDesc;
    @SerializedName("addrProvince") private String addrProvince;
    @SerializedName("addrZip") private String addrZip;
    @SerializedName("addrTel") private String addrTel;
    @SerializedName("email") private String email;
    @SerializedName("officialUrl") private String officialUrl;
    @SerializedName("socialFb") private String socialFb;
    @SerializedName("socialLine") private String socialLine;
    @SerializedName("socialInstagram") private String socialInstagram;
    @SerializedName("socialGooglePlus") private String socialGooglePlus;
    @SerializedName("policy") private String policy;
    /**
     * Latitude and longitude arrive as strings. A caller building a LatLng must parse both, and
     * parsing fails on a null or non-numeric value.
     */
    @SerializedName("locaLatitude") private String locaLatitude;
    @SerializedName("locaLongitude") private String locaLongitude;
    /**
     * An int count taken from the "coin" key; the class does nothing with it beyond the getter.
     */
    @SerializedName("coin") private int coin;
    @SerializedName("idAdminStaff") private int idAdminStaff;
    @SerializedName("nameAdminStaff") private String nameAdminStaff;
    /**
     * Kept as the raw string from the server; it is not resolved or validated here.
     */
    @SerializedName("shopImage") private String shopImage;
    /**
     * Defaults to false when the key is missing from the JSON, because that is the default for a
     * boolean field.
     */
    @SerializedName("archive") private boolean archive;

    public int getId()
    {
        return id;
    }

    public long getLastUpdate()
    {
        return lastUpdate;
    }

    public String getName()
    {
        return name;
    }

    public String getDescription()
    {
        return description;
    }

    public String getOwnerName()
    {
        return ownerName;
    }

    public String getAddrDesc()
    {
        return addrDesc;
    }

    public String getAddrProvince()
    {
        return addrProvince;
    }

    public String getAddrZip()
    {
        return addrZip;
    }

    public String getAddrTel()
    {
        return addrTel;
    }

    public String getEmail()
    {
        return email;
    }

    public String getOfficialUrl()
    {
        return officialUrl;
    }

    public String getSocialFb()
    {
        return socialFb;
    }

    public String getSocialLine()
    {
        return socialLine;
    }

    public String getSocialInstagram()
    {
        return socialInstagram;
    }

    public String getSocialGooglePlus()
    {
        return socialGooglePlus;
    }

    public String getLocaLatitude()
    {
        return locaLatitude;
    }

    public String getLocaLongitude()
    {
        return locaLongitude;
    }

    public int getCoin()
    {
        return coin;
    }

    public int getIdAdminStaff()
    {
        return idAdminStaff;
    }

    public String getNameAdminStaff()
    {
        return nameAdminStaff;
    }

    public String getShopImage()
    {
        return shopImage;
    }

    public boolean isArchive()
    {
        return archive;
    }

    public String getPolicy()
    {
        return policy;
    }

    public String getType()
    {
        return type;
    }
}
