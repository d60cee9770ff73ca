package loco.shopper.thailand.stage4_web_view.asyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.Arrays;

import loco.shopper.thailand.LocoApplication;
import loco.shopper.thailand.stage4_web_view.WebViewInterface;
import loco.shopper.thailand.web_services_api.ServiceFactory;

/**
 * Removes one content from the shopper's favourites off the main thread. execute(email,
 * contentId); webViewInterface must be set before execute() and gets true when the server
 * accepted it, false on any failure.
 */
public class DeleteFavoriteContent extends AsyncTask<String, Void, Boolean>
{
    public WebViewInterface webViewInterface;
    private ServiceFactory services;

    public DeleteFavoriteContent(Context context)
    {
        services = ((LocoApplication) context.getApplicationContext()).getServices();
    }

    @Override
    protected Boolean doInBackground(String... params)
    {
        try
        {
            Long[] contentIds = {Long.parseLong(params[1])};
            return services.getServiceApi().deleteFavoriteContents(params[0], Arrays.toString(contentIds)).blockingFirst();
        }
        catch (RuntimeException e)
        {
            Log.d(getClass().getSimpleName(), "Method: doInBackground ~> " + e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        webViewInterface.deleteFavoriteContentFinished(result);
    }
}
