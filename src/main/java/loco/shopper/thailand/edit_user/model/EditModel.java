package loco.shopper.thailand.edit_user.model;

/**
 * Profile update body; username is the shopper's e-mail and picks the shopper to change.
 */
public class EditModel {
    private String username;
    private String fullname;
    private String telephone;
    private String authenticationType;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setAuthenticationType(String authenticationType) {
        this.authenticationType = authenticationType;
    }
}
