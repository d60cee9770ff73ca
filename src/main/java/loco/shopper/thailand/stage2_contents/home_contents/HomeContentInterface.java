/*
 * Methods HomeContent exposes to the presenter and rows. Favorite add and delete, and
 * comment-count requests, are forwarded to HomeContentPresenter. The *Finished callbacks receive
 * each server result on the main thread and start the next request in the profile, features,
 * favorites chain.
 */
package loco.shopper.thailand.stage2_contents.home_contents;

import android.view.View;
import android.widget.ImageButton;

import loco.shopper.thailand.sqlite_db.UserLoginInfo;
import loco.shopper.thailand.stage2_contents.grid_contents.model.ReturnFavoriteContentsGroupWebService;
import loco.shopper.thailand.stage2_contents.home_contents.model.ReturnHomeContentWebServiceModel;

public interface HomeContentInterface {
    void pullContentFeatureFinished(ReturnHomeContentWebServiceModel result, int responseCode);
    void addFavouriteContent(String contentId, ImageButton favBtn);
    void deleteFavouriteContent(String contentId);
    void addFavoriteContentFinished(boolean state, String contentId, ImageButton favBtn);
    void deleteFavoriteContentFinished(boolean state, String contentId);
    void pullUserFavoriteContentFromServerFinished(ReturnFavoriteContentsGroupWebService resultWebService, int responseCode);

    void getCommentAmountForContent(String contentId, View rowView);

    void pullUserInformationFromServerFinished(UserLoginInfo userLoginInfoForApplication);
}
