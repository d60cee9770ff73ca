package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Play Store's purchase screen, opened by the buy intent of
 * BillingStandInService. It shows nothing and ends at once: cancelled by the user
 * (RESULT_CANCELED, RESPONSE_CODE 1), or, only when a test has set
 * BillingStandInService.answerPaid, paid (RESULT_OK with INAPP_PURCHASE_DATA and
 * INAPP_DATA_SIGNATURE).
 */
public class BillingStandInActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (BillingStandInService.answerPaid)
        {
            long now = System.currentTimeMillis();
            try
            {
                String purchaseData = new JSONObject()
                        .put("orderId", "STANDIN." + now)
                        .put("packageName", getIntent().getStringExtra("packageName"))
                        .put("productId", getIntent().getStringExtra("productId"))
                        .put("purchaseTime", now)
                        .put("purchaseState", 0)
                        .put("developerPayload", getIntent().getStringExtra("developerPayload"))
                        .put("purchaseToken", "standin-token-" + now)
                        .toString();
                setResult(RESULT_OK, new Intent()
                        .putExtra("RESPONSE_CODE", BillingStandInService.RESULT_OK)
                        .putExtra("INAPP_PURCHASE_DATA", purchaseData)
                        .putExtra("INAPP_DATA_SIGNATURE", ""));
            }
            catch (JSONException e)
            {
                throw new IllegalStateException(e);
            }
        }
        else
        {
            setResult(RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", BillingStandInService.RESULT_USER_CANCELED));
        }
        finish();
    }
}
