/*
 * Finds views by id under one root, either an Activity or a ViewGroup, depending on which
 * constructor is used. The typed getters all delegate to find, which returns the view cast to
 * whatever type the caller expects.
 */
package co.solvilix.android.ui;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

final class Views {
    private final Activity activity;
    private final ViewGroup parent;

    public Views(Activity activity) {
        this.activity = activity;
        this.parent = null;
    }

    public Views(ViewGroup parent) {
        this.activity = null;
        this.parent = parent;
    }

    @SuppressWarnings("unused")
    public Spinner spinner(final int id) {
        return find(id);
    }

    @SuppressWarnings("unused")
    public TextView textView(final int id) {
        return find(id);
    }

    @SuppressWarnings("unused")
    public EditText editText(final int id) {
        return find(id);
    }

    @SuppressWarnings("unused")
    public Button button(final int id) {
        return find(id);
    }

    @SuppressWarnings("unused")
    public ImageView image(final int id) {
        return find(id);
    }

    /**
     * Searches the Activity when one was given, otherwise the parent. The generic cast is
     * unchecked, so a view of the wrong type fails in the caller, such as a typed getter, rather
     * than here.
     */
    public <T> T find(final int id) {
        return (T) (activity != null ? activity.findViewById(id) : parent.findViewById(id));
    }
}
