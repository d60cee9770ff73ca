package loco.shopper.thailand.happening_contents.model;

/**
 * A campaign shown in the happenings list; its page opens in the web view.
 */
public class HappeningContentsModel {
    private String title;
    private String synopsis;
    private String coverImage;
    private String webUrl;

    public String getTitle() {
        return title;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getWebUrl() {
        return webUrl;
    }
}
