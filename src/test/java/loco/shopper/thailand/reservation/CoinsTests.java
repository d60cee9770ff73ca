/*
 * Provides the fixtures the coin reservation tests share. signIn saves a shopper with 100 coins on
 * the device. stored and onServer read that shopper back, one from the device and one through the
 * server API. record finds one JSON record by id in a StandIn.SERVER collection. settle advances
 * the main looper so screen animations finish before views are read. The nested Calendar provider
 * is registered for the calendar authority and keeps each inserted event and reminder in static
 * lists that tests inspect afterwards.
 */
package loco.shopper.thailand.reservation;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

import loco.shopper.thailand.StandIn;
import loco.shopper.thailand.helper.UserHelper;
import loco.shopper.thailand.sqlite_db.UserLoginInfo;
import loco.shopper.thailand.web_services_api.ServiceApi;
import loco.shopper.thailand.web_services_api.ServiceFactory;

/** Shared set-up of the coin tests: the seeded shopper on the device, the server's records, a calendar. */
public final class CoinsTests
{
    public static final String EMAIL = "somchai@example.com";

    /** The seeded shopper stored on the device as after sign-in (groups 7 and 149 chosen). */
    public static UserLoginInfo signIn(String telephone)
    {
        UserLoginInfo user = new UserLoginInfo();
        user.setFullName("Somchai Demo");
        user.setEmail(EMAIL);
        user.setTelephone(telephone);
        // Later balances in the tests are counted from this 100-coin start, for example 100 - 20 =
        // 80 after one reservation at shop 1.
        user.setCoin(100);
        user.setFavoriteGroupIdsUseInApplication(new double[]{7, 149});
        user.setAuthenticationType("APPLICATION");
        user.setAllowAutoAdd(true);
        UserHelper.saveProfileOnDevice(user, RuntimeEnvironment.getApplication());
        return user;
    }

    public static UserLoginInfo stored()
    {
        return UserHelper.getProfileOnDevice(RuntimeEnvironment.getApplication());
    }

    /** The shopper as the server has it. */
    public static UserLoginInfo onServer()
    {
        // blockingFirst waits for the first emission of the API's observable, so the result is the
        // server's state at that moment.
        return api().getProfileWithEmail(EMAIL).blockingFirst();
    }

    public static ServiceApi api()
    {
        // A new factory is built on each call; nothing is kept between calls.
        return new ServiceFactory().getServiceApi();
    }

    public static JsonObject record(String collection, int id) throws Exception
    {
        // Scans the collection in list order and returns the first element whose id matches, or
        // null when none does. The returned object is the server's own element, so adding
        // properties to it changes the stored record.
        for (int i = 0; i < StandIn.SERVER.records(collection).size(); i++)
            if (StandIn.SERVER.records(collection).get(i).getAsJsonObject().get("id").getAsInt() == id)
                return StandIn.SERVER.records(collection).get(i).getAsJsonObject();
        return null;
    }

    public static String text(View root, int id)
    {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Runs the main looper past the screens' 150-250 ms fades. */
    public static void settle()
    {
        // One second of looper time covers the longest 250 ms fade with room to spare, and it also
        // runs any task posted to run within that second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Device calendar with one visible calendar (id 5) that keeps the rows inserted into it. */
    public static class Calendar extends ContentProvider
    {
        /**
         * Static so tests can read what the app inserted without holding the provider instance;
         * onCreate empties them.
         */
        public static final List<ContentValues> EVENTS = new ArrayList<>();
        public static final List<ContentValues> REMINDERS = new ArrayList<>();

        @Override
        public boolean onCreate()
        {
            // Static lists would otherwise keep rows from earlier tests, so each registration of
            // the provider starts both lists empty.
            EVENTS.clear();
            REMINDERS.clear();
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order)
        {
            // Selection and arguments are ignored, so every query returns this same single row.
            // MatrixCursor.addRow requires one value per projection column, so the caller's
            // projection must list six columns in the order of these values.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{5L, EMAIL, "Somchai", EMAIL, "Somchai", "LOCAL"});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values)
        {
            // Only the events URI goes to EVENTS; every other URI, reminders included, is stored
            // in REMINDERS.
            List<ContentValues> table = uri.equals(CalendarContract.Events.CONTENT_URI) ? EVENTS : REMINDERS;
            // Copied so later changes to the caller's ContentValues do not alter the stored row.
            table.add(new ContentValues(values));
            // The returned id is the row's 1-based position, so the first event inserted gets id
            // 1.
            return ContentUris.withAppendedId(uri, table.size());
        }

        @Override
        public String getType(Uri uri)
        {
            return null;
        }

        /**
         * Nothing is ever deleted or updated; both methods report zero affected rows.
         */
        @Override
        public int delete(Uri uri, String selection, String[] args)
        {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args)
        {
            return 0;
        }
    }

    private CoinsTests()
    {
    }
}
