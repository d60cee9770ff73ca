/*
 * Shows ShopModel items as RecyclerView rows inflated from R.layout.shop_near_by_list_item, with
 * an image, name, address and rounded distance. Each ShopViewHolder is its own row click listener.
 * On a click it passes the index stored at bind time to the adapter, which hands that shop to the
 * ShopNearByFragment. The fragment's activity loads the images, while the constructor's activity
 * only supplies the font assets.
 */
package loco.shopper.thailand.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import loco.shopper.thailand.R;
import loco.shopper.thailand.fragments.ShopNearByFragment;
import loco.shopper.thailand.helper.UserHelper;
import loco.shopper.thailand.reservation.model.ShopModel;

/**
 * Adapter of Shop Near By List
 *
 */
public class ShopNearByListAdapter extends RecyclerView.Adapter<ShopNearByListAdapter.ShopViewHolder> {

    private Activity activity;
    private ShopNearByFragment view;
    private ArrayList<ShopModel> shopList;
    private static final String GothamBold = "fonts/Gotham-Bold.otf";
    private static final String GothamLight = "fonts/Gotham-Light.otf";
    private Typeface Gotham_Bold;
    private Typeface Gotham_Light;

    public ShopNearByListAdapter(Activity activity, ShopNearByFragment view, ArrayList<ShopModel> shopList) {
        this.activity = activity;
        this.view = view;
        this.shopList = shopList;
        // Fonts are loaded once here and reused for every row.
        Gotham_Bold = Typeface.createFromAsset(activity.getAssets(), GothamBold);
        Gotham_Light = Typeface.createFromAsset(activity.getAssets(), GothamLight);
    }

    @Override
    public ShopNearByListAdapter.ShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_near_by_list_item, parent, false);
        // Passing the adapter lets the holder call the private onItemClick.
        return new ShopViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(ShopViewHolder holder, int position) {
        // keep the item position on the holder for its click listener
        holder.position = holder.getAdapterPosition();
        // Picasso takes its context from the fragment's activity and scales each image to 150 by
        // 150 pixels before showing it.
        Picasso.with(view.getActivity()).
                load(shopList.get(position).getShopImage())
                .resize(150, 150)
                .into(holder.img);

        // Name and address are set on every bind, so recycled rows show the current shop.
        holder.name.setText(shopList.get(position).getName());
        holder.address.setText(shopList.get(position).getAddressDescription());

        // If the distance is null, the text is cleared, so a recycled row does not show the
        // previous shop's distance. For example, 3.14159 rounded to 2 places shows "3.14 km.".
        Double distance = shopList.get(position).getDistanceFromUser();
        if (distance != null) {
            String displayDistanceTxt = String.valueOf(UserHelper.round(distance, 2)) + " km.";
            holder.distance.setText(displayDistanceTxt);
        } else {
            holder.distance.setText("");
        }

        //set Typeface
        holder.name.setTypeface(Gotham_Bold);
        // Bold goes on the name and light on the address; the distance keeps its layout font.
        holder.address.setTypeface(Gotham_Light);

    }

    // Return the size of your shopList (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return shopList.size();
    }

    /**
     * Looks up the shop by the index stored on the holder and passes it to onShopInListClick.
     */
    private void onItemClick(int position) {
        view.onShopInListClick(shopList.get(position));
    }

    /**
     * Extend ViewHolder of custom adapter
     */
    static class ShopViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ShopNearByListAdapter adapter;
        private ImageView img;
        private TextView name;
        private TextView address;
        private TextView distance;
        /**
         * Index into shopList, written in onBindViewHolder; it is 0 until the first bind.
         */
        private Integer position = 0;

        ShopViewHolder(final View itemView, ShopNearByListAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            img = (ImageView) itemView.findViewById(R.id.shop_img);
            name = (TextView) itemView.findViewById(R.id.shop_name);
            address = (TextView) itemView.findViewById(R.id.shop_address);
            distance = (TextView) itemView.findViewById(R.id.shop_distance);

            // The whole row takes the click, not just the image, and the holder itself is the
            // listener.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The boxed position is unboxed here, reading the index stored at the last bind.
            adapter.onItemClick(position);
        }
    }
}
