/*
 * Gson model that exposes the "result" string returned by the reserve status update call.
 */
package loco.shopper.thailand.new_feature.data;

import com.google.gson.annotations.SerializedName;

public class ReserveStatusResponse
{
    @SerializedName("result") private String result;

    public String getResult()
    {
        return result;
    }
}
