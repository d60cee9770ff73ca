/*
 * Covers the location-aware parts of the app: the shop list and shops map on the main screen's
 * Nearby tabs, the navigation and sign-out of the MapsActivity home, the reservation tracking
 * service, and the ShopHelper rules. setUp resets the server, empties the login and
 * tracked-reservation tables, stores an APPLICATION shopper, grants fine location and enables GPS.
 * Every test therefore starts signed in with nothing tracked. Fixes are fed in through the shadow
 * LocationManager, and the main looper is then idled so that listeners run. Server records are
 * read, or removed, through StandIn.SERVER to change what the app fetches.
 */
package loco.shopper.thailand.location_aware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import loco.shopper.thailand.R;
import loco.shopper.thailand.StandIn;
import loco.shopper.thailand.fragments.ShopNearByFragment;
import loco.shopper.thailand.fragments.ShopsMapFragment;
import loco.shopper.thailand.helper.ShopHelper;
import loco.shopper.thailand.helper.UserHelper;
import loco.shopper.thailand.reservation.model.ShopModel;
import loco.shopper.thailand.sqlite_db.UserLoginInfo;
import loco.shopper.thailand.sqlite_db.UserLoginStatusSQLConnect;
import loco.shopper.thailand.stage2_contents.ContentMainActivity;
import loco.shopper.thailand.stage5_map_activity.MapsActivity;
import loco.shopper.thailand.stage4_web_view.WebViewContents;

/** The Nearby tabs (shop list and shops map) of the main screen, and the nearby-shop tracking service. */
@RunWith(RobolectricTestRunner.class)
public class NearbyAndTrackingTest
{
    static final String EMAIL = "somchai@example.com";
    /**
     * Shared by every helper in this class for system services, the device store and the shadow
     * queue of started activities.
     */
    private final android.app.Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by the getMapAsync callback; tests wait until it is non-null before reading markers or
     * the camera.
     */
    private GoogleMap map;

    @Before
    public void setUp()
    {
        StandIn.reset();
        // reset has dropped the store's singleton, so this opens the store on this test's
        // application.
        UserLoginStatusSQLConnect db = UserLoginStatusSQLConnect.getInstance(app);
        SQLiteDatabase w = db.getWritableDatabase();
        // Emptying both tables before the shopper is stored leaves only this profile on the
        // device, and tracked() starts at zero.
        w.delete("user_login_status", null, null);
        w.delete("track_reservation", null, null);
        UserLoginInfo user = new UserLoginInfo();
        user.setFullName("Somchai Demo");
        user.setEmail(EMAIL);
        user.setAuthenticationType("APPLICATION");
        user.setAllowAutoAdd(true);
        UserHelper.saveProfileOnDevice(user, app);
        // Without the permission and an enabled GPS provider, the app could not register for the
        // fixes the tests simulate.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * The fix's time is set to now, so it reads as a fresh fix.
     */
    private static Location at(double latitude, double longitude)
    {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private void simulate(Location location)
    {
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Idling the main looper delivers the fix to listeners that were registered on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen switched to its Nearby tabs (Shop, Map). */
    private <T extends Fragment> T nearbyTab(Class<T> type) throws Exception
    {
        // Builds a fresh main activity on every call, switches it to Nearby, and returns the first
        // attached fragment of the requested type.
        ContentMainActivity main = Robolectric.buildActivity(ContentMainActivity.class).setup().get();
        main.findViewById(R.id.footer_tab_nearby).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (type.isInstance(f))
                return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String distance(RecyclerView list, int row)
    {
        // Reads the shown distance text of a visible row, looked up by child index.
        return ((TextView) list.getChildAt(row).findViewById(R.id.shop_distance)).getText().toString();
    }

    @Test
    public void shopListShowsDistancesRefreshesAndOpensTheShopsContent() throws Exception
    {
        ShopNearByFragment shops = nearbyTab(ShopNearByFragment.class);
        RecyclerView list = shops.getView().findViewById(R.id.shop_near_by_list);
        // Four rows, one for each seeded shop.
        StandIn.await(() -> list.getChildCount() == 4);
        // No fix yet: distances from Bangkok's centre.
        assertEquals("6.56 km.", distance(list, 0));

        // A fix at the first shop.
        simulate(at(13.7262, 100.5234));
        // The fix sits exactly on the first shop's coordinates, so its distance drops to 0.0 km.
        StandIn.await(() -> "0.0 km.".equals(distance(list, 0)));

        // Pull to refresh loads the shops again.
        RecyclerView.Adapter before = list.getAdapter();
        // SwipeRefreshLayout keeps its listener in a private field, which is read here and called
        // directly in place of a pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(shops.getView().findViewById(R.id.swipe_refresh))).onRefresh();
        // A different adapter object shows the list was loaded again and not just redrawn.
        StandIn.await(() -> list.getAdapter() != before && list.getChildCount() == 4);

        list.getChildAt(0).performClick();
        // Waits until the next started activity is WebViewContents, then checks that it opens shop
        // 1's content.
        StandIn.await(() -> shadowOf(app).peekNextStartedActivity() != null
                && WebViewContents.class.getName().equals(shadowOf(app).peekNextStartedActivity().getComponent().getClassName()));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals("1", page.getStringExtra("ShopId"));
        assertEquals("1", page.getStringExtra("ContentId"));
    }

    @Test
    public void shopListKeepsTheRefreshedShopsOnReturnAndWaitsForOneFixOnlyWhileShown() throws Exception
    {
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        ShopNearByFragment shops = nearbyTab(ShopNearByFragment.class);
        RecyclerView list = shops.getView().findViewById(R.id.shop_near_by_list);
        StandIn.await(() -> list.getChildCount() == 4);

        // A shop closes; pull to refresh, still without a fix, lists three and waits for one fix.
        StandIn.SERVER.records("shops").remove(0);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(shops.getView().findViewById(R.id.swipe_refresh))).onRefresh();
        // With the first shop record removed, the reload lists three rows.
        StandIn.await(() -> list.getChildCount() == 3);
        // While no fix has arrived, exactly one GPS listener is registered.
        assertEquals(1, shadowOf(locations).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());

        // Leaving the Nearby tabs ends the wait; coming back shows the refreshed three.
        android.app.Activity main = shops.getActivity();
        main.findViewById(R.id.footer_tab_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Leaving the Nearby tabs must unregister that listener.
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
        main.findViewById(R.id.footer_tab_nearby).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The item count is read from the adapter, so the check covers every shop and not just the
        // visible rows.
        assertEquals(3, ((RecyclerView) shops.getView().findViewById(R.id.shop_near_by_list)).getAdapter().getItemCount());
    }

    @Test
    public void shopsMapMarksEveryShopAroundBangkok() throws Exception
    {
        ShopsMapFragment shopsMap = nearbyTab(ShopsMapFragment.class);
        ((SupportMapFragment) shopsMap.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map = m);
        // One marker per seeded shop.
        StandIn.await(() -> map != null && map.getMarkers().size() == 4);

        assertEquals("Baan Somtum Silom", map.getMarkers().get(0).getTitle());
        assertEquals(13.7262, map.getMarkers().get(0).getPosition().latitude, 1e-6);
        // The fourth marker opens with its info window shown.
        assertTrue(map.getMarkers().get(3).isInfoWindowShown());
        // With no fix, the camera is centred on fixed coordinates at zoom 12.
        assertEquals(13.738948, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(100.582633, map.getCameraPosition().target.longitude, 1e-6);
        assertEquals(12f, map.getCameraPosition().zoom, 0);
    }

    /**
     * Each call consumes the next started activity, so the calls below must match the order of the
     * clicks.
     */
    private String next(MapsActivity home, int id)
    {
        home.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Runs the drawer menu action as a tap would, and returns the next started intent.
     */
    private Intent drawer(MapsActivity home, int id)
    {
        ((android.support.design.widget.NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void mapHomeOpensItsFooterAndDrawerScreensAndSignsOut() throws Exception
    {
        // Subscribing first lets the test check that signing out clears every topic.
        FirebaseMessaging.getInstance().subscribeToTopic("somchai_example.com");
        MapsActivity home = Robolectric.buildActivity(MapsActivity.class).setup().get();
        ((SupportMapFragment) home.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map = m);
        StandIn.await(() -> map != null && map.getMarkers().size() == 1);

        assertEquals(ContentMainActivity.class.getName(), next(home, R.id.icon_home));
        assertEquals("loco.shopper.thailand.stage2_contents.reserve_contents.reserve_activity.ReserveActivity", next(home, R.id.icon_reserve));
        assertEquals(MapsActivity.class.getName(), next(home, R.id.icon_map));
        assertEquals("loco.shopper.thailand.stage2_contents.search_contents.search_activity.SearchActivity", next(home, R.id.main_ic_seach));

        assertEquals("loco.shopper.thailand.social_sharing_settings.SocialSettings", drawer(home, R.id.social_share_drawer).getComponent().getClassName());
        assertEquals("loco.shopper.thailand.stage2_contents.WelcomeScreen", drawer(home, R.id.how_to_drawer).getComponent().getClassName());
        assertEquals("loco.shopper.thailand.term_and_condition.TermAndCondition", drawer(home, R.id.term_and_condition_drawer).getComponent().getClassName());
        drawer(home, R.id.eat_drawer);
        assertEquals("Go to Eat", ShadowToast.getTextOfLatestToast());

        Intent signIn = drawer(home, R.id.sign_out_drawer);
        assertEquals("loco.shopper.thailand.stage1_profile_setup.sign_in.SignIn", signIn.getComponent().getClassName());
        // Sign out starts SignIn in a new, cleared task and removes the stored profile.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, signIn.getFlags());
        assertEquals(null, UserHelper.getProfileOnDevice(app));
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().isEmpty());
    }

    private ArrayList<?> tracked()
    {
        UserLoginStatusSQLConnect db = UserLoginStatusSQLConnect.getInstance(app);
        // Every row of the tracked-reservation table, read through the device store.
        return db.getAllTrackReservation(db.getReadableDatabase());
    }

    @Test
    public void trackingNotifiesANearShopOnceAndDropsItsReservationButNotAFarOne() throws Exception
    {
        TrackingManager manager = new TrackingManager(app);
        // As the notice checked below shows, the first number is the reservation id and the second
        // is the shop id.
        manager.addReservation(7, 1, "Baan Somtum Silom", "13.7262", "100.5234");
        manager.addReservation(8, 4, "Ari Nail Studio", "13.7797", "100.5446");
        // Adding a reservation starts the tracking service; the test checks the start request,
        // since Robolectric does not run the service from it.
        assertEquals(TrackingReservationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The service is created by hand so that its location handling runs in this test.
        ServiceController<TrackingReservationService> service = Robolectric.buildService(TrackingReservationService.class).create();
        // 1.2 km from shop 1, 7.5 km from shop 4.
        simulate(at(13.7150, 100.5234));
        // Moves the main looper's clock on by a minute, so any delayed work queued there runs with
        // the new fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));

        // The notice reaches the server off the main thread, so the test waits for the server's
        // record.
        StandIn.await(() -> StandIn.SERVER.records("notifications").size() == 1);
        JsonObject notice = StandIn.SERVER.records("notifications").get(0).getAsJsonObject();
        assertEquals(1, notice.get("shopId").getAsInt());
        assertEquals("7", notice.get("reservationId").getAsString());
        assertEquals("Somchai Demo", notice.get("shopperName").getAsString());
        assertEquals("nearby", notice.get("type").getAsString());
        // Only the near shop's reservation is dropped; the far one stays tracked.
        assertEquals(1, tracked().size());

        // Still far from shop 4 a minute later: nothing more is sent and it stays tracked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // Gives any send started off the main thread time to reach the server before the count is
        // checked.
        Thread.sleep(300);
        assertEquals(1, StandIn.SERVER.records("notifications").size());
        assertEquals(1, tracked().size());

        manager.removeReservation(8);
        // Removing the last reservation leaves the table empty.
        assertTrue(tracked().isEmpty());

        // With nothing left to track the service stops itself, and its end leaves no location listener.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // With nothing left to track, the next minute's run stops the service, and destroying it
        // must leave no location listener.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        assertTrue(shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().isEmpty());
    }

    private static ShopModel shop(String name, String latitude, String longitude)
    {
        // Sets only a name and coordinates, which are strings and may be null.
        ShopModel shop = new ShopModel();
        shop.setName(name);
        shop.setLocalLatitude(latitude);
        shop.setLocalLongitude(longitude);
        return shop;
    }

    @Test
    public void shopRulesHideTheLocoShopAndSkipShopsWithoutALocation()
    {
        ArrayList<ShopModel> shops = new ArrayList<>();
        shops.add(shop("LOCO", "13.7", "100.5"));
        shops.add(shop("Baan Somtum Silom", "13.7262", "100.5234"));
        shops.add(shop("Pop-up stall", null, null));

        // The LOCO shop is dropped and the shop without coordinates is kept, so three shops go in
        // and two come out.
        ArrayList<ShopModel> shown = ShopHelper.filterOutSpecificShopsWithNames(shops);
        assertEquals(2, shown.size());
        assertEquals("Baan Somtum Silom", shown.get(0).getName());

        // Distances are measured from the first shop's own point, so that shop gets 0.0, and the
        // shop without coordinates keeps a null distance.
        ShopHelper.calculateDistanceForEachShop(shown, 13.7262, 100.5234);
        assertEquals(0.0, shown.get(0).getDistanceFromUser(), 1e-9);
        assertEquals(null, shown.get(1).getDistanceFromUser());
        // Only the shop with coordinates gets a map location.
        assertEquals(1, ShopHelper.createGoogleMapLocationForShops(shown).size());
    }
}
