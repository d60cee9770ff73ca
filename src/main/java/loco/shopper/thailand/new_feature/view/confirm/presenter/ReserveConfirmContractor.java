/*
 * Declares the two sides of the reservation-confirm screen. The presenter below implements
 * Presenter, and each result reaches the screen only through the View callbacks.
 */
package loco.shopper.thailand.new_feature.view.confirm.presenter;

import loco.shopper.thailand.new_feature.data.ShopperCreditCard;

public interface ReserveConfirmContractor {
    interface View {
        void onInitialComplete();
        void onCreditCardFound(ShopperCreditCard shopperCreditCard);
        /**
         * The presenter passes the deposit amount after integer division by 100.
         */
        void onSetDeposit(int amount);
        void onReservationSuccess();
        void onReservationFailure();
        void onReservationExecuting();
        void onPostReservationExecuted();
    }

    interface Presenter {
        void initialize();
        void getDeposit(int shopId);
        void reserveOfferWithNewCreditCard(String token);
        void reserveOfferWithExistingCreditCard();
    }
}
