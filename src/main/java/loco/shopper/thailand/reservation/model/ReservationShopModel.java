package loco.shopper.thailand.reservation.model;

import com.google.gson.annotations.SerializedName;

public class ReservationShopModel {

    /**
     * Serialized under the JSON key "username", which holds the shopper's e-mail as elsewhere.
     */
    @SerializedName("username")
    private String shopperUserName;

    public String getShopperUserName() {
        return shopperUserName;
    }

    public void setShopperUserName(String shopperUserName) {
        this.shopperUserName = shopperUserName;
    }
}
