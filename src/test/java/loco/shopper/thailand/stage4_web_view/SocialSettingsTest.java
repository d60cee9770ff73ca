/*
 * Checks that the social sharing settings screen shows and changes both the local social_sharing
 * table and the Facebook, Twitter and Google Plus SDK logins. Each test opens a fresh screen after
 * ContentPages.reset has emptied the table, flips a switch, and compares the switch with the rows
 * read back through UserLoginStatusSQLConnect or with a newly opened screen. Facebook's current
 * access token is static SDK state, so it is cleared after every test.
 */
package loco.shopper.thailand.stage4_web_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Switch;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;

import loco.shopper.thailand.R;
import loco.shopper.thailand.social_sharing_settings.SocialSettings;
import loco.shopper.thailand.social_sharing_settings.model.SocialSharing;
import loco.shopper.thailand.sqlite_db.Global;
import loco.shopper.thailand.sqlite_db.UserLoginStatusSQLConnect;

/** Social sharing settings: the switches show and change the local social_sharing table and the SDK logins. */
@RunWith(RobolectricTestRunner.class)
public class SocialSettingsTest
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

    private static SocialSettings open()
    {
        return Robolectric.buildActivity(SocialSettings.class).setup().get();
    }

    private static ArrayList<SocialSharing> rows(SocialSettings screen)
    {
        UserLoginStatusSQLConnect db = UserLoginStatusSQLConnect.getInstance(screen);
        // Reads all stored social sharing rows, using the screen as context; an empty list means
        // no service is turned on.
        return db.getAllSocialSharingStatus(db.getReadableDatabase());
    }

    /**
     * The unchecked cast is needed because the reflected callback field comes back as Object.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void twitterSwitchStoresTheSignInAndDropsItOnFailureOrOff() throws Exception
    {
        SocialSettings screen = open();
        Switch twitter = screen.findViewById(R.id.social_sharing_settings_twitter_switch);
        // Each switch starts off because reset deleted every social_sharing row.
        assertFalse(twitter.isChecked());

        // On: the stand-in Twitter sign-in fails, the switch goes back off and nothing is stored.
        twitter.performClick();
        assertFalse(twitter.isChecked());
        assertTrue(rows(screen).isEmpty());

        // A Twitter session comes back: the switch is on and a TWITTER row is stored.
        Field callback = TwitterLoginButton.class.getDeclaredField("callback");
        // TwitterLoginButton keeps the callback the screen registered in a private field named
        // callback; calling its success with a session built here acts as a finished Twitter
        // sign-in.
        callback.setAccessible(true);
        ((Callback<TwitterSession>) callback.get(screen.findViewById(R.id.sign_in_twitter)))
                .success(new Result<>(new TwitterSession("somchai", ContentPages.EMAIL)));
        assertTrue(twitter.isChecked());
        assertEquals("TWITTER", rows(screen).get(0).getSocialName());
        // A newly opened screen also shows the switch on, so its state comes from the stored row
        // and not only from the live switch.
        assertTrue(((Switch) open().findViewById(R.id.social_sharing_settings_twitter_switch)).isChecked());

        // Off removes the row.
        twitter.performClick();
        assertTrue(rows(screen).isEmpty());
    }

    @Test
    public void facebookSwitchRunsTheFacebookLogin()
    {
        SocialSettings screen = open();
        Switch facebook = screen.findViewById(R.id.social_sharing_settings_facebook_switch);
        assertFalse(facebook.isChecked());

        // Turning Facebook on starts FacebookActivity for a result; turning it off again leaves no
        // current access token.
        facebook.performClick();
        assertEquals(FacebookActivity.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());

        facebook.performClick();
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void googlePlusSwitchFailsToConnectAndShowsOffAgain() throws Exception
    {
        SocialSettings screen = open();
        Switch googlePlus = screen.findViewById(R.id.social_sharing_settings_google_plus_switch);
        assertFalse(googlePlus.isChecked());

        googlePlus.performClick();
        // The Google API client connects asynchronously, so the loop gives it about a second (20
        // waits of 50 ms), idling the main looper each time to run posted callbacks; after that
        // the client is still not connected and a new screen shows the switch off.
        for (int i = 0; i < 20; i++)
        {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(Global.googleApiClient.isConnected());
        assertFalse(((Switch) open().findViewById(R.id.social_sharing_settings_google_plus_switch)).isChecked());
    }
}
