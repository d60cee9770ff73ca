package loco.shopper.thailand.stage2_contents.reserve_contents.model;

/**
 * A shop suggested for a reservation, with the picture its tile shows.
 */
public class SuggestReservationModel {
    private int shopId;
    private String imageUrl;

    public int getShopId() {
        return shopId;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
