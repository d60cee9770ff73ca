/*
 * Carries a reservation record as Gson maps it from JSON, with no logic beyond plain accessors.
 * Annotations set five JSON keys: id, numberOfPeople, totalCoin, username and fullname. The other
 * fields use their Java names as keys. Keys missing from the JSON leave int fields at 0, the
 * boolean at false and strings at null, so a 0 cannot tell an absent value from a real zero.
 */
package loco.shopper.thailand.reservation.model;

import com.google.gson.annotations.SerializedName;

public class ReturnReservationModel {

    /**
     * The identifier is typed as a String, so Gson accepts either a JSON string or a JSON number
     * here and keeps it as text.
     */
    @SerializedName("id")
    private String reservationId;

    @SerializedName("numberOfPeople")
    private int amountOfReservation;

    private String status;

    private int subTotalCoin;

    private int discountPercent;

    /**
     * This field is filled from the JSON key totalCoin, not from a key that matches the field
     * name. Like the other coin and percent ints, it defaults to 0 when the key is absent.
     */
    @SerializedName("totalCoin")
    private int totalUserRemainingCoin;

    private int waitingTime;

    /**
     * Defaults to false when the key archived is absent from the JSON.
     */
    private boolean archived;

    @SerializedName("username")
    private String userEmail;

    @SerializedName("fullname")
    private String fullName;

    private String shopId;

    private String shopName;

    private String reserveTime;

    /**
     * Uses the key errorMessage and stays null when the JSON has no such key.
     */
    private String errorMessage;

    public String getReservationId() {
        return reservationId;
    }

    public void setReservationId(String reservationId) {
        this.reservationId = reservationId;
    }

    public int getAmountOfReservation() {
        return amountOfReservation;
    }

    public void setAmountOfReservation(int amountOfReservation) {
        this.amountOfReservation = amountOfReservation;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getSubTotalCoin() {
        return subTotalCoin;
    }

    public void setSubTotalCoin(int subTotalCoin) {
        this.subTotalCoin = subTotalCoin;
    }

    public int getDiscountPercent() {
        return discountPercent;
    }

    public void setDiscountPercent(int discountPercent) {
        this.discountPercent = discountPercent;
    }

    public int getTotalUserRemainingCoin() {
        return totalUserRemainingCoin;
    }

    public void setTotalUserRemainingCoin(int totalUserRemainingCoin) {
        this.totalUserRemainingCoin = totalUserRemainingCoin;
    }

    public int getWaitingTime() {
        return waitingTime;
    }

    public void setWaitingTime(int waitingTime) {
        this.waitingTime = waitingTime;
    }

    public boolean isArchived() {
        return archived;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getReserveTime() {
        return reserveTime;
    }

    public void setReserveTime(String reserveTime) {
        this.reserveTime = reserveTime;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
