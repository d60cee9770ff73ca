/*
 * Binds the shared booking loading to the today tab's fragment and routes each found row shop back
 * to it.
 */
package loco.shopper.thailand.stage2_contents.reserve_contents.fragments;

import de.hdodenhof.circleimageview.CircleImageView;

import loco.shopper.thailand.new_feature.data.Shop;

/**
 * Loads the bookings and row shops for the today tab.
 */
public class TodayReservationPresenter extends BookingListPresenter
{
    private final TodayReservationFragment view;

    public TodayReservationPresenter(TodayReservationFragment view)
    {
        // The fragment serves both as the added-state check and as the receiver of the booking
        // list.
        super(view, view);
        this.view = view;
    }

    @Override
    protected void onShopFound(Shop shop, CircleImageView image)
    {
        view.getShopInformationFinished(shop, image);
    }
}
