/*
 * Holds the details of a reservation paid with a saved card, for Gson to serialize into a JSON
 * body. The keys come from the SerializedName annotations, and date, time and the two free-text
 * fields are plain strings sent unchanged.
 */
package loco.shopper.thailand.new_feature.data.request;

import com.google.gson.annotations.SerializedName;

public class ReserveWithCardRequest {

    /**
     * This is the only field that differs from the new-card request, which sends a token under the
     * token key in its place.
     */
    @SerializedName("customer_id")
    private String customerId;
    @SerializedName("amount")
    private int amount;
    @SerializedName("guest")
    private int guest;
    @SerializedName("time")
    private String time;
    @SerializedName("special_request")
    private String specialRequest;
    @SerializedName("special_deal")
    private String specialDeal;
    @SerializedName("date")
    private String date;
    @SerializedName("shop_id")
    private int shopId;

    public ReserveWithCardRequest(String customerId, int amount, int guest, String time, String specialRequest, String specialDeal, String date, int shopId) {
        this.customerId = customerId;
        this.amount = amount;
        this.guest = guest;
        this.time = time;
        this.specialRequest = specialRequest;
        this.specialDeal = specialDeal;
        this.date = date;
        this.shopId = shopId;
    }
}
