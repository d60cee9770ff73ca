/*
 * Callbacks through which sign-in results reach the screen: the two sign-in ones carry a result
 * plus a status code, and the third receives a registration id string.
 */
package loco.shopper.thailand.stage1_profile_setup.sign_in;

import loco.shopper.thailand.sqlite_db.UserLoginInfo;
import loco.shopper.thailand.stage1_profile_setup.sign_in.model.ReturnSignInWebServiceModel;

public interface SignInInterface {

    void locoSignInProcedure(ReturnSignInWebServiceModel response, int statusCode);

    void socialSignInProcedure(UserLoginInfo userLoginInfo, int statusCode);

    void gcmRegistrationFinished(String gcmRegistrationId);

}
