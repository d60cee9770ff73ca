/*
 * Shows a "Required" notice for one edit field when that field loses focus while empty, and fades
 * the notice out when focus leaves with text in it. Gaining focus does nothing, so the notice
 * keeps its last state until the next focus loss.
 */
package loco.shopper.thailand.edit_user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class CustomOnFocusChangeListener implements View.OnFocusChangeListener {

    private EditText editText;
    private TextView notification;
    private String notificationRequired = "Required";

    public CustomOnFocusChangeListener(EditText editText, TextView notification){
        this.editText = editText;
        this.notification = notification;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            // code to execute when EditText loses focus
            if(this.editText.length() == 0){
                this.notification.setText(notificationRequired);
                // The notice appears by fading its alpha over 150 ms rather than by changing
                // visibility, so it keeps its layout space while hidden.
                this.notification.animate().alpha(1.0f).setDuration(150);
            }
            else{
                this.notification.animate().alpha(0.0f).setDuration(150);
            }
        }
    }
}
