/*
 * Callback contract through which booking lists for reject reasons and for reservations are
 * delivered, each with a response status; ReserveListContent implements it.
 */
package loco.shopper.thailand.stage2_contents.reserve_contents;

import java.util.List;

import loco.shopper.thailand.new_feature.data.Booking;

public interface ReservationListInterface {
    public void pullRejectReasonsFinished(List<Booking> returnRejectReasonWebService, int response_status);
    public void pullReservationListFinished(List<Booking> returnReservationListWebService, int response_status);
}
