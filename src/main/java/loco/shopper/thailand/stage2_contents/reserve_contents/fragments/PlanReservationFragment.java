/*
 * Shows the user's upcoming reservations in a sticky-header list. onCreateView builds the view and
 * a PlanReservationPresenter that is given this fragment, and every onStart asks the presenter for
 * the reservation list. Results arrive through the ReservationListInterface callbacks. These keep
 * only bookings dated after today, rebuild the shared bookingList grouped by status, and attach a
 * new ReservationStickyListAdapter built on it. The adapter asks for shop data through AdapterImp,
 * and getShopInformationFinished passes shop results back to it.
 */
package loco.shopper.thailand.stage2_contents.reserve_contents.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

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
import loco.shopper.thailand.stage2_contents.reserve_contents.ReservationListInterface;
import loco.shopper.thailand.stage2_contents.reserve_contents.fragments.Adapters.AdapterImp;
import loco.shopper.thailand.stage2_contents.reserve_contents.fragments.Adapters.ReservationStickyListAdapter;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class PlanReservationFragment extends RxFragment implements ReservationListInterface, AdapterImp {

    /**
     * Shared working list: the callbacks fill it, organizeLists rebuilds it in place, and the
     * adapter is built on it. It stays null until the first callback creates it.
     */
    private List<Booking> bookingList;
    private StickyListHeadersListView stickyListHeadersListView;
    private ImageButton btnToReserveContent;
    /**
     * Null whenever the last result had no bookings to show; shop results are then dropped.
     */
    private ReservationStickyListAdapter stickyListAdapter = null;
    private PlanReservationPresenter presenter;

    private Typeface Gotham_Bold;
    private Typeface Gotham_Light;

    private static final String GothamBold = "fonts/Gotham-Bold.otf";
    private static final String GothamLight = "fonts/Gotham-Light.otf";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.plan_reservation_fragment, container, false);

        // Both typefaces are read from the app's assets folder at the constant paths below, once
        // per view creation.
        Gotham_Bold = Typeface.createFromAsset(getActivity().getAssets(), GothamBold);
        Gotham_Light = Typeface.createFromAsset(getActivity().getAssets(), GothamLight);

        // Created before onStart sends the first request; the presenter is given this fragment as
        // its listener.
        presenter = new PlanReservationPresenter(this);

        // Binding here, before onStart, means the list view is set by the time a result callback
        // calls setAdapter.
        bindViews(view);

        initiateText();

        initOnclick(view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so returning to the fragment fetches and rebuilds the list again.
        pullPlanReservationFromServer();
    }

    /**
     * Empty hook; protected so a subclass can override it. Runs once per onCreateView, after
     * bindViews.
     */
    protected void initOnclick(View view) {
    }

    protected void bindViews(View view){
        stickyListHeadersListView = (StickyListHeadersListView)view.findViewById(R.id.stickyHeaderListView);
    }

    protected void initiateText(){
    }

    private void pullPlanReservationFromServer(){
        presenter.getReservationList();
    }

    /**
     * Needs bookingList to be non-null, which the callbacks ensure before calling this. An empty
     * list sets a null adapter, which clears the view. Otherwise the already grouped list is
     * regrouped, which keeps its order and only reapplies the date check.
     */
    private void initiateListViewAdapter(){
        if (bookingList.size() <= 0){
            stickyListAdapter = null;
        }else{
            organizeLists(bookingList);
            stickyListAdapter = new ReservationStickyListAdapter(getActivity(), bookingList, this);
        }


        stickyListHeadersListView.setAdapter(stickyListAdapter);
    }

    // Keeps only future bookings and regroups them by status into bookingList
    protected void organizeLists(List<Booking> overAllList) {
        // One bucket per recognised status. A booking with any other status is dropped, and
        // getStatus must not return null, because a switch on a null String throws
        // NullPointerException.
        List<Booking> waitingReserveList = new ArrayList<Booking>();
        List<Booking> completeReserveList = new ArrayList<Booking>();
        List<Booking> completePaybackReserveList = new ArrayList<Booking>();
        List<Booking> canceledPaybackReserveList = new ArrayList<Booking>();
        List<Booking> noShowDepositRetrievedReserveList = new ArrayList<Booking>();
        List<Booking> rejectedPaybackReserveList = new ArrayList<Booking>();

        for (Booking reserveListObject : overAllList) {
            // A date that fails to parse counts as not after today, so that booking is dropped as
            // well.
            if (this.isAfter(reserveListObject.getDate())) {
                switch (reserveListObject.getStatus()) {
                    case "WAITING":
                        waitingReserveList.add(reserveListObject);
                        break;
                    case "COMPLETE":
                        completeReserveList.add(reserveListObject);
                        break;
                    case "COMPLETED_PAYBACK":
                        completePaybackReserveList.add(reserveListObject);
                        break;
                    case "REJECTED_PAYBACK":
                        rejectedPaybackReserveList.add(reserveListObject);
                        break;
                    case "CANCELED_PAYBACK":
                        canceledPaybackReserveList.add(reserveListObject);
                        break;
                    case "NOSHOW_DEPOSIT_RETRIEVED":
                        noShowDepositRetrievedReserveList.add(reserveListObject);
                        break;
                }
            }
        }

        // Clearing must come after the loop, because overAllList can be bookingList itself.
        bookingList.clear();

        // The order of these appends fixes the display order. For example, the input WAITING a,
        // COMPLETE b, WAITING c and an unknown status d becomes b, a, c, with input order kept
        // inside each group.
        addListToOverAllReserveList(completeReserveList);
        addListToOverAllReserveList(completePaybackReserveList);
        addListToOverAllReserveList(rejectedPaybackReserveList);
        addListToOverAllReserveList(waitingReserveList);
        addListToOverAllReserveList(canceledPaybackReserveList);
        addListToOverAllReserveList(noShowDepositRetrievedReserveList);

        // The buckets are local, so clearing them leaves bookingList and the references it now
        // holds untouched.
        completeReserveList.clear();
        completePaybackReserveList.clear();
        rejectedPaybackReserveList.clear();
        waitingReserveList.clear();
        canceledPaybackReserveList.clear();
        noShowDepositRetrievedReserveList.clear();
    }

    /**
     * Returns true only when the booking's calendar date is strictly later than today's. A booking
     * dated today or earlier returns false.
     */
    private boolean isAfter(String dateTimeReservation){
        boolean flagDateIsAfter = false;

        // SimpleDateFormat and new DateTime(date) both use the default time zone, so the two local
        // dates line up. Two-digit years are placed between 80 years before and 20 years after
        // now.
        SimpleDateFormat sdf = new SimpleDateFormat(
                "dd/MM/yy",
                java.util.Locale.US);
        try {
            // parse(String) reads from the start of the text and may ignore trailing characters,
            // so a date followed by a time still parses. Under the default lenient mode, an
            // out-of-range day rolls over instead of failing.
            Date date = sdf.parse(dateTimeReservation);
            LocalDate reserveTime = new DateTime(date).toLocalDate();
            LocalDate currentTime = new DateTime(Calendar.getInstance().getTime()).toLocalDate();
            // Comparing LocalDate values ignores the time of day, so any time tomorrow counts as
            // after and any time today does not.
            if (reserveTime.compareTo(currentTime) > 0){
                flagDateIsAfter = true;
            }
        } catch (ParseException ex) {
            // The failure is only printed; the flag stays false.
            System.out.println(ex.getMessage());
        }
        return flagDateIsAfter;
    }

    /**
     * Appends in the list's own order; an empty list adds nothing.
     */
    private void addListToOverAllReserveList(List<Booking> list){
        if (list.size() > 0){
            for (Booking reserveListObject : list) {
                bookingList.add(reserveListObject);
            }
        }
    }

    /**
     * Handled exactly like pullReservationListFinished; responseCode is not consulted.
     */
    @Override
    public void pullRejectReasonsFinished(List<Booking> returnRejectReasonWebService, int responseCode) {
        // The first result creates the list. Later results clear and refill the same instance.
        if (bookingList == null) {
            bookingList = new ArrayList<Booking>();
        }

        bookingList.clear();

        // organizeLists reads only the incoming list in its loop, then rebuilds bookingList from
        // the filtered groups.
        organizeLists(returnRejectReasonWebService);

        initiateListViewAdapter();
    }

    @Override
    public void pullReservationListFinished(List<Booking> returnReservationListWebService, int responseCode) {
        if (bookingList == null) {
            bookingList = new ArrayList<Booking>();
        }

        bookingList.clear();

        organizeLists(returnReservationListWebService);

        initiateListViewAdapter();
    }

    /**
     * Receives shop data requested through getShopWithId and forwards it with its target image
     * view. When no adapter exists, the result is ignored.
     */
    public void getShopInformationFinished(Shop shopModel, CircleImageView image){
        if (stickyListAdapter != null){
            stickyListAdapter.getShopInformationFinished(shopModel, image);
        }
    }

    /**
     * Reached from the adapter through AdapterImp, since this fragment is its third constructor
     * argument. The request goes to the presenter along with the image view to fill.
     */
    @Override
    public void getShopWithId(String shopId, CircleImageView shopImg) {
        presenter.getShopWithId(shopId, shopImg);
    }

    /**
     * The intent uses the Facebook SDK's application context, while the fragment's startActivity
     * launches it through the host activity, so the fragment must be attached.
     */
    protected void redirectToReserveContent() {
        Intent redirectToReserveContents = new Intent(FacebookSdk.getApplicationContext(), ContentMainActivity.class);
        startActivity(redirectToReserveContents);
    }
}
