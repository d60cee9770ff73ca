/*
 * Shows HomeContentObject items as RecyclerView rows inflated from R.layout.content.
 * onCreateViewHolder builds a ContentViewHolder, which finds its views and attaches its click
 * listeners once. onBindViewHolder then fills the image, text, favourite icons and fonts, and
 * switches between two button layouts using isContentReserve. Clicks go from the holder through
 * the adapter's private handlers to the ContentListView callbacks, using the index stored on the
 * holder at bind time. The adapter and its holders share contentList, and favourite clicks flip
 * the flag on the item in place.
 */
package loco.shopper.thailand.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import loco.shopper.thailand.R;
import loco.shopper.thailand.stage2_contents.home_contents.model.HomeContentObject;
import loco.shopper.thailand.views.ContentListView;

/**
 * Adapter of Reservable Content List
 *
 */
public class ReservableContentsListAdapter extends RecyclerView.Adapter<ReservableContentsListAdapter.ContentViewHolder> {

    private Activity activity;
    private ContentListView view;
    /**
     * This is the same list object that the holders read and change on favourite clicks;
     * setContentList replaces it.
     */
    private ArrayList<HomeContentObject> contentList;
    private static final String GothamBold = "fonts/Gotham-Bold.otf";
    private static final String GothamLight = "fonts/Gotham-Light.otf";
    /**
     * Both typefaces are loaded from assets once in the constructor and reused on every bind.
     */
    private Typeface Gotham_Bold;
    private Typeface Gotham_Light;

    public ReservableContentsListAdapter(Activity activity, ContentListView view, ArrayList<HomeContentObject> contentList) {
        this.activity = activity;
        this.view = view;
        this.contentList = contentList;

        Gotham_Bold = Typeface.createFromAsset(activity.getAssets(), GothamBold);
        Gotham_Light = Typeface.createFromAsset(activity.getAssets(), GothamLight);
    }

    @Override
    public ReservableContentsListAdapter.ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; passing parent
        // still gives the row its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content, parent, false);
        // The holder keeps this adapter so its listeners can call the private click handlers.
        return new ContentViewHolder(view, this);
    }

    /**
     * Listeners read holder.position when clicked, so they act on whatever item sits at that index
     * in contentList at that moment.
     */
    @Override
    public void onBindViewHolder(ContentViewHolder holder, int position) {

        // keep the item position on the holder for its click listeners
        holder.position = holder.getAdapterPosition();

        // set image
        Picasso.with(activity).load(contentList.get(position).getContentPicURL()).into(holder.img);

        // set text
        holder.title.setText(contentList.get(position).getTitle());
        holder.description.setText(contentList.get(position).getDescription());

        // set favourite icon state
        if (contentList.get(position).isFavourite()) {
            // Both favourite icons are set on every bind, so a recycled row shows this item's
            // state whichever icon is visible.
            holder.favouriteIcon2.setImageResource(R.mipmap.icon_favorit);
            holder.favouriteIcon.setImageResource(R.mipmap.icon_favorit);
        } else {
            holder.favouriteIcon2.setImageResource(R.mipmap.icon_un_favorit);
            holder.favouriteIcon.setImageResource(R.mipmap.icon_un_favorit);
        }

        //load btn Reserve (book now - reserve)
        if (!contentList.get(position).isContentReserve()) {
            // For an item that is not reservable, the book-now button and layout_btn are hidden,
            // and layout_btn2, the background, the title and the description are shown. Each
            // branch sets all six views, so a recycled row keeps nothing from its previous item.
            holder.btnBooknow.setVisibility(View.GONE);
            holder.layout_btn.setVisibility(View.GONE);
            holder.layout_btn2.setVisibility(View.VISIBLE);
            holder.view_background.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.VISIBLE);
            holder.description.setVisibility(View.VISIBLE);

        } else {
            // For a reservable item this is reversed, and the title, description and background
            // are hidden.
            holder.btnBooknow.setVisibility(View.VISIBLE);
            holder.layout_btn.setVisibility(View.VISIBLE);
            holder.layout_btn2.setVisibility(View.GONE);
            holder.view_background.setVisibility(View.GONE);
            holder.title.setVisibility(View.GONE);
            holder.description.setVisibility(View.GONE);
        }

        //set Typeface
        holder.title.setTypeface(Gotham_Bold);
        holder.description.setTypeface(Gotham_Light);
    }

    // Return the size of your contentList (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return contentList.size();
    }

    private void onItemClick(int position) {
        view.onContentClick(contentList.get(position));
    }

    private void onFavouriteItemClick(int position) {
        view.onFavouriteIconClick(contentList.get(position));
    }

    private void onReserveItemClick(int position) {
        view.onReserveClick(contentList.get(position));
    }

    /**
     * This uses the same callback as an image click, so read-more and the image open the same
     * content.
     */
    private void onMoreItemClick(int position) {
        view.onContentClick(contentList.get(position));

    }

    /**
     * Returns the live list, not a copy, so changes the caller makes show up in the adapter.
     */
    public ArrayList<HomeContentObject> getContentList() {
        return this.contentList;
    }

    /**
     * The old list is cleared before it is replaced, so anyone else holding it sees it empty. If
     * the current list is passed back in, it is cleared and then kept, leaving zero rows. No
     * RecyclerView notification happens here, so the caller has to trigger a refresh.
     */
    public void setContentList(ArrayList<HomeContentObject> contentList) {
        if (this.contentList != null)
            this.contentList.clear();
        this.contentList = contentList;
    }

    /**
     * Extend ViewHolder of custom adapter
     */
    static class ContentViewHolder extends RecyclerView.ViewHolder {
        private ReservableContentsListAdapter adapter;
        private ImageView img;
        private TextView title;
        private TextView description;
        private Button btnBooknow;
        private ImageButton favouriteIcon2;
        private ImageButton favouriteIcon;
        private ImageButton btnReadMore;
        private ImageButton btnReadMore2;
        /**
         * Index into adapter.contentList, written in onBindViewHolder and read by every listener;
         * it stays 0 until the first bind.
         */
        private Integer position = 0;
        private RelativeLayout layout_btn;
        private RelativeLayout layout_btn2;

        private View view_background;

        /**
         * Views are looked up and listeners attached once per holder. Rebinding only changes
         * position, so the listeners never need rewiring.
         */
        ContentViewHolder(final View itemView, ReservableContentsListAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            img = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            description = (TextView) itemView.findViewById(R.id.description);
            view_background = itemView.findViewById(R.id.view_background);
            layout_btn = (RelativeLayout) itemView.findViewById(R.id.layout_btn);
            layout_btn2 = (RelativeLayout) itemView.findViewById(R.id.layout_btn2);
            favouriteIcon2 = (ImageButton) itemView.findViewById(R.id.btn_like_reserve2);
            favouriteIcon = (ImageButton) itemView.findViewById(R.id.btn_like_reserve);

            btnReadMore = (ImageButton) itemView.findViewById(R.id.btn_read_more_reserve);
            btnReadMore2 = (ImageButton) itemView.findViewById(R.id.btn_read_more_reserve2);
            btnBooknow = (Button) itemView.findViewById(R.id.btn_book_now_reserve);

            setUpImgListener();
            setUpFavouriteListener();
            setUpMoreListener();
            setUpReserveListener();
        }

        /**
         * Item Image click listener
         */
        private void setUpImgListener() {
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adapter.onItemClick(ContentViewHolder.this.position);
                }
            });
        }

        /**
         * Favourite click listener
         */
        private void setUpFavouriteListener() {

            // Calls onFavouriteIconClick first and flips the flag afterwards, so the callback sees
            // the state before the toggle. For example, an item with isFavourite true is passed as
            // true and then becomes false. The icon image is not changed here; it updates on the
            // next bind.
            favouriteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adapter.onFavouriteItemClick(ContentViewHolder.this.position);
                    Boolean reverseValue = !adapter.contentList.get(ContentViewHolder.this.position).isFavourite();
                    adapter.contentList.get(ContentViewHolder.this.position).setFavourite(reverseValue);
                }
            });
            // Applies the same toggle for the second favourite icon, on the same item.
            favouriteIcon2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adapter.onFavouriteItemClick(ContentViewHolder.this.position);
                    Boolean reverseValue = !adapter.contentList.get(ContentViewHolder.this.position).isFavourite();
                    adapter.contentList.get(ContentViewHolder.this.position).setFavourite(reverseValue);
                }
            });
        }

        /**
         * read more click listener
         */
        private void setUpMoreListener() {

            // Both read-more buttons route to onMoreItemClick with the stored index.
            btnReadMore.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    adapter.onMoreItemClick(ContentViewHolder.this.position);
                }
            });
            btnReadMore2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    adapter.onMoreItemClick(ContentViewHolder.this.position);
                }
            });
        }

        private void setUpReserveListener() {

            // Book-now clicks go to onReserveClick with the item at the stored index.
            btnBooknow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adapter.onReserveItemClick(ContentViewHolder.this.position);
                }
            });
        }

    }
}
