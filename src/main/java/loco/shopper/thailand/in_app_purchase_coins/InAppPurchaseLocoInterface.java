package loco.shopper.thailand.in_app_purchase_coins;

import android.os.Bundle;

import java.util.ArrayList;

import loco.shopper.thailand.in_app_purchase_coins.model.CoinModel;

/**
 * @uses purchase coins in app via this interface of InAppPurchaseLoco
 */
public interface InAppPurchaseLocoInterface {

    void queryPurchasableItemsFromGoogleConsoleFinished(ArrayList<CoinModel> coinModelArrayList);

    void purchaseItemFromGoogleFinished(Bundle buyIntentBundle);

    void onBuyBtnInItemListClicked(int position);
}
