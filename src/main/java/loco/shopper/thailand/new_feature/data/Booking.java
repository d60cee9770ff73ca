/*
 * Holds one booking as returned by the booking endpoints and lets it be passed between Android
 * components as a Parcelable. Gson fills the fields by their serialized names, which mix camelCase
 * and snake_case keys. The Parcel constructor and writeToParcel must read and write the same
 * fields in the same order, because a Parcel carries values by position only and no field names
 * are stored.
 */
package loco.shopper.thailand.new_feature.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Booking implements Parcelable
{
    @SerializedName("id") private int id;
    /**
     * Declared long so that Gson reads a large epoch-style number without overflowing an int.
     */
    @SerializedName("lastUpdate") private long lastUpdate;
    @SerializedName("numberOfPeople") private int numberOfPeople;
    /**
     * The JSON key is snake_case, as is offer_id, while the other keys are camelCase; the
     * serialized names have to match the server exactly.
     */
    @SerializedName("charge_id") private String chargeId;
    @SerializedName("offer_id") private int offerId;
    @SerializedName("specialRequest") private String specialRequest;
    @SerializedName("date") private String date;
    @SerializedName("status") private String status;
    @SerializedName("username") private String username;
    @SerializedName("time") private String time;
    @SerializedName("fullname") private String fullname;
    @SerializedName("userPhoto") private String userPhoto;
    @SerializedName("shopId") private int shopId;
    @SerializedName("shopName") private String shopName;
    @SerializedName("specialDeal") private String specialDeal;

    /**
     * Reads fifteen values in the same order writeToParcel writes them. Adding a field means
     * adding its read here and its write there at the same position, or every later value will be
     * shifted.
     */
    protected Booking(Parcel in)
    {
        id = in.readInt();
        lastUpdate = in.readLong();
        numberOfPeople = in.readInt();
        chargeId = in.readString();
        offerId = in.readInt();
        specialRequest = in.readString();
        date = in.readString();
        status = in.readString();
        username = in.readString();
        time = in.readString();
        fullname = in.readString();
        userPhoto = in.readString();
        shopId = in.readInt();
        shopName = in.readString();
        specialDeal = in.readString();
    }

    /**
     * Android uses this to rebuild Booking objects and arrays from a Parcel, for example when a
     * booking is passed through Intent extras.
     */
    public static final Creator<Booking> CREATOR = new Creator<Booking>()
    {
        @Override
        public Booking createFromParcel(Parcel in)
        {
            return new Booking(in);
        }

        @Override
        public Booking[] newArray(int size)
        {
            return new Booking[size];
        }
    };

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

    @Override
    public int describeContents()
    {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    /**
     * Writes the fields in declaration order; null Strings are allowed by writeString and come
     * back as null from readString.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(id);
        dest.writeLong(lastUpdate);
        dest.writeInt(numberOfPeople);
        dest.writeString(chargeId);
        dest.writeInt(offerId);
        dest.writeString(specialRequest);
        dest.writeString(date);
        dest.writeString(status);
        dest.writeString(username);
        dest.writeString(time);
        dest.writeString(fullname);
        dest.writeString(userPhoto);
        dest.writeInt(shopId);
        dest.writeString(shopName);
        dest.writeString(specialDeal);
    }
}
