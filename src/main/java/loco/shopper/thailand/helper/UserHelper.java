package loco.shopper.thailand.helper;

import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import loco.shopper.thailand.sqlite_db.UserLoginInfo;
import loco.shopper.thailand.sqlite_db.UserLoginStatusSQLConnect;

/**
 * @use do any task related to User.
 */
public class UserHelper {

    /**
     * @get user profile stored locally on device.
     */
    public static UserLoginInfo getProfileOnDevice(Context context) {

        UserLoginInfo userLoginInfo = null;

        // If the current context is not null
        if (context != null) {

            // Get the DB access object
            Integer CURRENT_USER_INDEX = 0;
            UserLoginStatusSQLConnect loginInfoDBObject = UserLoginStatusSQLConnect.getInstance(context);
            ArrayList<UserLoginInfo> loginInfos = loginInfoDBObject.getAllUserLoginStatus(loginInfoDBObject.getReadableDatabase());

            // Close the connection
            loginInfoDBObject.close();

            if (loginInfos.size() > 0) {
                // Assign the index of the current user
                userLoginInfo = loginInfos.get(CURRENT_USER_INDEX);
            }
        }

        return userLoginInfo;
    }

    public static void saveProfileOnDevice(UserLoginInfo user, Context context) {

        // Only save when the current context is available
        if (context != null) {

            // Replace the stored user with the given one
            UserLoginStatusSQLConnect userInfoDBObject = UserLoginStatusSQLConnect.getInstance(context);
            userInfoDBObject.deleteAllUserLoginInfo(userInfoDBObject.getWritableDatabase());
            userInfoDBObject.addUserLoginInfo(userInfoDBObject.getWritableDatabase(), user);

            // Close the connection
            userInfoDBObject.close();
        }
    }

    /**
     * Convert user likeActivity/favorite group string to double array
     * @param user      User object from sqlite
     */
    public static UserLoginInfo fixFavouriteActivityFormatForApp(UserLoginInfo user) {

        // Convert favourite group IDs to double array
        if (user.getFavoriteGroupIds() != null && !user.getFavoriteGroupIds().isEmpty()) {

            String favoriteGroupIdsParts[] = user.getFavoriteGroupIds().split(",");
            double[] favoriteGroupIdsForApplication = new double[favoriteGroupIdsParts.length];
            for (int index = 0; index < favoriteGroupIdsParts.length; index++) {
                favoriteGroupIdsForApplication[index] = Double.parseDouble(favoriteGroupIdsParts[index]);
            }
            user.setFavoriteGroupIdsUseInApplication(favoriteGroupIdsForApplication);
        }

        return user;
    }

    // Round number to certain decimal places
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        BigDecimal bd = BigDecimal.valueOf(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

}
