/*
 * Declares access to a SharedPreferences file, an editor on it, and a way to clear it.
 */
package loco.shopper.thailand.new_feature.database;

import android.content.SharedPreferences;

public interface PreferenceSaveable {
    SharedPreferences sharedPreference();

    SharedPreferences.Editor sharedPreferenceWithEditor();

    void clear();
}
