package loco.shopper.thailand.stage4_web_view;

import loco.shopper.thailand.stage2_contents.grid_contents.model.ReturnFavoriteContentsGroupWebService;

/**
 * Results of the favourite add, delete and pull tasks, delivered on the main thread.
 */
public interface WebViewInterface
{
    void addFavoriteContentFinished(boolean state, String contentID);

    void deleteFavoriteContentFinished(boolean state);

    /**
     * Called only when the server answered, so resultWebService is never null.
     */
    void pullUserFavoriteContentFromServerFinished(ReturnFavoriteContentsGroupWebService resultWebService, int responseCode);
}
