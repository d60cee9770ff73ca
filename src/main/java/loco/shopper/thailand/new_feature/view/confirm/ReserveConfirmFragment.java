/*
 * Confirmation screen for a reservation: it shows the deposit for the shop held by
 * ReserveBookingProvider and lets the shopper pay with a saved card or a newly added one. The
 * presenter's initialize() leads to onInitialComplete, which asks for the deposit; onSetDeposit
 * then writes the deposit out and makes the add-card button clickable. Adding a card launches
 * CreditCardActivity with the presenter's public key under request code 111, and the returned
 * token goes to the presenter. Both payment paths report through onReservationExecuting, which
 * shows a progress dialog, then onReservationSuccess or onReservationFailure, which dismiss it.
 */
package loco.shopper.thailand.new_feature.view.confirm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.solvilix.android.ui.CreditCardActivity;

import com.trello.rxlifecycle2.components.support.RxFragment;

import loco.shopper.thailand.R;
import loco.shopper.thailand.new_feature.data.ShopperCreditCard;
import loco.shopper.thailand.new_feature.database.ReserveBookingProvider;
import loco.shopper.thailand.new_feature.util.ProgressLoadingDialog;
import loco.shopper.thailand.new_feature.view.confirm.presenter.ReserveConfirmContractor;
import loco.shopper.thailand.new_feature.view.confirm.presenter.ReserveConfirmPresenter;
import loco.shopper.thailand.new_feature.view.success.ReserveSuccessActivity;

public class ReserveConfirmFragment extends RxFragment implements ReserveConfirmContractor.View {

    private TextView textViewDeposit;

    private ReserveConfirmPresenter presenter;

    private Button btnAddNewCard;

    private LinearLayout layoutCreditCard;
    private TextView tvCreditCardName;
    private TextView tvCreditCardBill;
    private TextView tvConfirmWithCreditCard;


    public static ReserveConfirmFragment newInstance() {
        Bundle args = new Bundle();

        ReserveConfirmFragment fragment = new ReserveConfirmFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created in onCreate, before any view exists, so it is ready when onViewCreated calls
        // initialize().
        presenter = new ReserveConfirmPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_confirmation, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        textViewDeposit = (TextView) view.findViewById(R.id.textViewDeposit);

        // onSetDeposit uses btnAddNewCard, which is looked up only below, so the deposit must
        // arrive after this method returns and not from inside initialize().
        presenter.initialize();

        btnAddNewCard = (Button) view.findViewById(R.id.btnAddNewCard);
        layoutCreditCard = (LinearLayout) view.findViewById(R.id.layout_credit_card);
        tvCreditCardName = (TextView) view.findViewById(R.id.tvCreditCardName);
        tvCreditCardBill = (TextView) view.findViewById(R.id.tvCreditCardBill);
        tvConfirmWithCreditCard = (TextView) view.findViewById(R.id.tvConfirmWithCreditCard);

        btnAddNewCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The card form needs the public key, which comes after the login; until then a
                // tap does nothing.
                if (presenter.getPublicKey() == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), CreditCardActivity.class);
                intent.putExtra(CreditCardActivity.EXTRA_PKEY, presenter.getPublicKey().getResult());
                // 111 is the request code that onActivityResult matches to read back the card
                // token.
                startActivityForResult(intent, 111);
            }
        });

    }

    @Override
    public void onInitialComplete() {
        // A shop must already be set in ReserveBookingProvider before this screen reaches this
        // point.
        presenter.getDeposit(ReserveBookingProvider.get().getShop().getId());
    }

    @Override
    public void onSetDeposit(int totalPrice) {
        // A deposit of 500 is shown as "500 baht", and the add-card button becomes clickable once
        // a deposit is shown.
        String stringPrice = totalPrice + " baht";
        textViewDeposit.setText(stringPrice);
        btnAddNewCard.setClickable(true);
    }

    @Override
    public void onCreditCardFound(ShopperCreditCard card) {
        layoutCreditCard.setVisibility(View.VISIBLE);

        String brand = card.getCard().getData().getBrand().toLowerCase();
        String lastDigits = card.getCard().getData().getLastDigits();
        tvCreditCardName.setText(card.getCard().getData().getName());
        // The brand is lower-cased and placed before the last digits, so brand "VISA" with last
        // digits "4242" reads "visa.....4242".
        tvCreditCardBill.setText(brand + "....." + lastDigits);

        // Confirming with the saved card is wired only after a card is found; each call replaces
        // the previous listener.
        tvConfirmWithCreditCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.reserveOfferWithExistingCreditCard();
            }
        });
    }

    // on success reservation.
    @Override
    public void onReservationSuccess() {
        // The reply may come after the screen has gone; there is nothing left to show it on.
        if (!isAdded()) {
            return;
        }
        // The progress dialog is dismissed before moving on to the success screen.
        onPostReservationExecuted();
        ReserveSuccessActivity.start(getActivity());
    }

    @Override
    public void onReservationFailure() {
        if (!isAdded()) {
            return;
        }
        onPostReservationExecuted();

        Toast.makeText(getActivity(), "Something when wrong during reservation, please try again later.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onReservationExecuting() {
        // Shown through the child fragment manager, so the dialog belongs to this fragment and is
        // dismissed through the same manager.
        ProgressLoadingDialog.show(getChildFragmentManager());
    }

    @Override
    public void onPostReservationExecuted() {
        ProgressLoadingDialog.dismiss(getChildFragmentManager());
    }

    // add credit card here.
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        switch (requestCode) {
            case 111:
                // No card token to use without result data.
                if (resultCode == CreditCardActivity.RESULT_CANCEL || data == null) {
                    return;
                }

                final String token = data.getStringExtra(CreditCardActivity.EXTRA_TOKEN);
                // new Handler() binds to this thread's looper, the main one here, so the
                // reservation runs on a later turn of the message loop, after this callback and
                // the super call have returned.
                final Handler dialogHandler = new Handler();

                dialogHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        presenter.reserveOfferWithNewCreditCard(token);
                    }
                });

                break;
            default:
                break;
        }
        // Reached for every request code except a cancelled or data-less 111 result, which returns
        // early.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
