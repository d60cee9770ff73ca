/*
 * Declares one request: look up a shop by its id for a given image view.
 */
package loco.shopper.thailand.stage2_contents.reserve_contents.fragments.Adapters;

import de.hdodenhof.circleimageview.CircleImageView;

public interface AdapterImp {
    void getShopWithId(String shopId, CircleImageView image);
}
