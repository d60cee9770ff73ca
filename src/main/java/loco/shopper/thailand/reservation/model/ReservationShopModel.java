package loco.shopper.thailand.reservation.model;

import com.google.gson.annotations.SerializedName;

public class ReservationShopModel {

    /**
     * Serialized under the JSON key "username". Because the field is a primitive int, an unset
     * value goes out as 0.
     */
    @SerializedName("username")
    private int shopperUserName;

    public int getShopperUserName() {
        return shopperUserName;
    }

    public void setShopperUserName(int shopperUserName) {
        this.shopperUserName = shopperUserName;
    }
}
