package loco.shopper.thailand.stage2_contents.home_contents.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped body of the content lists: feature contents arrive under "featureContents", the
 * contents of one group under "contentsInActivity"; error bodies carry only "message".
 */
public class ReturnHomeContentWebServiceModel {
    @SerializedName("featureContents")
    private HomeContentObject[] homeContentArrayObjects;
    private HomeContentObject[] contentsInActivity;
    private String message;

    public HomeContentObject[] getHomeContentArrayObjects() {
        return homeContentArrayObjects;
    }

    public HomeContentObject[] getContentsInActivity() {
        return contentsInActivity;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
