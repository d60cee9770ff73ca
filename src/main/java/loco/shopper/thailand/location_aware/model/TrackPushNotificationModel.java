package loco.shopper.thailand.location_aware.model;

/**
 * Body of the "customer nearby" notice, addressed to the shop's topic.
 */
public class TrackPushNotificationModel {
    private String to;
    private boolean content_available;
    private DataForTrackPushNotification data;

    public void setTo(String to) {
        this.to = to;
    }

    public void setContent_available(boolean content_available) {
        this.content_available = content_available;
    }

    public void setData(DataForTrackPushNotification data) {
        this.data = data;
    }
}
