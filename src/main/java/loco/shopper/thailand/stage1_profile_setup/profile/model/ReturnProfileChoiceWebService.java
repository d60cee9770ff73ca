package loco.shopper.thailand.stage1_profile_setup.profile.model;

import com.google.gson.annotations.SerializedName;

import loco.shopper.thailand.sqlite_db.UserLoginInfo;

/**
 * Gson-mapped body of the profile choice call: the shopper as stored afterwards, or a "message".
 */
public class ReturnProfileChoiceWebService {
    private String message;

    @SerializedName("shopperInformation")
    private UserLoginInfo userLoginInfo;

    public String getMessage() {
        return message;
    }

    public UserLoginInfo getUserLoginInfo() {
        return userLoginInfo;
    }
}
