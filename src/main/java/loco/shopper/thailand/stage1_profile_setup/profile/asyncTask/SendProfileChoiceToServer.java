package loco.shopper.thailand.stage1_profile_setup.profile.asyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import loco.shopper.thailand.LocoApplication;
import loco.shopper.thailand.stage1_profile_setup.profile.ProfileChoiceInterface;
import loco.shopper.thailand.stage1_profile_setup.profile.model.ReturnProfileChoiceWebService;
import loco.shopper.thailand.web_services_api.ServiceFactory;

import retrofit2.Response;

/**
 * Sends {e-mail, lifestyle choice ("0" Socialite, "1" Explorer)} to the server off the main thread
 * and hands the reply and its HTTP code to profileChoiceInterface, which must be set before
 * execute(). The code is 0 when no reply came (no network).
 */
public class SendProfileChoiceToServer extends AsyncTask<String, Void, ReturnProfileChoiceWebService>
{
    public ProfileChoiceInterface profileChoiceInterface;
    private ServiceFactory services;
    private int responseCode = 0;

    public SendProfileChoiceToServer(Context context)
    {
        services = ((LocoApplication) context.getApplicationContext()).getServices();
    }

    @Override
    protected ReturnProfileChoiceWebService doInBackground(String... params)
    {
        try
        {
            Response<ReturnProfileChoiceWebService> response = services.getServiceApi().updateProfileChoice(params[0], params[1]).blockingFirst();
            responseCode = response.code();
            return response.body();
        }
        catch (RuntimeException e)
        {
            Log.d(getClass().getSimpleName(), "Method: doInBackground ~> " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(ReturnProfileChoiceWebService result)
    {
        profileChoiceInterface.profileChoiceProcedure(result, responseCode);
    }
}
