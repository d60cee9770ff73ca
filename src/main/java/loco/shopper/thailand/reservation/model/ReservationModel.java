/*
 * Holds a reservation's party size, time and special request for Gson to map to and from JSON. The
 * annotations give two fields JSON keys that differ from their Java names. The accessors only read
 * or write the fields.
 */
package loco.shopper.thailand.reservation.model;

import com.google.gson.annotations.SerializedName;

public class ReservationModel {

    @SerializedName("numberOfPeople")
    private int amountOfReservation;

    @SerializedName("reserveTime")
    private String reservationTime;

    /**
     * This field has no annotation, so Gson uses the key specialRequest, and the field stays null
     * when the key is absent.
     */
    private String specialRequest;

    public int getAmountOfReservation() {
        return amountOfReservation;
    }

    public void setAmountOfReservation(int amountOfReservation) {
        this.amountOfReservation = amountOfReservation;
    }

    public String getReservationTime() {
        return reservationTime;
    }

    public void setReservationTime(String reservationTime) {
        this.reservationTime = reservationTime;
    }

    public String getSpecialRequest() {
        return specialRequest;
    }

    public void setSpecialRequest(String specialRequest) {
        this.specialRequest = specialRequest;
    }
}
