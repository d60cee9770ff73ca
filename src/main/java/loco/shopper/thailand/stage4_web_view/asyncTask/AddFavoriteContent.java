package loco.shopper.thailand.stage4_web_view.asyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.Arrays;

import loco.shopper.thailand.LocoApplication;
import loco.shopper.thailand.stage4_web_view.WebViewInterface;
import loco.shopper.thailand.web_services_api.ServiceFactory;

/**
 * Adds one content to the shopper's favourites off the main thread. execute(email, contentId);
 * webViewInterface must be set before execute() and gets (true, contentId) when the server
 * accepted it, (false, contentId) on any failure.
 */
public class AddFavoriteContent extends AsyncTask<String, Void, Boolean>
{
    public WebViewInterface webViewInterface;
    private ServiceFactory services;
    private String contentId;

    public AddFavoriteContent(Context context)
    {
        services = ((LocoApplication) context.getApplicationContext()).getServices();
    }

    @Override
    protected Boolean doInBackground(String... params)
    {
        contentId = params[1];
        try
        {
            // The API takes the ids as a bracketed list, e.g. "[42]", as the presenters send it.
            Long[] contentIds = {Long.parseLong(contentId)};
            return services.getServiceApi().addFavoriteContents(params[0], Arrays.toString(contentIds), "").blockingFirst();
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
        webViewInterface.addFavoriteContentFinished(result, contentId);
    }
}
