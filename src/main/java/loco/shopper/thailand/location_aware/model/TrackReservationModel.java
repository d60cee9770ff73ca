/*
 * Carries one tracked reservation: the reservation and shop ids as ints, the shop's name, and the
 * shop's coordinates as text. Each field has a plain getter and setter with no checks, so null and
 * any string pass through unchanged.
 */
package loco.shopper.thailand.location_aware.model;

/**
 * A reservation whose shop is watched for the shopper coming near; kept in the local store.
 */
public class TrackReservationModel {
    private int reservationId;
    private int shopId;
    private String shopName;
    /**
     * The coordinates stay text here; nothing in this class parses them or checks their range.
     */
    private String latitude;
    private String longitude;

    public int getReservationId() {
        return reservationId;
    }

    public void setReservationId(int reservationId) {
        this.reservationId = reservationId;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
