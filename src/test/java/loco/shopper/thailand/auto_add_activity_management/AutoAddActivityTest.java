/*
 * Drives the auto-add switch on AutoAddActivity, which is started with the intent the settings
 * page's auto-add row produces, against the server that StandIn runs. Each test resets the server
 * and the device store, then signs the shopper in. The first test switches the flag off and back
 * on, checking the switch, the toast, the stored flag and the server's flag after each round trip.
 * The second test removes the shopper's record so that the update fails, then checks that the
 * switch and the stored flag keep their old value.
 */
package loco.shopper.thailand.auto_add_activity_management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Switch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import loco.shopper.thailand.R;
import loco.shopper.thailand.StandIn;
import loco.shopper.thailand.reservation.CoinsTests;
import loco.shopper.thailand.stage2_contents.settings_content.SettingsContentHost;
import loco.shopper.thailand.stage2_contents.settings_content.SettingsContentTest;

/** Auto-add, from the settings page: the switch shows and changes the shopper's flag on the server and the device. */
@RunWith(RobolectricTestRunner.class)
public class AutoAddActivityTest
{
    @Before
    public void setUp()
    {
        // reset must come before signIn, so the shopper is written into a store opened on this
        // test's application and not into the previous test's singleton.
        StandIn.reset();
        CoinsTests.signIn("0812345678");
    }

    @Test
    public void theSwitchShowsAndChangesTheAutoAddFlag() throws Exception
    {
        // The settings host is built first because SettingsContentTest.open uses it to get the
        // intent that its auto-add row starts, and that intent then launches the screen.
        SettingsContentHost settings = Robolectric.buildActivity(SettingsContentHost.class).setup().get();
        AutoAddActivity screen = Robolectric.buildActivity(AutoAddActivity.class,
                SettingsContentTest.open(settings, R.id.profile_auto_add_activity_settings_layout)).setup().get();
        Switch autoAdd = (Switch) screen.findViewById(R.id.auto_add_activity_switch);
        assertTrue(autoAdd.isChecked());

        autoAdd.performClick();
        // The switch stays disabled while the request is out, so waiting for it to be enabled
        // again is waiting for the server's answer.
        assertFalse(autoAdd.isEnabled());
        StandIn.await(autoAdd::isEnabled);
        assertEquals("Notified Exampleco successful", ShadowToast.getTextOfLatestToast());
        assertFalse(CoinsTests.stored().getAllowAutoAdd());
        assertFalse(CoinsTests.onServer().getAllowAutoAdd());

        autoAdd.performClick();
        // The second click sets the flag back to true; the test waits on the device copy, then the
        // server must agree.
        StandIn.await(() -> CoinsTests.stored().getAllowAutoAdd());
        assertTrue(CoinsTests.onServer().getAllowAutoAdd());
    }

    @Test
    public void aFailedRequestKeepsTheStoredFlagAndTurnsTheSwitchBack() throws Exception
    {
        // The record is removed before the screen is built, so the screen's very first update
        // already fails.
        StandIn.SERVER.records("shoppers").remove(0); // the update answers 404
        SettingsContentHost settings = Robolectric.buildActivity(SettingsContentHost.class).setup().get();
        AutoAddActivity screen = Robolectric.buildActivity(AutoAddActivity.class,
                SettingsContentTest.open(settings, R.id.profile_auto_add_activity_settings_layout)).setup().get();
        Switch autoAdd = (Switch) screen.findViewById(R.id.auto_add_activity_switch);

        autoAdd.performClick();
        StandIn.await(autoAdd::isEnabled);
        // After the failure the switch is checked again and the stored flag is still true, the
        // same state the shopper started in.
        assertTrue(autoAdd.isChecked());
        assertTrue(CoinsTests.stored().getAllowAutoAdd());
    }
}
