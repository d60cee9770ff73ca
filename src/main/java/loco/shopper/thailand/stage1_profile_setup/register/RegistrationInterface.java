package loco.shopper.thailand.stage1_profile_setup.register;

import loco.shopper.thailand.stage1_profile_setup.profile.ProfileChoiceInterface;
import loco.shopper.thailand.stage1_profile_setup.register.model.ReturnRegisterWebServiceModel;

/**
 * Callbacks the register screen gets: the registration reply from RegisterPresenter, and the
 * profile choice reply (inherited) from register.asyncTask.SendProfileChoiceToServer.
 */
public interface RegistrationInterface extends ProfileChoiceInterface
{
    void registrationProcedure(ReturnRegisterWebServiceModel result, int responseCode);
}
