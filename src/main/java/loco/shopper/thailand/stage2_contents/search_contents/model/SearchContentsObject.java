/*
 * Holds one search result item as Gson reads it from JSON, with annotations mapping some JSON keys
 * to fields that have other names. A title may carry the marker " .NOSHOW". isContentNoShow
 * detects the marker, getTitle removes it for display, and getOriginalTitle returns the raw text.
 * The group array reuses the home screen's group type.
 */
package loco.shopper.thailand.stage2_contents.search_contents.model;

import com.google.gson.annotations.SerializedName;

import loco.shopper.thailand.stage2_contents.home_contents.model.HomeContentGroupObject;

public class SearchContentsObject {
    private String title;
    /**
     * When Gson maps this class, the JSON key synopsis fills description, coverImage fills
     * contentPicURL, id fills contentId and groups fills groupObject; the other fields use their
     * own names.
     */
    @SerializedName("synopsis")
    private String description;
    @SerializedName("coverImage")
    private String contentPicURL;
    private String webUrl;
    private int contentPic;
    @SerializedName("id")
    private String contentId;
    private int shopId;
    @SerializedName("groups")
    private HomeContentGroupObject [] groupObject;

    /**
     * Removes every occurrence of the marker, so "Sale .NOSHOW" becomes "Sale". The title must be
     * non-null, because isContentNoShow calls contains on it first.
     */
    public String getTitle() {
        if(isContentNoShow()) {
            return title.replace(" .NOSHOW", "");
        }else{
            return title;
        }
    }

    /**
     * Returns the title unchanged, marker included.
     */
    public String getOriginalTitle(){
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContentPicURL() {
        return contentPicURL;
    }

    public void setContentPicURL(String contentPicURL) {
        this.contentPicURL = contentPicURL;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public int getContentPic() {
        return contentPic;
    }

    public void setContentPic(int contentPic) {
        this.contentPic = contentPic;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public HomeContentGroupObject[] getGroupObject() {
        return groupObject;
    }

    public void setGroupObject(HomeContentGroupObject[] groupObject) {
        this.groupObject = groupObject;
    }

    /**
     * True only when the title contains the marker with its leading space; "Sale.NOSHOW", with no
     * space before the dot, returns false.
     */
    public boolean isContentNoShow(){
        boolean flagIsNoShow = false;
        if(title.contains(" .NOSHOW")){
            flagIsNoShow = true;
        }
        return flagIsNoShow;
    }
}
