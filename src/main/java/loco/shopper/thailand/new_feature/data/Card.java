/*
 * Gson model that pairs a customer id with a nested CardData object; both values can be set after
 * the object is created.
 */
package loco.shopper.thailand.new_feature.data;

import com.google.gson.annotations.SerializedName;

public class Card
{
    @SerializedName("cusId") private String cusId;
    /**
     * A nested object under the JSON key "data", mapped by Gson to CardData.
     */
    @SerializedName("data") private CardData data;

    public String getCusId()
    {
        return cusId;
    }

    public void setCusId(String cusId)
    {
        this.cusId = cusId;
    }

    public CardData getData()
    {
        return data;
    }

    public void setData(CardData data)
    {
        this.data = data;
    }
}
