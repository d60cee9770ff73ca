/*
 * Holds the three card fields Gson reads from JSON; with no setters, a key missing from the JSON
 * leaves its getter returning null.
 */
package loco.shopper.thailand.new_feature.data;

import com.google.gson.annotations.SerializedName;

/**
 * What may be shown of a stored card.
 */
public class CardData
{
    @SerializedName("brand") private String brand;
    @SerializedName("last_digits") private String lastDigits;
    @SerializedName("name") private String name;

    public String getBrand()
    {
        return brand;
    }

    public String getLastDigits()
    {
        return lastDigits;
    }

    public String getName()
    {
        return name;
    }
}
