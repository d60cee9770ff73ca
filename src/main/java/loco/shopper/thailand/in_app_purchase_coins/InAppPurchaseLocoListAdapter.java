/*
 * Shows one row per coin pack, with its amount and its price on the buy button. The button is
 * wired to the interface with the row's position only when the clickable flag passed in is true.
 * The activity changes that flag by replacing the whole adapter, not by changing this one.
 */
package loco.shopper.thailand.in_app_purchase_coins;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import loco.shopper.thailand.R;
import loco.shopper.thailand.in_app_purchase_coins.model.CoinModel;

/**
 * @uses store item list to purchase coins in app
 */
public class InAppPurchaseLocoListAdapter extends ArrayAdapter<CoinModel> {

    private Context context;
    private ArrayList<CoinModel> coinModelArrayList;
    private Typeface robotoLight;
    private String robotoLightFont = "fonts/RobotoSlab-Light.ttf";
    /**
     * Set by the activity after construction. It must be set before any click, or the click
     * listener would hit a null reference.
     */
    public InAppPurchaseLocoInterface inAppPurchaseLocoInterface;
    private boolean buyBtnClickable;

    public InAppPurchaseLocoListAdapter(Context context, ArrayList<CoinModel> coinModelArrayList, boolean buyBtnClickable) {
        super(context, R.layout.in_app_purchase_loco_rows, coinModelArrayList);
        this.context = context;
        this.coinModelArrayList = coinModelArrayList;
        this.buyBtnClickable = buyBtnClickable;
        // Loaded once per adapter and shared by all its rows.
        robotoLight = Typeface.createFromAsset(this.context.getAssets(), robotoLightFont);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call.
        View rowView = inflater.inflate(R.layout.in_app_purchase_loco_rows, parent, false);
        TextView amountCoinPurchase = (TextView) rowView.findViewById(R.id.in_app_purchase_amount_purchase);
        // For example, a pack with coin amount 100 shows "100 Coins".
        amountCoinPurchase.setText(coinModelArrayList.get(position).getCoinAmount() + " Coins");
        amountCoinPurchase.setTypeface(robotoLight);
        Button purchaseCoinBtn = (Button) rowView.findViewById(R.id.in_app_purchase_buy_coins_btn);
        // The price text is used as the button label.
        purchaseCoinBtn.setText(coinModelArrayList.get(position).getCoinPrice());
        purchaseCoinBtn.setTypeface(robotoLight);
        // When the flag is false, no listener is attached, so taps do nothing while a purchase is
        // running.
        if (buyBtnClickable) {
            purchaseCoinBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The final position chosen for this row is what the activity uses to pick the
                    // CoinModel.
                    inAppPurchaseLocoInterface.onBuyBtnInItemListClicked(position);
                }
            });
        }
        return rowView;
    }
}
