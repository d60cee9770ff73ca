/*
 * Checks the device profile store through UserHelper's save and read calls and the
 * UserLoginStatusSQLConnect singleton, in the Robolectric application context. A shopper is built
 * with a comma-separated favourite group list, converted for the app, saved and read back. Signing
 * out deletes the login rows and then the tokens, after which the profile read gives null.
 */
package loco.shopper.thailand.sqlite_db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import loco.shopper.thailand.helper.UserHelper;

/** The local store LOCO.db: a signed-in shopper is saved, read back and cleared as the screens do. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginStatusSQLConnectTest
{
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Passes the shopper through fixFavouriteActivityFormatForApp so the group string becomes the
     * numeric array the app reads, e.g. "3,12" becomes {3, 12}; the second test shows null stays
     * null.
     */
    private UserLoginInfo shopper(String favoriteGroupIds, boolean autoAdd)
    {
        UserLoginInfo user = new UserLoginInfo();
        user.setFullName("Nok Sukjai");
        user.setEmail("nok@example.com");
        user.setTelephone("0812345678");
        user.setCoin(40);
        user.setAuthenticationType("APPLICATION");
        user.setAllowAutoAdd(autoAdd);
        user.setFavoriteGroupIds(favoriteGroupIds);
        return UserHelper.fixFavouriteActivityFormatForApp(user);
    }

    @Test
    public void savesReadsBackAndClearsTheSignedInShopper()
    {
        // The second save of the same shopper checks that a repeated save leaves one row, as
        // asserted below, not two.
        UserHelper.saveProfileOnDevice(shopper("3,12", true), context);
        UserHelper.saveProfileOnDevice(shopper("3,12", true), context);

        UserLoginStatusSQLConnect db = UserLoginStatusSQLConnect.getInstance(context);
        assertEquals(1, db.getAllUserLoginStatus(db.getReadableDatabase()).size());
        UserLoginInfo stored = UserHelper.getProfileOnDevice(context);
        assertEquals("nok@example.com", stored.getEmail());
        assertEquals("Nok Sukjai", stored.getFullName());
        assertEquals(40, stored.getCoin());
        assertTrue(stored.getAllowAutoAdd());
        // A delta of 0 demands exact values, so "3,12" must come back as 3.0 and 12.0.
        assertArrayEquals(new double[]{3, 12}, stored.getFavoriteGroupIdsUseInApplication(), 0);

        // Sign out, as the drawer does.
        db.deleteAllUserLoginInfo(db.getWritableDatabase());
        db.deleteAllTokens(db.getWritableDatabase());
        // Once both tables are cleared the read returns null, not an empty profile.
        assertNull(UserHelper.getProfileOnDevice(context));
    }

    @Test
    public void shopperWithoutFavouritesOrAutoAddReadsBackAsNone()
    {
        UserHelper.saveProfileOnDevice(shopper(null, false), context);

        UserLoginInfo stored = UserHelper.getProfileOnDevice(context);
        assertNull(stored.getFavoriteGroupIdsUseInApplication());
        assertFalse(stored.getAllowAutoAdd());
    }
}
