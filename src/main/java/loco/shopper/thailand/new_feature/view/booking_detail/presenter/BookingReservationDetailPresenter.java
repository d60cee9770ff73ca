/*
 * Implements the booking-detail presenter with Retrofit calls and local date formatting, and
 * reports the outcome of its network calls to the view it was built with. Loading is a chain: a
 * successful booking request starts the shop request for that booking's shop, and the view gets
 * onContentReady only when both succeed, or onContentFailure at whichever step fails. The
 * cancellation check compares the current time against a deadline three hours before the booking
 * starts. cancelBooking sends the new status and reports success or failure. The view is held for
 * the presenter's whole life, and callbacks reach it whenever the responses arrive.
 */
package loco.shopper.thailand.new_feature.view.booking_detail.presenter;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import loco.shopper.thailand.new_feature.HttpProvider;
import loco.shopper.thailand.new_feature.data.Booking;
import loco.shopper.thailand.new_feature.data.ReserveStatusResponse;
import loco.shopper.thailand.new_feature.data.Shop;
import loco.shopper.thailand.new_feature.data.request.ReserveStatus;
import loco.shopper.thailand.sqlite_db.UserLoginInfo;
import loco.shopper.thailand.sqlite_db.UserLoginStatusSQLConnect;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookingReservationDetailPresenter implements BookingReservationDetailContract.Presenter {

    private final BookingReservationDetailContract.View view;

    public BookingReservationDetailPresenter(BookingReservationDetailContract.View view) {
        this.view = view;
    }

    @Override
    public void getContent(int bookingId) {
        HttpProvider.get()
                .locoService()
                .getBooking(bookingId)
                .enqueue(new Callback<Booking>() {
                    @Override
                    public void onResponse(Call<Booking> call, Response<Booking> response) {
                        // A non-2xx reply counts as a failure, and so does a 2xx reply with an
                        // empty body.
                        if(response.isSuccessful() && response.body() != null) {
                            Booking booking = response.body();

                            // The booking is passed on so that the shop callback can hand both
                            // objects to the view together.
                            getShop(booking);

                        } else {
                            view.onContentFailure("Cannot get booking from server");
                        }
                    }

                    @Override
                    public void onFailure(Call<Booking> call, Throwable t) {
                        view.onContentFailure("Cannot get booking from server");
                    }
                });
    }

    private void getShop(final Booking booking) {
        HttpProvider.get()
                .locoService()
                .getShop(booking.getShopId())
                .enqueue(new Callback<Shop>() {
                    @Override
                    public void onResponse(Call<Shop> call, Response<Shop> response) {
                        if(response.isSuccessful() && response.body() != null) {
                            Shop shop = response.body();

                            view.onContentReady(booking, shop);
                        } else {
                            view.onContentFailure("Cannot get shop from server");
                        }
                    }

                    @Override
                    public void onFailure(Call<Shop> call, Throwable t) {
                        view.onContentFailure("Cannot get shop from server");
                    }
                });
    }

    @Override
    public UserLoginInfo getUserInfo(Context context) {
        UserLoginStatusSQLConnect connect = UserLoginStatusSQLConnect.getInstance(context);
        ArrayList<UserLoginInfo> userLoginInfoArrayList = connect.getAllUserLoginStatus(connect.getReadableDatabase());
        // Closing here is safe for the result, because the rows are already copied into the
        // returned ArrayList.
        connect.close();

        // Returns the first stored login row; with no row, get(0) throws
        // IndexOutOfBoundsException.
        return userLoginInfoArrayList.get(0);
    }

    @Override
    public String toDateFormat(String text) {
        return parseDateFormat(text);
    }

    @Override
    public void calculatePeriodOfCancellation(Booking booking) {

        // A booking already cancelled with payback cannot be cancelled again, so no deadline is
        // computed.
        if(booking.getStatus().equals("CANCELED_PAYBACK")) {
            view.onReserveCancellationComplete(false, "");
        } else {
            String date = booking.getDate();
            String time = booking.getTime();
            // Date and time are joined to match the fromUser pattern: day/month/two-digit year,
            // then a time that includes seconds.
            String period = date + " " + time;
            SimpleDateFormat fromUser = new SimpleDateFormat("dd/MM/yy HH:mm:ss");
            SimpleDateFormat myFormat = new SimpleDateFormat("dd/MMM/yyyy HH:mm");
            try {
                Date periodDate = fromUser.parse(period);
                // 10800000 ms is three hours, so a booking at 15:30 gives a deadline of 12:30, and
                // a booking at 01:00 gives a deadline of 22:00 the previous day.
                long newTime = periodDate.getTime() - 10800000;
                periodDate.setTime(newTime);
                Date dateNow = new Date();
                // Cancelling is allowed only while the current time is strictly before the
                // deadline; the deadline itself is sent as the message, with an abbreviated month
                // and no seconds.
                view.onReserveCancellationComplete(dateNow.before(periodDate), myFormat.format(periodDate));
            } catch (ParseException e){
                // On a parse failure the view gets no callback at all.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void cancelBooking(ReserveStatus reserveStatus) {
        HttpProvider.get()
                .locoService()
                .updateReserveStatus(reserveStatus)
                .enqueue(new Callback<ReserveStatusResponse>() {
                    @Override
                    public void onResponse(Call<ReserveStatusResponse> call, Response<ReserveStatusResponse> response) {
                        // Success needs only a 2xx reply with a body; the body's content is not
                        // inspected.
                        if(response.isSuccessful() && response.body() != null) {
                            view.onReserveCancelSuccess();
                        } else {
                            view.onReserveCancelFailure("Cannot cancel reservation.");
                        }
                    }

                    @Override
                    public void onFailure(Call<ReserveStatusResponse> call, Throwable t) {
                        t.printStackTrace();
                        // The throwable's localized message is passed on as is and may be null.
                        view.onReserveCancelFailure(t.getLocalizedMessage());
                    }
                });
        // Retrofit on Android posts its callbacks to the main thread, so when this runs on that
        // thread the view gets this call before either outcome.
        view.onServiceExecuting();
    }

    private String parseDateFormat(String text) {
        SimpleDateFormat fromUser = new SimpleDateFormat("dd/MM/yy");
        SimpleDateFormat myFormat = new SimpleDateFormat("dd/MMM/yyyy");
        try {
            // On success, the two-digit year becomes four digits and the month number becomes its
            // abbreviated name in the default locale; on a parse failure the original text is
            // returned unchanged.
            text = myFormat.format(fromUser.parse(text));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return text;
    }

    @Override
    public String removeSecondInTime(String time) {
        // Drops the last three characters, so "15:30:00" becomes "15:30"; input shorter than three
        // characters throws StringIndexOutOfBoundsException.
        return time.substring(0,time.length()-3);
    }
}
