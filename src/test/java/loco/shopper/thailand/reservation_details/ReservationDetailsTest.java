/*
 * Checks the reservation details screen against reservation records on the server. setUp signs in
 * the 100-coin shopper, and reserve books reservation 1 through the API. Tests then edit that
 * record's status fields directly and open the screen with the id as an intent extra. open waits
 * until the shop name appears or a toast is shown, so it returns for found and unknown
 * reservations alike. Assertions cover the displayed fields, the buttons shown for each status,
 * and the server and local tracking state after a cancel or an accepted wait.
 */
package loco.shopper.thailand.reservation_details;

import static loco.shopper.thailand.reservation.CoinsTests.EMAIL;
import static loco.shopper.thailand.reservation.CoinsTests.record;
import static loco.shopper.thailand.reservation.CoinsTests.settle;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import loco.shopper.thailand.R;
import loco.shopper.thailand.StandIn;
import loco.shopper.thailand.location_aware.TrackingManager;
import loco.shopper.thailand.reservation.CoinsTests;
import loco.shopper.thailand.reservation.model.ReservationModel;
import loco.shopper.thailand.sqlite_db.Global;
import loco.shopper.thailand.sqlite_db.UserLoginStatusSQLConnect;
import loco.shopper.thailand.stage2_contents.reserve_contents.reserve_activity.ReserveActivity;

/** ReservationDetails, started with a reservation id: the reservation, its shop, and the shopper's answers. */
@RunWith(RobolectricTestRunner.class)
public class ReservationDetailsTest
{
    /**
     * Set by reserve and read by the first test to check the displayed date.
     */
    private String reserveTime;

    @Before
    public void setUp()
    {
        StandIn.reset();
        CoinsTests.signIn("0812345678");
    }

    /** Reservation 1: 3 people at Lumpini Day Spa (35 coins) next Tuesday 14:00, with LOCO10 and a request. */
    private void reserve()
    {
        Calendar day = Calendar.getInstance();
        // Moves to a Tuesday 7 to 13 days ahead, a day the spa is open. With TUESDAY = 3 and today
        // a Thursday (5): (3 - 5 + 7) % 7 + 7 = 12 days; if today is a Tuesday, 0 + 7 = 7 days.
        day.add(Calendar.DAY_OF_MONTH, (Calendar.TUESDAY - day.get(Calendar.DAY_OF_WEEK) + 7) % 7 + 7);
        reserveTime = String.format("%1$td/%1$tm/%1$tY 14:00:00", day);
        ReservationModel model = new ReservationModel();
        model.setAmountOfReservation(3);
        model.setReservationTime(reserveTime);
        model.setSpecialRequest("Quiet room");
        // Booked for shop 2 with promotion code LOCO10 straight through the API, so no screen is
        // involved.
        CoinsTests.api().makeReservation(EMAIL, "2", "LOCO10", model).blockingFirst();
    }

    private static ReservationDetails open(String id) throws Exception
    {
        // The id is passed as a String extra under ReservationId.
        ReservationDetails activity = Robolectric.buildActivity(ReservationDetails.class,
                new Intent().putExtra("ReservationId", id)).setup().get();
        // Either condition ends the wait, so an unknown id, which only raises a toast, does not
        // leave open waiting for a shop name.
        StandIn.await(() -> text(activity, R.id.reservation_details_shop_name).length() > 0 || ShadowToast.shownToastCount() > 0);
        settle();
        return activity;
    }

    private static String text(ReservationDetails activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheReservationFromTheServerItsStatusAndItsShop() throws Exception
    {
        reserve();
        ReservationDetails activity = open("1");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.reservation_details_status_progress_bar).getVisibility());
        // The first ten characters of reserveTime are the day/month/year date.
        assertEquals(reserveTime.substring(0, 10), text(activity, R.id.reservation_details_date));
        assertEquals("14:00:00", text(activity, R.id.reservation_details_time));
        assertEquals("3", text(activity, R.id.reservation_details_reservation_amount));
        // The screen shows the shop's 35 coins and the 10 percent promotion as separate fields.
        assertEquals("35", text(activity, R.id.reservation_details_total_coins));
        assertEquals("10", text(activity, R.id.reservation_details_promotion));
        assertEquals("Quiet room", text(activity, R.id.reservation_details_special_request));
        assertEquals(View.GONE, activity.findViewById(R.id.reservation_details_waiting_option_btn_layout).getVisibility());
        assertEquals("Lumpini Day Spa", text(activity, R.id.reservation_details_shop_name));
        assertEquals("CLOSED", text(activity, R.id.reservation_dialog_open_date_monday));
        assertEquals(View.GONE, activity.findViewById(R.id.reservation_details_shop_vacations_information_layout).getVisibility());
        assertEquals(0f, activity.findViewById(R.id.reservation_details_loading_panel_layout).getAlpha(), 0f);
    }

    @Test
    public void cancelGivesTheCoinsBackAndStopsTrackingTheReservation() throws Exception
    {
        reserve();
        // Adds a local tracking row for reservation 1 at shop 2 so the test can show that
        // cancelling removes it.
        new TrackingManager(RuntimeEnvironment.getApplication()).addReservation(1, 2, "Lumpini Day Spa", "13.7308", "100.5418");
        ReservationDetails activity = open("1");
        activity.findViewById(R.id.reservation_details_guest_cancel_btn).performClick();
        StandIn.await(activity::isFinishing);
        assertEquals("Cancel Reservation Complete", ShadowToast.getTextOfLatestToast());
        assertEquals("CANCELED", record("reservations", 1).get("status").getAsString());
        // The balance is back to the starting 100 after the cancel.
        assertEquals(100, CoinsTests.onServer().getCoin());
        UserLoginStatusSQLConnect db = UserLoginStatusSQLConnect.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(0, db.getAllTrackReservation(db.getReadableDatabase()).size());
    }

    @Test
    public void aProposedWaitIsAskedAndAcceptedOnTheServer() throws Exception
    {
        reserve();
        // record returns the server's own JsonObject, so these properties change the stored
        // reservation before the screen loads it.
        record("reservations", 1).addProperty("status", "WAITING");
        record("reservations", 1).addProperty("waitingTime", 15);
        ReservationDetails activity = open("1");
        // The waitingTime of 15 appears in the question, and a waiting reservation hides the
        // cancel button.
        assertEquals("Would you wait 15 minutes?", text(activity, R.id.reservation_details_status));
        assertEquals(View.GONE, activity.findViewById(R.id.reservation_details_guest_cancel_btn).getVisibility());
        activity.findViewById(R.id.reservation_details_waiting_confirm_btn).performClick();
        StandIn.await(activity::isFinishing);
        assertEquals("Send Confirmation to Shop Complete", ShadowToast.getTextOfLatestToast());
        // Accepting the wait sets the reservation's status to GUEST on the server.
        assertEquals("GUEST", record("reservations", 1).get("status").getAsString());
    }

    @Test
    public void aRejectionShowsTheReasonLoadedWithTheSuggestionsOrNoResponse() throws Exception
    {
        reserve();
        record("reservations", 1).addProperty("status", "REJECTED");
        record("reservations", 1).addProperty("reasonId", 2);
        // Starts the suggestions screen and waits for Global.rejectReasonsList to be filled, so
        // the reasons are in place before the details screen resolves reasonId 2.
        Robolectric.buildActivity(ReserveActivity.class).setup();
        StandIn.await(() -> Global.rejectReasonsList != null);
        ReservationDetails activity = open("1");
        assertEquals("Closed for a private event", text(activity, R.id.reservation_details_status));
        assertEquals(View.GONE, activity.findViewById(R.id.reservation_details_guest_cancel_btn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.reservation_details_waiting_option_btn_layout).getVisibility());

        // A reasonId that is absent from the loaded reasons falls back to the no-response text.
        record("reservations", 1).addProperty("reasonId", 9);
        assertEquals("No Response From Shop", text(open("1"), R.id.reservation_details_status));
    }

    @Test
    public void anUnknownReservationOnlySaysSomethingWentWrong() throws Exception
    {
        ReservationDetails activity = open("77");
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        // The loading panel stays fully opaque because no reservation was shown.
        assertEquals(1f, activity.findViewById(R.id.reservation_details_loading_panel_layout).getAlpha(), 0f);
    }
}
