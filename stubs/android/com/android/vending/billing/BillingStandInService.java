package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Stand-in for the Play Store's billing service. It lists every SKU asked for, with a price
 * (THB 30 per coin in the SKU's leading number), and gives a buy intent for any SKU; that intent
 * opens BillingStandInActivity, which ends unpaid (cancelled) unless a test has set answerPaid.
 * consumePurchase fails with ITEM_NOT_OWNED (8) while unpaid.
 */
public class BillingStandInService extends Service
{
    /**
     * Tests only: true makes the stand-in answer as if the user paid. App code never sets it.
     */
    public static volatile boolean answerPaid = false;

    static final int RESULT_OK = 0;
    static final int RESULT_USER_CANCELED = 1;
    static final int RESULT_ITEM_NOT_OWNED = 8;

    private final IInAppBillingService.Stub binder = new IInAppBillingService.Stub()
    {
        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
        {
            ArrayList<String> details = new ArrayList<>();
            for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST"))
            {
                try
                {
                    details.add(new JSONObject().put("productId", sku).put("type", type).put("title", sku)
                            .put("price", "THB " + (30 * coinsIn(sku)) + ".00").toString());
                }
                catch (JSONException e)
                {
                    throw new IllegalStateException(e);
                }
            }
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", RESULT_OK);
            answer.putStringArrayList("DETAILS_LIST", details);
            return answer;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
        {
            Intent purchaseScreen = new Intent(BillingStandInService.this, BillingStandInActivity.class)
                    .putExtra("packageName", packageName)
                    .putExtra("productId", sku)
                    .putExtra("developerPayload", developerPayload);
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", RESULT_OK);
            answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(BillingStandInService.this, sku.hashCode(),
                    purchaseScreen, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            return answer;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken)
        {
            return answerPaid ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
        }
    };

    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }

    /**
     * The leading number of a SKU such as "55_coins", or 1 when it has none.
     */
    private static int coinsIn(String sku)
    {
        int end = 0;
        while (end < sku.length() && Character.isDigit(sku.charAt(end)))
        {
            end++;
        }
        return end == 0 ? 1 : Integer.parseInt(sku.substring(0, end));
    }
}
