package loco.shopper.thailand.location_aware.model;

/**
 * What the shop is told: which reservation, whose, and the kind of notice.
 */
public class DataForTrackPushNotification {
    private String reservationId;
    private String shopper_name;
    private String type;

    public void setReservationId(String reservationId) {
        this.reservationId = reservationId;
    }

    public void setShopper_name(String shopper_name) {
        this.shopper_name = shopper_name;
    }

    public void setType(String type) {
        this.type = type;
    }
}
