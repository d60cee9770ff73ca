package loco.shopper.thailand.stage4_web_view.asyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import loco.shopper.thailand.LocoApplication;
import loco.shopper.thailand.stage2_contents.grid_contents.model.ReturnFavoriteContentsGroupWebService;
import loco.shopper.thailand.stage4_web_view.WebViewInterface;
import loco.shopper.thailand.web_services_api.ServiceFactory;

/**
 * Reads the shopper's favourite contents off the main thread. execute(email); webViewInterface
 * must be set before execute() and gets the reply with code 200. When no reply came it is not
 * called, so the cached favourites stay as they were.
 */
public class PullUserFavoriteContentFromServer extends AsyncTask<String, Void, ReturnFavoriteContentsGroupWebService>
{
    public WebViewInterface webViewInterface;
    private ServiceFactory services;

    public PullUserFavoriteContentFromServer(Context context)
    {
        services = ((LocoApplication) context.getApplicationContext()).getServices();
    }

    @Override
    protected ReturnFavoriteContentsGroupWebService doInBackground(String... params)
    {
        try
        {
            return services.getServiceApi().getFavouriteContents(params[0]).blockingFirst();
        }
        catch (RuntimeException e)
        {
            Log.d(getClass().getSimpleName(), "Method: doInBackground ~> " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(ReturnFavoriteContentsGroupWebService result)
    {
        if (result != null)
            webViewInterface.pullUserFavoriteContentFromServerFinished(result, 200);
    }
}
