/*
 * Tests the coin shop opened from settings, with the billing service that StandIn registers;
 * BillingStandInService.answerPaid decides whether a purchase counts as paid. The buy helper walks
 * one purchase: it taps Buy, sends the IntentSender the shop asked for, and builds the billing
 * activity that this starts. It then hands that activity's result to the shop under request code
 * 1001 and returns the toast the shop shows. The tests check the listed items, and that only a
 * paid purchase credits coins on the server, on the device and on the settings page.
 */
package loco.shopper.thailand.in_app_purchase_coins;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.BillingStandInActivity;
import com.android.vending.billing.BillingStandInService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import loco.shopper.thailand.R;
import loco.shopper.thailand.StandIn;
import loco.shopper.thailand.reservation.CoinsTests;
import loco.shopper.thailand.stage2_contents.settings_content.SettingsContentHost;
import loco.shopper.thailand.stage2_contents.settings_content.SettingsContentTest;

/** Buy coins from the settings page, against the Play billing stand-in (unpaid unless a test says paid). */
@RunWith(RobolectricTestRunner.class)
public class InAppPurchaseLocoTest
{
    private SettingsContentHost settings;
    /**
     * Kept so the shop's result can be delivered back to settings for the same intent that opened
     * the shop.
     */
    private Intent started;

    @Before
    public void setUp() throws Exception
    {
        StandIn.reset();
        CoinsTests.signIn("0812345678");
        // Registered before any activity is built, so the shop's billing bind intent finds a
        // service.
        StandIn.registerBilling();
        settings = Robolectric.buildActivity(SettingsContentHost.class).setup().get();
    }

    @After
    public void tearDown()
    {
        // answerPaid is static and outlives a test, so it is set back to unpaid after each one.
        BillingStandInService.answerPaid = false;
    }

    private InAppPurchaseLoco openShop() throws Exception
    {
        started = SettingsContentTest.open(settings, R.id.profile_coin_settings_layout);
        InAppPurchaseLoco shop = Robolectric.buildActivity(InAppPurchaseLoco.class, started).setup().get();
        // The list gets an adapter only after the billing items have loaded.
        StandIn.await(() -> list(shop).getAdapter() != null);
        return shop;
    }

    private static ListView list(InAppPurchaseLoco shop)
    {
        return (ListView) shop.findViewById(R.id.in_app_purchase_coins_list);
    }

    /** Taps Buy on a row and plays the Play purchase screen; answers the toast the shop shows. */
    private static String buy(InAppPurchaseLoco shop, int position) throws Exception
    {
        // Clears earlier toasts, so the count below rises above zero only for this purchase's
        // result.
        ShadowToast.reset();
        View row = list(shop).getAdapter().getView(position, null, list(shop));
        row.findViewById(R.id.in_app_purchase_buy_coins_btn).performClick();
        // The shop asks for the purchase screen after the tap has been handled, so the test waits
        // until that request exists.
        StandIn.await(() -> shadowOf(shop).getLastIntentSenderRequest() != null);
        shadowOf(shop).getLastIntentSenderRequest().send();
        // Sending the IntentSender starts the billing activity through the application, where it
        // is picked up as the next started activity.
        Intent screen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BillingStandInActivity play = Robolectric.buildActivity(BillingStandInActivity.class, screen).setup().get();
        // Passes the billing screen's result code and data to the shop's onActivityResult, as the
        // system would when that screen closes.
        shadowOf(shop).callOnActivityResult(1001, shadowOf(play).getResultCode(), shadowOf(play).getResultIntent());
        StandIn.await(() -> ShadowToast.shownToastCount() > 0);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theBillingItemsShowAndAnUnpaidPurchaseCreditsNothing() throws Exception
    {
        InAppPurchaseLoco shop = openShop();
        assertEquals(8, list(shop).getAdapter().getCount());
        View first = list(shop).getAdapter().getView(0, null, list(shop));
        assertEquals("5 Coins", ((TextView) first.findViewById(R.id.in_app_purchase_amount_purchase)).getText().toString());
        assertEquals("THB 150.00", ((TextView) first.findViewById(R.id.in_app_purchase_buy_coins_btn)).getText().toString());
        // An unpaid purchase of row 3 shows Purchase Failed, and both coin counts stay at their
        // starting 100.
        assertEquals("Purchase Failed", buy(shop, 3));
        assertEquals(100, CoinsTests.onServer().getCoin());
        assertEquals(100, CoinsTests.stored().getCoin());
    }

    @Test
    public void aPaidPurchaseIsCreditedByTheServerAndShownOnTheSettingsPage() throws Exception
    {
        BillingStandInService.answerPaid = true;
        InAppPurchaseLoco shop = openShop();
        assertEquals("Purchase Complete", buy(shop, 3));
        // The paid purchase of row 3 raises the coins from 100 to 155, a credit of 55, on both the
        // server and the device.
        assertEquals(155, CoinsTests.onServer().getCoin());
        assertEquals(155, CoinsTests.stored().getCoin());
        // Going back sets RESULT_OK; the settings page then receives that result for the original
        // intent and shows the new total.
        shop.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(shop).getResultCode());
        shadowOf(settings).receiveResult(started, shadowOf(shop).getResultCode(), shadowOf(shop).getResultIntent());
        assertEquals("155 coins", ((TextView) settings.findViewById(R.id.profile_coins_settings_amount_text)).getText().toString());
    }
}
