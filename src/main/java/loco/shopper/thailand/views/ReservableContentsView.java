package loco.shopper.thailand.views;

import java.util.ArrayList;

import loco.shopper.thailand.stage2_contents.home_contents.model.HomeContentObject;

/**
 * Results the reservable-contents presenters hand to their screen on the main thread.
 */
public interface ReservableContentsView
{
    void renderReservableContents(ArrayList<HomeContentObject> contentList);

    void renderContentIsFavourite(Boolean status);

    void renderContentIsUnFavourite(Boolean status);
}
