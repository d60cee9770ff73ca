/*
 * Builds a fixed list of fourteen discover tiles and shows them through one kind of view holder.
 * Each tile pairs a numeric id with a caption and a background drawable. Binding copies the
 * drawable and caption into the holder's views. It also attaches a click handler that reports the
 * tile's id, not its caption or position, to whatever listener is set when the click happens.
 */
package loco.shopper.thailand.new_feature.view.discover;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import loco.shopper.thailand.R;
import loco.shopper.thailand.new_feature.base.BaseItem;
import loco.shopper.thailand.new_feature.base.BaseRecyclerAdapter;
import loco.shopper.thailand.new_feature.base.BaseViewHolder;

public class DiscoverAdapter extends BaseRecyclerAdapter {

    /**
     * The only view type. Each DiscoverItem passes it to its base class, and onCreateViewHolder
     * ignores viewType because no other type is ever added here.
     */
    public static final int TYPE_DISCOVER = 1;

    /**
     * May stay null; clicks are then ignored.
     */
    private OnDiscoverClickListener listener;

    public DiscoverAdapter() {
        // In each item the first argument is the id sent to the listener, the second the caption
        // and the third the background; the order here is the display order.
        List<BaseItem> items = new ArrayList<>();
        items.add(new DiscoverItem(149, "SPAS", R.drawable.ic_background_spa));
        items.add(new DiscoverItem(7, "RESTAURANT", R.drawable.ic_background_restaurant));
        items.add(new DiscoverItem(22, "FITNESS", R.drawable.ic_background_fitness));
        items.add(new DiscoverItem(31, "BARS", R.drawable.ic_background_bars));
        items.add(new DiscoverItem(146, "NAILS/BEAUTY", R.drawable.ic_background_nail_beauty));
        items.add(new DiscoverItem(89, "EVENT ROUND UP", R.drawable.ic_background_event_round_up));
        items.add(new DiscoverItem(147, "SALONS/BARBERS", R.drawable.ic_background_salons_barbers));
        items.add(new DiscoverItem(77, "Café", R.drawable.ic_background_cafe));
        items.add(new DiscoverItem(131, "LOCO ITINERARY", R.drawable.ic_background_loco_itinerary));
        items.add(new DiscoverItem(885, "NEWLY OPENINGS", R.drawable.ic_background_newly_openings));
        items.add(new DiscoverItem(886, "EDITOR’S PICK", R.drawable.ic_background_editors_pick));
        items.add(new DiscoverItem(40, "DATE NIGHT", R.drawable.ic_background_date_night));
        items.add(new DiscoverItem(12, "japanese".toUpperCase(), R.drawable.ic_background_japanese));
        items.add(new DiscoverItem(9, "EUROPEAN", R.drawable.ic_background_european));
        setItems(items);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DiscoverViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        final DiscoverViewHolder viewHolder = (DiscoverViewHolder) holder;
        final DiscoverItem item = (DiscoverItem) getItem(position);
        viewHolder.imageViewBackground.setImageResource(item.getBackgroundId());
        viewHolder.textViewDiscoverTitle.setText(item.getTitle());

        // A new handler is set on every bind and replaces the one from the holder's previous item,
        // so a recycled view reports its current item's id.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, so one registered after binding
                // still receives clicks.
                if(listener != null) {
                    listener.onDiscoverClick(item.getId());
                }
            }
        });
    }

    public void setOnDiscoverClickListener(OnDiscoverClickListener listener) {
        this.listener = listener;
    }

    private class DiscoverViewHolder extends BaseViewHolder {
        ImageView imageViewBackground;
        TextView  textViewDiscoverTitle;

        public DiscoverViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_discover);
            // Views are looked up once when the holder is made, so each bind only sets them.
            imageViewBackground = (ImageView) itemView.findViewById(R.id.imageViewBackground);
            textViewDiscoverTitle = (TextView) itemView.findViewById(R.id.textViewDiscoverName);
        }
    }

    public interface OnDiscoverClickListener {
        void onDiscoverClick(int id);
    }
}
