package loco.shopper.thailand.stage1_profile_setup.sign_in.model;

import loco.shopper.thailand.new_feature.data.request.SolvilixRequestBody;

/**
 * Sign-in body: the shopper's e-mail as "username" and the password.
 */
public class UserAuthenticationModel extends SolvilixRequestBody {
    public UserAuthenticationModel(String username, String password) {
        super(username, password);
    }
}
