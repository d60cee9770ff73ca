/*
 * Gson maps the registration service's reply onto this: a process status string, the shopper's
 * login record and a message, each read or replaced through plain getters and setters.
 */
package loco.shopper.thailand.stage1_profile_setup.register.model;

import com.google.gson.annotations.SerializedName;

import loco.shopper.thailand.sqlite_db.UserLoginInfo;

public class ReturnRegisterWebServiceModel {

    private String registrationProcess;

    /**
     * The JSON key "shopperInformation" fills this field; the other two fields are matched by
     * their own names, so renaming them changes which JSON keys they read.
     */
    @SerializedName("shopperInformation")
    private UserLoginInfo userLoginInfo;

    private String message;

    public String getRegistrationProcess() {
        return registrationProcess;
    }

    public void setRegistrationProcess(String registrationProcess) {
        this.registrationProcess = registrationProcess;
    }

    public UserLoginInfo getUserLoginInfo() {
        return userLoginInfo;
    }

    public void setUserLoginInfo(UserLoginInfo userLoginInfo) {
        this.userLoginInfo = userLoginInfo;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
