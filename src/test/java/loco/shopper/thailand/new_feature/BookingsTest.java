/*
 * Robolectric tests check the booking lists on the Reserve pages of ContentMainActivity and the
 * BookingReservationDetailActivity screen, including cancelling a booking. setUp empties StandIn,
 * signs in and seeds six bookings spread over several days and statuses, so each test starts from
 * the same server records. Each test builds a screen and waits with StandIn.await until server
 * replies have filled its views. It then asserts texts, started intents and, through status(),
 * what the server now holds. The map field carries the GoogleMap from the asynchronous callback in
 * detail() to the test assertions.
 */
package loco.shopper.thailand.new_feature;

import static loco.shopper.thailand.new_feature.BookingTests.addBooking;
import static loco.shopper.thailand.new_feature.BookingTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import loco.shopper.thailand.R;
import loco.shopper.thailand.StandIn;
import loco.shopper.thailand.new_feature.data.Booking;
import loco.shopper.thailand.new_feature.view.booking_detail.BookingReservationDetailActivity;
import loco.shopper.thailand.stage2_contents.ContentMainActivity;
import loco.shopper.thailand.term_and_condition.TermAndCondition;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** The Reserve footer's booking lists (Today, Upcoming, History) and the booking detail with its cancel. */
@RunWith(RobolectricTestRunner.class)
public class BookingsTest
{
    /**
     * Set by the getMapAsync callback in detail() and null until that callback has run, so the
     * detail test awaits a non-null map with markers before reading it.
     */
    private final GoogleMap[] map = new GoogleMap[1];

    @Before
    public void setUp() throws Exception
    {
        // Clearing StandIn first keeps records that an earlier test added or changed, such as
        // booking 7 or a cancel, out of this one.
        StandIn.reset();
        StandIn.signIn();
        // The day offsets and statuses spread the bookings over different pages. Booking 1 is
        // today, 4 is two days past, and 2, 3, 5 and 6 lie two to five days ahead, covering
        // WAITING, COMPLETE, CANCELED and CANCELED_PAYBACK.
        addBooking(1, 0, "20:00:00", "WAITING");
        addBooking(2, 2, "19:00:00", "WAITING");
        addBooking(3, 3, "12:00:00", "COMPLETE");
        addBooking(4, -2, "12:00:00", "COMPLETE");
        addBooking(5, 4, "12:00:00", "CANCELED");
        addBooking(6, 5, "12:00:00", "CANCELED_PAYBACK");
    }

    private static StickyListHeadersAdapter rows(Fragment page)
    {
        return ((StickyListHeadersListView) page.getView().findViewById(R.id.stickyHeaderListView)).getAdapter();
    }

    private static List<Integer> ids(StickyListHeadersAdapter rows)
    {
        // A null adapter yields an empty list instead of throwing, so await conditions can poll
        // before the list is set up. Ids come out in adapter order, which is the order the tests
        // compare.
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; rows != null && i < rows.getCount(); i++)
            ids.add(((Booking) rows.getItem(i)).getId());
        return ids;
    }

    private BookingReservationDetailActivity detail(int bookingId) throws Exception
    {
        BookingReservationDetailActivity activity = Robolectric.buildActivity(BookingReservationDetailActivity.class,
                new Intent().putExtra("bookingId", bookingId)).setup().get();
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // A non-empty shop name means the booking reply has been applied to the views, so callers
        // can read them at once.
        StandIn.await(() -> !text(activity, R.id.tvBookingShopName).isEmpty());
        return activity;
    }

    private static String status(int bookingId) throws Exception
    {
        // Reads the booking back synchronously with the app's own HTTP client, so tests check the
        // server's record rather than what the screen shows.
        return HttpProvider.get().locoService().getBooking(bookingId).execute().body().getStatus();
    }

    @Test
    public void theReservePagesListTodaysUpcomingAndAllBookingsByStatusAndARowOpensItsDetail() throws Exception
    {
        // The toOfferPage extra opens the main screen on its Reserve pages, whose pager holds the
        // three lists.
        ContentMainActivity main = Robolectric.buildActivity(ContentMainActivity.class,
                new Intent().putExtra("toOfferPage", true)).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) pager.getAdapter();
        // Page 0 expects only today's booking 1. Page 1 expects the future bookings, with COMPLETE
        // 3 ahead of WAITING 2 and CANCELED_PAYBACK 6. Page 2 adds past booking 4 and today's 1.
        // CANCELED booking 5 is expected on no page.
        List<List<Integer>> expected = Arrays.asList(Arrays.asList(1), Arrays.asList(3, 2, 6), Arrays.asList(3, 4, 1, 2, 6));
        for (int i = 2; i >= 0; i--)
        {
            final Fragment page = pages.getItem(i);
            pager.setCurrentItem(i);
            // The condition also waits for that page's bookings reply, so every page checked this
            // way must have at least one row.
            StandIn.await(() -> page.getView() != null && !ids(rows(page)).isEmpty());
            assertEquals(expected.get(i), ids(rows(page)));
        }

        StickyListHeadersAdapter today = rows(pages.getItem(0));
        View row = today.getView(0, null, new FrameLayout(main));
        Calendar now = Calendar.getInstance();
        // Booking 1 is dated today at 20:00:00. The row shows today's date in US day-month-year
        // form, a line break, then the 12-hour time 08:00 PM.
        assertEquals(String.format(Locale.US, "%1$te %1$tb %1$tY\n08:00 PM", now), text(row.findViewById(R.id.reservation_list_reserve_date_time)));
        assertEquals("Baan Somtum Silom", text(row.findViewById(R.id.reservation_list_shop_name)));
        assertEquals("WAITING", text(today.getHeaderView(0, null, new FrameLayout(main))));
        // Tapping the row starts the detail screen with booking 1's id as the bookingId extra.
        row.findViewById(R.id.reservation_list_row_layout).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(BookingReservationDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("bookingId", -1));
    }

    @Test
    public void theDetailShowsTheBookingAndItsShopCallsAndTermsAndCancelsOnTheServer() throws Exception
    {
        BookingReservationDetailActivity activity = detail(2);
        // Booking 2 was stored with time 19:00:00 and two people, and the detail shows the time
        // without seconds.
        assertEquals("19:00", text(activity, R.id.tvBookingTime));
        assertEquals("2", text(activity, R.id.tvBookingGuest));
        assertEquals("Window seat", text(activity, R.id.tvBookingSpecialRequest));
        // The marker depends on the shop data rather than the booking texts, so the map is awaited
        // separately.
        StandIn.await(() -> map[0] != null && !map[0].getMarkers().isEmpty());
        Marker marker = map[0].getMarkers().get(0);
        assertEquals("Baan Somtum Silom", marker.getTitle());
        assertEquals(13.7262, marker.getPosition().latitude, 1e-6);

        activity.findViewById(R.id.tvRestaurantTelephone).performClick();
        assertEquals("tel:021110001", shadowOf(activity).getNextStartedActivity().getData().toString());
        activity.findViewById(R.id.tvRestaurantTermCondition).performClick();
        assertEquals(TermAndCondition.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Booking 2 is WAITING and two days ahead, so a free cancel is offered. The confirm
        // dialog's positive button sends the cancel, the screen finishes, and the server then
        // stores CANCELED_PAYBACK.
        assertTrue(text(activity, R.id.tvCancelBookingTitle).startsWith("Free canceled until "));
        activity.findViewById(R.id.btnCancelBooking).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.await(activity::isFinishing);
        assertEquals("CANCELED_PAYBACK", status(2));
    }

    @Test
    public void cancelIsOfferedOnlyBeforeTheDeadlineOfALiveBookingAndAServerRefusalIsShown() throws Exception
    {
        // Booking 4 lies in the past and booking 6 is already CANCELED_PAYBACK; both must hide the
        // cancel button.
        for (int id : new int[] {4, 6})
        {
            BookingReservationDetailActivity activity = detail(id);
            assertEquals(View.GONE, activity.findViewById(R.id.btnCancelBooking).getVisibility());
        }

        // Booking 3 is COMPLETE yet three days ahead, so its button shows, but the server refuses
        // the cancel.
        BookingReservationDetailActivity completed = detail(3);
        completed.findViewById(R.id.btnCancelBooking).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.await(() -> "Cannot cancel reservation.".equals(ShadowToast.getTextOfLatestToast()));
        // Runs what is still queued after the toast, so a finish posted late would show up in the
        // checks below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("COMPLETE", status(3));
        assertTrue(!completed.isFinishing());
    }

    @Test
    public void completeAndCompletedPaybackBookingsEachGetAHeader() throws Exception
    {
        addBooking(7, 3, "12:00:00", "COMPLETED_PAYBACK");
        ContentMainActivity main = Robolectric.buildActivity(ContentMainActivity.class,
                new Intent().putExtra("toOfferPage", true)).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        final Fragment upcoming = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1);
        pager.setCurrentItem(1);
        StandIn.await(() -> upcoming.getView() != null && !ids(rows(upcoming)).isEmpty());
        // Booking 7, with COMPLETED_PAYBACK, falls on the same day as COMPLETE booking 3. Their
        // different header ids at positions 0 and 1 show that the two statuses are not merged
        // under one header.
        assertEquals(Arrays.asList(3, 7, 2, 6), ids(rows(upcoming)));
        assertNotEquals(rows(upcoming).getHeaderId(0), rows(upcoming).getHeaderId(1));
    }
}
