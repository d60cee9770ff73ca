/*
 * Callback that carries the profile-choice upload reply and its response code back to the screen.
 */
package loco.shopper.thailand.stage1_profile_setup.profile;

import loco.shopper.thailand.stage1_profile_setup.profile.model.ReturnProfileChoiceWebService;

public interface ProfileChoiceInterface {

    void profileChoiceProcedure(ReturnProfileChoiceWebService result, int responseCode);
}
