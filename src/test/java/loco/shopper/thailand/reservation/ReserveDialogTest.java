/*
 * Drives the reserve dialog end to end under Robolectric. Each test resets the server records,
 * signs in the shopper with 100 coins and registers the calendar provider. It then opens the map
 * screen, follows its Reserve footer to the suggestions list and taps one suggestion to show the
 * dialog fragment. Helpers pick a date and time, press the positive button and wait until the
 * dialog closes or a message appears. The tests then check the coin balance on the device and on
 * the server, the stored reservation record, calendar rows, tracking entries and started services.
 */
package loco.shopper.thailand.reservation;

import static loco.shopper.thailand.reservation.CoinsTests.EMAIL;
import static loco.shopper.thailand.reservation.CoinsTests.settle;
import static loco.shopper.thailand.reservation.CoinsTests.stored;
import static loco.shopper.thailand.reservation.CoinsTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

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
import loco.shopper.thailand.edit_user.model.EditModel;
import loco.shopper.thailand.in_app_purchase_coins.InAppPurchaseLoco;
import loco.shopper.thailand.reservation.model.ReservationModel;
import loco.shopper.thailand.sqlite_db.UserLoginStatusSQLConnect;
import loco.shopper.thailand.stage2_contents.ContentMainActivity;
import loco.shopper.thailand.stage2_contents.reserve_contents.reserve_activity.ReserveActivity;
import loco.shopper.thailand.stage5_map_activity.MapsActivity;

/** Today's suggestions (stage2 ReserveActivity) and the coin reserve dialog they open. */
@RunWith(RobolectricTestRunner.class)
public class ReserveDialogTest
{
    /**
     * Set by suggestion; dialog() and several assertions read the activity that the most recent
     * suggestion opened.
     */
    private ReserveActivity activity;

    @Before
    public void setUp()
    {
        // The provider is registered last, and its onCreate clears the event and reminder lists,
        // so each test starts with the same shopper and an empty calendar.
        StandIn.reset();
        CoinsTests.signIn("0812345678");
        Robolectric.setupContentProvider(CoinsTests.Calendar.class, CalendarContract.AUTHORITY);
    }

    /** From the map screen's Reserve footer, the suggestion of shop 1 (Baan Somtum Silom, 20 coins, open daily 10-22) or 2 (Lumpini Day Spa, 35, closed Mondays). */
    private View dialogFromSuggestion(int shopId) throws Exception
    {
        View view = suggestion(shopId);
        // Waits until the shop name is filled in, then settles so the loading panel has faded
        // before anything is asserted.
        StandIn.await(() -> text(view, R.id.reservation_shop_name).length() > 0);
        settle();
        return view;
    }

    /** The dialog of that suggestion as it opens, before its shopper and shop have loaded. */
    private View suggestion(int shopId) throws Exception
    {
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class).setup().get();
        while (shadowOf(maps).getNextStartedActivity() != null)
            ; // the main screen's permission screen, when a test opened it
        // Under Robolectric the footer click only records a started intent, so the test builds
        // ReserveActivity itself from that intent.
        maps.findViewById(R.id.icon_reserve).performClick();
        Intent reserve = shadowOf(maps).getNextStartedActivity();
        assertEquals(ReserveActivity.class.getName(), reserve.getComponent().getClassName());
        activity = Robolectric.buildActivity(ReserveActivity.class, reserve).setup().get();
        RecyclerView suggestions = (RecyclerView) activity.findViewById(R.id.suggest_recycler_view);
        StandIn.await(() -> suggestions.getAdapter() != null);
        // RecyclerView creates no view holders until it is measured and laid out, and without
        // these two calls findViewHolderForAdapterPosition would return null. The width is fixed
        // at 1000 px and the height is left unspecified, so the suggestions are laid out at their
        // full height.
        suggestions.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        suggestions.layout(0, 0, 1000, suggestions.getMeasuredHeight());
        // Adapter positions start at zero, so shop 1 is position 0 and shop 2 is position 1; this
        // relies on the list showing the shops in id order.
        suggestions.findViewHolderForAdapterPosition(shopId - 1).itemView.performClick();
        // Runs the fragment transaction that the click posted, so the dialog exists before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog().getWindow().getDecorView();
    }

    private AlertDialog dialog()
    {
        // The fragment is looked up by its tag on every call, so this returns whichever reserve
        // dialog is attached at that moment.
        return (AlertDialog) ((ReserveDialogFragment) activity.getFragmentManager().findFragmentByTag("homeContentDialog")).getDialog();
    }

    /** Tomorrow at 12:30 (a time shop 1 is open). */
    private static Calendar pickTomorrowNoon(View view)
    {
        // The returned Calendar has tomorrow's date and 12:30, but keeps the current seconds and
        // milliseconds. Callers therefore compare it to the minute or through a format that leaves
        // out the seconds.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        ((DatePicker) view.findViewById(R.id.reservation_date)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        TimePicker time = (TimePicker) view.findViewById(R.id.reservation_time);
        time.setCurrentHour(12);
        time.setCurrentMinute(2);
        day.set(Calendar.HOUR_OF_DAY, 12);
        day.set(Calendar.MINUTE, 30);
        return day;
    }

    private String confirmAndWait(View view) throws Exception
    {
        // Resetting toasts makes getTextOfLatestToast report only toasts raised by this
        // confirmation.
        ShadowToast.reset();
        AlertDialog dialog = dialog();
        ((android.widget.TextView) view.findViewById(R.id.reservation_overall_notification_message)).setText("");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Ends on either outcome: a successful reservation dismisses the dialog, and a refused one
        // leaves it open with a message.
        StandIn.await(() -> !dialog.isShowing() || text(view, R.id.reservation_overall_notification_message).length() > 0);
        settle();
        // Returns an empty string when the dialog closed without a message.
        return text(view, R.id.reservation_overall_notification_message);
    }

    @Test
    public void aSuggestionOpensTheDialogWithTheShopTheShopperTheShopHoursAndBuyCoins() throws Exception
    {
        View view = dialogFromSuggestion(2);
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.suggest_recycler_view)).getAdapter().getItemCount());
        assertEquals("Lumpini Day Spa", text(view, R.id.reservation_shop_name));
        assertEquals("35", text(view, R.id.reservation_coins_purchase_amount));
        assertEquals("100", text(view, R.id.reservation_profile_my_coins));
        assertEquals("CLOSED", text(view, R.id.reservation_dialog_open_date_monday));
        // Tuesday's hours end with a trailing space, so the expected text includes it.
        assertEquals("09:00 - 21:00 ", text(view, R.id.reservation_dialog_open_date_tuesday));
        assertEquals(0f, view.findViewById(R.id.reservation_dialog_loading_panel_layout).getAlpha(), 0f);
        // The telephone field stays hidden because the signed-in shopper already has a number.
        assertEquals(View.GONE, view.findViewById(R.id.reservation_telephone_layout).getVisibility());
        view.findViewById(R.id.button_to_buycoin).performClick();
        assertEquals(InAppPurchaseLoco.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void partySizeRunsFromOneToNinetyNineAndWrapsAround() throws Exception
    {
        View view = dialogFromSuggestion(1);
        // Traced: 1 + 1 = 2, then 2 - 1 = 1, and one more decrease from 1 wraps to 99; increasing
        // from 99 wraps back to 1.
        view.findViewById(R.id.reservation_amount_increase_btn).performClick();
        assertEquals("2", text(view, R.id.reservation_amount));
        view.findViewById(R.id.reservation_amount_decrease_btn).performClick();
        view.findViewById(R.id.reservation_amount_decrease_btn).performClick();
        assertEquals("99", text(view, R.id.reservation_amount));
        view.findViewById(R.id.reservation_amount_increase_btn).performClick();
        assertEquals("1", text(view, R.id.reservation_amount));
    }

    @Test
    public void promotionCodesAreCheckedByTheServer() throws Exception
    {
        View view = dialogFromSuggestion(1);
        EditText code = (EditText) view.findViewById(R.id.reservation_promotion_code);
        // Order matters: the first WELCOME50 adds 50 coins (100 + 50 = 150), so the second use of
        // the same code is refused.
        String[][] answers = {
                {"NOPE", "Unknown promotion code"},
                {"LOCO10", "Verify Complete: Reserved using this code will get a 10% discount"},
                {"WELCOME50", "Coin received, current coins is 150"},
                {"WELCOME50", "This promotion code was already used"}};
        for (String[] answer : answers)
        {
            code.setText(answer[0]);
            view.findViewById(R.id.reservation_promotion_code_verify_btn).performClick();
            // Waits for this code's exact answer before the next code is typed.
            StandIn.await(() -> text(view, R.id.reservation_promotion_code_verified_complete_message).equals(answer[1]));
        }
        assertEquals("150", text(view, R.id.reservation_profile_my_coins));
        // The new balance reaches the profile stored on the device as well as the dialog.
        assertEquals(150, stored().getCoin());
    }

    @Test
    public void confirmReservesWithCoinsAddsTheEventStoresTheShopperAndTracksTheShop() throws Exception
    {
        Robolectric.buildActivity(ContentMainActivity.class).setup();
        View view = dialogFromSuggestion(1);
        Calendar when = pickTomorrowNoon(view);
        ((EditText) view.findViewById(R.id.reservation_special_request)).setText("Window seat");
        // This raises the party size to 2, yet the charge checked below is still the shop's 20
        // coins: 100 - 20 = 80.
        view.findViewById(R.id.reservation_amount_increase_btn).performClick();
        AlertDialog dialog = dialog();
        confirmAndWait(view);

        assertFalse(dialog.isShowing());
        assertEquals("Reservation Complete", ShadowToast.getTextOfLatestToast());
        assertEquals(80, stored().getCoin());
        assertEquals(80, CoinsTests.onServer().getCoin());
        assertEquals("Window seat", CoinsTests.record("reservations", 1).get("specialRequest").getAsString());
        // The server keeps reserveTime as day/month/year with a 24-hour time, and this format
        // builds that text from the picked day.
        assertEquals(String.format("%1$td/%1$tm/%1$tY 12:30:00", when), CoinsTests.record("reservations", 1).get("reserveTime").getAsString());
        assertEquals("Baan Somtum Silom", CoinsTests.Calendar.EVENTS.get(0).getAsString(CalendarContract.Events.TITLE));
        // Dividing by 60000 compares whole minutes since the epoch and drops the seconds and
        // milliseconds that the picked Calendar still carries.
        assertEquals(when.getTimeInMillis() / 60000, CoinsTests.Calendar.EVENTS.get(0).getAsLong(CalendarContract.Events.DTSTART) / 60000);
        assertEquals(15, (int) CoinsTests.Calendar.REMINDERS.get(0).getAsInteger(CalendarContract.Reminders.MINUTES));
        for (String calendar : new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR})
            assertEquals(PackageManager.PERMISSION_GRANTED, activity.getPackageManager().checkPermission(calendar, activity.getPackageName()));
        UserLoginStatusSQLConnect db = UserLoginStatusSQLConnect.getInstance(RuntimeEnvironment.getApplication());
        // The confirmed reservation, id 1 on the server, is also saved in the local tracking
        // table.
        assertEquals(1, db.getAllTrackReservation(db.getReadableDatabase()).get(0).getReservationId());
        StringBuilder services = new StringBuilder();
        // Drains every started service intent into one string, so the check does not depend on the
        // order in which services were started.
        for (Intent s; (s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
            services.append(s.getComponent()).append(' ');
        assertTrue(services.toString().contains("TrackingReservationService"));
    }

    @Test
    public void aTypedPromotionCodeLowersTheCoinsTheReservationTakes() throws Exception
    {
        Robolectric.buildActivity(ContentMainActivity.class).setup();
        View view = dialogFromSuggestion(1);
        pickTomorrowNoon(view);
        ((EditText) view.findViewById(R.id.reservation_promotion_code)).setText("LOCO10");
        confirmAndWait(view);
        // A 10% discount on 20 coins charges 18, leaving 100 - 18 = 82.
        assertEquals(10, CoinsTests.record("reservations", 1).get("discountPercent").getAsInt());
        assertEquals(82, stored().getCoin());
    }

    @Test
    public void withTooFewCoinsTheServerRefusesAndTheDialogShowsWhy() throws Exception
    {
        ReservationModel earlier = new ReservationModel();
        earlier.setAmountOfReservation(2);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        earlier.setReservationTime(String.format("%1$td/%1$tm/%1$tY 12:00:00", day));
        // Five reservations at 20 coins each use up the 100-coin balance, so the dialog's 20-coin
        // request is refused.
        for (int i = 0; i < 5; i++)
            CoinsTests.api().makeReservation(EMAIL, "1", null, earlier).blockingFirst();
        View view = dialogFromSuggestion(1);
        pickTomorrowNoon(view);
        assertEquals("Not enough coins: this reservation needs 20", confirmAndWait(view));
        // A refusal leaves the dialog open with its loading panel faded out, and no sixth record
        // is created.
        assertTrue(dialog().isShowing());
        assertEquals(0f, view.findViewById(R.id.reservation_dialog_loading_panel_layout).getAlpha(), 0f);
        assertEquals(5, StandIn.SERVER.records("reservations").size());
    }

    @Test
    public void withoutATelephoneOneMustBeTypedAndIsSavedWithTheReservation() throws Exception
    {
        Robolectric.buildActivity(ContentMainActivity.class).setup();
        // Clears the telephone in the server profile so the dialog finds no number for the shopper
        // and shows its telephone field.
        CoinsTests.api().updateProfile(noTelephone(), null).blockingFirst();
        View view = dialogFromSuggestion(1);
        assertEquals(View.VISIBLE, view.findViewById(R.id.reservation_telephone_layout).getVisibility());
        pickTomorrowNoon(view);
        ((EditText) view.findViewById(R.id.reservation_telephone)).setText("08");
        // A two-digit number is rejected before any reservation reaches the server, as the zero
        // record count shows.
        assertEquals("Please enter telephone number.", confirmAndWait(view));
        assertEquals(0, StandIn.SERVER.records("reservations").size());

        ((EditText) view.findViewById(R.id.reservation_telephone)).setText("0899999999");
        // The second confirmation succeeds and writes the typed number to the shopper's server
        // profile.
        confirmAndWait(view);
        assertEquals(1, StandIn.SERVER.records("reservations").size());
        assertEquals("0899999999", CoinsTests.onServer().getTelephone());
    }

    @Test
    public void confirmWhileTheShopperCannotBeLoadedReservesNothing() throws Exception
    {
        // With the shopper's record removed from the server, the dialog cannot load the shopper.
        StandIn.SERVER.records("shoppers").remove(0);
        // Uses suggestion, which returns without waiting for the dialog's data to load.
        suggestion(1);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(dialog().isShowing());
        assertEquals(0, StandIn.SERVER.records("reservations").size());
    }

    /**
     * Builds a profile update with an empty telephone and the same name, email and authentication
     * type as the signed-in shopper.
     */
    private static EditModel noTelephone()
    {
        EditModel model = new EditModel();
        model.setUsername(EMAIL);
        model.setFullname("Somchai Demo");
        model.setTelephone("");
        model.setAuthenticationType("APPLICATION");
        return model;
    }
}
