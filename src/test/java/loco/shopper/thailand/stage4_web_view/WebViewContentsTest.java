/*
 * Exercises the content page, WebViewContents, built from ContentPages.contentPage intents against
 * the server, from page load through the favourite, action-bar and share controls. Favourite state
 * is checked in two places: the in-memory Global.userFavoriteContents list, through
 * cachedFavourite, and the shopper's favourite list read from the server. Each test starts from
 * ContentPages.reset, and the static Facebook token set by the share test is cleared afterwards so
 * it cannot leak into other tests.
 */
package loco.shopper.thailand.stage4_web_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Date;

import loco.shopper.thailand.R;
import loco.shopper.thailand.StandIn;
import loco.shopper.thailand.sqlite_db.Global;

@RunWith(RobolectricTestRunner.class)
public class WebViewContentsTest
{
    @Before
    public void setUp()
    {
        ContentPages.reset();
    }

    @After
    public void tearDown()
    {
        AccessToken.setCurrentAccessToken(null);
    }

    private static boolean cachedFavourite(String contentId)
    {
        // A null list counts as not cached; that is the state after reset and before any favourite
        // has been loaded.
        if (Global.userFavoriteContents == null)
            return false;
        // Compares ids with equals, so "1" matches only the content whose id string is exactly
        // "1".
        for (int i = 0; i < Global.userFavoriteContents.size(); i++)
            if (Global.userFavoriteContents.get(i).getContentId().equals(contentId))
                return true;
        return false;
    }

    @Test
    public void showsThePageAndTheHeartAddsThenRemovesTheFavourite() throws Exception
    {
        ContentPages.signIn();
        WebViewContents page = Robolectric.buildActivity(WebViewContents.class,
                ContentPages.contentPage("1", 1, "Som tam done right")).setup().get();

        WebView webView = page.findViewById(R.id.stage4_web_view);
        assertEquals(StandIn.SERVER.url() + "/pages/content/1", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Som tam done right", ((TextView) page.findViewById(R.id.stage4_web_view_title)).getText().toString());

        ImageView heart = page.findViewById(R.id.web_view_favorite_btn);
        heart.performClick();
        // The cache is awaited first; once it holds content 1, the server's favourite list is
        // expected to hold the id too.
        StandIn.await(() -> cachedFavourite("1"));
        assertTrue(ContentPages.get("shopper/" + ContentPages.EMAIL + "/favourite").contains("\"id\":\"1\""));

        heart.performClick();
        // The non-null check stops the wait from passing on a list that was never loaded, so it
        // only ends once content 1 has left a loaded list.
        StandIn.await(() -> Global.userFavoriteContents != null && !cachedFavourite("1"));
        assertFalse(ContentPages.get("shopper/" + ContentPages.EMAIL + "/favourite").contains("\"id\":\"1\""));
    }

    @Test
    public void doubleTapOnThePageAddsTheFavourite() throws Exception
    {
        ContentPages.signIn();
        WebViewContents page = Robolectric.buildActivity(WebViewContents.class,
                ContentPages.contentPage("3", 3, "Twelve taps in Thong Lo")).setup().get();
        WebView webView = page.findViewById(R.id.stage4_web_view);

        // Down at t, up 20 ms later and a second down at t + 100 form a double tap, which the
        // gesture handling detects on the second down; this adds content 3 to the favourites.
        long t = SystemClock.uptimeMillis();
        webView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        webView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 50, 0));
        webView.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 100, MotionEvent.ACTION_DOWN, 50, 50, 0));

        StandIn.await(() -> cachedFavourite("3"));
    }

    @Test
    public void signedOutHeartOpensSignIn()
    {
        // Without signIn no profile is stored, so the heart starts SignIn with finish set to true
        // instead of adding a favourite.
        WebViewContents page = Robolectric.buildActivity(WebViewContents.class,
                ContentPages.contentPage("1", 1, "Som tam done right")).setup().get();

        page.findViewById(R.id.web_view_favorite_btn).performClick();

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("loco.shopper.thailand.stage1_profile_setup.sign_in.SignIn", next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("finish", false));
    }

    @Test
    public void actionBarOpensBookingMapAndReviews()
    {
        ContentPages.signIn();
        WebViewContents page = Robolectric.buildActivity(WebViewContents.class,
                ContentPages.contentPage("1", 1, "Som tam done right")).setup().get();

        // Booking opens ReserveActivity with shop_id as the int 1, although the page received
        // ShopId as the string "1"; the location button passes SHOPID as a string and the comment
        // button passes CONTENTID.
        page.findViewById(R.id.web_view_booking_btn).performClick();
        Intent booking = shadowOf(page).getNextStartedActivity();
        assertEquals("loco.shopper.thailand.new_feature.view.reserve.ReserveActivity", booking.getComponent().getClassName());
        assertEquals(1, booking.getIntExtra("shop_id", 0));

        page.findViewById(R.id.web_view_location_btn).performClick();
        assertEquals("1", shadowOf(page).getNextStartedActivity().getStringExtra("SHOPID"));

        page.findViewById(R.id.web_view_comment_btn).performClick();
        Intent reviews = shadowOf(page).getNextStartedActivity();
        assertEquals("loco.shopper.thailand.content_comments.ContentComments", reviews.getComponent().getClassName());
        assertEquals("1", reviews.getStringExtra("CONTENTID"));
    }

    @Test
    public void noShowTitleHidesMapAndBooking()
    {
        // A title containing .NOSHOW hides both the map and the booking buttons; no sign-in is
        // needed to see this.
        WebViewContents page = Robolectric.buildActivity(WebViewContents.class,
                ContentPages.contentPage("5", 1, "A Silom evening walk .NOSHOW")).setup().get();

        assertEquals(android.view.View.GONE, page.findViewById(R.id.web_view_location_btn).getVisibility());
        assertEquals(android.view.View.GONE, page.findViewById(R.id.web_view_booking_btn).getVisibility());
    }

    @Test
    public void shareDialogOffersOnlyWhatTheSocialSettingsAllow()
    {
        WebViewContents page = Robolectric.buildActivity(WebViewContents.class,
                ContentPages.contentPage("1", 1, "Som tam done right")).setup().get();
        String url = StandIn.SERVER.url() + "/pages/content/1";

        // With no Facebook token and no social_sharing rows, each button in the dialog only shows
        // its disabled toast.
        page.findViewById(R.id.social_sharing_icon).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.faceBookBtn).performClick();
        assertEquals("Facebook sharing is disabled", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.TweeTerBtn2).performClick();
        assertEquals("Twitter sharing is disabled", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.GoogleBtn3).performClick();
        assertEquals("Google Plus sharing is disabled", ShadowToast.getTextOfLatestToast());

        // Facebook signed in and Twitter turned on in the social settings.
        AccessToken.setCurrentAccessToken(new AccessToken("token", "1234567890", "42", Collections.<String>emptyList(),
                Collections.<String>emptyList(), AccessTokenSource.TEST_USER, new Date(Long.MAX_VALUE), new Date(), new Date(Long.MAX_VALUE)));
        // A Facebook token with far-off expiry dates counts as signed in, and allowTwitter stores
        // a TWITTER row; the dialog is opened again so it reflects both.
        ContentPages.allowTwitter();

        page.findViewById(R.id.social_sharing_icon).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // The Facebook button is a ShareButton whose link content is the page URL, while Twitter
        // starts an intent aimed at the com.twitter.android package with the URL as its text.
        ShareLinkContent content = (ShareLinkContent) ((ShareButton) dialog.findViewById(R.id.faceBookBtn)).getShareContent();
        assertEquals(url, content.getContentUrl().toString());
        dialog.findViewById(R.id.TweeTerBtn2).performClick();
        Intent tweet = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.twitter.android", tweet.getPackage());
        assertEquals(url, tweet.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aRefusedAddIsUndoneAndARefusedDeleteIsReported() throws Exception
    {
        ContentPages.signIn();
        // The server cannot take this id: the add fails, the app sends a delete, which fails too.
        WebViewContents page = Robolectric.buildActivity(WebViewContents.class,
                ContentPages.contentPage("draft", 1, "Draft")).setup().get();

        // The id "draft" is refused by the server: the add fails, the page sends a delete to undo
        // it, that fails too, and the test waits for the failure toast, after which the cached
        // favourites are still null.
        page.findViewById(R.id.web_view_favorite_btn).performClick();
        StandIn.await(() -> "Failed to delete".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, Global.userFavoriteContents);
    }
}
