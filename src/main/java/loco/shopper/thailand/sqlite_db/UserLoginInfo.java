/*
 * Data object for a user's profile whose fields map to JSON through Gson. The SerializedName
 * annotations map the JSON keys fullname, username, photoImage and allowAddGroup onto fields with
 * other names, while unannotated fields use their own names as keys.
 */
package loco.shopper.thailand.sqlite_db;

import com.google.gson.annotations.SerializedName;

public class UserLoginInfo {

    @SerializedName("fullname")
    private String fullName;
    /**
     * The JSON username key lands in email, so getEmail returns whatever the JSON holds under
     * username.
     */
    @SerializedName("username")
    private String email;
    @SerializedName("photoImage")
    private String photoImageUrl;
    private String telephone;
    /**
     * Primitive int, so a JSON object without coin leaves it at 0.
     */
    private int coin;
    /**
     * The favorite group ids are kept in two forms side by side, a numeric array and a string;
     * nothing here converts one into the other.
     */
    private double[] favoriteGroupIdsUseInApplication;
    private String favoriteGroupIds;
    private String authenticationType;
    /**
     * Boxed Boolean, so a JSON object without allowAddGroup leaves it null rather than false, and
     * callers unboxing getAllowAutoAdd must handle null.
     */
    @SerializedName("allowAddGroup")
    private Boolean allowAutoAdd;

    /* getter, setter */
    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhotoImageUrl() {
        return photoImageUrl;
    }

    public void setPhotoImageUrl(String photoImageUrl) {
        this.photoImageUrl = photoImageUrl;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public double[] getFavoriteGroupIdsUseInApplication() {
        return favoriteGroupIdsUseInApplication;
    }

    public void setFavoriteGroupIdsUseInApplication(double[] favoriteGroupIdsUseInApplication) {
        this.favoriteGroupIdsUseInApplication = favoriteGroupIdsUseInApplication;
    }

    public String getFavoriteGroupIds() {
        return favoriteGroupIds;
    }

    public void setFavoriteGroupIds(String favoriteGroupIds) {
        this.favoriteGroupIds = favoriteGroupIds;
    }

    public String getAuthenticationType() {
        return authenticationType;
    }

    public void setAuthenticationType(String authenticationType) {
        this.authenticationType = authenticationType;
    }

    public Boolean getAllowAutoAdd() {
        return allowAutoAdd;
    }

    public void setAllowAutoAdd(Boolean allowAutoAdd) {
        this.allowAutoAdd = allowAutoAdd;
    }
}
