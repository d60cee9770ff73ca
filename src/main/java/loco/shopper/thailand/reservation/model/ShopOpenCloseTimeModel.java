package loco.shopper.thailand.reservation.model;

/**
 * Opening hours shared by the listed days ("Mon" ... "Sun").
 */
public class ShopOpenCloseTimeModel {
    private String[] openDate;
    private String openTime;
    private String closeTime;

    public String[] getOpenDate() {
        return openDate;
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getCloseTime() {
        return closeTime;
    }
}
