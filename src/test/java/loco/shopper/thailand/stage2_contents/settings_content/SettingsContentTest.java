/*
 * Opens the settings page with a shopper signed in through CoinsTests at 100 coins, then checks
 * what the page shows and which screen each row starts. OK results from the edit-profile,
 * buy-coins and styles screens reload the coin count, while one from the auto-add screen does not.
 * Log out clears the device and starts SignIn in a new task. The coin redemption dialog is reached
 * by tag in the support fragment manager, and its code text, label alphas and server answers are
 * checked, with settle called after each step.
 */
package loco.shopper.thailand.stage2_contents.settings_content;

import static loco.shopper.thailand.reservation.CoinsTests.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import loco.shopper.thailand.R;
import loco.shopper.thailand.StandIn;
import loco.shopper.thailand.auto_add_activity_management.AutoAddActivity;
import loco.shopper.thailand.edit_user.EditUser;
import loco.shopper.thailand.favorite_group_management.FavoriteGroupManagement;
import loco.shopper.thailand.helper.UserHelper;
import loco.shopper.thailand.in_app_purchase_coins.InAppPurchaseLoco;
import loco.shopper.thailand.reservation.CoinsTests;
import loco.shopper.thailand.social_sharing_settings.SocialSettings;
import loco.shopper.thailand.sqlite_db.UserLoginInfo;
import loco.shopper.thailand.stage1_profile_setup.sign_in.SignIn;
import loco.shopper.thailand.stage4_web_view.HowToWebViewContent;
import loco.shopper.thailand.term_and_condition.TermAndCondition;

/** The settings page (SettingsContent in its host): the stored shopper, its screens, log out, coin redemption. */
@RunWith(RobolectricTestRunner.class)
public class SettingsContentTest
{
    private SettingsContentHost host;

    @Before
    public void setUp()
    {
        StandIn.reset();
        // The page reads the shopper stored by this sign-in, shown as "Somchai Demo",
        // CoinsTests.EMAIL, this phone number and "100 coins".
        CoinsTests.signIn("0812345678");
        host = Robolectric.buildActivity(SettingsContentHost.class).setup().get();
    }

    /** Clicks a row of the page and answers the intent of the screen it opened. */
    public static Intent open(SettingsContentHost host, int row)
    {
        // Pops the host's next started activity, so each call gives the intent of the row just
        // clicked.
        host.findViewById(row).performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    private String text(int id)
    {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheStoredShopperAndOpensEachSettingsScreen()
    {
        assertEquals("Somchai Demo", text(R.id.profile_full_name));
        assertEquals(CoinsTests.EMAIL, text(R.id.profile_email));
        assertEquals("0812345678", text(R.id.profile_phone_number));
        assertEquals("100 coins", text(R.id.profile_coins_settings_amount_text));
        // Each pair is a row id and the activity class its click must start.
        Object[][] rows = {
                {R.id.profile_edit_settings, EditUser.class},
                {R.id.profile_grid_settings_layout, FavoriteGroupManagement.class},
                {R.id.profile_auto_add_activity_settings_layout, AutoAddActivity.class},
                {R.id.profile_share_settings_layout, SocialSettings.class},
                {R.id.profile_coin_settings_layout, InAppPurchaseLoco.class},
                {R.id.term_and_condition_settings_layout, TermAndCondition.class},
                {R.id.howto_settings_layout, HowToWebViewContent.class}};
        for (Object[] row : rows)
            assertEquals(((Class<?>) row[1]).getName(), open(host, (Integer) row[0]).getComponent().getClassName());
    }

    @Test
    public void anOkFromEditProfileBuyCoinsOrStylesReloadsTheShopperButAutoAddDoesNot()
    {
        // Each pass raises the stored coins by one and delivers an OK result for that row's
        // screen. The first three rows reload the page, showing 101, 102 and 103 coins. The
        // auto-add row, fourth, does not, so the label stays at "103 coins" while the device holds
        // 104.
        int[] rows = {R.id.profile_edit_settings, R.id.profile_coin_settings_layout, R.id.profile_grid_settings_layout,
                R.id.profile_auto_add_activity_settings_layout};
        int coins = 100;
        for (int row : rows)
        {
            Intent started = open(host, row);
            UserLoginInfo user = CoinsTests.stored();
            user.setCoin(++coins);
            UserHelper.saveProfileOnDevice(user, host);
            shadowOf(host).receiveResult(started, Activity.RESULT_OK, new Intent());
            assertEquals(row == rows[3] ? "103 coins" : coins + " coins", text(R.id.profile_coins_settings_amount_text));
        }
    }

    @Test
    public void logOutClearsTheDeviceLeavesThePushTopicAndStartsSignInAfresh()
    {
        // Subscribing first lets the test show that log out leaves this topic.
        FirebaseMessaging.getInstance().subscribeToTopic("somchai_example.com");
        Intent started = open(host, R.id.profile_logout_settings_layout);
        assertEquals(SignIn.class.getName(), started.getComponent().getClassName());
        // Exact equality: the SignIn intent has exactly new-task and clear-task and no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started.getFlags());
        assertNull(CoinsTests.stored());
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("somchai_example.com"));
    }

    /** Opens the redemption dialog from its row on the page. */
    private android.app.Dialog openRedemption()
    {
        host.findViewById(R.id.profile_coin_redemption_settings_layout).performClick();
        settle();
        // Precondition: the click must have added a DialogFragment under the tag
        // "coinRedemptionDialog", or this lookup returns null.
        return ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag("coinRedemptionDialog")).getDialog();
    }

    private static void type(android.app.Dialog dialog, String code)
    {
        ((EditText) dialog.findViewById(R.id.coin_redemption_edit_text)).setText(code);
        // Calls settle before returning, which the alpha checks after each type call rely on.
        settle();
    }

    @Test
    public void aRedeemedCoinCodeAddsItsCoinsOnServerAndDeviceAndCloses() throws Exception
    {
        // WELCOME50 adds 50 to the 100 stored coins, so server, device and page label all show
        // 150, and the dialog's fragment is removed.
        android.app.Dialog dialog = openRedemption();
        type(dialog, "WELCOME50");
        dialog.findViewById(R.id.coin_redemption_confirm_btn).performClick();
        StandIn.await(() -> !dialog.isShowing());
        assertEquals(150, CoinsTests.onServer().getCoin());
        assertEquals(150, CoinsTests.stored().getCoin());
        assertEquals("150 coins", text(R.id.profile_coins_settings_amount_text));
        assertNull(host.getSupportFragmentManager().findFragmentByTag("coinRedemptionDialog"));
    }

    @Test
    public void aRefusedCodeShowsTheServersMessageAndKeepsTheDialogUntilCancel() throws Exception
    {
        android.app.Dialog dialog = openRedemption();
        TextView notice = (TextView) dialog.findViewById(R.id.coin_redemption_notification_label);
        // The short code "ABC" makes the label and the notice fully opaque, while "LOCO10" hides
        // the notice again (alpha 0).
        type(dialog, "ABC");
        assertEquals(1f, dialog.findViewById(R.id.coin_redemption_label).getAlpha(), 0f);
        assertEquals(1f, notice.getAlpha(), 0f);
        type(dialog, "LOCO10");
        assertEquals(0f, notice.getAlpha(), 0f);
        dialog.findViewById(R.id.coin_redemption_confirm_btn).performClick();
        // The refusal text comes from the server; after settle the notice is opaque, the dialog
        // stays open and the stored coins remain 100.
        StandIn.await(() -> notice.getText().toString().equals("A discount code needs a shop"));
        settle();
        assertEquals(1f, notice.getAlpha(), 0f);
        assertTrue(dialog.isShowing());
        assertEquals(100, CoinsTests.stored().getCoin());
        // Only cancel closes the dialog and removes its fragment.
        dialog.findViewById(R.id.coin_redemption_cancel_btn).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertNull(host.getSupportFragmentManager().findFragmentByTag("coinRedemptionDialog"));
    }
}
