package loco.shopper.thailand.stage2_contents.grid_contents.model;

import com.google.gson.annotations.SerializedName;

/**
 * A grid tile or drawer entry standing for one group ("activity"). contentPic is a drawable the
 * app sets for its own tiles; the group id stays a String because it travels as an Intent extra.
 */
public class GridContentObject {
    private int activitySuggestionId;
    private String title;
    private String groupID;
    private int contentPic;
    @SerializedName("featureContent")
    private FeatureContentModel featureContentModel;

    public int getActivitySuggestionId() {
        return activitySuggestionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public int getContentPic() {
        return contentPic;
    }

    public void setContentPic(int contentPic) {
        this.contentPic = contentPic;
    }

    public FeatureContentModel getFeatureContentModel() {
        return featureContentModel;
    }

    public void setFeatureContentModel(FeatureContentModel featureContentModel) {
        this.featureContentModel = featureContentModel;
    }
}
