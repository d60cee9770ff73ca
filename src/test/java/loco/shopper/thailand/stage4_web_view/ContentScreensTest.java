/*
 * Drives the screens around the content page through Robolectric against the server at
 * StandIn.SERVER. Every test starts from ContentPages.reset, builds an activity with the intent
 * its caller would send, clicks real views, and uses StandIn.await to wait for server round trips
 * to show in the UI or in raw server reads made with ContentPages.get. Several tests edit the
 * server's contents records before or between loads, which is how the failure paths and the
 * booking visibility are reached. The map field links the getMapAsync callback to the assertions
 * of the shop map test.
 */
package loco.shopper.thailand.stage4_web_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import se.emilsjolander.flipview.FlipView;

import loco.shopper.thailand.R;
import loco.shopper.thailand.StandIn;
import loco.shopper.thailand.content_comments.ContentComments;
import loco.shopper.thailand.content_map.ContentMap;
import loco.shopper.thailand.create_comment.CreateComment;
import loco.shopper.thailand.happening_contents.HappeningContents;
import loco.shopper.thailand.helper.UserHelper;
import loco.shopper.thailand.sqlite_db.UserLoginInfo;
import loco.shopper.thailand.stage3_group_contents.GroupContents;

/** The screens around the content page: group list, reviews, shop map, deals and offers, how-to. */
@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest
{
    /**
     * Filled in by the getMapAsync callback in shopMapPlacesTheShopMarker and null until the
     * fragment hands over its GoogleMap, which is why that test's await checks for null before
     * reading markers.
     */
    private GoogleMap map;

    @Before
    public void setUp()
    {
        // Each test starts signed out, with no social sharing or reservation rows, no cached
        // favourites and the server's seed data, so tests that need a shopper call
        // ContentPages.signIn themselves.
        ContentPages.reset();
    }

    /**
     * Fires the screen's refresh listener as a swipe would, by reading SwipeRefreshLayout's
     * private mListener field through reflection; this depends on that field name in the support
     * library.
     */
    private static void pullToRefresh(View swipe) throws Exception
    {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void groupListOpensTheContentFavouritesItAndOpensTheReserveDialog() throws Exception
    {
        // Sign-in is needed because the like button writes to the server favourites stored under
        // ContentPages.EMAIL.
        ContentPages.signIn();
        Intent fromDrawer = new Intent(RuntimeEnvironment.getApplication(), GroupContents.class)
                .putExtra("GroupChoice", "RESTAURANT").putExtra("GroupId", "7");
        GroupContents group = Robolectric.buildActivity(GroupContents.class, fromDrawer).setup().get();
        final RecyclerView list = group.findViewById(R.id.recycler_view);
        // Group 7 of the RESTAURANT choice holds one seeded content, so the list settles at a
        // single row before any click.
        StandIn.await(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);

        row.findViewById(R.id.image).performClick();
        // The image opens the content page with the same ContentId and ShopWebURL that
        // ContentPages.contentPage builds for the page tests.
        Intent page = shadowOf(group).getNextStartedActivity();
        assertEquals(WebViewContents.class.getName(), page.getComponent().getClassName());
        assertEquals("1", page.getStringExtra("ContentId"));
        assertEquals(StandIn.SERVER.url() + "/pages/content/1", page.getStringExtra("ShopWebURL"));

        // The like button toggles: the first click adds content 1 to the server favourites and the
        // second removes it, each confirmed by re-reading the server list until the id appears or
        // is gone.
        row.findViewById(R.id.btn_like_reserve).performClick();
        StandIn.await(() -> ContentPages.get("shopper/" + ContentPages.EMAIL + "/favourite").contains("\"id\":\"1\""));
        row.findViewById(R.id.btn_like_reserve).performClick();
        StandIn.await(() -> !ContentPages.get("shopper/" + ContentPages.EMAIL + "/favourite").contains("\"id\":\"1\""));

        row.findViewById(R.id.btn_book_now_reserve).performClick();
        // DialogFragment.show only queues a fragment transaction, so it is run here before looking
        // the dialog up by its tag.
        group.getFragmentManager().executePendingTransactions();
        assertNotNull(group.getFragmentManager().findFragmentByTag("reserveContentDialog"));

        // The row reloaded once the content stops taking bookings shows its title, and once it takes them again its Book now.
        JsonObject content = StandIn.SERVER.records("contents").get(0).getAsJsonObject();
        // Edits the first seeded content record in place on the server, so the next refresh sees
        // it as not reservable; the row is fetched again with getChildAt(0) after each refresh
        // because the list is rebound.
        content.addProperty("reservable", false);
        pullToRefresh(group.findViewById(R.id.swipe_refresh));
        StandIn.await(() -> list.getChildAt(0).findViewById(R.id.btn_book_now_reserve).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.title).getVisibility());
        content.addProperty("reservable", true);
        pullToRefresh(group.findViewById(R.id.swipe_refresh));
        StandIn.await(() -> list.getChildAt(0).findViewById(R.id.btn_book_now_reserve).getVisibility() == View.VISIBLE);
        // Once reservable again, both the Book now button and the layout around it are visible.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.layout_btn).getVisibility());
    }

    @Test
    public void groupListThatCannotLoadStopsTheSpinnerAndSaysSo() throws Exception
    {
        // Two different failed reads must end the same way: the spinner stops and the same failure
        // toast is shown.
        ContentPages.signIn();
        Intent fromDrawer = new Intent(RuntimeEnvironment.getApplication(), GroupContents.class)
                .putExtra("GroupChoice", "RESTAURANT").putExtra("GroupId", "7");
        // The shopper's favourite content 2 is gone from the server, so reading the favourites fails.
        StandIn.SERVER.records("contents").remove(1);
        // With content 2 removed (the second record), the shopper's favourites can no longer be
        // read, so the load fails before the group's contents are used.
        GroupContents group = Robolectric.buildActivity(GroupContents.class, fromDrawer).setup().get();
        final SwipeRefreshLayout favouritesFailed = group.findViewById(R.id.swipe_refresh);
        StandIn.await(() -> !favouritesFailed.isRefreshing());
        assertEquals("Failed to load contents", ShadowToast.getTextOfLatestToast());

        // The favourites load, the group's contents do not (content 1 lost its groups on the server).
        ContentPages.reset();
        // reset restores the server seed, so content 2 is back and the favourites load again;
        // signIn is repeated because reset deletes the login row.
        ContentPages.signIn();
        // Without its groups, content 1 no longer belongs to group 7, which makes the group
        // contents read fail.
        StandIn.SERVER.records("contents").get(0).getAsJsonObject().remove("groups");
        // Clearing the toasts ensures the second assertion sees a toast from the second screen and
        // not the one left by the first.
        ShadowToast.reset();
        group = Robolectric.buildActivity(GroupContents.class, fromDrawer).setup().get();
        final SwipeRefreshLayout contentsFailed = group.findViewById(R.id.swipe_refresh);
        // The await ends only when the refresh spinner stops, so the toast check runs after the
        // failed load has been handled.
        StandIn.await(() -> !contentsFailed.isRefreshing());
        assertEquals("Failed to load contents", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reviewsListTheServersCommentsAndANewOneIsPostedAndShown() throws Exception
    {
        ContentPages.signIn();
        ContentComments reviews = Robolectric.buildActivity(ContentComments.class,
                new Intent().putExtra("CONTENTID", "1")).setup().get();
        final ListView list = reviews.findViewById(R.id.content_comments_list_view);
        // Content 1 is seeded with one comment; the await needs both an adapter and a count of one
        // because the adapter is set only when the load returns.
        StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        reviews.findViewById(R.id.content_comments_action_bar_comment_btn).performClick();
        // The comment button starts CreateComment for a result; the captured intent both builds
        // the editor and later routes the answer back to the list.
        Intent write = shadowOf(reviews).getNextStartedActivityForResult().intent;
        CreateComment editor = Robolectric.buildActivity(CreateComment.class, write).setup().get();
        ((EditText) editor.findViewById(R.id.create_comment_message)).setText("Spicy and fresh.");
        editor.findViewById(R.id.create_comment_action_bar_post_btn).performClick();
        // Posting is asynchronous, so the test waits for the editor to finish before checking that
        // it returned RESULT_OK.
        StandIn.await(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        // Passing RESULT_OK back to the list makes it reload, taking the count from 1 to 2;
        // position 0 is the new comment because the list shows the newest first.
        shadowOf(reviews).receiveResult(write, Activity.RESULT_OK, new Intent());
        StandIn.await(() -> list.getAdapter().getCount() == 2);
        // Newest first.
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("Spicy and fresh.", ((TextView) newest.findViewById(R.id.content_comments_profile_comment)).getText().toString());
    }

    @Test
    public void emptyReviewIsNotSentAndAContentWithoutReviewsShowsTheEmptyIcon() throws Exception
    {
        ContentPages.signIn();
        UserLoginInfo noPhoto = UserHelper.getProfileOnDevice(RuntimeEnvironment.getApplication());
        // The profile's photo URL is blanked so that the editor is built for a shopper without a
        // photo.
        noPhoto.setPhotoImageUrl("");
        UserHelper.saveProfileOnDevice(noPhoto, RuntimeEnvironment.getApplication());
        CreateComment editor = Robolectric.buildActivity(CreateComment.class,
                new Intent().putExtra("CONTENTID", "2")).setup().get();
        // With an empty message nothing is sent: the editor stays open and its post button stays
        // visible.
        editor.findViewById(R.id.create_comment_action_bar_post_btn).performClick();
        assertFalse(editor.isFinishing());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.create_comment_action_bar_post_btn).getVisibility());

        ContentComments reviews = Robolectric.buildActivity(ContentComments.class,
                new Intent().putExtra("CONTENTID", "2")).setup().get();
        final View emptyIcon = reviews.findViewById(R.id.comment_icon_layout);
        // Content 2 has no comments on the server, which the raw read confirms as an empty JSON
        // array, so the list shows the empty icon.
        StandIn.await(() -> emptyIcon.getVisibility() == View.VISIBLE);
        assertEquals("[]", ContentPages.get("content/2/comment"));

        // The first review, posted from the list, hides the icon.
        reviews.findViewById(R.id.content_comments_action_bar_comment_btn).performClick();
        Intent write = shadowOf(reviews).getNextStartedActivityForResult().intent;
        ((EditText) editor.findViewById(R.id.create_comment_message)).setText("Quiet and kind.");
        editor.findViewById(R.id.create_comment_action_bar_post_btn).performClick();
        StandIn.await(editor::isFinishing);
        shadowOf(reviews).receiveResult(write, Activity.RESULT_OK, new Intent());
        final ListView list = reviews.findViewById(R.id.content_comments_list_view);
        StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // As soon as one comment loads, the empty icon is hidden with GONE.
        assertEquals(View.GONE, emptyIcon.getVisibility());
    }

    @Test
    public void reviewTheServerRefusesUnlocksTheEditorToPostAgainOrLeave() throws Exception
    {
        ContentPages.signIn();
        // Content 99 is not on the server, so the post is refused.
        CreateComment editor = Robolectric.buildActivity(CreateComment.class,
                new Intent().putExtra("CONTENTID", "99")).setup().get();
        ((EditText) editor.findViewById(R.id.create_comment_message)).setText("Spicy and fresh.");
        editor.findViewById(R.id.create_comment_action_bar_post_btn).performClick();
        // While a post is in flight the button is not visible, so waiting for it to reappear means
        // the refusal has been handled and the editor is usable again.
        StandIn.await(() -> editor.findViewById(R.id.create_comment_action_bar_post_btn).getVisibility() == View.VISIBLE);
        assertEquals("Your review could not be posted", ShadowToast.getTextOfLatestToast());
        // Leaving with back after a refusal finishes the editor with RESULT_CANCELED, so the list
        // has nothing to reload.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
    }

    @Test
    public void shopMapPlacesTheShopMarker() throws Exception
    {
        // ContentMap reads the shop id from the SHOPID extra; shop 1's name and coordinates come
        // from the server's seed data.
        ContentMap shopMap = Robolectric.buildActivity(ContentMap.class, new Intent().putExtra("SHOPID", "1")).setup().get();
        ((SupportMapFragment) shopMap.getSupportFragmentManager().findFragmentById(R.id.content_map)).getMapAsync(m -> map = m);
        StandIn.await(() -> map != null && map.getMarkers().size() == 1);

        Marker marker = map.getMarkers().get(0);
        assertEquals("Baan Somtum Silom", marker.getTitle());
        // A tolerance of 1e-6 absorbs rounding of the stored coordinates; the camera must also be
        // centred on the shop at zoom 15 with the marker's info window open.
        assertEquals(13.7262, marker.getPosition().latitude, 1e-6);
        assertEquals(100.5234, marker.getPosition().longitude, 1e-6);
        assertTrue(marker.isInfoWindowShown());
        assertEquals(13.7262, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(15f, map.getCameraPosition().zoom, 0);
    }

    @Test
    public void dealsAndOffersFlipTheCampaignsAndOpenOneInCampaignMode() throws Exception
    {
        // Deals and offers need no sign-in; the server's seeded campaigns give two flip pages, and
        // the first one carries the asserted title.
        HappeningContents deals = Robolectric.buildActivity(HappeningContents.class).setup().get();
        final FlipView flip = deals.findViewById(R.id.happening_contents_flip_view);
        StandIn.await(() -> flip.getPageCount() == 2);
        TextView title = flip.getChildAt(0).findViewById(R.id.happening_contents_content_title);
        assertEquals("Songkran splash deals", title.getText().toString());
        String url = StandIn.SERVER.url() + "/pages/campaign/1";
        // Twitter is allowed before the share icon is clicked, so the dialog that opens offers
        // Twitter sharing.
        ContentPages.allowTwitter();
        flip.getChildAt(0).findViewById(R.id.social_sharing_icon_content).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.TweeTerBtn2).performClick();
        // The tweet intent is started from the application context, so it is read from the
        // application's shadow rather than the activity's, and its text is the campaign page URL.
        assertEquals(url, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        flip.getChildAt(0).findViewById(R.id.happening_contents_content_info_more).performClick();
        Intent campaign = shadowOf(deals).getNextStartedActivity();
        // Info more opens WebViewContents with CAMPAIGN set to IS_CAMPAIGN, and this intent is
        // then used to build the page.
        assertEquals("IS_CAMPAIGN", campaign.getStringExtra("CAMPAIGN"));

        WebViewContents page = Robolectric.buildActivity(WebViewContents.class, campaign).setup().get();
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.stage4_web_view)).getLastLoadedUrl());
        // In campaign mode the page loads the campaign URL and its layout has no favourite button,
        // so findViewById returns null.
        assertEquals(null, page.findViewById(R.id.web_view_favorite_btn));
        // The campaign's share dialog shares the campaign page.
        page.findViewById(R.id.social_sharing_icon).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.TweeTerBtn2).performClick();
        assertEquals(url, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void howToShowsTheBundledGuide()
    {
        HowToWebViewContent howTo = Robolectric.buildActivity(HowToWebViewContent.class).setup().get();
        // HowToWebViewContent loads its fixed HOW_TO_URL, which the WebView shadow records as the
        // last URL loaded.
        assertEquals(HowToWebViewContent.HOW_TO_URL, shadowOf((WebView) howTo.findViewById(R.id.how_to_web_view)).getLastLoadedUrl());
    }
}
