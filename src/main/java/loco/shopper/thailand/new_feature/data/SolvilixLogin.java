/*
 * Gson model of the payment API's login response, carrying an access token and a refresh token.
 */
package loco.shopper.thailand.new_feature.data;

import com.google.gson.annotations.SerializedName;

public class SolvilixLogin
{
    @SerializedName("token") private String token;
    /**
     * Mapped from the "refreshToken" key; it is null if the response leaves that key out.
     */
    @SerializedName("refreshToken") private String refreshToken;

    public String getToken()
    {
        return token;
    }

    public String getRefreshToken()
    {
        return refreshToken;
    }
}
