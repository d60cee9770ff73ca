/*
 * Binds the shared booking loading to the history tab's fragment and forwards each found row shop
 * back to it.
 */
package loco.shopper.thailand.stage2_contents.reserve_contents.fragments;

import de.hdodenhof.circleimageview.CircleImageView;

import loco.shopper.thailand.new_feature.data.Shop;

/**
 * Loads the bookings and row shops for the history tab.
 */
public class PreviousReservationPresenter extends BookingListPresenter
{
    private final ReservationHistoryFragment view;

    public PreviousReservationPresenter(ReservationHistoryFragment view)
    {
        super(view, view);
        this.view = view;
    }

    /**
     * Fetches every booking of the shopper, as the other tabs do; the history fragment picks the
     * dates it shows from the result.
     */
    public void getPreviousReservationList()
    {
        getReservationList();
    }

    @Override
    protected void onShopFound(Shop shop, CircleImageView image)
    {
        view.getShopInformationFinished(shop, image);
    }
}
