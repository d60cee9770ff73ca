package loco.shopper.thailand;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.BillingStandInService;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import loco.shopper.thailand.helper.UserHelper;
import loco.shopper.thailand.sqlite_db.UserLoginInfo;
import loco.shopper.thailand.sqlite_db.UserLoginStatusSQLConnect;

import standin.server.Server;

/**
 * Test helper: one stand-in server per Robolectric sandbox, started on a free loopback port before
 * the app reads its backend setting ("loco.backend"), a fresh local store for each test, and a
 * wait that runs the main looper while the app's Rx calls go out on other threads. Reference it (e.g. StandIn.reset() in @Before)
 * before any app code talks to the backend.
 */
public final class StandIn
{
    public static final Server SERVER = start();

    private static Server start()
    {
        Server server = Server.start(0);
        System.setProperty("loco.backend", server.url());
        return server;
    }

    /**
     * Reloads the server's starting data, and lets the app's local store open afresh on this
     * test's application (its singleton would otherwise keep the previous test's shopper).
     */
    public static void reset()
    {
        SERVER.reset();
        try
        {
            Field store = UserLoginStatusSQLConnect.class.getDeclaredField("sInstance");
            store.setAccessible(true);
            store.set(null, null);
        }
        catch (ReflectiveOperationException e)
        {
            throw new AssertionError(e);
        }
    }

    /** Stores the seeded shopper on the device as signed in (as SignIn does), without favourite groups. */
    public static void signIn()
    {
        UserLoginInfo user = new UserLoginInfo();
        user.setFullName("Somchai Demo");
        user.setEmail("somchai@example.com");
        user.setTelephone("0812345678");
        user.setAuthenticationType("APPLICATION");
        user.setAllowAutoAdd(true);
        UserHelper.saveProfileOnDevice(user, RuntimeEnvironment.getApplication());
    }

    /** Registers the Play billing stand-in (unpaid) for the app's billing bind intent, as the Play Store would. */
    public static void registerBilling()
    {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "BillingStandInService"),
                Robolectric.setupService(BillingStandInService.class).onBind(bind));
    }

    /** Runs the main looper until the condition holds; fails after thirty seconds. */
    public static void await(Callable<Boolean> condition) throws Exception
    {
        long end = System.currentTimeMillis() + 30000;
        while (true)
        {
            // A paused choreographer (for a screen that animates for ever) runs one frame a turn.
            if (ShadowChoreographer.isPaused())
                shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
            else
                shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for the app");
            Thread.sleep(20);
        }
    }

    private StandIn()
    {
    }
}
