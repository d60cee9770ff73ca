/*
 * Pairs a username and password for Gson to serialize into a JSON body under the keys username and
 * password.
 */
package loco.shopper.thailand.new_feature.data.request;

import com.google.gson.annotations.SerializedName;

public class SolvilixRequestBody {

    @SerializedName("username")
    private String username;
    @SerializedName("password")
    private String password;

    public SolvilixRequestBody(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
