/*
 * Lets the user buy coin packs through the Play in-app billing service and credits them on the
 * server. onCreate binds the billing service. Once it connects, an async query fills the list. A
 * buy click starts an async purchase request, and its buy intent is launched for a result.
 * onActivityResult consumes the purchase and, on success, hands the payload and order id to the
 * presenter. The presenter answers through coinInAppPurchaseFinished, which stores the new coin
 * total locally. buyBtnClickable and the loading overlay are switched together, so the buy buttons
 * stay inert while a purchase is running.
 */
package loco.shopper.thailand.in_app_purchase_coins;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;

import loco.shopper.thailand.R;
import loco.shopper.thailand.in_app_purchase_coins.asyncTask.PurchaseInAppItems;
import loco.shopper.thailand.in_app_purchase_coins.asyncTask.QueryInAppItems;
import loco.shopper.thailand.in_app_purchase_coins.model.CoinModel;
import loco.shopper.thailand.in_app_purchase_util.Purchase;
import loco.shopper.thailand.sqlite_db.UserLoginInfo;
import loco.shopper.thailand.sqlite_db.UserLoginStatusSQLConnect;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @uses purchase coins in app by this activity
 */
public class InAppPurchaseLoco extends RxAppCompatActivity implements InAppPurchaseLocoInterface {

    /**
     * Kept so that onDestroy can unbind the same connection it bound.
     */
    private ServiceConnection serviceConnection;
    /**
     * Null until onServiceConnected runs, and set back to null on disconnect. The query, purchase
     * and consume calls all use it.
     */
    private IInAppBillingService iInAppBillingService;
    /**
     * Null until the query returns a non-empty list. Row positions from the adapter index into it.
     */
    private ArrayList<CoinModel> coinModelArrayList;
    private Typeface montserratRegular;
    private String montserratRegularFont = "fonts/Montserrat-Regular.otf";
    /**
     * Passed to every new adapter. When false, rows get no click listener.
     */
    private boolean buyBtnClickable = true;
    private InAppPurchaseLocoPresenter presenter;

    /**
     * This and GOOGLE_PURCHASE_REQ_CODE are both 1001. The buy intent launched with the second
     * therefore lands in the case for this one in onActivityResult.
     */
    private static final int PURCHASE_TRANSACTION_COMPLETE_RESPONSE_CODE = 1001;

    private static final int GOOGLE_PURCHASE_REQ_CODE = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the find calls in the later steps.
        setContentView(R.layout.in_app_purchase_loco_layout);
        presenter = new InAppPurchaseLocoPresenter(this);
        getSupportActionBar().setDisplayOptions(getSupportActionBar().DISPLAY_SHOW_CUSTOM);
        // The custom bar view must be in place before setActionBarTitle looks up its title view.
        // The typeface on the next line must also be loaded before that call.
        getSupportActionBar().setCustomView(R.layout.in_app_purchase_loco_action_bar);
        montserratRegular = Typeface.createFromAsset(getAssets(), montserratRegularFont);
        setInAppPurchaseAPI();
        setActionBarTitle();
        setOnBackBtnListener();
    }

    protected void setActionBarTitle() {
        TextView actionBarTitle = (TextView) findViewById(R.id.in_app_purchase_action_bar_title);
        actionBarTitle.setText("Purchase Coins");
        actionBarTitle.setTypeface(montserratRegular);
    }

    protected void setOnBackBtnListener() {
        RelativeLayout backBtnLayout = (RelativeLayout) findViewById(R.id.in_app_purchase_action_bar_back_btn_layout);
        backBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectBack();
            }
        });
        ImageButton backBtn = (ImageButton) findViewById(R.id.in_app_purchase_action_bar_back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectBack();
            }
        });
    }

    protected void setInAppPurchaseAPI() {
        Intent serviceIntent =
                new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Binding needs an explicit intent on current Android, so the Play Store package is pinned
        // here.
        serviceIntent.setPackage("com.android.vending");
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                iInAppBillingService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name,
                                           IBinder service) {
                iInAppBillingService = IInAppBillingService.Stub.asInterface(service);
                // The query runs only after the binder is available, because QueryInAppItems needs
                // the service.
                queryPurchasableItemsFromGoogleConsole();
            }
        };
        // BIND_AUTO_CREATE starts the billing service if it is not already running.
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    protected void queryPurchasableItemsFromGoogleConsole() {
        QueryInAppItems queryInAppItems = new QueryInAppItems(iInAppBillingService, getPackageName());
        // The task reports back through queryPurchasableItemsFromGoogleConsoleFinished.
        queryInAppItems.inAppPurchaseLocoInterface = this;
        queryInAppItems.execute();
    }

    /**
     * Builds the adapter with the current clickable flag. It is called once the coin list is
     * known.
     */
    protected void setInAppPurchaseListView() {
        final InAppPurchaseLocoListAdapter inAppPurchaseLocoListAdapter = new InAppPurchaseLocoListAdapter(this,
                coinModelArrayList, buyBtnClickable);
        inAppPurchaseLocoListAdapter.inAppPurchaseLocoInterface = this;
        ListView inAppListView = (ListView) findViewById(R.id.in_app_purchase_coins_list);
        inAppListView.setAdapter(inAppPurchaseLocoListAdapter);
    }

    protected void redirectBack() {
        Intent returnIntent = new Intent();
        setResult(RESULT_OK, returnIntent);
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    protected void notifiedProgressBar() {
        // Setting the flag to false and building a fresh adapter leaves every buy button without a
        // listener. The overlay then fades to 0.8 alpha and the spinner to full alpha over 150 ms.
        buyBtnClickable = false;
        InAppPurchaseLocoListAdapter inAppPurchaseLocoListAdapter = new InAppPurchaseLocoListAdapter(this,
                coinModelArrayList, buyBtnClickable);
        inAppPurchaseLocoListAdapter.inAppPurchaseLocoInterface = this;
        ListView inAppListView = (ListView) findViewById(R.id.in_app_purchase_coins_list);
        inAppListView.setAdapter(inAppPurchaseLocoListAdapter);

        RelativeLayout renderBackgroundLoading = (RelativeLayout) findViewById(R.id.in_app_purchase_render_loading_bg);
        renderBackgroundLoading.animate().alpha(0.8f).setDuration(150);
        RelativeLayout loadingPanel = (RelativeLayout) findViewById(R.id.in_app_purchase_loading_progress_loadingPanel);
        loadingPanel.animate().alpha(1.0f).setDuration(150);
    }

    protected void deleteNotifiedProgressBar() {
        // Restores the listeners by rebuilding the adapter with true, and fades the overlay and
        // spinner back to 0 alpha.
        buyBtnClickable = true;
        InAppPurchaseLocoListAdapter inAppPurchaseLocoListAdapter = new InAppPurchaseLocoListAdapter(this,
                coinModelArrayList, buyBtnClickable);
        inAppPurchaseLocoListAdapter.inAppPurchaseLocoInterface = this;
        ListView inAppListView = (ListView) findViewById(R.id.in_app_purchase_coins_list);
        inAppListView.setAdapter(inAppPurchaseLocoListAdapter);

        RelativeLayout renderBackgroundLoading = (RelativeLayout) findViewById(R.id.in_app_purchase_render_loading_bg);
        renderBackgroundLoading.animate().alpha(0.0f).setDuration(150);
        RelativeLayout loadingPanel = (RelativeLayout) findViewById(R.id.in_app_purchase_loading_progress_loadingPanel);
        loadingPanel.animate().alpha(0.0f).setDuration(150);
    }

    protected void sendPurchaseRequestToGooglePayment(CoinModel coinModel) {
        // The overlay goes up before the request, so a second tap cannot start another purchase.
        // The coin amount goes to the task as a string. The server step later reads the coin count
        // from developerPayload.
        notifiedProgressBar();
        PurchaseInAppItems purchaseInAppItems = new PurchaseInAppItems(iInAppBillingService, getPackageName(),
                coinModel.getGoogleProductionId(), String.valueOf(coinModel.getCoinAmount()));
        purchaseInAppItems.inAppPurchaseLocoInterface = this;
        purchaseInAppItems.execute();
    }

    protected void sendConsumeRequestToGooglePayment(Purchase inventory, CoinModel coinModel) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds only while a service is held.
        if (iInAppBillingService != null) {
            unbindService(serviceConnection);
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key behaves like the bar's back button and returns RESULT_OK.
        redirectBack();
    }

    @Override
    public void queryPurchasableItemsFromGoogleConsoleFinished(ArrayList<CoinModel> queryCoinModelArrayList) {
        // On a null or empty result, a toast is shown and no list is set, so no buy buttons exist.
        if (queryCoinModelArrayList != null && queryCoinModelArrayList.size() > 0) {
            coinModelArrayList = queryCoinModelArrayList;
            setInAppPurchaseListView();
        } else {
            Toast.makeText(getApplicationContext(), "No purchasable items", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void purchaseItemFromGoogleFinished(Bundle buyIntentBundle) {
        if (buyIntentBundle != null) {
            // The BUY_INTENT PendingIntent opens the Play purchase dialog. Its result comes back
            // to onActivityResult with request code 1001.
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            try {
                startIntentSenderForResult(pendingIntent.getIntentSender(),
                        GOOGLE_PURCHASE_REQ_CODE, new Intent(), Integer.valueOf(0), Integer.valueOf(0),
                        Integer.valueOf(0));
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Failed to purchase", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBuyBtnInItemListClicked(int position) {
        // position is the row index passed by the adapter's click listener.
        sendPurchaseRequestToGooglePayment(coinModelArrayList.get(position));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PURCHASE_TRANSACTION_COMPLETE_RESPONSE_CODE:
                if (resultCode == RESULT_OK) {
                    // Request to consume the item from Google Play
                    try {
                        // INAPP_PURCHASE_DATA is the purchase JSON. Its purchaseToken identifies
                        // what to consume, and 3 is the billing API version.
                        JSONObject transactionDetails = new JSONObject(
                                data.getStringExtra("INAPP_PURCHASE_DATA"));

                        // Consume execution, the billing service answers 0 on success
                        int consumeProcessResponseCode = iInAppBillingService.consumePurchase(3,
                                getPackageName(), transactionDetails.getString("purchaseToken"));
                        // The coins are credited on the server only after the purchase is
                        // consumed. A failed consume removes the overlay and credits nothing.
                        if (consumeProcessResponseCode == 0) {
                            // Initiate purchase request to server
                            initiatePurchaseRequestToServer(data);
                        } else {
                            deleteNotifiedProgressBar();
                            Toast.makeText(getApplicationContext(), "Consume Purchase Failed", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any result other than RESULT_OK, such as the user cancelling, clears the
                    // overlay.
                    deleteNotifiedProgressBar();
                    Toast.makeText(getApplicationContext(), "Purchase Failed", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The presenter passes 200 with the new coin total on success, and 400 with null on error.
     */
    public void coinInAppPurchaseFinished(Integer userCoins, int responseCode) {
        if (responseCode != 200) {
            deleteNotifiedProgressBar();
            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
        } else {

            // Retrieve the user information from database
            UserLoginStatusSQLConnect sqlConnect = UserLoginStatusSQLConnect.getInstance(InAppPurchaseLoco.this);
            // The stored rows are read before the delete, so the first row survives in memory. It
            // is changed and written back as the only row. Index 0 is the current user, as in
            // UserHelper.getProfileOnDevice.
            ArrayList<UserLoginInfo> userLoginInfoArrayList = sqlConnect.getAllUserLoginStatus(sqlConnect.getReadableDatabase());
            sqlConnect.deleteAllUserLoginInfo(sqlConnect.getWritableDatabase());
            userLoginInfoArrayList.get(0).setCoin(userCoins);
            sqlConnect.addUserLoginInfo(sqlConnect.getWritableDatabase(), userLoginInfoArrayList.get(0));
            sqlConnect.close();

            deleteNotifiedProgressBar();
            Toast.makeText(getApplicationContext(), "Purchase Complete", Toast.LENGTH_SHORT).show();
        }
    }

    protected void initiatePurchaseRequestToServer(Intent data) {
        try {

            // Initiate the process of purchase item
            JSONObject transactionDetails = new JSONObject(
                    data.getStringExtra("INAPP_PURCHASE_DATA"));
            // developerPayload carries the coin count, and orderId serves as the transaction id
            // sent to the server.
            String coinPurchased = transactionDetails.getString("developerPayload");
            String transactionId = transactionDetails.getString("orderId");

            // Purchase the coin
            presenter.purchaseCoin(coinPurchased, transactionId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
