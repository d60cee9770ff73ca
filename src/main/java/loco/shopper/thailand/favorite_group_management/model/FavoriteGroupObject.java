/*
 * Holds one favourite group as Gson parses it, with a title, a numeric id read from the JSON key
 * "id" and a check flag; two instances count as equal when their ids compare equal, so title and
 * flag play no part in equality or hashing.
 */
package loco.shopper.thailand.favorite_group_management.model;

import com.google.gson.annotations.SerializedName;

public class FavoriteGroupObject {

    private String title;
    @SerializedName("id")
    private double groupId;
    private boolean checkMarker;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getGroupId() {
        return groupId;
    }

    public void setGroupId(double groupId) {
        this.groupId = groupId;
    }

    public boolean isCheckMarker() {
        return checkMarker;
    }

    public void setCheckMarker(boolean checkMarker) {
        this.checkMarker = checkMarker;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FavoriteGroupObject that = (FavoriteGroupObject) o;

        // Double.compare rather than == makes two NaN ids equal and keeps 0.0 apart from -0.0,
        // which matches the bit-based hashCode below.
        if (Double.compare(that.groupId, groupId) != 0) return false;

        return true;
    }

    @Override
    public int hashCode() {
        long temp = Double.doubleToLongBits(groupId);
        // Folds the 64 id bits into 32 by xoring the high half onto the low half.
        return (int) (temp ^ (temp >>> 32));
    }
}
