package loco.shopper.thailand.stage3_group_contents.model;

import com.google.gson.annotations.SerializedName;

import loco.shopper.thailand.stage2_contents.search_contents.model.SearchContentsObject;

/**
 * A favourite content: the content's JSON plus the picture its grid tile shows.
 */
public class GroupContentsObject extends SearchContentsObject {
    @SerializedName("gridImage")
    private String gridImageUrl;

    public String getGridImageUrl() {
        return gridImageUrl;
    }
}
