/*
 * Binds a list of Booking objects to rows of a sticky-header list, grouping rows under a header
 * built from each booking's status. getView inflates a row or reuses one, keeps its child views in
 * a ViewHolder tag, then runs the initiate steps in turn to fill the image, shop name, date and
 * time, party size and click handler. Shop images for positive shop ids are requested through the
 * AdapterImp passed in, and getShopInformationFinished loads the result with Picasso into the
 * image view handed back. Tapping a row opens the booking detail screen for that booking's id.
 */
package loco.shopper.thailand.stage2_contents.reserve_contents.fragments.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import loco.shopper.thailand.R;
import loco.shopper.thailand.new_feature.data.Booking;
import loco.shopper.thailand.new_feature.data.Shop;
import loco.shopper.thailand.new_feature.view.booking_detail.BookingReservationDetailActivity;
import loco.shopper.thailand.stage2_contents.reserve_contents.ReservationListAdapterInterface;

import org.joda.time.DateTime;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ReservationStickyListAdapter extends BaseAdapter
        implements StickyListHeadersAdapter, ReservationListAdapterInterface {
    /**
     * The caller's list is kept by reference, not copied, so every position indexes straight into
     * it.
     */
    private final List<Booking> data;
    /**
     * Receives the shop-image requests for rows whose shop id is positive.
     */
    private AdapterImp viewImp;

    private Activity activity;
    private LayoutInflater inflater;

    public ReservationStickyListAdapter(Activity activity, List<Booking> data, AdapterImp viewImp){
        this.activity = activity;
        // Taken once from the activity and reused for every header and row.
        inflater = LayoutInflater.from(this.activity);

        this.data = data;

        this.viewImp = viewImp;
    }

    /**
     * Header text is the row's status with each underscore turned into a space, e.g. "a_b" shows
     * "a b". A reused header view gets its TextView back from the tag instead of looking it up
     * again.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.stage2_reserve_list_header, parent, false);

            holder.headerTxtVw = (TextView) convertView.findViewById(R.id.listItemHeaderTxt);

            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        String headerTxt = data.get(position).getStatus();

        holder.headerTxtVw.setText(headerTxt.replace("_", " "));

        return convertView;
    }

    /**
     * A null convertView means a new row, inflated against parent without attaching since the list
     * attaches it, with its lookups stored as the tag. Otherwise the tag from the earlier
     * inflation is reused. The initiate steps then overwrite text, image and listener from this
     * position's booking.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.stage2_reserve_list_row, parent, false);

            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.reservation_list_row_layout);
            holder.itemImageLoadingLayout = (RelativeLayout) convertView.findViewById(R.id.reservation_list_shop_image_loading);
            holder.itemImage = (CircleImageView) convertView.findViewById(R.id.reservation_list_shop_image);
            holder.itemShopName = (TextView) convertView.findViewById(R.id.reservation_list_shop_name);
            holder.itemReserveDateTime = (TextView) convertView.findViewById(R.id.reservation_list_reserve_date_time);
            holder.itemAmntPerson = (TextView) convertView.findViewById(R.id.reservation_list_reserve_amount);
            holder.itemStatusColor = (CircleImageView) convertView.findViewById(R.id.status_color);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        initiateShopImage(holder, position);
        initiateShopName(holder, position);
        initiateReservationDateTime(holder, position);
        initiateReservationAmnt(holder, position);
        initiateReservationStatusColor(holder, position);
        initiateItemOnClickListener(holder, position);
        return convertView;
    }

    private void initiateShopImage(ViewHolder holder, int position){
        holder.itemImageLoadingLayout.setVisibility(View.GONE);

        // Shop ids of zero or below skip the lookup and show the bundled placeholder, so a
        // recycled view drops the previous booking's image.
        if(data.get(position).getShopId() > 0)
            pullShopInformation(String.valueOf(data.get(position).getShopId()), holder.itemImage);
        else
            Picasso.with(activity).load(R.drawable.shop_dummy).resize(100, 100).into(holder.itemImage);
    }

    private void initiateShopName(ViewHolder holder, int position) {
        holder.itemShopName.setText(data.get(position).getShopName());
    }

    private void initiateReservationDateTime(ViewHolder holder, int position) {
        // The date "dd/MM/yy" and the time "HH:mm:ss" are parsed together, e.g. "05/03/17" and
        // "18:30:00" show "5 Mar 2017" then "06:30 PM".
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy HH:mm:ss", Locale.US);

        String displayString = "";
        // If parsing fails the stack trace is printed and the text is set to an empty string,
        // because nothing is appended before the exception.
        try {
            // SimpleDateFormat places a two-digit year within 80 years before and 20 years after
            // now. Parsing and DateTime both use the default time zone, so the wall-clock time
            // carries through unchanged.
            Date date = sdf.parse(data.get(position).getDate() + " " + data.get(position).getTime());

            LocalDateTime reserveTime = new DateTime(date).toLocalDateTime();

            displayString += reserveTime.getDayOfMonth() + " ";
            // The short month name uses Joda's default locale, while parsing used Locale.US.
            displayString += reserveTime.monthOfYear().getAsShortText() + " ";
            displayString += reserveTime.getYear() + "\n";

            DateTimeFormatter builder =
                    DateTimeFormat.forPattern("hh:mm a");

            displayString += builder.print(reserveTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.itemReserveDateTime.setText(displayString);
    }

    private void initiateReservationAmnt(ViewHolder holder, int position) {
        holder.itemAmntPerson.setText(String.valueOf(data.get(position).getNumberOfPeople()));
    }

    private void initiateReservationStatusColor(ViewHolder holder, int position) {
    }

    /**
     * The position is captured when the row is bound. setOnClickListener replaces any earlier
     * listener, so a reused row points at its current booking.
     */
    private void initiateItemOnClickListener(ViewHolder holder, final int position) {
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectToReservationDetails(position);
            }
        });
    }

    /**
     * StickyListHeaders draws one header per run of adjacent rows with the same id, so bookings
     * with the same status share a header only when they sit next to each other in data.
     */
    @Override
    public long getHeaderId(int position) {
        // Header id is the hash of the whole status, so each status gets a header of its own.
        return data.get(position).getStatus().hashCode();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since BaseAdapter does not report stable ids by default.
        return position;
    }

    /**
     * Passes the target image view along with the id, so the result can be drawn into that view.
     */
    private void pullShopInformation(String shopId, CircleImageView image){
        viewImp.getShopWithId(shopId, image);
    }

    /**
     * Protected, so a subclass can change where a tap leads. The detail screen gets the booking
     * id, not the position.
     */
    protected void redirectToReservationDetails(int position) {
        BookingReservationDetailActivity.start(activity, data.get(position).getId());
    }

    /**
     * Loads the shop's image URL into the given view at 100 by 100, the same size as the
     * placeholder. A null or empty URL falls back to the bundled placeholder.
     */
    @Override
    public void getShopInformationFinished(Shop shopModel, CircleImageView image) {
        if (shopModel.getShopImage() != null && shopModel.getShopImage().length() > 0) {
            Picasso.with(activity)
                    .load(shopModel.getShopImage())
                    .resize(100, 100)
                    .into(image);
        } else {
            Picasso.with(activity)
                    .load(R.drawable.shop_dummy)
                    .resize(100, 100)
                    .into(image);
        }
    }

    /**
     * Child views looked up once per inflated row and stored as that row's tag.
     */
    class ViewHolder{
        RelativeLayout itemLayout;
        RelativeLayout itemImageLoadingLayout;
        CircleImageView itemImage;
        TextView itemShopName;
        TextView itemReserveDateTime;
        TextView itemAmntPerson;
        CircleImageView itemStatusColor;
    }

    class HeaderViewHolder {
        TextView headerTxtVw;
    }
}
