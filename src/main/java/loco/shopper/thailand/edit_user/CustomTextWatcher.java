/*
 * Reacts to each edit of one field by hiding that field's notification, floating its label in or
 * out, and then restyling the shared save button from the name and telephone fields. Only
 * afterTextChanged does any work; the two other TextWatcher callbacks are empty. The button's look
 * follows the same rule as EditUser.checkProfileInfoInput, so it appears active exactly when a
 * save would pass that check.
 */
package loco.shopper.thailand.edit_user;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import loco.shopper.thailand.R;

public class CustomTextWatcher implements TextWatcher {

    private TextView notification;
    private TextView label;
    private EditText editText;
    private EditText userName;
    private EditText telephone;
    private Context context;
    private Button registerSave;


    public CustomTextWatcher(Context context, TextView label, EditText editText,
                             TextView notification, EditText userName, EditText telephone, Button registerSave){
        this.context = context;
        this.label = label;
        this.editText = editText;
        this.notification = notification;
        this.userName = userName;
        this.telephone = telephone;
        this.registerSave = registerSave;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        notification.animate().alpha(0.0f).setDuration(150);
        // An empty field slides the label down 10 px and fades it out; any text slides it up 10 px
        // and fades it in, so the label shows only while there is text.
        if(editText.getText().length() == 0){
            label.animate().translationY(10.0f).alpha(0.0f).setDuration(150);
        }
        else {
            label.animate().translationY(-10.0f).alpha(1.0f).setDuration(150);
        }
        registerSaveButtonUIListener();
    }

    /**
     * Only the text color and background change; the button is never enabled or disabled here, so
     * clicks still reach whatever listener it has.
     */
    protected void registerSaveButtonUIListener(){
        if(checkAllInputs()){
            registerSave.setTextColor(context.getResources().getColor(R.color.white));
            registerSave.setBackgroundResource(R.drawable.register_btn_clickable);
        }
        else{
            registerSave.setTextColor(context.getResources().getColor(R.color.light_gray));
            registerSave.setBackgroundResource(R.drawable.register_btn_un_clickable);
        }
    }

    /**
     * Name needs at least one character and telephone at least five, e.g. telephone "0812" (4)
     * fails and "08123" passes; the watched field itself is not checked unless it is one of these
     * two.
     */
    protected boolean checkAllInputs(){
        boolean allInputValid = false;
        if(userName.length() > 0 && telephone.length() >= 5){
            allInputValid = true;
        }
        return allInputValid;
    }
}
