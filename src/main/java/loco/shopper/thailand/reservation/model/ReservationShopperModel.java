/*
 * Holds one int shop identifier that Gson reads from and writes to the JSON key id.
 */
package loco.shopper.thailand.reservation.model;

import com.google.gson.annotations.SerializedName;

public class ReservationShopperModel {

    @SerializedName("id")
    private int shopID;

    public int getShopID() {
        return shopID;
    }

    public void setShopID(int shopID) {
        this.shopID = shopID;
    }
}
