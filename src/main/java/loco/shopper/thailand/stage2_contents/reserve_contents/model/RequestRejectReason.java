package loco.shopper.thailand.stage2_contents.reserve_contents.model;

/**
 * Body asking for the reject reasons in one language.
 */
public class RequestRejectReason {
    private String language;

    public void setLanguage(String language) {
        this.language = language;
    }
}
