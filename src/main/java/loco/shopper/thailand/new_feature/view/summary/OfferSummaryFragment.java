/*
 * Shows a booking summary before confirmation. It fills in the shop and chosen offer from the
 * ReserveBookingProvider singleton, the guest count and special request, and the logged-in user's
 * details read from the local SQLite login table. While the summary is filled, a request checks
 * the shopper's email. Its reply opens a dialog to keep that address or type another, and both
 * paths end in updateEmail. Tapping the shop's email or phone opens an email or call intent, and
 * Next opens the confirmation screen.
 */
package loco.shopper.thailand.new_feature.view.summary;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.ArrayList;

import loco.shopper.thailand.R;
import loco.shopper.thailand.new_feature.HttpProvider;
import loco.shopper.thailand.new_feature.data.Email;
import loco.shopper.thailand.new_feature.data.Offer;
import loco.shopper.thailand.new_feature.data.Shop;
import loco.shopper.thailand.new_feature.database.ReserveBookingProvider;
import loco.shopper.thailand.new_feature.util.IntentUtils;
import loco.shopper.thailand.new_feature.view.confirm.ReserveConfirmActivity;
import loco.shopper.thailand.sqlite_db.UserLoginInfo;
import loco.shopper.thailand.sqlite_db.UserLoginStatusSQLConnect;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OfferSummaryFragment extends RxFragment implements View.OnClickListener {

    private TextView tvSummaryAbout;
    private TextView tvSummarySpecialCondition;
    private TextView tvSummaryPhoneNumber;
    private TextView tvSummaryEmail;
    private TextView tvSummaryAddress;
    private TextView tvSummaryOperatingHours;

    private TextView tvBookingName;
    private TextView tvBookingTime;
    private TextView tvBookingAmount;
    private TextView tvBookingDetail;
    private TextView tvBookingSpecialRequest;

    private TextView tvAccountUsername;
    private TextView tvAccountPhone;
    private TextView tvAccountEmail;

    private Button btnNext;

    /**
     * The arguments Bundle is empty; all data comes from ReserveBookingProvider and the login
     * database.
     */
    public static OfferSummaryFragment newInstance() {
        Bundle args = new Bundle();
        OfferSummaryFragment fragment = new OfferSummaryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_summary, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvSummaryAbout = (TextView) view.findViewById(R.id.tvSummaryAbout);
        tvSummarySpecialCondition = (TextView) view.findViewById(R.id.tvSummarySpecialCondition);
        tvSummaryPhoneNumber = (TextView) view.findViewById(R.id.tvSummaryPhoneNumber);
        tvSummaryEmail = (TextView) view.findViewById(R.id.tvSummaryEmail);
        tvSummaryAddress = (TextView) view.findViewById(R.id.tvSummaryAddress);
        tvSummaryOperatingHours = (TextView) view.findViewById(R.id.tvSummaryOperatingHours);
        tvBookingName = (TextView) view.findViewById(R.id.tvBookingName);
        tvBookingTime = (TextView) view.findViewById(R.id.tvBookingTime);
        tvBookingAmount = (TextView) view.findViewById(R.id.tvBookingAmount);
        tvBookingDetail = (TextView) view.findViewById(R.id.tvBookingDetail);
        tvBookingSpecialRequest = (TextView) view.findViewById(R.id.tvBookingSpecialRequest);
        tvAccountUsername = (TextView) view.findViewById(R.id.tvAccountUsername);
        tvAccountPhone = (TextView) view.findViewById(R.id.tvAccountPhone);
        tvAccountEmail = (TextView) view.findViewById(R.id.tvAccountEmail);
        btnNext = (Button) view.findViewById(R.id.btnNext);
        // setupView runs only after every view is looked up, since it writes to all of them.
        setupView();
    }

    private void setupView() {
        UserLoginInfo userLoginInfo = getUserInfo();

        // The request is asynchronous, so the email dialog appears after the summary fields are
        // filled. Without a stored login there is no email to check.
        if (userLoginInfo != null)
            getShopperEmail(userLoginInfo.getEmail());
        Shop shop = ReserveBookingProvider.get().getShop();
        Offer offer = ReserveBookingProvider.get().getOffer();
        tvSummaryAbout.setText(shop.getDescription());
        tvSummaryPhoneNumber.setText(shop.getAddrTel());
        tvSummaryEmail.setText(shop.getEmail());
        tvSummaryAddress.setText(shop.getAddrDesc());

        tvBookingName.setText(offer.getName());
        tvBookingTime.setText(offer.getStartTime(true));
        tvBookingAmount.setText(String.valueOf(ReserveBookingProvider.get().getGuest()));
        tvBookingDetail.setText(offer.getName() + " " + offer.getSpecialDeal());
        // The request text is set only when non-empty, so otherwise the layout's own text stays.
        if (!ReserveBookingProvider.get().getSpecialRequest().isEmpty())
            tvBookingSpecialRequest.setText(ReserveBookingProvider.get().getSpecialRequest());

        // The fragment is the one listener for all three views; onClick tells them apart by
        // identity.
        tvSummaryEmail.setOnClickListener(this);
        tvSummaryPhoneNumber.setOnClickListener(this);
        btnNext.setOnClickListener(this);

        if (userLoginInfo != null) {
            tvAccountUsername.setText(userLoginInfo.getFullName());
            tvAccountEmail.setText(userLoginInfo.getEmail());
            tvAccountPhone.setText(userLoginInfo.getTelephone());
        }
    }

    private void getShopperEmail(String email) {
        HttpProvider.get().locoService().checkShopperEmail(email).enqueue(new Callback<Email>() {
            @Override
            public void onResponse(Call<Email> call, Response<Email> response) {
                // An error status has no body, and the screen may have gone before the reply;
                // either way there is nothing to ask.
                if (response.body() == null || !isAdded())
                    return;
                // The address comes from the server reply and shadows the parameter. It is final
                // so both dialog buttons can use it.
                final String email = response.body().getEmail();
                // Retrofit on Android delivers callbacks on the main thread, so the dialog can be
                // built here using the host activity.
                new AlertDialog.Builder(getActivity())
                        .setTitle("Notice")
                        .setMessage("Your booking information will be send to " + email +
                                ". Would you like to proceed with this email?")
                        .setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                updateEmail(email);
                            }
                        }).setNegativeButton("Change email address", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showEditEmailDialog();
                    }
                }).show();
            }

            @Override
            public void onFailure(Call<Email> call, Throwable t) {

            }
        });
    }

    private void showEditEmailDialog() {
        // The root is null because the dialog supplies the parent when the view is set on it.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_email_form, null);
        final EditText editText = (EditText) view.findViewById(R.id.editTextEmail);
        // The dialog is created first and its buttons are added with setButton, since the listener
        // needs the EditText captured above.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setTitle("Please enter your email address");
        dialog.setView(view);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Proceed", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The typed text is sent as is.
                String email = editText.getText().toString();
                dialog.dismiss();
                updateEmail(email);
            }
        });
        // Cancel only closes the dialog, which AlertDialog does by default after a button click.
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.show();
    }

    private void updateEmail(String email) {
        // Neither the reply nor a failure is acted on; the screen does not change after the
        // update.
        HttpProvider.get().locoService().updateShopperEmail(email).enqueue(new Callback<Email>() {
            @Override
            public void onResponse(Call<Email> call, Response<Email> response) {
            }

            @Override
            public void onFailure(Call<Email> call, Throwable t) {

            }
        });
    }

    /**
     * Reads every row of the login status table and uses the first. It returns null when the table
     * is empty. The connection can be closed right away because the rows are already in the list.
     */
    private UserLoginInfo getUserInfo() {
        UserLoginStatusSQLConnect sqlConnect = UserLoginStatusSQLConnect.getInstance(getActivity());
        ArrayList<UserLoginInfo> userLoginInfoArrayList = sqlConnect.getAllUserLoginStatus(sqlConnect.getReadableDatabase());
        sqlConnect.close();
        return (userLoginInfoArrayList.size() > 0) ? userLoginInfoArrayList.get(0) : null;
    }

    @Override
    public void onClick(View v) {
        if (v == tvSummaryEmail) {
            // Uses the text on screen, which setupView set to the shop's email.
            IntentUtils.openSendEmailIntent(getActivity(), tvSummaryEmail.getText().toString());
        } else if (v == tvSummaryPhoneNumber) {
            IntentUtils.openPhoneCallIntent(getActivity(), tvSummaryPhoneNumber.getText().toString());
        } else if (v == btnNext) {
            // The confirmation screen opens whether or not the email dialog has been answered.
            ReserveConfirmActivity.start(getActivity());
        }
    }
}
