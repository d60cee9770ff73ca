package loco.shopper.thailand.views;

import loco.shopper.thailand.stage2_contents.home_contents.model.HomeContentObject;

/**
 * Row actions of a content list, reported by ReservableContentsListAdapter to its screen.
 */
public interface ContentListView
{
    void onContentClick(HomeContentObject content);

    void onFavouriteIconClick(HomeContentObject content);

    void onReserveClick(HomeContentObject content);
}
