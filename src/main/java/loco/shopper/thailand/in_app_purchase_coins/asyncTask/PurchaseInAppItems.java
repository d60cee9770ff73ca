/*
 * Asks the billing service, off the main thread, for a buy-intent bundle for one in-app product,
 * then hands that bundle to the callback on the main thread. The public callback field must be set
 * before execute, because onPostExecute calls it without a check.
 */
package loco.shopper.thailand.in_app_purchase_coins.asyncTask;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import loco.shopper.thailand.in_app_purchase_coins.InAppPurchaseLocoInterface;

public class PurchaseInAppItems extends AsyncTask<Void, Void, Bundle>{
    private IInAppBillingService iInAppBillingService;
    private String productId, productAmount, packageName;
    public InAppPurchaseLocoInterface inAppPurchaseLocoInterface;

    public PurchaseInAppItems(IInAppBillingService iInAppBillingService, String packageName, String productId, String productAmount) {
        this.iInAppBillingService = iInAppBillingService;
        this.packageName = packageName;
        this.productId = productId;
        this.productAmount = productAmount;
    }

    @Override
    protected Bundle doInBackground(Void... params) {
        Bundle buyIntentBundle = null;
        try {
            // Uses billing API version 3 and item type inapp, and productAmount goes in the
            // developer-payload position of the call.
            buyIntentBundle = iInAppBillingService.getBuyIntent(3, packageName, productId, "inapp", productAmount);
        }
        catch (RemoteException e){
            e.printStackTrace();
        }

        // This is null when the remote call threw, so the callback receives null and must handle
        // it.
        return buyIntentBundle;
    }

    @Override
    protected void onPostExecute(Bundle bundle) {
        inAppPurchaseLocoInterface.purchaseItemFromGoogleFinished(bundle);
    }
}
