/*
 * Callback contract for handing a fetched Shop back together with the CircleImageView it should
 * fill.
 */
package loco.shopper.thailand.stage2_contents.reserve_contents;

import de.hdodenhof.circleimageview.CircleImageView;

import loco.shopper.thailand.new_feature.data.Shop;

public interface ReservationListAdapterInterface {
    public void getShopInformationFinished(Shop shop, CircleImageView circleImageView);
}
