/*
 * Fetches store details for eight fixed coin products from the billing service in the background.
 * Back on the main thread, it turns each JSON detail string into a CoinModel, sorts the models by
 * coin count ascending and passes the list to the callback. Coin counts come from the local
 * product-id switch, not from the response. Nothing is delivered when the remote call fails or the
 * response code is non-zero. The callback field must be set before execute.
 */
package loco.shopper.thailand.in_app_purchase_coins.asyncTask;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import loco.shopper.thailand.in_app_purchase_coins.InAppPurchaseLocoInterface;
import loco.shopper.thailand.in_app_purchase_coins.model.CoinModel;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryInAppItems extends AsyncTask<Void, Void, Bundle>{
    private IInAppBillingService iInAppBillingService;
    private String packageName;
    /**
     * Each id here is both queried and mapped in verifiedCoinAmount, so a new product must be
     * added to the list and the switch or it is shown with 0 coins.
     */
    private static final String SKU_5_COINS = "5_coins";
    private static final String SKU_10_COINS = "10_coins";
    private static final String SKU_25_COINS = "25_coins";
    private static final String SKU_55_COINS = "55_coins";
    private static final String SKU_120_COINS = "120_coins";
    private static final String SKU_250_COINS = "250_coins";
    private static final String SKU_550_COINS = "550_coins";
    private static final String SKU_1200_COINS = "1200_coins";
    public InAppPurchaseLocoInterface inAppPurchaseLocoInterface;

    public QueryInAppItems(IInAppBillingService iInAppBillingService, String packageName) {
        this.iInAppBillingService = iInAppBillingService;
        this.packageName = packageName;
    }

    @Override
    protected Bundle doInBackground(Void... params) {
        ArrayList<String> skuList = new ArrayList<String>();
        skuList.add(SKU_5_COINS);
        skuList.add(SKU_10_COINS);
        skuList.add(SKU_25_COINS);
        skuList.add(SKU_55_COINS);
        skuList.add(SKU_120_COINS);
        skuList.add(SKU_250_COINS);
        skuList.add(SKU_550_COINS);
        skuList.add(SKU_1200_COINS);
        Bundle previousQuerySkus = new Bundle();
        // ITEM_ID_LIST is the key the billing service reads the requested ids from.
        previousQuerySkus.putStringArrayList("ITEM_ID_LIST", skuList);

        Bundle skuQuery = null;
        try {
            // Uses the same API version 3 and inapp type as the purchase task, and the result
            // stays null if the remote call throws.
            skuQuery = iInAppBillingService.getSkuDetails(3, packageName, "inapp", previousQuerySkus);
        }
        catch (RemoteException e){
            e.printStackTrace();
        }

        return skuQuery;
    }

    @Override
    protected void onPostExecute(Bundle bundle) {
        // bundle is null when the billing service call failed
        if(bundle == null) return;

        // A response code of 0 means success; any other value drops the result without calling the
        // callback.
        int response = bundle.getInt("RESPONSE_CODE");

        if(response == 0){
            ArrayList<String> responseList = bundle.getStringArrayList("DETAILS_LIST");
            ArrayList<CoinModel> getRawCoinsInformation = generateCoinsInformation(responseList);
            ArrayList<CoinModel> getCoinsInformation = reOrderedItems(getRawCoinsInformation);
            inAppPurchaseLocoInterface.queryPurchasableItemsFromGoogleConsoleFinished(getCoinsInformation);
        }
    }

    /**
     * Each entry is parsed on its own, and a malformed entry is logged and skipped, so the result
     * can be shorter than the input. For example, an entry with productId 25_coins becomes a model
     * with that id, 25 coins and the price string copied unchanged.
     */
    protected ArrayList<CoinModel> generateCoinsInformation(ArrayList<String> responseList){
        ArrayList<CoinModel> coinModelArrayList = new ArrayList<>();
        for(String thisResponse : responseList){
            try {
                CoinModel coinModel = new CoinModel();
                JSONObject jsonObject = new JSONObject(thisResponse);
                coinModel.setGoogleProductionId(jsonObject.getString("productId"));
                // The coin count is derived from the product id rather than read from the JSON.
                coinModel.setCoinAmount(verifiedCoinAmount(jsonObject.getString("productId")));
                coinModel.setCoinPrice(jsonObject.getString("price"));
                coinModelArrayList.add(coinModel);
            }
            catch (JSONException e){
                e.printStackTrace();
            }
        }
        return coinModelArrayList;
    }

    /**
     * Sorts in place and returns the same list, ascending by coin count: 120, 5, 55 becomes 5, 55,
     * 120. Collections.sort is stable, so equal counts, such as several unknown ids at 0, keep
     * their response order.
     */
    protected ArrayList<CoinModel> reOrderedItems(ArrayList<CoinModel> inputCoinModelList){
        Collections.sort(inputCoinModelList, new Comparator<CoinModel>() {
            @Override
            public int compare(CoinModel o1, CoinModel o2) {
                if(o1.getCoinAmount() > o2.getCoinAmount()) return 1;
                else if(o1.getCoinAmount() < o2.getCoinAmount()) return -1;
                else return 0;
            }
        });
        return inputCoinModelList;
    }

    /**
     * Maps each known product id to its coin count, and any other id leaves the default of 0.
     */
    protected Integer verifiedCoinAmount(String googleProductId){
        Integer coinAmount = 0;
        switch(googleProductId){
            case SKU_5_COINS:
                coinAmount = 5;
                break;
            case SKU_10_COINS:
                coinAmount = 10;
                break;
            case SKU_25_COINS:
                coinAmount = 25;
                break;
            case SKU_55_COINS:
                coinAmount = 55;
                break;
            case SKU_120_COINS:
                coinAmount = 120;
                break;
            case SKU_250_COINS:
                coinAmount = 250;
                break;
            case SKU_550_COINS:
                coinAmount = 550;
                break;
            case SKU_1200_COINS:
                coinAmount = 1200;
                break;
        }

        return coinAmount;
    }
}
