package loco.shopper.thailand.helper;

import android.util.Log;

import loco.shopper.thailand.new_feature.util.GsonCreator;

/**
 * @use log objects for debugging.
 */
public class LoggingHelper {

    /**
     * @log the object as pretty-printed JSON.
     */
    public static void logAsJsonStringUsingObject(Object object) {
        Log.d(LoggingHelper.class.getSimpleName(), GsonCreator.create().toJson(object));
    }
}
