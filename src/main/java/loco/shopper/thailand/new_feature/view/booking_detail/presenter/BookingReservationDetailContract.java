/*
 * Declares the two sides of the booking-detail screen. The presenter loads a booking and its shop,
 * formats dates and times, decides whether the booking may still be cancelled and sends the
 * cancellation. The view receives each result through its callbacks.
 */
package loco.shopper.thailand.new_feature.view.booking_detail.presenter;

import android.content.Context;

import loco.shopper.thailand.new_feature.data.Booking;
import loco.shopper.thailand.new_feature.data.Shop;
import loco.shopper.thailand.new_feature.data.request.ReserveStatus;
import loco.shopper.thailand.sqlite_db.UserLoginInfo;

public interface BookingReservationDetailContract {

    interface Presenter {
        void getContent(int bookingId);

        UserLoginInfo getUserInfo(Context context);

        String toDateFormat(String text);

        void calculatePeriodOfCancellation(Booking booking);

        void cancelBooking(ReserveStatus reserveStatus);

        String removeSecondInTime(String time);

    }

    interface View {
        void onContentReady(Booking booking, Shop shop);

        void onContentFailure(String message);

        /**
         * canCancel comes with the formatted cancellation deadline as the message, or an empty
         * message when no deadline is computed.
         */
        void onReserveCancellationComplete(boolean canCancel , String message);

        void onReserveCancelSuccess();

        void onReserveCancelFailure(String message);

        void onServiceExecuting();

        void onServicePostExecuted();
    }
}
