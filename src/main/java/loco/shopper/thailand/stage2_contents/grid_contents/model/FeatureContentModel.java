/*
 * Holds a grid tile's two image URLs, which Gson reads from the "coverImage" and "gridImage" keys
 * of a GridContentObject's "featureContent" object; either stays null when its key is missing.
 */
package loco.shopper.thailand.stage2_contents.grid_contents.model;

import com.google.gson.annotations.SerializedName;

/**
 * The two pictures of a grid tile.
 */
public class FeatureContentModel {
    @SerializedName("coverImage")
    private String coverImageUrl;
    @SerializedName("gridImage")
    private String gridImageUrl;

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public String getGridImageUrl() {
        return gridImageUrl;
    }

    public void setGridImageUrl(String gridImageUrl) {
        this.gridImageUrl = gridImageUrl;
    }
}
