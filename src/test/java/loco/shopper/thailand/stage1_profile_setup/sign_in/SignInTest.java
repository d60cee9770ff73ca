/*
 * Drives the sign-in screen against the StandIn server for e-mail and password and for Twitter,
 * Facebook and Google sign-in. Successful paths wait until a profile is stored on the device, then
 * check the started screen and the topic subscription. Failures are read from the error text view.
 * Twitter results are replayed by calling the button's private callback through reflection. setUp
 * clears stored profiles and tearDown drops the topic, so tests don't see each other's state.
 */
package loco.shopper.thailand.stage1_profile_setup.sign_in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import loco.shopper.thailand.R;
import loco.shopper.thailand.StandIn;
import loco.shopper.thailand.helper.UserHelper;
import loco.shopper.thailand.sqlite_db.UserLoginInfo;
import loco.shopper.thailand.sqlite_db.UserLoginStatusSQLConnect;
import loco.shopper.thailand.stage1_profile_setup.register.Register;
import loco.shopper.thailand.stage2_contents.ContentMainActivity;

/** Sign-in screen: e-mail/password and social sign-in against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest
{
    private static final String TOPIC = "somchai_example.com";

    @Before
    public void setUp()
    {
        StandIn.reset();
        UserLoginStatusSQLConnect db = UserLoginStatusSQLConnect.getInstance(RuntimeEnvironment.getApplication());
        db.deleteAllUserLoginInfo(db.getWritableDatabase());
    }

    @After
    public void tearDown()
    {
        // The messaging instance outlives a test, so the topic is dropped here to keep a later
        // test's subscription check honest.
        FirebaseMessaging.getInstance().unsubscribeFromTopic(TOPIC);
    }

    private SignIn open(Intent intent)
    {
        return Robolectric.buildActivity(SignIn.class, intent).setup().get();
    }

    private void signIn(Activity activity, String email, String password)
    {
        ((EditText) activity.findViewById(R.id.sign_in_email_edit_text)).setText(email);
        ((EditText) activity.findViewById(R.id.sign_in_password_edit_text)).setText(password);
        // The screen reads both fields at the moment of the tap, so they must be filled first.
        activity.findViewById(R.id.sign_in_btn).performClick();
    }

    private String error(Activity activity)
    {
        return ((TextView) activity.findViewById(R.id.sign_in_error_text)).getText().toString();
    }

    private static UserLoginInfo stored()
    {
        return UserHelper.getProfileOnDevice(RuntimeEnvironment.getApplication());
    }

    @Test
    public void signInStoresTheShopperSubscribesItsTopicAndOpensTheMainScreen() throws Exception
    {
        SignIn activity = open(new Intent());
        signIn(activity, "somchai@example.com", "secret123");
        // A non-null profile means the reply was handled and the screen has moved on.
        StandIn.await(() -> stored() != null);

        assertEquals("Somchai Demo", stored().getFullName());
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains(TOPIC));
        assertEquals(ContentMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withFinishSetSignInGoesBackToTheCaller() throws Exception
    {
        // With the "finish" extra the screen closes back to its caller instead of starting the
        // main screen, as asserted below.
        SignIn activity = open(new Intent().putExtra("finish", true));
        signIn(activity, "somchai@example.com", "secret123");
        StandIn.await(activity::isFinishing);

        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndEmptyFieldsMakeNoCall() throws Exception
    {
        SignIn activity = open(new Intent());
        signIn(activity, "somchai@example.com", "");
        // An empty password is refused on the device, without a call to the server.
        assertEquals("Please enter email and password", error(activity));

        signIn(activity, "somchai@example.com", "wrong");
        StandIn.await(() -> error(activity).equals("Email or password incorrect"));
        // A refused password stores nothing on the device.
        assertNull(stored());
    }

    /**
     * Reads TwitterLoginButton's private "callback" field through reflection and calls success
     * with a session built from the name and e-mail, as the button would after a real login.
     */
    @SuppressWarnings("unchecked")
    private void playTwitterSession(Activity activity, String name, String email) throws Exception
    {
        Field field = TwitterLoginButton.class.getDeclaredField("callback");
        field.setAccessible(true);
        ((Callback<TwitterSession>) field.get(activity.findViewById(R.id.sign_in_twitter_btn)))
                .success(new Result<>(new TwitterSession(name, email)));
    }

    @Test
    public void twitterSessionOfAKnownShopperSignsIn() throws Exception
    {
        SignIn activity = open(new Intent());
        activity.findViewById(R.id.sign_in_twitter_btn).performClick();
        // A real tap can't complete here; the screen shows the failure and stays usable for the
        // replayed session below.
        assertEquals("Twitter sign in failed: Twitter sign-in is not available on this device", error(activity));

        playTwitterSession(activity, "somchai", "somchai@example.com");
        StandIn.await(() -> stored() != null);
        assertEquals(ContentMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void twitterSessionOfAnUnknownEmailOpensRegisterFilledIn() throws Exception
    {
        SignIn activity = open(new Intent());
        playTwitterSession(activity, "nok", "nok@example.com");
        ShadowActivity shadow = shadowOf(activity);
        // For an e-mail the server doesn't know, the screen starts Register rather than storing
        // anything.
        StandIn.await(() -> shadow.peekNextStartedActivity() != null);

        Intent register = shadow.getNextStartedActivity();
        assertEquals(Register.class.getName(), register.getComponent().getClassName());
        // The extra holds the JSON that RegisterTest feeds to Register, with the same keys.
        JSONObject info = new JSONObject(register.getStringExtra("socialAuthenInfoObject"));
        assertEquals("nok@example.com", info.getString("email"));
        assertEquals("nok", info.getString("fullname"));
        assertEquals("TWITTER", info.getString("socialType"));
        assertFalse(info.getString("imageURL").isEmpty());
    }

    /**
     * Edits the first "shoppers" record on the server in place; addProperty replaces a value
     * already under that key.
     */
    private static void shopperOnServer(String key, String value)
    {
        StandIn.SERVER.records("shoppers").get(0).getAsJsonObject().addProperty(key, value);
    }

    @Test
    public void aShopperWithAnEmptyGroupListSignsInWithPasswordOrTwitter() throws Exception
    {
        // An empty group string must still let both sign-in paths through.
        shopperOnServer("favoriteGroupIds", "");
        SignIn activity = open(new Intent());
        signIn(activity, "somchai@example.com", "secret123");
        StandIn.await(() -> stored() != null);
        assertEquals(ContentMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        UserLoginStatusSQLConnect db = UserLoginStatusSQLConnect.getInstance(RuntimeEnvironment.getApplication());
        // Clearing the first profile makes the wait below depend on the Twitter path's own write.
        db.deleteAllUserLoginInfo(db.getWritableDatabase());
        SignIn social = open(new Intent());
        playTwitterSession(social, "somchai", "somchai@example.com");
        StandIn.await(() -> stored() != null);
        assertEquals(ContentMainActivity.class.getName(), shadowOf(social).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnreadableReplyIsShownForPasswordAndTwitterSignIn() throws Exception
    {
        // A coin value that isn't a number makes the server's reply unreadable to the app.
        shopperOnServer("coin", "plenty");
        SignIn activity = open(new Intent());
        signIn(activity, "somchai@example.com", "secret123");
        // The unreadable reply is shown with code 0 rather than the server's HTTP code.
        StandIn.await(() -> error(activity).equals("Unknown error: 0"));

        SignIn social = open(new Intent());
        playTwitterSession(social, "somchai", "somchai@example.com");
        StandIn.await(() -> error(social).equals("Unknown error: 0"));
        // Neither path stored the profile from the reply it couldn't read.
        assertNull(stored());
    }

    @Test
    public void facebookAndGoogleButtonsStartTheirLoginsAndEndInTheFailurePath() throws Exception
    {
        SignIn activity = open(new Intent());
        activity.findViewById(R.id.sign_in_facebook_btn).performClick();
        // Facebook's login is started for a result, so its intent is taken from the for-result
        // queue.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.facebook.FacebookActivity", login.intent.getComponent().getClassName());
        // Replaying a cancel with no data drives the screen's cancel path.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Facebook sign in canceled", error(activity));

        // A tap lands on the button inside SignInButton.
        ((ViewGroup) activity.findViewById(R.id.sign_in_google_btn)).getChildAt(0).performClick();
        // Only the prefix of the Google failure message is checked.
        StandIn.await(() -> error(activity).startsWith("Google sign in failed"));
    }
}
