/*
 * Recycler adapter that wraps each content object in a single item type and binds its title,
 * description and background picture into item_content rows. Clicks are forwarded to an optional
 * listener: the detail button and the whole row both report the row's content, while the favorite
 * button only reports that it was pressed. Each click reads the listener field when it happens, so
 * the listener can be set or replaced at any time, even after rows are bound.
 */
package loco.shopper.thailand.new_feature.view.content;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import loco.shopper.thailand.R;
import loco.shopper.thailand.new_feature.base.BaseItem;
import loco.shopper.thailand.new_feature.base.BaseRecyclerAdapter;
import loco.shopper.thailand.new_feature.base.BaseViewHolder;
import loco.shopper.thailand.stage2_contents.home_contents.model.HomeContentObject;

public class ContentAdapter extends BaseRecyclerAdapter {
    /**
     * The only view type; onCreateViewHolder ignores viewType and always builds a content row.
     */
    private static final int TYPE_CONTENT = 1;

    private OnContentActionListener listener;

    /**
     * Wraps each array element in a ContentItem, keeping the array order; an empty array gives no
     * rows, and a null array throws in the loop.
     */
    public ContentAdapter(HomeContentObject[] contentsInActivity) {
        List<BaseItem> list = new ArrayList<>();
        for (HomeContentObject content : contentsInActivity) {
            list.add(new ContentItem(content));
        }

        setItems(list);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContentViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ContentViewHolder viewHolder = (ContentViewHolder) holder;
        // item is final so the click listeners below can capture it; the listeners are replaced on
        // every bind, so a recycled row never reports the content it showed before.
        final ContentItem item = (ContentItem) getItem(position);

        viewHolder.textViewTitle.setText(item.getItem().getTitle());
        viewHolder.textViewDescription.setText(item.getItem().getDescription());
        // Picasso cancels any earlier load into the same image view, so a recycled row does not
        // end up showing a previous row's picture.
        Picasso.with(viewHolder.itemView.getContext()).load(item.getItem().getContentPicURL()).into(viewHolder.imageBackground);

        viewHolder.buttonFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before setOnActionListener is called are ignored.
                if (listener != null) {
                    // Passes no content or position.
                    listener.onFavoriteClick();
                }
            }
        });

        viewHolder.buttonContentDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onContentClick(item.getItem());
                }
            }
        });

        // Tapping anywhere on the row has the same effect as the detail button.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onContentClick(item.getItem());
                }
            }
        });
    }

    public void setOnActionListener(OnContentActionListener listener) {
        this.listener = listener;
    }

    /**
     * Inflates item_content through BaseViewHolder and looks up its child views once per holder.
     */
    private class ContentViewHolder extends BaseViewHolder {
        TextView textViewTitle;
        TextView textViewDescription;
        ImageView imageBackground;
        ImageButton buttonFavorite;
        ImageButton buttonContentDetail;

        ContentViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_content);
            textViewTitle = (TextView) itemView.findViewById(R.id.textViewTitle);
            textViewDescription = (TextView) itemView.findViewById(R.id.textViewDescription);
            imageBackground = (ImageView) itemView.findViewById(R.id.imageBackground);
            buttonFavorite = (ImageButton) itemView.findViewById(R.id.buttonFavorite);
            buttonContentDetail = (ImageButton) itemView.findViewById(R.id.buttonContentDetail);
        }
    }

    /**
     * Tags a content object with TYPE_CONTENT so BaseRecyclerAdapter can store it as a BaseItem.
     */
    private class ContentItem extends BaseItem {
        private HomeContentObject item;

        ContentItem(HomeContentObject object) {
            super(TYPE_CONTENT);
            this.item = object;
        }

        HomeContentObject getItem() {
            return item;
        }
    }

    public interface OnContentActionListener {
        void onContentClick(HomeContentObject content);
        void onFavoriteClick();
    }
}
