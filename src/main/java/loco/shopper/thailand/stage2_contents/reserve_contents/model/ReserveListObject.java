/*
 * Maps a reservation reply, as confirmReservation and cancelReservation return it, onto read-only
 * fields that Gson fills by name, with two JSON keys renamed.
 */
package loco.shopper.thailand.stage2_contents.reserve_contents.model;

import com.google.gson.annotations.SerializedName;

/**
 * One coin reservation as the server keeps it; reserveTime reads "dd/MM/yyyy HH:mm:ss".
 */
public class ReserveListObject {
    private String status;
    /**
     * Matches a RejectReason id; look its text up in the list that getRejectReasons returns.
     */
    private int reasonId;
    private int waitingTime;
    /**
     * Stays unparsed text; a missing key leaves it null, while a missing int field falls back to
     * 0.
     */
    @SerializedName("reserveTime")
    private String reserveDateTime;
    private int numberOfPeople;
    @SerializedName("subTotalCoin")
    private int subtotalCoin;
    private int discountPercent;
    private String specialRequest;
    private int shopId;

    public String getStatus() {
        return status;
    }

    public int getReasonId() {
        return reasonId;
    }

    public int getWaitingTime() {
        return waitingTime;
    }

    public String getReserveDateTime() {
        return reserveDateTime;
    }

    public int getNumberOfPeople() {
        return numberOfPeople;
    }

    public int getSubtotalCoin() {
        return subtotalCoin;
    }

    public int getDiscountPercent() {
        return discountPercent;
    }

    public String getSpecialRequest() {
        return specialRequest;
    }

    public int getShopId() {
        return shopId;
    }
}
