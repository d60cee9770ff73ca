/*
 * Runs a dialog in which the shopper types a code to redeem for coins. onCreateDialog builds the
 * view and a CoinRedemptionPresenter. The confirm button hands the typed text to the presenter,
 * which reports back through redeemCodeFinished. The opening fragment must set itself as the
 * target, because a successful redemption reports to it through onActivityResult.
 */
package loco.shopper.thailand.coin_redemption;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.trello.rxlifecycle2.components.support.RxDialogFragment;

import loco.shopper.thailand.R;
import loco.shopper.thailand.helper.UserHelper;
import loco.shopper.thailand.reservation.model.ReturnServiceVerifyPromotionCodeModel;
import loco.shopper.thailand.sqlite_db.UserLoginInfo;

public class CoinRedemption extends RxDialogFragment {

    private TextView coinRedemptionLabel;
    private EditText coinRedemptionCode;
    private TextView coinRedemptionErrorLabel;
    private Button cancelBtn;
    private Button confirmBtn;
    private CoinRedemptionPresenter presenter;

    public static CoinRedemption newInstance(){
        return new CoinRedemption();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        presenter = new CoinRedemptionPresenter(this);

        // Inflated with a null parent because AlertDialog.Builder.setView attaches the view later.
        View rowView = getActivity().getLayoutInflater().inflate(R.layout.coin_redemption_dialog_layout, null, false);
        coinRedemptionLabel = (TextView)rowView.findViewById(R.id.coin_redemption_label);
        coinRedemptionCode = (EditText)rowView.findViewById(R.id.coin_redemption_edit_text);
        coinRedemptionErrorLabel = (TextView)rowView.findViewById(R.id.coin_redemption_notification_label);
        cancelBtn = (Button)rowView.findViewById(R.id.coin_redemption_cancel_btn);
        confirmBtn = (Button)rowView.findViewById(R.id.coin_redemption_confirm_btn);

        // The listeners are attached only after every field has been found, since each listener
        // reads those fields.
        setCodeEditTextListener();
        setCancelDialogBtn();
        setConfirmDialogBtn();

        builder.setView(rowView);

        return builder.create();
    }

    protected void setCodeEditTextListener(){
        coinRedemptionCode.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after){}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){}

            @Override
            public void afterTextChanged(Editable s){
                // The floating label moves up and fades in once there is any text, and drops back
                // and fades out when the field is emptied.
                if(coinRedemptionCode.getText().length()==0){
                    coinRedemptionLabel.animate().translationY(10).alpha(0).setDuration(150);
                } else {
                    coinRedemptionLabel.animate().translationY( -10).alpha(1).setDuration(150);
                }

                // The error label shows while fewer than six characters are typed: five characters
                // keep it visible, six hide it. It is only a hint, because confirm still sends
                // shorter codes.
                if(coinRedemptionCode.length()>=6){
                    coinRedemptionErrorLabel.animate().alpha(0).setDuration(150);
                } else {
                    coinRedemptionErrorLabel.animate().alpha(1).setDuration(150);
                }
            }
        });
    }

    protected void setCancelDialogBtn(){
        cancelBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Uses cancel rather than dismiss, so the dialog's cancel handling runs.
                getDialog().cancel();
            }
        });
    }

    protected void setConfirmDialogBtn(){
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.redeemCode(coinRedemptionCode.getText().toString());
            }
        });
    }

    /**
     * On 200 the shopper's new coin count is stored on the device, the page that opened the dialog
     * gets an OK result and the dialog closes; otherwise the server's message shows and it stays open.
     */
    public void redeemCodeFinished(ReturnServiceVerifyPromotionCodeModel result, int responseCode){
        if(responseCode == 200){
            UserLoginInfo userLoginInfo = UserHelper.getProfileOnDevice(getActivity());
            // Only the coin count from the reply is copied; the other fields of the stored profile
            // are saved back unchanged.
            userLoginInfo.setCoin(result.getUserInfo().getCoin());
            UserHelper.saveProfileOnDevice(userLoginInfo, getActivity());
            // The opener must set getTargetFragment; a null target throws here, after the coin
            // count has already been saved.
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
            dismiss();
        }else{
            // The error label is reused to show the server message, replacing the length hint.
            coinRedemptionErrorLabel.setText(result.getMessage());
            coinRedemptionErrorLabel.animate().alpha(1).setDuration(150);
        }
    }
}
