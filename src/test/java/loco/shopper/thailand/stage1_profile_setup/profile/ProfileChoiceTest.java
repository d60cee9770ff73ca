/*
 * Drives the lifestyle-choice screen against the StandIn server. Each test saves a profile on the
 * device with only an e-mail and an old name, opens ProfileChoice, taps a choice and Save, then
 * waits on StandIn.await. On success it checks the started main screen, the lifestyle the server
 * now holds and the profile stored from the server's reply; for an unknown e-mail it checks the
 * HTTP code toast and that Save works again.
 */
package loco.shopper.thailand.stage1_profile_setup.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import loco.shopper.thailand.R;
import loco.shopper.thailand.StandIn;
import loco.shopper.thailand.helper.UserHelper;
import loco.shopper.thailand.sqlite_db.UserLoginInfo;
import loco.shopper.thailand.stage2_contents.ContentMainActivity;

/** Profile choice: Save sends the tapped lifestyle for the stored shopper. */
@RunWith(RobolectricTestRunner.class)
public class ProfileChoiceTest
{
    @Before
    public void setUp()
    {
        // Runs before the choreographer is paused, so every test starts from the same server
        // records.
        StandIn.reset();
        // The slideshows' fades never end, so frames (and the clock) advance only when StandIn.await asks.
        ShadowChoreographer.setPaused(true);
    }

    /**
     * The saved profile is what the screen sends for; "Old name" lets a test show it was replaced
     * by the server's copy.
     */
    private static ProfileChoice open(String email)
    {
        UserLoginInfo user = new UserLoginInfo();
        user.setEmail(email);
        user.setFullName("Old name");
        user.setAllowAutoAdd(false);
        UserHelper.saveProfileOnDevice(user, RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(ProfileChoice.class).setup().get();
    }

    /**
     * Scans the server's "shoppers" records for a username equal to the e-mail and returns its
     * lifestyle, or null when none matches.
     */
    private static String serverLifestyle(String email)
    {
        for (JsonElement shopper : StandIn.SERVER.records("shoppers"))
            if (email.equals(shopper.getAsJsonObject().get("username").getAsString()))
                return shopper.getAsJsonObject().get("lifestyle").getAsString();
        return null;
    }

    @Test
    public void savesTheTappedLifestyleStoresTheServersShopperAndOpensTheMainScreen() throws Exception
    {
        ProfileChoice activity = open("somchai@example.com");
        ShadowActivity shadow = shadowOf(activity);
        // Tapping the second choice makes the server hold lifestyle "1", as asserted below.
        activity.findViewById(R.id.profile_choice_2_touch_area).performClick();
        activity.findViewById(R.id.profile_choice_save_btn).performClick();
        StandIn.await(() -> shadow.peekNextStartedActivity() != null);

        assertEquals(ContentMainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", serverLifestyle("somchai@example.com"));
        // The stored name changes from "Old name" to the server's "Somchai Demo", so the device
        // now keeps the shopper from the reply.
        assertEquals("Somchai Demo", UserHelper.getProfileOnDevice(RuntimeEnvironment.getApplication()).getFullName());
    }

    @Test
    public void aShopperUnknownToTheServerGetsTheHttpCodeAndCanSaveAgain() throws Exception
    {
        ProfileChoice activity = open("nobody@example.com");
        activity.findViewById(R.id.profile_choice_save_btn).performClick();
        // While the request is out, Save has no listener, so a second tap sends nothing.
        assertFalse(activity.findViewById(R.id.profile_choice_save_btn).hasOnClickListeners());
        StandIn.await(() -> "Unkown Error : 404".equals(ShadowToast.getTextOfLatestToast()));

        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertFalse(activity.isFinishing());
        // performClick returns true only when a listener ran, which proves Save was given back its
        // listener after the failure.
        assertTrue(activity.findViewById(R.id.profile_choice_save_btn).performClick());
    }
}
