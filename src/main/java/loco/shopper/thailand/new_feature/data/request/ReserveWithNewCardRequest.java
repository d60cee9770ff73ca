/*
 * Holds the details of a reservation paid with a card token, for Gson to serialize into a JSON
 * body. Apart from the first field, its keys match the saved-card request one for one.
 */
package loco.shopper.thailand.new_feature.data.request;

import com.google.gson.annotations.SerializedName;

public class ReserveWithNewCardRequest {

    /**
     * The token is sent where the saved-card request sends customer_id; the other seven fields
     * share keys and types.
     */
    @SerializedName("token")
    private String token;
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

    public ReserveWithNewCardRequest(String token, int amount, int guest, String time, String specialRequest, String specialDeal, String date, int shopId) {
        this.token = token;
        this.amount = amount;
        this.guest = guest;
        this.time = time;
        this.specialRequest = specialRequest;
        this.specialDeal = specialDeal;
        this.date = date;
        this.shopId = shopId;
    }
}
