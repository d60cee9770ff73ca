/*
 * Tests the EditUser screen against the server's seeded shopper. The profile test picks a photo,
 * changes the name and telephone for a FACEBOOK account, then checks the result code, the device
 * store and the server. The password test tries a mismatched confirmation, then a wrong current
 * password, then the right one. Each test resets state and stores a profile with storeShopper
 * before building the activity, so the screen opens with that account type.
 */
package loco.shopper.thailand.edit_user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import loco.shopper.thailand.R;
import loco.shopper.thailand.StandIn;
import loco.shopper.thailand.helper.UserHelper;
import loco.shopper.thailand.sqlite_db.UserLoginInfo;
import loco.shopper.thailand.stage1_profile_setup.GalleryStandIn;
import loco.shopper.thailand.stage1_profile_setup.sign_in.model.UserAuthenticationModel;
import loco.shopper.thailand.web_services_api.ServiceFactory;

/** Edit profile and change password, against the stand-in server's seed shopper. */
@RunWith(RobolectricTestRunner.class)
public class EditUserTest
{
    /**
     * Used for the profile stored on the device and for every server lookup, so both refer to the
     * same shopper record.
     */
    private static final String EMAIL = "somchai@example.com";

    @Before
    public void setUp()
    {
        StandIn.reset();
    }

    /**
     * The authentication type decides whether the password rows are shown: they are hidden for
     * FACEBOOK and filled in for APPLICATION.
     */
    private static void storeShopper(String authenticationType)
    {
        UserLoginInfo user = new UserLoginInfo();
        user.setEmail(EMAIL);
        user.setFullName("Somchai Demo");
        user.setTelephone("0812345678");
        user.setAuthenticationType(authenticationType);
        user.setAllowAutoAdd(true);
        UserHelper.saveProfileOnDevice(user, RuntimeEnvironment.getApplication());
    }

    /**
     * Sets the field's text directly without typing key events; the screen reads the fields only
     * when Save is tapped.
     */
    private static void type(Activity activity, int id, String text)
    {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void profileIsSavedOnServerAndDeviceWithResultOk() throws Exception
    {
        storeShopper("FACEBOOK");
        // Installed before the photo is picked; the result handed back below carries
        // GalleryStandIn.PHOTO as its data.
        GalleryStandIn.install();
        EditUser activity = Robolectric.buildActivity(EditUser.class).setup().get();
        // Password rows are for APPLICATION accounts only.
        assertEquals(View.GONE, activity.findViewById(R.id.edit_profile_password_header_layout).getVisibility());
        // Tapping the image starts an activity for result, and the next line answers it with
        // RESULT_OK and the photo URI, the way a gallery picker would.
        activity.findViewById(R.id.edit_profile_image).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(GalleryStandIn.PHOTO));
        type(activity, R.id.edit_profile_username, "Somchai Dee");
        type(activity, R.id.edit_profile_text_telephone, "0899999999");
        activity.findViewById(R.id.edit_user_action_bar_save_btn).performClick();
        // The activity finishes only after the save has been answered, so isFinishing marks the
        // end of the whole save.
        StandIn.await(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        UserLoginInfo stored = UserHelper.getProfileOnDevice(activity);
        assertEquals("Somchai Dee", stored.getFullName());
        assertEquals("0899999999", stored.getTelephone());
        // The uploaded photo is stored as a URL ending in .png, and the server must hold that same
        // URL.
        assertTrue(stored.getPhotoImageUrl().endsWith(".png"));
        // Reads the profile back through a fresh ServiceFactory and blocks for the first emission,
        // so the check does not depend on anything the screen keeps.
        UserLoginInfo onServer = new ServiceFactory().getServiceApi().getProfileWithEmail(EMAIL).blockingFirst();
        assertEquals("Somchai Dee", onServer.getFullName());
        assertEquals(stored.getPhotoImageUrl(), onServer.getPhotoImageUrl());
    }

    @Test
    public void passwordChangesOnlyWithTheRightCurrentPassword() throws Exception
    {
        storeShopper("APPLICATION");
        EditUser activity = Robolectric.buildActivity(EditUser.class).setup().get();
        type(activity, R.id.edit_profile_current_password, "wrong");
        type(activity, R.id.edit_profile_new_password, "newpass1");
        type(activity, R.id.edit_profile_confirm_password, "other");
        activity.findViewById(R.id.edit_user_action_bar_save_btn).performClick();
        // The mismatch is caught before any request is sent, so the toast can be checked at once
        // with no wait.
        assertEquals("New password doesn't match confirm password", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.edit_profile_new_password, "newpass1");
        type(activity, R.id.edit_profile_confirm_password, "newpass1");
        activity.findViewById(R.id.edit_user_action_bar_save_btn).performClick();
        // A wrong current password needs a server round trip, so the test waits for the toast; the
        // screen must stay open.
        StandIn.await(() -> "Incorrect current password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        // Only the current password is corrected; the new and confirm fields still hold newpass1
        // from the previous attempt.
        type(activity, R.id.edit_profile_current_password, "secret123");
        activity.findViewById(R.id.edit_user_action_bar_save_btn).performClick();
        StandIn.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The test passes only if this blocking verification with the new password completes
        // without throwing.
        new ServiceFactory().getServiceApi().verifyUsernamePassword(new UserAuthenticationModel(EMAIL, "newpass1")).blockingFirst();
    }
}
