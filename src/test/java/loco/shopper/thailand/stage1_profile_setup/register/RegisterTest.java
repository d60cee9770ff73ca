/*
 * Covers the registration screen for app and social accounts. An app account picks a gallery photo
 * through GalleryStandIn, types its fields and saves; a social account arrives with a JSON extra
 * from sign-in and has no password field. Both wait for ProfileChoice to be started and check the
 * stored profile. An e-mail already on the device is refused before any call, and one known only
 * to the server is refused with the same notice. setUp clears stored profiles so every test starts
 * signed out.
 */
package loco.shopper.thailand.stage1_profile_setup.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import loco.shopper.thailand.R;
import loco.shopper.thailand.StandIn;
import loco.shopper.thailand.helper.UserHelper;
import loco.shopper.thailand.sqlite_db.UserLoginInfo;
import loco.shopper.thailand.sqlite_db.UserLoginStatusSQLConnect;
import loco.shopper.thailand.stage1_profile_setup.GalleryStandIn;
import loco.shopper.thailand.stage1_profile_setup.profile.ProfileChoice;

/** Register: app and social accounts, the lifestyle screen opened after, and refused e-mails. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest
{
    @Before
    public void setUp()
    {
        StandIn.reset();
        UserLoginStatusSQLConnect db = UserLoginStatusSQLConnect.getInstance(RuntimeEnvironment.getApplication());
        // Without this, a profile left by an earlier test would make the local e-mail check refuse
        // the registration.
        db.deleteAllUserLoginInfo(db.getWritableDatabase());
    }

    private static UserLoginInfo stored()
    {
        return UserHelper.getProfileOnDevice(RuntimeEnvironment.getApplication());
    }

    private static void type(Activity activity, int id, String text)
    {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String notice(Activity activity)
    {
        return ((TextView) activity.findViewById(R.id.register_error_registration_notifications)).getText().toString();
    }

    /**
     * Waits until some activity start is recorded, then takes it off the queue and checks that it
     * is ProfileChoice; the intent is returned so a test can open that screen with the same
     * extras.
     */
    private static Intent awaitLifestyleScreen(Activity activity) throws Exception
    {
        ShadowActivity shadow = shadowOf(activity);
        StandIn.await(() -> shadow.peekNextStartedActivity() != null);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(ProfileChoice.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void appAccountWithGalleryPhotoIsRegisteredAndOpensTheLifestyleScreen() throws Exception
    {
        // Must run before the screen opens, so the picker's result URI has a provider to answer
        // it.
        GalleryStandIn.install();
        Register activity = Robolectric.buildActivity(Register.class).setup().get();
        activity.findViewById(R.id.register_user_image).performClick();
        // The tap starts the picker; replaying its result with PHOTO hands the screen a URI that
        // GalleryStandIn answers with the drawable's path.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(),
                Activity.RESULT_OK, new Intent().setData(GalleryStandIn.PHOTO));
        // No toast has appeared, so reading the picked photo raised no message.
        assertNull(ShadowToast.getTextOfLatestToast());
        type(activity, R.id.register_user_name_edit_text, "Nok Sukjai");
        type(activity, R.id.register_user_email_edit_text, "nok@example.com");
        type(activity, R.id.register_user_password_edit_text, "nokpass1");
        activity.findViewById(R.id.register_save_btn).performClick();

        Intent lifestyle = awaitLifestyleScreen(activity);
        assertEquals("nok@example.com", stored().getEmail());
        assertEquals("APPLICATION", stored().getAuthenticationType());
        assertTrue(stored().getPhotoImageUrl().endsWith(".png"));

        // Paused only after registration is done, because the lifestyle screen's fades never end
        // and would keep the clock running.
        ShadowChoreographer.setPaused(true); // the lifestyle slideshows' fades never end
        // Built from the intent Register started, so ProfileChoice gets the same extras it would
        // in the app.
        ProfileChoice choice = Robolectric.buildActivity(ProfileChoice.class, lifestyle).setup().get();
        assertEquals("Socialite", ((TextView) choice.findViewById(R.id.profile_choice_1_text_view)).getText().toString());
        assertEquals("Explorer", ((TextView) choice.findViewById(R.id.profile_choice_2_text_view)).getText().toString());
        assertTrue(((TextView) choice.findViewById(R.id.profile_choice_1_description_text_view)).getText().toString()
                .startsWith("Find the coolest new places"));
    }

    @Test
    public void socialAccountFromSignInIsRegisteredWithoutPassword() throws Exception
    {
        JSONObject info = new JSONObject().put("fullname", "Nok").put("email", "nok@example.com")
                .put("imageURL", StandIn.SERVER.url() + "/images/nok.png").put("socialType", "TWITTER");
        Register activity = Robolectric.buildActivity(Register.class,
                new Intent().putExtra("socialAuthenInfoObject", info.toString())).setup().get();
        // A social account has no password, so the field is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.register_user_password_edit_text).getVisibility());
        assertEquals("Nok", ((EditText) activity.findViewById(R.id.register_user_name_edit_text)).getText().toString());
        activity.findViewById(R.id.register_save_btn).performClick();

        awaitLifestyleScreen(activity);
        assertEquals("TWITTER", stored().getAuthenticationType());
        // For a social account the stored photo URL is the one given in the extra, unchanged.
        assertEquals(info.getString("imageURL"), stored().getPhotoImageUrl());
    }

    @Test
    public void anEmailAlreadyStoredOrRegisteredIsRefused() throws Exception
    {
        UserLoginInfo somchai = new UserLoginInfo();
        somchai.setEmail("somchai@example.com");
        somchai.setAllowAutoAdd(true);
        // Seeds the device with the same e-mail so the local check refuses it.
        UserHelper.saveProfileOnDevice(somchai, RuntimeEnvironment.getApplication());
        Register activity = Robolectric.buildActivity(Register.class).setup().get();
        type(activity, R.id.register_user_name_edit_text, "Somchai");
        type(activity, R.id.register_user_email_edit_text, "somchai@example.com");
        type(activity, R.id.register_user_password_edit_text, "secret123");
        activity.findViewById(R.id.register_save_btn).performClick();
        // Refused on the device, before any call.
        assertEquals("This email has already registered", notice(activity));
        // The local refusal also empties the e-mail field, which is why it is typed again below.
        assertEquals("", ((EditText) activity.findViewById(R.id.register_user_email_edit_text)).getText().toString());

        // Not stored here, but known to the server: refused with the server's message.
        UserLoginStatusSQLConnect db = UserLoginStatusSQLConnect.getInstance(activity);
        // Clearing the stored profile lets the local check pass, so this time the request reaches
        // the server.
        db.deleteAllUserLoginInfo(db.getWritableDatabase());
        type(activity, R.id.register_user_email_edit_text, "somchai@example.com");
        type(activity, R.id.register_user_password_edit_text, "secret123");
        ((TextView) activity.findViewById(R.id.register_error_registration_notifications)).setText("");
        activity.findViewById(R.id.register_save_btn).performClick();
        StandIn.await(() -> notice(activity).equals("This email has already registered"));
    }
}
