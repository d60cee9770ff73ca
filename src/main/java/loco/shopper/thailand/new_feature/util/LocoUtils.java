/*
 * Records whether the app has been opened before, in a SharedPreferences file of its own. The flag
 * reads true until setFirstTimeAccess stores false.
 */
package loco.shopper.thailand.new_feature.util;

import android.content.Context;
import android.content.SharedPreferences;

import loco.shopper.thailand.new_feature.Contextor;
import loco.shopper.thailand.new_feature.database.PreferenceSaveable;

public class LocoUtils implements PreferenceSaveable{

    private static final String KEY_FIRST_TIME_ACCESS = "FIRST_TIME_ACCESS";
    private static final String KEY_FIRST_TIME_ACCESS_PREF = "FIRST_TIME_ACCESS_PREF";

    public boolean isFirstTimeAccess(){
        // Defaults to true, so a new install or a cleared file counts as a first access.
        return sharedPreference().getBoolean(KEY_FIRST_TIME_ACCESS, true);
    }

    public void setFirstTimeAccess(){
        sharedPreferenceWithEditor().putBoolean(KEY_FIRST_TIME_ACCESS, false).apply();
    }


    @Override
    public SharedPreferences sharedPreference() {
        // Uses its own file name, so clearing reservation data elsewhere leaves this flag
        // untouched.
        return Contextor.getInstance().getContext().getSharedPreferences(KEY_FIRST_TIME_ACCESS_PREF, Context.MODE_PRIVATE);
    }

    @Override
    public SharedPreferences.Editor sharedPreferenceWithEditor() {
        return sharedPreference().edit();
    }

    @Override
    public void clear() {
        // Clearing removes the stored false, so isFirstTimeAccess returns true again.
        sharedPreferenceWithEditor().clear().apply();
    }
}
