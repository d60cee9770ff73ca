/*
 * Robolectric tests walk a new reservation from ReserveActivity through OfferSummaryActivity,
 * ReserveConfirmActivity and CreditCardActivity to ReserveSuccessActivity, along with the date and
 * guest limits and the failure cases. follow() builds each next screen from the intent the
 * previous one started, so it receives exactly the extras the app sent. Tests edit StandIn server
 * records to steer the replies, and the static Payments.testsOnlyAcceptCharges flag decides
 * whether card charges succeed. Helpers run the main looper for dialogs and replies. leaveSoon and
 * leftAtOnce take screens away before replies arrive, to check that late replies bring no dialog
 * or toast.
 */
package loco.shopper.thailand.new_feature;

import static loco.shopper.thailand.new_feature.BookingTests.EMAIL;
import static loco.shopper.thailand.new_feature.BookingTests.find;
import static loco.shopper.thailand.new_feature.BookingTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;

import java.util.Calendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import co.solvilix.android.ui.CreditCardActivity;
import loco.shopper.thailand.R;
import loco.shopper.thailand.StandIn;
import loco.shopper.thailand.helper.UserHelper;
import loco.shopper.thailand.new_feature.database.ReserveBookingProvider;
import loco.shopper.thailand.new_feature.view.confirm.ReserveConfirmActivity;
import loco.shopper.thailand.new_feature.view.reserve.ReserveActivity;
import loco.shopper.thailand.new_feature.view.success.ReserveSuccessActivity;
import loco.shopper.thailand.new_feature.view.summary.OfferSummaryActivity;
import loco.shopper.thailand.sqlite_db.UserLoginInfo;
import loco.shopper.thailand.sqlite_db.UserLoginStatusSQLConnect;
import loco.shopper.thailand.stage2_contents.ContentMainActivity;
import standin.server.Payments;

/** New reservation: offers of a shop, summary and booking e-mail, card entry, deposit payment, success. */
@RunWith(RobolectricTestRunner.class)
public class ReserveFlowTest
{
    /**
     * Compared with equals against the latest toast, so it must match the app's message character
     * for character.
     */
    private static final String FAILED = "Something when wrong during reservation, please try again later.";

    @Before
    public void setUp()
    {
        // Each test starts from the same StandIn records and a signed-in shopper, which also
        // undoes record edits made by earlier tests.
        StandIn.reset();
        StandIn.signIn();
    }

    @After
    public void tearDown()
    {
        // The flag is static, so without this reset the accepting mode set by one test would carry
        // into tests that expect charges to fail.
        Payments.testsOnlyAcceptCharges = false;
    }

    /** The reserve screen of shop 1 once its offers and name have come. */
    private static ReserveActivity reserve() throws Exception
    {
        ReserveActivity activity = Robolectric.buildActivity(ReserveActivity.class,
                new Intent().putExtra("shop_id", 1)).setup().get();
        // The title check waits for the shop reply as well as the offers, so neither is still
        // pending when tests read the screen.
        StandIn.await(() -> offers(activity).getAdapter() != null
                && "Baan Somtum Silom".equals(activity.getSupportActionBar().getTitle()));
        return activity;
    }

    private static RecyclerView offers(Activity activity)
    {
        return (RecyclerView) activity.findViewById(R.id.recycler_view);
    }

    /** Lays the offer cards out and taps one, as a finger would. */
    private static void tapOffer(Activity activity, int position)
    {
        RecyclerView list = offers(activity);
        // Measures the list 1000 pixels wide with unlimited height and lays it out, which binds
        // view holders for the cards. Without this layout pass, findViewHolderForAdapterPosition
        // returns null and the click below throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Today plus the days to the next given weekday (today itself when it matches), as the offers count. */
    private static Calendar next(int weekday)
    {
        Calendar day = Calendar.getInstance();
        // Adding 7 before the modulo keeps the offset between 0 and 6. On a Wednesday (4), Friday
        // (6) gives (6 - 4 + 7) % 7 = 2 days and Sunday (1) gives (1 - 4 + 7) % 7 = 4 days.
        day.add(Calendar.DAY_OF_MONTH, (weekday - day.get(Calendar.DAY_OF_WEEK) + 7) % 7);
        return day;
    }

    private static void pickDate(Activity activity, Calendar day)
    {
        // Tapping the date field opens a DatePickerDialog, which is set and confirmed as a user
        // would. idle then lets the queued date callback reach the screen.
        activity.findViewById(R.id.tvOfferDate).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Runs what the main looper has queued (dialog buttons answer through it). */
    private static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type)
    {
        // getNextStartedActivity consumes the intent, so each started screen can be followed only
        // once. The class check fails early if the flow went elsewhere.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** Shop 1, an offer not dated today (its time may be gone), 2 guests, a request, up to the confirm screen. */
    private static ReserveConfirmActivity toConfirm() throws Exception
    {
        ReserveActivity reserve = reserve();
        // On a Monday the second card is tapped and otherwise the first, which keeps the choice
        // off today's offer.
        tapOffer(reserve, Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY ? 1 : 0);
        ((TextView) reserve.findViewById(R.id.tvOfferAmount)).setText("2");
        ((EditText) reserve.findViewById(R.id.edtSpecialRequest)).setText("Window seat");
        // Next on the reserve screen and then on the summary leads to the confirm screen, each hop
        // using the intent the app actually started.
        reserve.findViewById(R.id.btnNext).performClick();
        OfferSummaryActivity summary = follow(reserve, OfferSummaryActivity.class);
        summary.findViewById(R.id.btnNext).performClick();
        ReserveConfirmActivity confirm = follow(summary, ReserveConfirmActivity.class);
        // The deposit text appears once the deposit reply is applied, so callers get a confirm
        // screen ready for a card.
        StandIn.await(() -> text(confirm, R.id.textViewDeposit).equals("100 baht"));
        return confirm;
    }

    /** Add new card, type a card into CreditCardActivity and hand its result back to the confirm screen. */
    private static CreditCardActivity enterCard(ReserveConfirmActivity confirm, String number) throws Exception
    {
        confirm.findViewById(R.id.btnAddNewCard).performClick();
        Intent started = shadowOf(confirm).getNextStartedActivity();
        // The confirm screen must pass the payment public key to the card screen as this extra.
        assertEquals(Payments.PUBLIC_KEY, started.getStringExtra("CreditCardActivity.publicKey"));
        CreditCardActivity card = Robolectric.buildActivity(CreditCardActivity.class, started).setup().get();
        ((EditText) card.findViewById(R.id.edit_card_number)).setText(number);
        ((EditText) card.findViewById(R.id.edit_card_name)).setText("Somchai D");
        ((EditText) card.findViewById(R.id.edit_security_code)).setText("123");
        ((Spinner) card.findViewById(R.id.spinner_expiry_year)).setSelection(2);
        // Submitting either finishes the card screen with a result or leaves an error message on
        // it, and the await stops at whichever comes first.
        card.findViewById(R.id.button_submit).performClick();
        StandIn.await(() -> card.isFinishing() || !text(card, R.id.text_error_message).isEmpty());
        // The result is handed back to the confirm screen by hand, with the same request intent,
        // so its result handling runs.
        if (card.isFinishing())
            shadowOf(confirm).receiveResult(started, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        return card;
    }

    /** Runs the main looper for a second, so that replies still on their way come in. */
    private static void replies() throws Exception
    {
        // The condition stays false until a wall-clock second has passed, so await keeps the
        // looper going for that whole second.
        long end = System.currentTimeMillis() + 1000;
        StandIn.await(() -> System.currentTimeMillis() > end);
    }

    /** Takes the screen's fragment away once what is queued now has run, before any reply can come. */
    private static void leaveSoon(FragmentActivity screen)
    {
        // Posting the removal queues it behind what the main looper already holds, and commitNow
        // removes the fragment within that task, so replies coming later find it gone.
        FragmentManager fragments = screen.getSupportFragmentManager();
        new Handler(Looper.getMainLooper()).post(() ->
                fragments.beginTransaction().remove(fragments.findFragmentById(R.id.fragment_container)).commitNow());
    }

    /** Starts the screen, which sends its requests, and leaves it before they are answered. */
    private static void leftAtOnce(Class<? extends FragmentActivity> type, Intent intent) throws Exception
    {
        // Only create() runs before the removal is posted, so the removal is queued ahead of
        // anything start() queues. start() sends the requests, and replies() then lets their
        // answers reach a screen without its fragment.
        ActivityController<? extends FragmentActivity> screen = Robolectric.buildActivity(type, intent).create();
        leaveSoon(screen.get());
        screen.start();
        replies();
    }

    private static int bookings() throws Exception
    {
        // Counts the shopper's bookings on the server with a synchronous call. After setUp there
        // are none until a paid reservation succeeds.
        return HttpProvider.get().locoService().getBookingList(EMAIL).execute().body().size();
    }

    @Test
    public void reserveLoadsTheShopAndItsOffersAndDateGuestsAndClearSetTheChoice() throws Exception
    {
        ReserveActivity activity = reserve();
        // For today shop 1 lists two offers, and the first card supplies the discount and start
        // time checked next.
        assertEquals(2, offers(activity).getAdapter().getItemCount());
        assertEquals("20% OFF", text(activity, R.id.tvOfferDiscount));
        assertEquals("11:30", text(activity, R.id.tvTimeFrom));

        // Next Friday leaves one offer, whose 30% OFF replaces the shown discount.
        pickDate(activity, next(Calendar.FRIDAY));
        assertEquals(1, offers(activity).getAdapter().getItemCount());
        assertEquals("30% OFF", text(activity, R.id.tvOfferDiscount));

        activity.findViewById(R.id.tvOfferAmount).performClick();
        AlertDialog guests = (AlertDialog) ShadowDialog.getLatestDialog();
        // The guest dialog's views have no ids, so the NumberPicker is found by type; its maximum
        // is 8 guests.
        NumberPicker picker = find(guests.getWindow().getDecorView(), NumberPicker.class);
        assertEquals(8, picker.getMaxValue());
        picker.setValue(3);
        // The positive button answers through the main looper, hence the idle before the guest
        // count is read.
        guests.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("3", text(activity, R.id.tvOfferAmount));

        // Clear brings back today's two offers and the first card's discount.
        activity.findViewById(R.id.btnClear).performClick();
        assertEquals(2, offers(activity).getAdapter().getItemCount());
        assertEquals("20% OFF", text(activity, R.id.tvOfferDiscount));
    }

    @Test
    public void datesRunFromTodayToAWeekOnAndADayWithoutOffersEmptiesTheChoice() throws Exception
    {
        ReserveActivity activity = reserve();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        // Yesterday is refused with a toast. Adding 9 days moves to eight days ahead, past the
        // seven-day limit, which is refused with a second toast.
        pickDate(activity, day);
        assertEquals("ไม่สามารถเลือกวันที่ก่อนหน้าได้", ShadowToast.getTextOfLatestToast());
        day.add(Calendar.DAY_OF_MONTH, 9);
        pickDate(activity, day);
        assertEquals("ไม่สามารถเลือกจองล่วงหน้าได้เกิน 7 วัน", ShadowToast.getTextOfLatestToast());
        // The refused dates leave the offers as they were.
        assertEquals(2, offers(activity).getAdapter().getItemCount());

        // Next Sunday has no offers, so the discount empties and the guest count falls back to 1.
        pickDate(activity, next(Calendar.SUNDAY));
        assertEquals(0, offers(activity).getAdapter().getItemCount());
        assertEquals("", text(activity, R.id.tvOfferDiscount));
        assertEquals("1", text(activity, R.id.tvOfferAmount));

        Calendar inAWeek = Calendar.getInstance();
        inAWeek.add(Calendar.DAY_OF_MONTH, 7);
        // Without the reset, the earlier refusal would still be the latest toast and the null
        // check would fail. The check then shows that exactly seven days ahead is accepted.
        ShadowToast.reset();
        pickDate(activity, inAWeek);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(String.format(Locale.US, "%1$te, %1$tb, %1$tY", inAWeek), text(activity, R.id.tvOfferDate));
    }

    @Test
    public void switchingOffersCapsTheGuestsAtTheSeatsLeft() throws Exception
    {
        ReserveActivity activity = reserve();
        ((TextView) activity.findViewById(R.id.tvOfferAmount)).setText("9");
        // Nine guests is more than the second offer allows, so tapping that offer lowers the count
        // to 8.
        tapOffer(activity, 1);
        assertEquals("8", text(activity, R.id.tvOfferAmount));
    }

    @Test
    public void summaryShowsTheChoiceAndTheShopsContactsAndNextGoesToConfirm() throws Exception
    {
        ReserveActivity reserve = reserve();
        ((EditText) reserve.findViewById(R.id.edtSpecialRequest)).setText("Window seat");
        // The guest count is left untouched at 1 and the first offer stays chosen.
        reserve.findViewById(R.id.btnNext).performClick();
        OfferSummaryActivity summary = follow(reserve, OfferSummaryActivity.class);
        assertEquals("20% OFF", text(summary, R.id.tvBookingName));
        assertEquals("1", text(summary, R.id.tvBookingAmount));
        assertEquals("Window seat", text(summary, R.id.tvBookingSpecialRequest));
        // The account name comes from the signed-in shopper's stored profile.
        assertEquals("Somchai Demo", text(summary, R.id.tvAccountUsername));

        summary.findViewById(R.id.tvSummaryEmail).performClick();
        // The mail intent is wrapped in a chooser, so the mailto target is read from its
        // EXTRA_INTENT.
        Intent mail = shadowOf(summary).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:hello@baansomtum.example", mail.getData().toString());
        summary.findViewById(R.id.tvSummaryPhoneNumber).performClick();
        Intent dial = shadowOf(summary).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021110001", dial.getData().toString());

        // Only the class of the started confirm screen is checked; the screen itself is not built.
        summary.findViewById(R.id.btnNext).performClick();
        assertEquals(ReserveConfirmActivity.class.getName(), shadowOf(summary).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBookingEmailIsKeptOrChangedThroughTheEmailForm() throws Exception
    {
        ReserveActivity reserve = reserve();
        reserve.findViewById(R.id.btnNext).performClick();
        follow(reserve, OfferSummaryActivity.class);
        // Opening the summary brings a notice naming the booking e-mail. Its negative button opens
        // the form for another address.
        StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(text(notice.findViewById(android.R.id.message)).contains(EMAIL));
        notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.editTextEmail)).setText("somchai.work@example.com");
        // The new address must reach the server's confirmedNoticeEmails records.
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.await(() -> StandIn.SERVER.records("confirmedNoticeEmails").toString().contains("somchai.work@example.com"));
    }

    @Test
    public void theUnpaidStandInDeclinesANewCardAndThenTheStoredOne() throws Exception
    {
        ReserveConfirmActivity confirm = toConfirm();
        // With no stored card yet, the stored-card layout is hidden.
        assertEquals(View.GONE, confirm.findViewById(R.id.layout_credit_card).getVisibility());
        enterCard(confirm, "4242 4242 4242 4242");
        // Charges are refused by default, so the reservation ends with the FAILED toast, and the
        // progress dialog fragment must be gone afterwards.
        StandIn.await(() -> FAILED.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(confirm.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .getChildFragmentManager().findFragmentByTag("ProgressLoadingDialog"));

        // A fresh confirm screen, built without an intent, shows the card entered before by its
        // brand and last four digits.
        ReserveConfirmActivity again = Robolectric.buildActivity(ReserveConfirmActivity.class).setup().get();
        StandIn.await(() -> again.findViewById(R.id.layout_credit_card).getVisibility() == View.VISIBLE);
        assertEquals("visa.....4242", text(again, R.id.tvCreditCardBill));
        // The reset means the next wait needs a new FAILED toast, coming from paying with the
        // stored card.
        ShadowToast.reset();
        again.findViewById(R.id.tvConfirmWithCreditCard).performClick();
        StandIn.await(() -> FAILED.equals(ShadowToast.getTextOfLatestToast()));
        // Neither failed charge left a booking on the server.
        assertEquals(0, bookings());
    }

    @Test
    public void aPaidDepositBooksAndTheSuccessScreenReturnsToTheReservePages() throws Exception
    {
        // Charges are accepted for this test only; tearDown sets the flag back.
        Payments.testsOnlyAcceptCharges = true;
        ReserveConfirmActivity confirm = toConfirm();
        enterCard(confirm, "4242424242424242");
        // peek leaves the intent queued so follow() can consume it.
        StandIn.await(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        ReserveSuccessActivity success = follow(confirm, ReserveSuccessActivity.class);
        assertEquals(1, bookings());

        success.findViewById(R.id.btnDone).performClick();
        Intent main = shadowOf(success).getNextStartedActivity();
        assertEquals(ContentMainActivity.class.getName(), main.getComponent().getClassName());
        // Done returns to the main screen on its Reserve pages and leaves no offer in
        // ReserveBookingProvider.
        assertTrue(main.getBooleanExtra("toOfferPage", false));
        assertNull(ReserveBookingProvider.get().getOffer());
    }

    @Test
    public void theCardScreenShowsARefusalAndItsCancelLeavesTheConfirmScreenAsItWas() throws Exception
    {
        ReserveConfirmActivity confirm = toConfirm();
        CreditCardActivity card = enterCard(confirm, "1234");
        // Four digits are rejected on the card screen, which keeps submit enabled for another try.
        assertEquals("Card number is invalid", text(card, R.id.text_error_message));
        assertTrue(card.findViewById(R.id.button_submit).isEnabled());

        // Back sets RESULT_CANCEL. Handing that result to the confirm screen must start nothing
        // and show no toast.
        card.onBackPressed();
        assertEquals(CreditCardActivity.RESULT_CANCEL, shadowOf(card).getResultCode());
        shadowOf(confirm).receiveResult(card.getIntent(), shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        idle();
        assertNull(shadowOf(confirm).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nextDateAndClearDoNothingWithoutOffersLoadedOrWithNoneLeft() throws Exception
    {
        // Shop 99 has no offers, so Next, a date pick and Clear have nothing to act on and start
        // no screen.
        ReserveActivity unknown = Robolectric.buildActivity(ReserveActivity.class,
                new Intent().putExtra("shop_id", 99)).setup().get();
        unknown.findViewById(R.id.btnNext).performClick();
        pickDate(unknown, Calendar.getInstance());
        unknown.findViewById(R.id.btnClear).performClick();
        assertNull(shadowOf(unknown).getNextStartedActivity());

        // Deactivating every offer of shop 2 makes its list load empty, and Clear then keeps it
        // empty.
        for (JsonElement offer : StandIn.SERVER.records("offers"))
            if (offer.getAsJsonObject().get("shop_id").getAsInt() == 2)
                offer.getAsJsonObject().addProperty("active", false); // its only offer has ended
        ReserveActivity ended = Robolectric.buildActivity(ReserveActivity.class,
                new Intent().putExtra("shop_id", 2)).setup().get();
        StandIn.await(() -> offers(ended).getAdapter() != null);
        ended.findViewById(R.id.btnClear).performClick();
        assertEquals(0, offers(ended).getAdapter().getItemCount());
    }

    @Test
    public void theSummaryWithoutAStoredShopperOrAnAnsweredEmailCheckStillShowsTheChoice() throws Exception
    {
        ReserveActivity reserve = reserve();
        reserve.findViewById(R.id.btnNext).performClick();
        Intent summary = shadowOf(reserve).getNextStartedActivity();
        // The summary intent is taken before the profile changes. It is then used twice, to build
        // summary screens under two different stored states.
        UserLoginInfo user = UserHelper.getProfileOnDevice(RuntimeEnvironment.getApplication());
        user.setEmail(""); // the e-mail check of "" is answered 404
        UserHelper.saveProfileOnDevice(user, RuntimeEnvironment.getApplication());
        // With the e-mail check answered 404, no notice dialog may appear; replies() gives that
        // answer time to arrive.
        Robolectric.buildActivity(OfferSummaryActivity.class, summary).setup();
        replies();
        assertNull(ShadowDialog.getLatestDialog());

        // Deleting all login info signs the shopper out on the device. The summary must still show
        // the chosen offer and lead on to the confirm screen.
        UserLoginStatusSQLConnect db = UserLoginStatusSQLConnect.getInstance(RuntimeEnvironment.getApplication());
        db.deleteAllUserLoginInfo(db.getWritableDatabase());
        OfferSummaryActivity signedOut = Robolectric.buildActivity(OfferSummaryActivity.class, summary).setup().get();
        assertEquals("20% OFF", text(signedOut, R.id.tvBookingName));
        signedOut.findViewById(R.id.btnNext).performClick();
        follow(signedOut, ReserveConfirmActivity.class);
    }

    @Test
    public void repliesThatComeAfterTheReserveOrSummaryScreenHasGoneAreLeftAlone() throws Exception
    {
        ReserveActivity reserve = reserve();
        reserve.findViewById(R.id.btnNext).performClick();
        Intent summary = shadowOf(reserve).getNextStartedActivity();
        // Both screens are left before their replies come, and the absence of a dialog afterwards
        // shows the late replies were left alone.
        leftAtOnce(ReserveActivity.class, new Intent().putExtra("shop_id", 1));
        leftAtOnce(OfferSummaryActivity.class, summary);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aNewCardWaitsForTheKeyAndWithoutTheDepositTheReservationFails() throws Exception
    {
        ReserveActivity reserve = reserve();
        reserve.findViewById(R.id.btnNext).performClick();
        shadowOf(reserve).getNextStartedActivity(); // the summary, which this test skips
        // The removed shopper is kept so it can be restored. Without it the payment login fails,
        // no key arrives, and Add new card starts nothing.
        JsonElement shopper = StandIn.SERVER.records("shoppers").remove(0); // the payment login is refused
        ReserveConfirmActivity noKey = Robolectric.buildActivity(ReserveConfirmActivity.class).setup().get();
        noKey.findViewById(R.id.btnAddNewCard).performClick();
        assertNull(shadowOf(noKey).getNextStartedActivity());

        StandIn.SERVER.records("shoppers").add(shopper);
        // The shopper is back, but removing shop 1 makes its deposit lookup fail.
        StandIn.SERVER.records("shops").remove(0); // shop 1: its deposit is not found
        ReserveConfirmActivity confirm = Robolectric.buildActivity(ReserveConfirmActivity.class).setup().get();
        // The lambda taps Add new card on each check until the card screen starts, which happens
        // once the key has arrived.
        StandIn.await(() ->
        {
            confirm.findViewById(R.id.btnAddNewCard).performClick();
            return shadowOf(confirm).peekNextStartedActivity() != null;
        });
        enterCard(confirm, "4242424242424242");
        // With a card entered but no deposit found, the reservation ends with the FAILED toast.
        StandIn.await(() -> FAILED.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aReservationAnsweredAfterTheConfirmScreenHasGoneIsLeftAlone() throws Exception
    {
        ReserveConfirmActivity confirm = toConfirm();
        enterCard(confirm, "4242424242424242");
        // The confirm screen's fragment is removed right after the card result, before the
        // reservation reply can come.
        leaveSoon(confirm);
        // A customer record shows the server has been reached. replies() then lets its answer
        // arrive, which must bring no toast.
        StandIn.await(() -> StandIn.SERVER.records("customers").size() > 0);
        replies();
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
