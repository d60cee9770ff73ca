/*
 * Callbacks for group-content and favourite web-service results, comment counts, and adding or
 * deleting a favourite content, each carrying the result model, page number, flag or view it
 * concerns.
 */
package loco.shopper.thailand.stage3_group_contents;

import android.view.View;
import android.widget.ImageButton;

import loco.shopper.thailand.stage2_contents.grid_contents.model.ReturnFavoriteContentsGroupWebService;
import loco.shopper.thailand.stage3_group_contents.model.ReturnGroupContentsWebServiceModel;

public interface GroupContentsInterface {

    void pullGroupContentsFromServerFinished(ReturnGroupContentsWebServiceModel results, int pageNo);

    void pullUserFavoriteContentFromServerFinished(ReturnFavoriteContentsGroupWebService results, int searchPageNo);

    //** Get comment size*/
    void getCommentSize(String shopId, View view);

    //** Delete Favorite Content*/
    void deleteFavoriteContentFinished(boolean result);
    void deleteFavouriteContent(String contentId);

    //** Add Favorite Content*/
    void addFavoriteContentFinished(boolean result, String actionMode, ImageButton starBtn);
}
