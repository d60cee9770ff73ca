/*
 * Gson maps the password sign-in reply onto this: a message, a process status string and the
 * shopper's login record. SignInPresenter builds it from both successful and error bodies and
 * hands it to the view.
 */
package loco.shopper.thailand.stage1_profile_setup.sign_in.model;

import com.google.gson.annotations.SerializedName;

import loco.shopper.thailand.sqlite_db.UserLoginInfo;

public class ReturnSignInWebServiceModel {

    private String message;

    /**
     * Gson reads the JSON key "authenticationProcess" into this field, so renaming the field
     * leaves parsing unchanged but editing the annotation does not.
     */
    @SerializedName("authenticationProcess")
    private String authenticationProcedure;

    /**
     * The presenter's reshaping step dereferences this on every successful reply, so it must be
     * present there.
     */
    @SerializedName("shopperInformation")
    private UserLoginInfo userLoginInfo;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAuthenticationProcedure() {
        return authenticationProcedure;
    }

    public void setAuthenticationProcedure(String authenticationProcedure) {
        this.authenticationProcedure = authenticationProcedure;
    }

    public UserLoginInfo getUserLoginInfo() {
        return userLoginInfo;
    }

    public void setUserLoginInfo(UserLoginInfo userLoginInfo) {
        this.userLoginInfo = userLoginInfo;
    }
}
