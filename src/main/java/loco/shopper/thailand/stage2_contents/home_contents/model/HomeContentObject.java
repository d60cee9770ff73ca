package loco.shopper.thailand.stage2_contents.home_contents.model;

import com.google.gson.annotations.SerializedName;

import loco.shopper.thailand.stage2_contents.search_contents.model.SearchContentsObject;

/**
 * A content as the feeds show it: the search result's JSON plus the "reservable" flag and a
 * favourite mark the app sets itself.
 */
public class HomeContentObject extends SearchContentsObject {
    @SerializedName("reservable")
    private boolean contentReserve;
    private transient boolean favourite;

    public boolean isContentReserve() {
        return contentReserve;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }
}
