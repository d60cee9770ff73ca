/*
 * Shows past reservations in a sticky-header list, keeping every date. onCreateView binds the list
 * view and creates a PreviousReservationPresenter that is given this fragment, and each onStart
 * requests the previous reservations. The ReservationListInterface callbacks regroup the returned
 * bookings by status into bookingList and attach a new ReservationStickyListAdapter. The adapter's
 * shop lookups go through AdapterImp to the presenter, and shop results are forwarded back to the
 * adapter.
 */
package loco.shopper.thailand.stage2_contents.reserve_contents.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.FacebookSdk;
import com.trello.rxlifecycle2.components.support.RxFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import loco.shopper.thailand.R;
import loco.shopper.thailand.new_feature.data.Booking;
import loco.shopper.thailand.new_feature.data.Shop;
import loco.shopper.thailand.stage2_contents.ContentMainActivity;
import loco.shopper.thailand.stage2_contents.reserve_contents.ReservationListInterface;
import loco.shopper.thailand.stage2_contents.reserve_contents.fragments.Adapters.AdapterImp;
import loco.shopper.thailand.stage2_contents.reserve_contents.fragments.Adapters.ReservationStickyListAdapter;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ReservationHistoryFragment extends RxFragment implements ReservationListInterface, AdapterImp {

    /**
     * Null until the first callback creates it; after that, each result rebuilds the same
     * instance.
     */
    private List<Booking> bookingList;
    private StickyListHeadersListView stickyListHeadersListView;
    /**
     * Null when the last result had no recognised bookings; shop results are then dropped.
     */
    private ReservationStickyListAdapter stickyListAdapter = null;
    private PreviousReservationPresenter presenter;

    private Typeface Gotham_Bold;
    private Typeface Gotham_Light;

    private static final String GothamBold = "fonts/Gotham-Bold.otf";
    private static final String GothamLight = "fonts/Gotham-Light.otf";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.previous_reservation_fragment, container, false);

        Gotham_Bold = Typeface.createFromAsset(getActivity().getAssets(), GothamBold);
        Gotham_Light = Typeface.createFromAsset(getActivity().getAssets(), GothamLight);

        // Created before onStart fires the first request.
        presenter = new PreviousReservationPresenter(this);

        bindViews(view);

        initiateText();

        initOnclick(view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so the history is requested again each time the fragment starts.
        pullPreviousReservationFromServer();
    }

    /**
     * Empty hook; protected so a subclass can override it. Runs after bindViews in onCreateView.
     */
    protected void initOnclick(View view) {
    }

    private void pullPreviousReservationFromServer(){
        presenter.getPreviousReservationList();
    }

    protected void bindViews(View view){
        stickyListHeadersListView = (StickyListHeadersListView)view.findViewById(R.id.stickyHeaderListView);
    }

    protected void initiateText(){
    }

    /**
     * Needs bookingList to be non-null. An empty list sets a null adapter, which clears the view.
     * Otherwise the already grouped list is regrouped, which leaves its order unchanged, and the
     * adapter is built on it.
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

    // Regroups the bookings by status into bookingList
    protected void organizeLists(List<Booking> overAllList) {

        // One bucket per recognised status. Other statuses are dropped, and a null status throws
        // NullPointerException in the string switch.
        List<Booking> waitingReserveList = new ArrayList<Booking>();
        List<Booking> completeReserveList = new ArrayList<Booking>();
        List<Booking> completePaybackReserveList = new ArrayList<Booking>();
        List<Booking> canceledPaybackReserveList = new ArrayList<Booking>();
        List<Booking> noShowDepositRetrievedReserveList = new ArrayList<Booking>();
        List<Booking> rejectedPaybackReserveList = new ArrayList<Booking>();

        for (Booking reserveListObject : overAllList) {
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

        // Cleared only after the loop, because initiateListViewAdapter passes bookingList itself
        // as overAllList; clearing first would empty the input.
        bookingList.clear();

        // The append order sets the display order. For example, the input CANCELED_PAYBACK x,
        // WAITING y, COMPLETE z comes out as z, y, x, with input order kept within each group.
        addListToOverAllReserveList(completeReserveList);
        addListToOverAllReserveList(completePaybackReserveList);
        addListToOverAllReserveList(rejectedPaybackReserveList);
        addListToOverAllReserveList(waitingReserveList);
        addListToOverAllReserveList(canceledPaybackReserveList);
        addListToOverAllReserveList(noShowDepositRetrievedReserveList);

        // Only the local buckets are cleared; bookingList keeps its references.
        completeReserveList.clear();
        completePaybackReserveList.clear();
        rejectedPaybackReserveList.clear();
        waitingReserveList.clear();
        canceledPaybackReserveList.clear();
        noShowDepositRetrievedReserveList.clear();
    }

    private void addListToOverAllReserveList(List<Booking> list){
        for (Booking reserveListObject : list) {
            bookingList.add(reserveListObject);
        }
    }

    /**
     * Handled like pullReservationListFinished, and responseCode is ignored. No clear is needed
     * first, because organizeLists clears bookingList itself.
     */
    @Override
    public void pullRejectReasonsFinished(List<Booking> returnRejectReasonWebService, int responseCode) {
        if (bookingList == null) {
            bookingList = new ArrayList<Booking>();
        }
        organizeLists(returnRejectReasonWebService);

        initiateListViewAdapter();
    }

    @Override
    public void pullReservationListFinished(List<Booking> returnReservationListWebService, int responseCode) {
        if (bookingList == null) {
            bookingList = new ArrayList<Booking>();
        }
        organizeLists(returnReservationListWebService);

        initiateListViewAdapter();
    }

    /**
     * Forwards shop results to the adapter together with their image view; without an adapter they
     * are ignored.
     */
    public void getShopInformationFinished(Shop shopModel, CircleImageView image){
        if (stickyListAdapter != null){
            stickyListAdapter.getShopInformationFinished(shopModel, image);
        }
    }

    /**
     * Reached from the adapter through AdapterImp; the lookup is delegated to the presenter.
     */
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
