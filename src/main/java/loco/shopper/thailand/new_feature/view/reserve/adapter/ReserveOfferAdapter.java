/*
 * Shows offers as a list with one selected row. The constructor wraps each Offer in an OfferItem
 * and keeps the full list in offerItems, while setItems holds the list on display. filterOffer
 * narrows that list to one date and clearFilter restores it. Every selection change goes through
 * performOfferClick, which stores the position, redraws and notifies the listener. Setting the
 * listener reports the first item at once, so the listener gets an initial selection without a
 * click.
 */
package loco.shopper.thailand.new_feature.view.reserve.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import loco.shopper.thailand.R;
import loco.shopper.thailand.new_feature.base.BaseItem;
import loco.shopper.thailand.new_feature.base.BaseRecyclerAdapter;
import loco.shopper.thailand.new_feature.base.BaseViewHolder;
import loco.shopper.thailand.new_feature.data.Offer;

public class ReserveOfferAdapter extends BaseRecyclerAdapter {

    /**
     * Package-visible so OfferItem can pass it to BaseItem as its view type.
     */
    static final int TYPE_OFFER = 1;

    /**
     * Index into the list on display, not into offerItems; starting at 0 highlights the first row.
     */
    private int selectPosition = 0;
    private List<BaseItem> offerItems = new ArrayList<>();
    private OnOfferClickListener listener;

    public ReserveOfferAdapter(List<Offer> offers) {
        for (Offer offer : offers) {
            offerItems.add(new OfferItem(offer));
        }
        setItems(offerItems);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The adapter uses only one view type, so viewType is not checked.
        return new OfferViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        OfferViewHolder viewHolder = (OfferViewHolder) holder;
        final OfferItem item = (OfferItem) getItem(position);
        viewHolder.tvTime.setText(item.getOffer().getStartTime());
        viewHolder.tvDiscount.setText(item.getOffer().getName());
        // The background is set on every bind so a recycled row does not keep another row's
        // highlight.
        viewHolder.itemView.setBackgroundResource(
                (selectPosition == position) ? R.drawable.ic_offer_selected : R.drawable.ic_offer_unselected);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time and looks the item up in the list on
                // display.
                performOfferClick((OfferItem) getItem(position), position);
            }
        });
    }

    public void setOnOfferClickListener(OnOfferClickListener listener) {
        this.listener = listener;
        // The check avoids calling getItem(0) when there are no offers.
        if (getItemCount() > 0) {
            this.listener.onOfferClick((OfferItem) getItem(0), 0);
        }
    }

    public void filterOffer(Calendar dateSelected) {
        // This changes the caller's Calendar in place. Calendar.equals compares the instant and
        // the calendar settings, so the time must be zeroed to match OfferItem dates.
        toMidnight(dateSelected);
        List<BaseItem> newOfferItems = new ArrayList<>();
        for (BaseItem item : offerItems) {
            OfferItem offerItem = (OfferItem) item;
            if (offerItem.getOfferDate().equals(dateSelected)) {
                newOfferItems.add(offerItem);
            }
        }
        // offerItems is left unchanged so clearFilter can bring back the full list.
        setItems(newOfferItems);
        // The first match is selected; with no matches, the listener gets onOfferEmpty instead.
        if (newOfferItems.size() > 0) {
            performOfferClick((OfferItem) getItem(0), 0);
        } else {
            listener.onOfferEmpty();
        }
    }

    public void clearFilter() {
        setItems(offerItems);
        // With no offers at all there is no first one to select.
        if (getItemCount() > 0) {
            performOfferClick((OfferItem) getItem(0), 0);
        }
    }

    private void performOfferClick(OfferItem item, int position) {
        selectPosition = position;
        // The whole list is redrawn so both the old and the new selected rows update their
        // backgrounds.
        notifyDataSetChanged();
        if (listener != null) {
            listener.onOfferClick(item, position);
        }
    }

    /**
     * Zeroes the same fields as OfferItem.generateDate, so both sides of the equals check agree.
     */
    private void toMidnight(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    private class OfferViewHolder extends BaseViewHolder {
        TextView tvTime;
        TextView tvDiscount;
        public OfferViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_offer);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvDiscount = (TextView) itemView.findViewById(R.id.tvDiscount);
        }
    }

    public interface OnOfferClickListener {
        void onOfferClick(OfferItem item, int position);
        void onOfferEmpty();
    }
}
