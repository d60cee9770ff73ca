/*
 * Tests the main screen's Feed, Discover and Offers tabs and the favourite-groups grid against the
 * StandIn server. Sign-in, the main screen and the e-mail come from StandIn and MainScreenTest.
 * Tests tap rows and buttons, read the intents they start from the application's queue, and check
 * favourites on the server through its REST endpoint. Some tests change server records first to
 * drive missing shoppers, unreadable contents and empty group lists. setUp clears stored profiles,
 * so tests that need a shopper sign in first.
 */
package loco.shopper.thailand.stage2_contents;

import static loco.shopper.thailand.StandIn.signIn;
import static loco.shopper.thailand.stage2_contents.MainScreenTest.EMAIL;
import static loco.shopper.thailand.stage2_contents.MainScreenTest.main;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import loco.shopper.thailand.R;
import loco.shopper.thailand.StandIn;
import loco.shopper.thailand.happening_contents.HappeningContents;
import loco.shopper.thailand.helper.UserHelper;
import loco.shopper.thailand.new_feature.view.content.ContentActivity;
import loco.shopper.thailand.new_feature.view.reserve.ReserveActivity;
import loco.shopper.thailand.sqlite_db.UserLoginInfo;
import loco.shopper.thailand.sqlite_db.UserLoginStatusSQLConnect;
import loco.shopper.thailand.stage1_profile_setup.sign_in.SignIn;
import loco.shopper.thailand.stage2_contents.grid_contents.GridContentHost;
import loco.shopper.thailand.stage3_group_contents.GroupContents;
import loco.shopper.thailand.stage4_web_view.WebViewContents;
import se.emilsjolander.flipview.FlipView;

/** The Home tabs (Feed, Discover, Offers) and the favourite-groups grid. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest
{
    @Before
    public void setUp()
    {
        StandIn.reset();
        UserLoginStatusSQLConnect db = UserLoginStatusSQLConnect.getInstance(RuntimeEnvironment.getApplication());
        db.deleteAllUserLoginInfo(db.getWritableDatabase());
    }

    /** The shopper's favourite content ids as the server keeps them, e.g. "2". */
    private static String serverFavourites() throws Exception
    {
        // The favourite endpoint is read directly, not through the app, so what the server holds
        // can be checked after a tap.
        try (InputStream in = new URL(StandIn.SERVER.url() + "/api/shopper/" + EMAIL + "/favourite").openStream())
        {
            // The "\A" delimiter makes the whole body one token, so the full reply is read as one
            // string.
            String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            StringBuilder ids = new StringBuilder();
            // Collects every quoted numeric "id" value in order, e.g. a body with "id":"2" then
            // "id":"1" gives "2,1", and a body with none gives an empty string.
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"id\"\\s*:\\s*\"(\\d+)\"").matcher(json);
            while (m.find())
                ids.append(ids.length() == 0 ? "" : ",").append(m.group(1));
            return ids.toString();
        }
    }

    /** Signs the seeded shopper in with favourite groups 7 and 149 stored on the device. */
    private static void signInWithGroups()
    {
        signIn();
        UserLoginInfo user = UserHelper.getProfileOnDevice(RuntimeEnvironment.getApplication());
        // After the new group string is set, the profile is run through
        // fixFavouriteActivityFormatForApp again so its numeric array matches "7,149" before
        // saving.
        user.setFavoriteGroupIds("7,149");
        UserHelper.saveProfileOnDevice(UserHelper.fixFavouriteActivityFormatForApp(user), RuntimeEnvironment.getApplication());
    }

    private static Intent nextIntent()
    {
        // Reads from the application's queue, so starts made from any activity or view context are
        // seen; each call takes one intent off it.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static int iconOf(View row, int id)
    {
        // Gives the resource id the button's drawable was created from, so an icon can be compared
        // with R.mipmap values.
        return shadowOf(((ImageButton) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void tap(View view, long downTime, long time, int action)
    {
        // A single-pointer event at (10, 10); down and up of one tap share the same downTime.
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, time, action, 10, 10, 0));
    }

    private static void selectTab(ContentMainActivity activity, int index)
    {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(index).select();
        // Idling the main looper runs the work posted by selecting the tab, so its page is
        // attached before it is read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void feedStoresTheServerProfileAndListsItsGroupsContentsWithFavouritesMarked() throws Exception
    {
        signIn();
        ContentMainActivity activity = main();
        ListView list = (ListView) activity.findViewById(R.id.new_listview);
        StandIn.await(() -> list.getAdapter() != null);

        UserLoginInfo stored = UserHelper.getProfileOnDevice(activity);
        assertEquals(100, stored.getCoin());
        // The Feed stored the server's profile: 100 coins and groups 7 and 149.
        assertArrayEquals(new double[]{7, 149}, stored.getFavoriteGroupIdsUseInApplication(), 0);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("Som tam done right", ((TextView) first.findViewById(R.id.home_content_title)).getText().toString());
        assertEquals(R.mipmap.icon_un_favorit, iconOf(first, R.id.home_content_fa_btn1));
        // The server holds favourite "2", so only the second row shows the filled icon.
        assertEquals(R.mipmap.icon_favorit, iconOf(second, R.id.home_content_fa_btn1));

        first.findViewById(R.id.home_content_btn_more).performClick();
        Intent page = nextIntent();
        assertEquals(WebViewContents.class.getName(), page.getComponent().getClassName());
        assertEquals("1", page.getStringExtra("ContentId"));
        // The book-now button's container is visible for this row.
        assertEquals(View.VISIBLE, ((View) first.findViewById(R.id.btn_book_now).getParent()).getVisibility());
        first.findViewById(R.id.btn_book_now).performClick();
        Intent reserve = nextIntent();
        assertEquals(ReserveActivity.class.getName(), reserve.getComponent().getClassName());
        assertEquals(1, reserve.getIntExtra("shop_id", 0));

        second.findViewById(R.id.home_content_fa_btn1).performClick();
        // Tapping the filled icon on the second row removes content 2 on the server, leaving no
        // favourites.
        StandIn.await(() -> serverFavourites().isEmpty());
        View image = first.findViewById(R.id.home_content_image);
        // Two taps 100 ms apart, each held for 50 ms, make a double tap on the image, which marks
        // the first row as a favourite.
        long t = SystemClock.uptimeMillis();
        tap(image, t, t, MotionEvent.ACTION_DOWN);
        tap(image, t, t + 50, MotionEvent.ACTION_UP);
        tap(image, t + 100, t + 100, MotionEvent.ACTION_DOWN);
        tap(image, t + 100, t + 150, MotionEvent.ACTION_UP);
        assertEquals(R.mipmap.icon_favorit, iconOf(first, R.id.home_content_fa_btn2));
        // The double tap also reaches the server, which now holds only content 1.
        StandIn.await(() -> "1".equals(serverFavourites()));
    }

    @Test
    public void discoverCategoryListsItsContentsAndBookNowSignedOutOpensSignIn() throws Exception
    {
        // No sign-in here, so the screen is used signed out.
        ContentMainActivity activity = main();
        selectTab(activity, 1);
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.discover_recycler_view);
        StandIn.await(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).performClick();
        Intent category = nextIntent();
        assertEquals(ContentActivity.class.getName(), category.getComponent().getClassName());
        // The first Discover cell is category 149.
        assertEquals(149, category.getIntExtra("key_discover_id", 0));

        ContentActivity contents = Robolectric.buildActivity(ContentActivity.class, category).setup().get();
        ListView list = (ListView) contents.findViewById(R.id.listView);
        StandIn.await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("An afternoon at Lumpini Day Spa",
                ((TextView) row.findViewById(R.id.home_content_title)).getText().toString());
        row.findViewById(R.id.btn_book_now).performClick();
        Intent signIn = nextIntent();
        assertEquals(SignIn.class.getName(), signIn.getComponent().getClassName());
        // Signed out, book-now opens SignIn with "finish" set, so signing in returns to this list.
        assertTrue(signIn.getBooleanExtra("finish", false));
    }

    @Test
    public void offersListReservableContentsWithFavouritesAndTheirActions() throws Exception
    {
        // Stores groups 7 and 149 on the device before the Offers tab loads.
        signInWithGroups();
        ContentMainActivity activity = main();
        selectTab(activity, 2);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Waits for both rows to be laid out, not just for the adapter.
        StandIn.await(() -> list.getAdapter() != null && list.getChildCount() == 2);
        View first = list.getChildAt(0);
        assertEquals(R.mipmap.icon_un_favorit, iconOf(first, R.id.btn_like_reserve));
        assertEquals(R.mipmap.icon_favorit, iconOf(list.getChildAt(1), R.id.btn_like_reserve));

        first.findViewById(R.id.btn_like_reserve).performClick();
        // Liking content 1 adds it after the existing 2, so the server lists "2,1".
        StandIn.await(() -> "2,1".equals(serverFavourites()));
        first.findViewById(R.id.btn_book_now_reserve).performClick();
        Intent reserve = nextIntent();
        assertEquals(ReserveActivity.class.getName(), reserve.getComponent().getClassName());
        assertEquals(1, reserve.getIntExtra("shop_id", 0));
        first.findViewById(R.id.image).performClick();
        // Tapping the image opens the content page for id "1".
        assertEquals("1", nextIntent().getStringExtra("ContentId"));
    }

    @Test
    public void gridShowsTheFavouriteGroupsAndItsCellsOpenGroupsAndCampaigns() throws Exception
    {
        signIn();
        ContentMainActivity activity = main();
        // The grid reads groups from the device, so this waits until the Feed has stored the
        // server's list.
        StandIn.await(() -> UserHelper.getProfileOnDevice(activity).getFavoriteGroupIdsUseInApplication() != null);
        GridContentHost host = Robolectric.buildActivity(GridContentHost.class).setup().get();
        FlipView flip = (FlipView) host.findViewById(R.id.grid_content_flip_view);
        StandIn.await(() -> flip.getPageCount() == 1);
        LinearLayout page = (LinearLayout) flip.getChildAt(0);
        String[] titles = new String[6];
        View[] cells = new View[6];
        for (int i = 0; i < 6; i++)
        {
            // A page holds rows of two cells: cell i is in row i / 2, column i % 2, so cell 3 is
            // row 1, column 1.
            cells[i] = ((LinearLayout) page.getChildAt(i / 2)).getChildAt(i % 2);
            titles[i] = ((TextView) cells[i].findViewById(R.id.grid_cell_title)).getText().toString();
        }
        // Six cells: Favourites, the two groups, two "Empty" fillers and the deals cell.
        assertArrayEquals(new String[]{"Favourites", "RESTAURANT", "SPAS", "Empty", "Empty", "Deals\n       &\nOffers"}, titles);

        cells[0].performClick();
        assertEquals("Favourites", nextIntent().getStringExtra("GroupChoice"));
        cells[2].performClick();
        Intent group = nextIntent();
        assertEquals(GroupContents.class.getName(), group.getComponent().getClassName());
        assertEquals("SPAS", group.getStringExtra("GroupChoice"));
        assertEquals("149", group.getStringExtra("GroupId"));
        // Filler cells get no click listener.
        assertFalse(cells[3].hasOnClickListeners());
        cells[5].performClick();
        assertEquals(HappeningContents.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void feedWithoutFavouritesKeepsTheStoredGroupsForTheGridAndAContentPageNeedsItsCategory() throws Exception
    {
        signIn();
        HttpURLConnection delete = (HttpURLConnection) new URL(StandIn.SERVER.url() + "/api/shopper/" + EMAIL
                + "/favourite?contentIds=%5B2%5D").openConnection();
        delete.setRequestMethod("DELETE");
        assertEquals(200, delete.getResponseCode());
        ContentMainActivity activity = main();
        ListView list = (ListView) activity.findViewById(R.id.new_listview);
        StandIn.await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // With no favourites the Feed still lists two rows and the stored groups stay as they
        // were.
        assertArrayEquals(new double[]{7, 149}, UserHelper.getProfileOnDevice(activity).getFavoriteGroupIdsUseInApplication(), 0);

        MainScreenTest.tapDrawerItem(activity, R.id.groups_grid_drawer);
        GridContentHost host = Robolectric.buildActivity(GridContentHost.class, nextIntent()).setup().get();
        FlipView flip = (FlipView) host.findViewById(R.id.grid_content_flip_view);
        StandIn.await(() -> flip.getPageCount() == 1);
        LinearLayout row = (LinearLayout) ((LinearLayout) flip.getChildAt(0)).getChildAt(0);
        assertEquals("RESTAURANT", ((TextView) row.getChildAt(0).findViewById(R.id.grid_cell_title)).getText().toString());
        // With no favourites the grid's first row starts with the two groups.
        assertEquals("SPAS", ((TextView) row.getChildAt(1).findViewById(R.id.grid_cell_title)).getText().toString());

        ContentActivity noCategory = Robolectric.buildActivity(ContentActivity.class).setup().get();
        // Opened without a category id, the content page closes at once and shows the toast below.
        assertTrue(noCategory.isFinishing());
        assertEquals("Cannot get discover id from intent", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedOfAShopperTheServerNoLongerKnowsShowsTheStoredGroupsAndSaysTheFavouritesFailed() throws Exception
    {
        signInWithGroups();
        // The shopper is removed from the server after sign-in, so the Feed must work from the
        // groups stored on the device.
        StandIn.SERVER.records("shoppers").remove(0);
        ContentMainActivity activity = main();
        ListView list = (ListView) activity.findViewById(R.id.new_listview);
        StandIn.await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_content_swipe_container).getVisibility());
        // The Feed still shows its two rows and reports only the favourites as failed.
        assertEquals("Failed to load favorites", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new double[]{7, 149}, UserHelper.getProfileOnDevice(activity).getFavoriteGroupIdsUseInApplication(), 0);
    }

    @Test
    public void feedContentsTheAppCannotReadAreReportedAndTheFeedStillShows() throws Exception
    {
        signIn();
        // Replacing the first content's title with a JSON object gives the app a value it can't
        // read as text.
        StandIn.SERVER.records("contents").get(0).getAsJsonObject().add("title", new JsonObject());
        ListView list = (ListView) main().findViewById(R.id.new_listview);
        StandIn.await(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getCount());
        // The Feed shows no rows and a toast beginning with the 400 message, instead of failing.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Unkown Error 400 : "));
    }

    @Test
    public void feedOfGroupsWithoutContentsShowsAnEmptyList() throws Exception
    {
        signIn();
        // Group 22 has no contents, so the Feed's list is empty.
        StandIn.SERVER.records("shoppers").get(0).getAsJsonObject().addProperty("favoriteGroupIds", "22");
        ListView list = (ListView) main().findViewById(R.id.new_listview);
        StandIn.await(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void feedOfAShopperWithAnEmptyGroupListIsShown() throws Exception
    {
        signIn();
        StandIn.SERVER.records("shoppers").get(0).getAsJsonObject().addProperty("favoriteGroupIds", "");
        ContentMainActivity activity = main();
        StandIn.await(() -> ((ListView) activity.findViewById(R.id.new_listview)).getAdapter() != null);
        // An empty group string from the server is stored with no group array.
        assertNull(UserHelper.getProfileOnDevice(activity).getFavoriteGroupIdsUseInApplication());
    }
}
