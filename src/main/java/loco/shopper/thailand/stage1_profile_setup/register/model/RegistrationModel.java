package loco.shopper.thailand.stage1_profile_setup.register.model;

import com.google.gson.annotations.SerializedName;

/**
 * Registration body; the e-mail goes out as "username" like in the shopper's own JSON, and the
 * password is left out for social sign-ups.
 */
public class RegistrationModel {
    @SerializedName("fullname")
    private String fullName;
    @SerializedName("username")
    private String email;
    private String password;
    private String authenticationType;

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAuthenticationType(String authenticationType) {
        this.authenticationType = authenticationType;
    }
}
