/*
 * Gson maps a JSON object's "reservations" array onto ReserveListObject entries. When the key is
 * missing the field stays null, so callers must check it before iterating.
 */
package loco.shopper.thailand.stage2_contents.reserve_contents.model;

import com.google.gson.annotations.SerializedName;

public class ReturnReservationListWebService {
    @SerializedName("reservations")
    private ReserveListObject[] reserveListObjects;

    public ReserveListObject[] getReserveListObjects() {
        return reserveListObjects;
    }

    public void setReserveListObjects(ReserveListObject[] reserveListObjects) {
        this.reserveListObjects = reserveListObjects;
    }
}
