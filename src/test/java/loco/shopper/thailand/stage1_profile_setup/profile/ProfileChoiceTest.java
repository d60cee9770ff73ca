package loco.shopper.thailand.stage1_profile_setup.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import loco.shopper.thailand.StandIn;
import loco.shopper.thailand.helper.UserHelper;
import loco.shopper.thailand.sqlite_db.UserLoginInfo;
import loco.shopper.thailand.stage2_contents.ContentMainActivity;

/** Profile choice: sent for the stored shopper as the screen opens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileChoiceTest
{
    @Before
    public void setUp()
    {
        StandIn.reset();
    }

    private static void storeShopper(String email)
    {
        UserLoginInfo user = new UserLoginInfo();
        user.setEmail(email);
        user.setFullName("Old name");
        user.setAllowAutoAdd(false);
        UserHelper.saveProfileOnDevice(user, RuntimeEnvironment.getApplication());
    }

    @Test
    public void sendsTheChoiceStoresTheServersShopperAndOpensTheMainScreen() throws Exception
    {
        storeShopper("somchai@example.com");
        ShadowActivity shadow = shadowOf(Robolectric.buildActivity(ProfileChoice.class).setup().get());
        StandIn.await(() -> shadow.peekNextStartedActivity() != null);

        assertEquals(ContentMainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals("Somchai Demo", UserHelper.getProfileOnDevice(RuntimeEnvironment.getApplication()).getFullName());
    }

    @Test
    public void aShopperUnknownToTheServerGetsTheHttpCode() throws Exception
    {
        storeShopper("nobody@example.com");
        Robolectric.buildActivity(ProfileChoice.class).setup();
        StandIn.await(() -> "Unkown Error : 404".equals(ShadowToast.getTextOfLatestToast()));
    }
}
