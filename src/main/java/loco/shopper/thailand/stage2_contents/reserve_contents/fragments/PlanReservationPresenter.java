/*
 * Binds the shared booking loading to the upcoming tab's fragment and routes each found row shop
 * back to it.
 */
package loco.shopper.thailand.stage2_contents.reserve_contents.fragments;

import de.hdodenhof.circleimageview.CircleImageView;

import loco.shopper.thailand.new_feature.data.Shop;

/**
 * Loads the bookings and row shops for the upcoming tab.
 */
public class PlanReservationPresenter extends BookingListPresenter
{
    private final PlanReservationFragment view;

    public PlanReservationPresenter(PlanReservationFragment view)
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
