/*
 * Shows only the bookings dated today in a sticky-header list. onCreateView creates a
 * TodayReservationPresenter that is given this fragment and binds the list view, and each onStart
 * requests the reservation list. pullReservationListFinished keeps the bookings whose date parses
 * to today's local date, in their incoming order. It then attaches a new
 * ReservationStickyListAdapter, or a null one when none match. The adapter's shop lookups go
 * through AdapterImp to the presenter, and results come back via getShopInformationFinished.
 */
package loco.shopper.thailand.stage2_contents.reserve_contents.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.FacebookSdk;
import com.trello.rxlifecycle2.components.support.RxFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import loco.shopper.thailand.R;
import loco.shopper.thailand.new_feature.data.Booking;
import loco.shopper.thailand.new_feature.data.Shop;
import loco.shopper.thailand.stage2_contents.ContentMainActivity;
import loco.shopper.thailand.stage2_contents.ContentMainActivityFragmentPagerAdapter;
import loco.shopper.thailand.stage2_contents.reserve_contents.ReservationListInterface;
import loco.shopper.thailand.stage2_contents.reserve_contents.fragments.Adapters.AdapterImp;
import loco.shopper.thailand.stage2_contents.reserve_contents.fragments.Adapters.ReservationStickyListAdapter;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class TodayReservationFragment extends RxFragment implements ReservationListInterface, AdapterImp {

    /**
     * Null until the first result; after that, it is cleared and refilled for each result.
     */
    private List<Booking> bookingList;
    private StickyListHeadersListView stickyListHeadersListView;
    /**
     * Null when no booking is dated today; shop results are then dropped.
     */
    private ReservationStickyListAdapter stickyListAdapter = null;
    private TodayReservationPresenter presenter;

    private static ContentMainActivityFragmentPagerAdapter homePageAdapter;

    private Typeface Gotham_Bold;
    private Typeface Gotham_Light;

    private static final String GothamBold = "fonts/Gotham-Bold.otf";
    private static final String GothamLight = "fonts/Gotham-Light.otf";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.today_reservation_fragment, container, false);

        presenter = new TodayReservationPresenter(this);

        Gotham_Bold = Typeface.createFromAsset(getActivity().getAssets(), GothamBold);
        Gotham_Light = Typeface.createFromAsset(getActivity().getAssets(), GothamLight);

        bindViews(view);

        initiateText();

        initOnclick(view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so the list is recomputed against the current date each time.
        getTodayReservationsFromServer();
    }

    protected void initOnclick(View view) {
    }

    protected void getTodayReservationsFromServer(){
        presenter.getReservationList();
    }

    protected void bindViews(View view){
        stickyListHeadersListView = (StickyListHeadersListView)view.findViewById(R.id.stickyHeaderListView);
    }

    protected void initiateText(){
    }

    /**
     * Needs bookingList to be non-null. No status grouping is applied, so the adapter sees
     * bookings in the order received. An empty list sets a null adapter, clearing the view.
     */
    protected void initiateTodayReservationRecyclerView() {
        if (bookingList.size() <= 0){
            stickyListAdapter = null;
        }else{
            stickyListAdapter = new ReservationStickyListAdapter(getActivity(), bookingList, this);
        }
        stickyListHeadersListView.setAdapter(stickyListAdapter);
    }

    /**
     * Parses with dd/MM/yy in the US locale and compares local dates, so any time of day on
     * today's date matches. Unparseable dates print their message and return false.
     */
    private boolean isToday(String dateTimeReservation){
        boolean flagDateIsToday = false;

        SimpleDateFormat sdf = new SimpleDateFormat(
                "dd/MM/yy",
                java.util.Locale.US);
        try {
            Date date = sdf.parse(dateTimeReservation);
            LocalDate reserveTime = new DateTime(date).toLocalDate();
            LocalDate currentTime = new DateTime(Calendar.getInstance().getTime()).toLocalDate();
            // A result of 0 means the same calendar day, so earlier and later days both fail.
            if (reserveTime.compareTo(currentTime) == 0){
                flagDateIsToday = true;
            }
        } catch (ParseException ex) {
            System.out.println(ex.getMessage());
        }
        return flagDateIsToday;
    }

    /**
     * Has no body, so a list delivered here leaves the screen unchanged.
     */
    @Override
    public void pullRejectReasonsFinished(List<Booking> returnRejectReasonWebService, int responseCode) {

    }

    @Override
    public void pullReservationListFinished(List<Booking> returnReservationListWebService, int responseCode) {
        if (bookingList == null) {
            bookingList = new ArrayList<Booking>();
        }

        // Cleared before refilling so that bookings from an earlier result do not carry over.
        bookingList.clear();

        // Keep only the bookings dated today
        if (returnReservationListWebService.size() > 0){
            // For example, bookings dated yesterday, today and tomorrow leave only the one dated
            // today.
            for (Booking booking : returnReservationListWebService){
                if (isToday(booking.getDate())){
                    bookingList.add(booking);
                }
            }
        }
        initiateTodayReservationRecyclerView();
    }

    /**
     * Forwards shop results to the adapter along with their image view; without an adapter they
     * are ignored.
     */
    public void getShopInformationFinished(Shop shopModel, CircleImageView image){
        if (stickyListAdapter != null){
            stickyListAdapter.getShopInformationFinished(shopModel, image);
        }
    }

    @Override
    public void getShopWithId(String shopId, CircleImageView shopImg) {
        presenter.getShopWithId(shopId, shopImg);
    }

    /**
     * Launched through the host activity, so the fragment must be attached when this runs.
     */
    protected void redirectToReserveContent() {
        Intent redirectToReserveContents = new Intent(FacebookSdk.getApplicationContext(), ContentMainActivity.class);
        startActivity(redirectToReserveContents);
    }
}
