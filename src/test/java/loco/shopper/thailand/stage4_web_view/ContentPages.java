package loco.shopper.thailand.stage4_web_view;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import loco.shopper.thailand.StandIn;
import loco.shopper.thailand.helper.UserHelper;
import loco.shopper.thailand.social_sharing_settings.model.SocialSharing;
import loco.shopper.thailand.sqlite_db.Global;
import loco.shopper.thailand.sqlite_db.UserLoginInfo;
import loco.shopper.thailand.sqlite_db.UserLoginStatusSQLConnect;

/** Shared set-up of the content-page tests: a fresh server and local store, the seeded shopper, server reads. */
final class ContentPages
{
    static final String EMAIL = "somchai@example.com";

    /** Seed data on the server; nobody signed in, no social sharing row, no cached favourites. */
    static void reset()
    {
        StandIn.reset();
        Context context = RuntimeEnvironment.getApplication();
        UserLoginStatusSQLConnect db = UserLoginStatusSQLConnect.getInstance(context);
        SQLiteDatabase w = db.getWritableDatabase();
        w.delete("user_login_status", null, null);
        w.delete("social_sharing", null, null);
        w.delete("track_reservation", null, null);
        db.close();
        Global.userFavoriteContents = null;
        Global.googleApiClient = null;
    }

    static void signIn()
    {
        UserLoginInfo user = new UserLoginInfo();
        user.setFullName("Somchai Demo");
        user.setEmail(EMAIL);
        user.setPhotoImageUrl(StandIn.SERVER.url() + "/images/content-1.png");
        user.setAuthenticationType("APPLICATION");
        user.setAllowAutoAdd(true);
        UserHelper.saveProfileOnDevice(user, RuntimeEnvironment.getApplication());
    }

    /** Twitter sharing turned on, as the social settings store it. */
    static void allowTwitter()
    {
        UserLoginStatusSQLConnect db = UserLoginStatusSQLConnect.getInstance(RuntimeEnvironment.getApplication());
        SocialSharing twitter = new SocialSharing();
        twitter.setSocialName("TWITTER");
        twitter.setStatus(true);
        db.addSocialSharing(db.getWritableDatabase(), twitter);
    }

    /** The content page as RedirectHelper opens it for a seeded content. */
    static Intent contentPage(String contentId, int shopId, String title)
    {
        String base = StandIn.SERVER.url();
        return new Intent(RuntimeEnvironment.getApplication(), WebViewContents.class)
                .putExtra("ShopId", String.valueOf(shopId))
                .putExtra("ContentId", contentId)
                .putExtra("ContentPicUrl", base + "/images/content-" + contentId + ".png")
                .putExtra("ContentTitle", title)
                .putExtra("ContentDescription", "synopsis")
                .putExtra("ShopWebURL", base + "/pages/content/" + contentId);
    }

    /** A GET on the server's shop API, e.g. "shopper/x/favourite". */
    static String get(String path) throws Exception
    {
        try (InputStream in = new URL(StandIn.SERVER.url() + "/api/" + path).openStream())
        {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    private ContentPages()
    {
    }
}
