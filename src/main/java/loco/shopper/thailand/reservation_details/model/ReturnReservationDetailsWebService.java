/*
 * Wraps the single reservation found under the JSON key "reservation". A body without that key
 * leaves getReserveListObject returning null.
 */
package loco.shopper.thailand.reservation_details.model;

import com.google.gson.annotations.SerializedName;

import loco.shopper.thailand.stage2_contents.reserve_contents.model.ReserveListObject;

/**
 * Gson-mapped body of one reservation's details.
 */
public class ReturnReservationDetailsWebService {
    @SerializedName("reservation")
    private ReserveListObject reserveListObject;

    public ReserveListObject getReserveListObject() {
        return reserveListObject;
    }
}
