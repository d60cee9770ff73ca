/*
 * Shows suggested reservations as images in a RecyclerView, one item for each model in the list
 * passed in. Each bind loads the item's image URL with Picasso at 500 by 500 and sets a click
 * listener that opens a reservation dialog for the item's shop id. Before the dialog opens, any
 * fragment already under the tag "homeContentDialog" is removed in the same transaction.
 */
package loco.shopper.thailand.stage2_contents.reserve_contents.fragments.Adapters;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

import loco.shopper.thailand.R;
import loco.shopper.thailand.reservation.ReserveDialogFragment;
import loco.shopper.thailand.stage2_contents.reserve_contents.model.SuggestReservationModel;

public class TodaySuggestReservationAdapter extends RecyclerView.Adapter<TodaySuggestReservationAdapter.ViewHolder>{
    private Activity activity;

    private List<SuggestReservationModel> data;

    public TodaySuggestReservationAdapter(Activity activity, List<SuggestReservationModel> data) {
        this.activity = activity;

        this.data = data;
    }

    /**
     * Inflated against parent without attaching, because RecyclerView attaches the view itself.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.suggest_reservation_item_layout, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Without a URL nothing is loaded and the image is cleared, so a recycled holder drops the
        // previous item's image.
        if (data.get(position).getImageUrl() != null) {
            Picasso.with(activity)
                    .load(data.get(position).getImageUrl())
                    .resize(500, 500)
                    .into(holder.suggestReservationImg);
        } else {
            holder.suggestReservationImg.setImageDrawable(null);
        }

        initiateOnItemClickListener(holder, position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the image view once, when the holder is created, so binds do not repeat the lookup.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView suggestReservationImg;

        public ViewHolder(View itemView) {
            super(itemView);

            suggestReservationImg = (ImageView) itemView.findViewById(R.id.suggest_reservation_img);
        }
    }

    /**
     * The position is fixed at bind time. Rebinding a holder sets a new listener in place of the
     * old one.
     */
    private void initiateOnItemClickListener(TodaySuggestReservationAdapter.ViewHolder holder, final int position) {
        holder.suggestReservationImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReserveDialog(data.get(position).getShopId());
            }
        });
    }

    /**
     * Removing the previous fragment and adding the new one in one transaction keeps a single
     * dialog under the tag. The back-stack entry lets the back button undo the whole transaction.
     */
    protected void showReserveDialog(int shopId) {
        FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
        Fragment prev = activity.getFragmentManager().findFragmentByTag("homeContentDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Create and show the dialog.
        ReserveDialogFragment newFragment = ReserveDialogFragment.newInstance(shopId);
        newFragment.show(ft, "homeContentDialog");
    }
}
