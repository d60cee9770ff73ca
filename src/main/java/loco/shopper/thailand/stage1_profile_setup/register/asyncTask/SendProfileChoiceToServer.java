package loco.shopper.thailand.stage1_profile_setup.register.asyncTask;

import android.content.Context;

import loco.shopper.thailand.stage1_profile_setup.register.RegistrationInterface;

/**
 * The profile choice task of the register screen: the same call, reporting to
 * registrationInterface (set before execute()).
 */
public class SendProfileChoiceToServer extends loco.shopper.thailand.stage1_profile_setup.profile.asyncTask.SendProfileChoiceToServer
{
    public RegistrationInterface registrationInterface;

    public SendProfileChoiceToServer(Context context)
    {
        super(context);
    }

    @Override
    protected void onPreExecute()
    {
        profileChoiceInterface = registrationInterface;
    }
}
