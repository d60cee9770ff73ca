package loco.shopper.thailand.stage2_contents.home_contents.model;

/**
 * One entry of a content's "groups" array.
 */
public class HomeContentGroupObject {
    private String title;
    private boolean visible;

    public String getTitle() {
        return title;
    }

    public boolean isVisible() {
        return visible;
    }
}
