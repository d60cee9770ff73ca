/*
 * Drives the launcher's how-to screen and the main screen under Robolectric. Before each test
 * StandIn is reset and the login store is emptied, so every test starts signed out unless it calls
 * StandIn.signIn. The static helpers build the main screen, answer its Dexter permission screen
 * and drain the activities started so far, so next() then returns only the screens a later tap
 * opens. Tests read the footer's tab titles, the drawer header and menu, tap drawer items through
 * tapDrawerItem, and check which activity each step starts and what sign-out clears.
 */
package loco.shopper.thailand.stage2_contents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.karumi.dexter.DexterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import loco.shopper.thailand.R;
import loco.shopper.thailand.StandIn;
import loco.shopper.thailand.edit_user.EditUser;
import loco.shopper.thailand.helper.UserHelper;
import loco.shopper.thailand.location_aware.TrackingReservationService;
import loco.shopper.thailand.social_sharing_settings.SocialSettings;
import loco.shopper.thailand.sqlite_db.UserLoginStatusSQLConnect;
import loco.shopper.thailand.stage1_profile_setup.sign_in.SignIn;
import loco.shopper.thailand.stage2_contents.grid_contents.GridContentHost;
import loco.shopper.thailand.stage2_contents.settings_content.SettingsContentHost;
import loco.shopper.thailand.stage3_group_contents.GroupContents;
import loco.shopper.thailand.stage5_map_activity.MapsActivity;
import loco.shopper.thailand.term_and_condition.TermAndCondition;

/** The start (how-to launcher) and the main screen: footer tabs, drawer header, categories and items. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest
{
    static final String EMAIL = "somchai@example.com";

    /** Dexter's permission screen of the last main screen built. */
    static DexterActivity dexter;

    /**
     * Runs before every test, so each one starts from a reset StandIn with no shopper stored on
     * the device.
     */
    @Before
    public void setUp()
    {
        StandIn.reset();
        // The store is a process-wide singleton, so a shopper of an earlier test would still be there.
        UserLoginStatusSQLConnect db = UserLoginStatusSQLConnect.getInstance(RuntimeEnvironment.getApplication());
        db.deleteAllUserLoginInfo(db.getWritableDatabase());
    }

    /** The main screen once the drawer's categories have come; its location request (Dexter's screen) is answered. */
    static ContentMainActivity main() throws Exception
    {
        // Building the main screen starts Dexter's activity for the location request, which is why
        // the next started activity is taken as Dexter's intent.
        ContentMainActivity activity = Robolectric.buildActivity(ContentMainActivity.class).setup().get();
        Intent dexterIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Building DexterActivity from that intent makes it run the request; the instance is kept
        // in the static field so a test can later answer its permission request.
        dexter = Robolectric.buildActivity(DexterActivity.class, dexterIntent).setup().get();
        // Drains every activity started so far, so the first next() call in a test sees only what
        // the test itself starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
        {
            // the system's permission prompt, if one was asked for
        }
        // Item id 0 is the CATEGORIES entry; waiting for it means categories() below finds its
        // submenu and does not hit a missing item.
        StandIn.await(() -> drawer(activity).getMenu().findItem(0) != null);
        return activity;
    }

    /** The drawer's CATEGORIES entries. */
    static Menu categories(ContentMainActivity activity)
    {
        // Precondition: item 0 must exist, which main() ensures by waiting for it before it
        // returns.
        return drawer(activity).getMenu().findItem(0).getSubMenu();
    }

    static NavigationView drawer(ContentMainActivity activity)
    {
        return (NavigationView) activity.findViewById(R.id.main_nav_view);
    }

    /**
     * Pops the next started activity and gives its class name, or null once nothing more has been
     * started, as the how-to test at the end relies on.
     */
    static String next()
    {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Opens the drawer, taps the item and ends the drawer's closing slide, which is when the app acts. */
    static void tapDrawerItem(ContentMainActivity activity, int id)
    {
        // The drawer is opened and closed with animation off (false), so the close completes at
        // once and only the main looper's queued work remains.
        DrawerLayout layout = (DrawerLayout) activity.findViewById(R.id.main_activity);
        layout.openDrawer(GravityCompat.START, false);
        drawer(activity).getMenu().performIdentifierAction(id, 0);
        layout.closeDrawer(GravityCompat.START, false);
        // Running the main looper's queue executes the work the app posted when the drawer closed,
        // which is when the tapped item's screen is started.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Joins the titles in tab order with commas and no spaces; for the home pages this gives
     * "Feed,Discover,Offers".
     */
    private static String tabs(ContentMainActivity activity)
    {
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++)
            titles.append(i == 0 ? "" : ",").append(tabs.getTabAt(i).getText());
        return titles.toString();
    }

    /**
     * The first launch stays open until its done button is pressed, which starts the main screen
     * and finishes the how-to; the second launch finishes by itself and forwards straight to the
     * main screen.
     */
    @Test
    public void firstLaunchShowsTheHowToAndTheSecondGoesStraightToTheMainScreen()
    {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        WelcomeScreen first = Robolectric.buildActivity(WelcomeScreen.class, launch).setup().get();
        assertFalse(first.isFinishing());
        first.findViewById(R.id.welcome_screen_done_btn).performClick();
        assertEquals(ContentMainActivity.class.getName(), next());
        assertTrue(first.isFinishing());

        WelcomeScreen second = Robolectric.buildActivity(WelcomeScreen.class, launch).setup().get();
        assertTrue(second.isFinishing());
        assertEquals(ContentMainActivity.class.getName(), next());
    }

    /**
     * Location is granted before main() builds the screen, so the permission check passes and
     * TrackingReservationService is started.
     */
    @Test
    public void footerTabsSwitchThePagerAndGrantedLocationStartsTracking() throws Exception
    {
        StandIn.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ContentMainActivity activity = main();
        // The service starts asynchronously, so the test waits for it before popping and checking
        // it.
        StandIn.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        assertEquals(TrackingReservationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertEquals("Feed,Discover,Offers", tabs(activity));
        // Each footer tab swaps the pager's pages: Nearby gives "Shop,Map", Reserve gives
        // "Today,Upcoming,History" and Home gives back "Feed,Discover,Offers".
        activity.findViewById(R.id.footer_tab_nearby).performClick();
        assertEquals("Shop,Map", tabs(activity));
        // Waits until the nearby shop list has its adapter before the Reserve tab is pressed.
        StandIn.await(() -> ((RecyclerView) activity.findViewById(R.id.shop_near_by_list)).getAdapter() != null);
        activity.findViewById(R.id.footer_tab_reserve).performClick();
        assertEquals("Today,Upcoming,History", tabs(activity));
        activity.findViewById(R.id.footer_tab_home).performClick();
        assertEquals("Feed,Discover,Offers", tabs(activity));

        // After a booking the main screen opens on the Reserve pages.
        ContentMainActivity afterBooking = Robolectric.buildActivity(ContentMainActivity.class,
                new Intent().putExtra("toOfferPage", true)).setup().get();
        assertEquals("Today,Upcoming,History", tabs(afterBooking));
    }

    @Test
    public void signedInDrawerShowsTheShopperAndItsItemsOpenTheirScreens() throws Exception
    {
        StandIn.signIn();
        // Subscribing first lets the sign-out step below show that the shopper's push topic is
        // left.
        FirebaseMessaging.getInstance().subscribeToTopic("somchai_example.com");
        ContentMainActivity activity = main();
        TextView name = (TextView) drawer(activity).getHeaderView(0).findViewById(R.id.username);
        assertEquals("Somchai Demo", name.getText().toString());
        Menu menu = drawer(activity).getMenu();
        // Five categories arrive; the first title is "#Eat" and the fifth is "#People".
        assertEquals(5, categories(activity).size());
        assertEquals("#Eat", categories(activity).getItem(0).getTitle().toString());
        assertEquals("#People", categories(activity).getItem(4).getTitle().toString());
        assertTrue(menu.findItem(R.id.sign_out_drawer).isVisible());
        drawer(activity).getHeaderView(0).findViewById(R.id.edit_header_profile).performClick();
        assertEquals(EditUser.class.getName(), next());

        // Id 1 is a category entry; its intent carries the group's name and its server id, both as
        // strings.
        tapDrawerItem(activity, 1);
        Intent group = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GroupContents.class.getName(), group.getComponent().getClassName());
        assertEquals("Drink", group.getStringExtra("GroupChoice"));
        assertEquals("31", group.getStringExtra("GroupId"));
        tapDrawerItem(activity, R.id.social_share_drawer);
        assertEquals(SocialSettings.class.getName(), next());
        tapDrawerItem(activity, R.id.how_to_drawer);
        assertEquals(WelcomeScreen.class.getName(), next());
        tapDrawerItem(activity, R.id.term_and_condition_drawer);
        assertEquals(TermAndCondition.class.getName(), next());
        tapDrawerItem(activity, R.id.settings_drawer);
        assertEquals(SettingsContentHost.class.getName(), next());
        tapDrawerItem(activity, R.id.groups_grid_drawer);
        assertEquals(GridContentHost.class.getName(), next());

        // Sign-out clears the stored profile and leaves the push topic. Because the same name view
        // and menu fetched earlier are checked afterwards, the header and menu are shown to be
        // updated in place.
        tapDrawerItem(activity, R.id.sign_out_drawer);
        assertEquals(SignIn.class.getName(), next());
        assertNull(UserHelper.getProfileOnDevice(activity));
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("somchai_example.com"));
        assertEquals("You are not signIn", name.getText().toString());
        assertFalse(menu.findItem(R.id.sign_out_drawer).isVisible());
        assertFalse(menu.findItem(R.id.settings_drawer).isVisible());
        assertFalse(menu.findItem(R.id.groups_grid_drawer).isVisible());
    }

    /**
     * Signed out, the header shows "You are not signIn" and the sign-out, settings and groups grid
     * items are hidden.
     */
    @Test
    public void signedOutHeaderOpensSignInAndHowToFromTheDrawerJustCloses() throws Exception
    {
        ContentMainActivity activity = main();
        TextView name = (TextView) drawer(activity).getHeaderView(0).findViewById(R.id.username);
        assertEquals("You are not signIn", name.getText().toString());
        assertFalse(drawer(activity).getMenu().findItem(R.id.sign_out_drawer).isVisible());
        assertFalse(drawer(activity).getMenu().findItem(R.id.settings_drawer).isVisible());
        assertFalse(drawer(activity).getMenu().findItem(R.id.groups_grid_drawer).isVisible());
        tapDrawerItem(activity, R.id.map_drawer);
        assertEquals(MapsActivity.class.getName(), next());
        // Answers Dexter's pending location request with a denial; the dialog that then appears
        // must mention "location permission".
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("location permission"));
        drawer(activity).getHeaderView(0).findViewById(R.id.edit_header_profile).performClick();
        assertEquals(SignIn.class.getName(), next());

        // Built without the launcher intent, as when it is opened from the drawer, the how-to
        // finishes on done and starts no other screen, so next() returns null.
        WelcomeScreen howTo = Robolectric.buildActivity(WelcomeScreen.class).setup().get();
        howTo.findViewById(R.id.welcome_screen_done_btn).performClick();
        assertTrue(howTo.isFinishing());
        assertNull(next());
    }
}
