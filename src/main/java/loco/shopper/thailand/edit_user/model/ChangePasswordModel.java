package loco.shopper.thailand.edit_user.model;

/**
 * Password change body; the old password must match before the new one is stored.
 */
public class ChangePasswordModel {
    private String username;
    private String oldPassword;
    private String newPassword;

    public ChangePasswordModel(String username, String oldPassword, String newPassword) {
        this.username = username;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
