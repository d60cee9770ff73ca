/*
 * Describes a shop as Gson maps it from JSON: contact and address text, social links, coordinates,
 * a coin value, opening times, vacations, an image and a distance. Most accessors only read or
 * write their field. The two coordinate getters instead strip commas on the way out, while the
 * setters and Gson store the raw text. The opening-time and vacation arrays are held and handed
 * out by reference, so changing an array returned by a getter changes this shop's data too.
 */
package loco.shopper.thailand.reservation.model;

import com.google.gson.annotations.SerializedName;

public class ShopModel {
    private int id;
    private String name;
    private String description;
    private String ownerName;
    /**
     * The addr and loca annotations below map short JSON keys to longer field names. A field can
     * be renamed without touching the JSON, but editing an annotation changes the key that is read
     * and written.
     */
    @SerializedName("addrDesc")
    private String addressDescription;
    @SerializedName("addrProvince")
    private String addressProvince;
    @SerializedName("addrZipCode")
    private String addressZipCode;
    @SerializedName("addrTel")
    private String telephone;
    private String email;
    private String officialUrl;
    private String socialFb;
    private String socialLine;
    private String socialInstagram;
    private String socialGooglePlus;
    @SerializedName("locaLatitude")
    private String localLatitude;
    @SerializedName("locaLongitude")
    private String localLongitude;
    /**
     * The coin value is kept as a String from the key coin, so any numeric use needs the caller to
     * parse it.
     */
    @SerializedName("coin")
    private String coinUseToReserve;
    /**
     * This field has no annotation, so Gson uses the key distanceFromUser. Because it is a Double
     * rather than a double, it stays null until it is set or present in the JSON.
     */
    private Double distanceFromUser;

    @SerializedName("openTimes")
    private ShopOpenCloseTimeModel[] shopOpenCloseTimeModel;

    @SerializedName("vacations")
    private ShopVacationModel[] shopVacationModels;

    private String shopImage;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getAddressDescription() {
        return addressDescription;
    }

    public void setAddressDescription(String addressDescription) {
        this.addressDescription = addressDescription;
    }

    public String getAddressProvince() {
        return addressProvince;
    }

    public void setAddressProvince(String addressProvince) {
        this.addressProvince = addressProvince;
    }

    public String getAddressZipCode() {
        return addressZipCode;
    }

    public void setAddressZipCode(String addressZipCode) {
        this.addressZipCode = addressZipCode;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getOfficialUrl() {
        return officialUrl;
    }

    public void setOfficialUrl(String officialUrl) {
        this.officialUrl = officialUrl;
    }

    public String getSocialFb() {
        return socialFb;
    }

    public void setSocialFb(String socialFb) {
        this.socialFb = socialFb;
    }

    public String getSocialLine() {
        return socialLine;
    }

    public void setSocialLine(String socialLine) {
        this.socialLine = socialLine;
    }

    public String getSocialInstagram() {
        return socialInstagram;
    }

    public void setSocialInstagram(String socialInstagram) {
        this.socialInstagram = socialInstagram;
    }

    public String getSocialGooglePlus() {
        return socialGooglePlus;
    }

    public void setSocialGooglePlus(String socialGooglePlus) {
        this.socialGooglePlus = socialGooglePlus;
    }

    /**
     * Removes every comma with replaceAll, whose regex "," matches only a literal comma. For
     * example, a stored "100,5" comes back as "1005", and null is returned as null. Gson
     * serializes the field rather than this getter, so written JSON keeps the commas.
     */
    public String getLocalLatitude() {
        return this.localLatitude != null ? this.localLatitude.replaceAll(",", "") : this.localLatitude;
    }

    public void setLocalLatitude(String localLatitude) {
        this.localLatitude = localLatitude;
    }

    /**
     * Strips commas the same way as the latitude getter, so a value set through the setter and
     * read back can differ from what was stored.
     */
    public String getLocalLongitude() {
        return this.localLongitude != null ? this.localLongitude.replaceAll(",", "") : this.localLongitude;
    }

    public void setLocalLongitude(String localLongitude) {
        this.localLongitude = localLongitude;
    }

    public String getCoinUseToReserve() {
        return coinUseToReserve;
    }

    public void setCoinUseToReserve(String coinUseToReserve) {
        this.coinUseToReserve = coinUseToReserve;
    }

    public ShopOpenCloseTimeModel[] getShopOpenCloseTimeModel() {
        return shopOpenCloseTimeModel;
    }

    public void setShopOpenCloseTimeModel(ShopOpenCloseTimeModel[] shopOpenCloseTimeModel) {
        this.shopOpenCloseTimeModel = shopOpenCloseTimeModel;
    }

    public ShopVacationModel[] getShopVacationModels() {
        return shopVacationModels;
    }

    public void setShopVacationModels(ShopVacationModel[] shopVacationModels) {
        this.shopVacationModels = shopVacationModels;
    }

    public String getShopImage() {
        return shopImage;
    }

    public void setShopImage(String shopImage) {
        this.shopImage = shopImage;
    }

    public Double getDistanceFromUser() {
        return distanceFromUser;
    }

    public void setDistanceFromUser(Double distanceFromUser) {
        this.distanceFromUser = distanceFromUser;
    }
}
