/*
 * Reservation screen fragment that shows a collapsible card of suggested reservations above a
 * three-tab pager of today, planned and past reservations. onViewCreated builds a
 * ReserveListContentPresenter, binds views and starts two server fetches. The presenter later
 * calls getSuggestReservationAsyncTaskFinished on the main thread, which stores the list and only
 * then builds the horizontal suggestion RecyclerView. Tab taps and pager swipes both route through
 * initiateColorsForTab, so the highlighted tab follows the visible page. The suggestion header
 * moves the card up or down according to the suggestReservationLayoutHidden flag.
 */
package loco.shopper.thailand.stage2_contents.reserve_contents;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.List;

import loco.shopper.thailand.R;
import loco.shopper.thailand.new_feature.data.Booking;
import loco.shopper.thailand.stage2_contents.reserve_contents.fragments.Adapters.TodaySuggestReservationAdapter;
import loco.shopper.thailand.stage2_contents.reserve_contents.model.SuggestReservationModel;

public class ReserveListContent extends RxFragment implements ReservationListInterface
{
    /**
     * Created in onViewCreated; every fetch goes through it, so the fetch methods must not run
     * before then.
     */
    private ReserveListContentPresenter presenter;
    private static final String GothamBold = "fonts/Gotham-Bold.otf";
    private static final String GothamLight = "fonts/Gotham-Light.otf";
    private Typeface Gotham_Bold;
    private Typeface Gotham_Light;
    private CardView suggestReservationLayout;
    private TextView suggestReservationHeader;
    private RecyclerView suggestRecyclerView;
    private RelativeLayout todayTabLayout;
    private RelativeLayout planTabLayout;
    private RelativeLayout prevTabLayout;
    private TextView todayTxtView;
    private TextView planTxtView;
    private TextView prevTxtView;
    private ViewPager viewPager;
    /**
     * False means the card is in its shown position; the header click handler reads it to choose
     * which direction to move the card next.
     */
    private boolean suggestReservationLayoutHidden = false;
    /**
     * Null until the presenter's first result arrives; the presenter passes an empty list rather
     * than null when the fetch returns nothing or fails.
     */
    private List<SuggestReservationModel> suggestReservationModelList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.stage2_reserve_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Typefaces are created before initiateText runs, because that method applies Gotham_Light
        // to the header and the tab labels.
        Gotham_Bold = Typeface.createFromAsset(getActivity().getAssets(), GothamBold);
        Gotham_Light = Typeface.createFromAsset(getActivity().getAssets(), GothamLight);

        // The presenter must exist before the two fetch calls below, and its constructor reads the
        // hosting activity, which is available here because the view has been created.
        presenter = new ReserveListContentPresenter(this);

        // Views are bound before any initiate step, since each of those dereferences the bound
        // fields; the two fetch calls only start subscriptions, and their results arrive later on
        // the main thread.
        bindViews(view);
        getSuggestReservationContentsFromServer();
        pullRejectReasonsFromServer();
        initiateText();
        initiateViewPager();
        initiateTabListener();
        initiateSuggestReservationLayoutListener();
        initiateViewPagerSwipeListener();
    }

    protected void bindViews(View view) {
        suggestReservationLayout = (CardView)view.findViewById(R.id.suggest_reservation_layout);
        suggestReservationHeader = (TextView)view.findViewById(R.id.suggest_reservation_header);
        suggestRecyclerView = (RecyclerView)view.findViewById(R.id.suggest_recycler_view);

        todayTabLayout = (RelativeLayout)view.findViewById(R.id.today_tab_layout);
        todayTxtView = (TextView)view.findViewById(R.id.today_tab_txt);
        planTabLayout = (RelativeLayout)view.findViewById(R.id.plan_tab_layout);
        planTxtView = (TextView)view.findViewById(R.id.plan_tab_txt);
        prevTabLayout = (RelativeLayout)view.findViewById(R.id.prev_tab_layout);
        prevTxtView = (TextView)view.findViewById(R.id.prev_tab_txt);
        viewPager = (ViewPager)view.findViewById(R.id.reservation_view_pager);
    }

    protected void getSuggestReservationContentsFromServer() {
        presenter.getSuggestContents();
    }

    private void initiateSuggestReservationLayoutListener() {
        suggestReservationHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap moves the card by the same distance opposite to the last move, so
                // repeated taps alternate between shown and hidden.
                if (suggestReservationLayoutHidden) {
                    displaySuggestReservationLayout();
                } else {
                    hideSuggestReservationLayout();
                }
            }
        });
    }

    private void hideSuggestReservationLayout() {
        suggestReservationLayoutHidden = true;
        // translationYBy is relative, so hiding adds 215 dp to the current offset and displaying
        // subtracts the same amount; at density 2.0 the card slides down 430 px over 250 ms.
        suggestReservationLayout.animate().translationYBy(dpToPx(215)).setDuration(250);
    }

    private void displaySuggestReservationLayout() {
        suggestReservationLayoutHidden = false;
        suggestReservationLayout.animate().translationYBy(dpToPx(-215)).setDuration(250);
    }

    /**
     * Converts dp to pixels with the screen density: on a display with density 3.0, 215 dp becomes
     * 645.0 px.
     */
    public float dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,displayMetrics);
    }

    /**
     * Runs only after suggestions arrive, so the adapter is built with the delivered list; each
     * call replaces the previous adapter with a new one.
     */
    protected void initiateRecyclerView() {
        suggestRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        suggestRecyclerView.setAdapter(new TodaySuggestReservationAdapter(getActivity(), suggestReservationModelList));
    }

    protected void initiateText() {
        suggestReservationHeader.setTypeface(Gotham_Light);
        todayTxtView.setTypeface(Gotham_Light);
        planTxtView.setTypeface(Gotham_Light);
        prevTxtView.setTypeface(Gotham_Light);
    }

    /**
     * Tab indices 0, 1 and 2 match the page order of ReserveListContentFragmentPagerAdapter; the
     * colors are set directly on tap, and setCurrentItem also triggers onPageSelected when the
     * page changes.
     */
    protected void initiateTabListener() {
        todayTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initiateColorsForTab(0);
                viewPager.setCurrentItem(0);
            }
        });
        planTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initiateColorsForTab(1);
                viewPager.setCurrentItem(1);
            }
        });
        prevTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initiateColorsForTab(2);
                viewPager.setCurrentItem(2);
            }
        });
    }

    private void initiateViewPagerSwipeListener() {
        // Swiping to a page recolors the tabs through onPageSelected, so the highlight stays in
        // step with the page even without a tap; the other two callbacks are left empty.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                initiateColorsForTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The outer tabs switch between left or right round-corner chosen and unchosen drawables,
     * while the middle tab swaps a plain background color; the selected tab gets white text and
     * the others light gray. Any index outside 0 to 2 leaves all tabs unchanged.
     */
    private void initiateColorsForTab(int item) {
        switch (item) {
            case 0:
                todayTabLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.tab_left_round_corner_chosen));
                planTabLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                prevTabLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.tab_right_round_corner_unchosen));
                todayTxtView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                planTxtView.setTextColor(ContextCompat.getColor(getContext(), R.color.light_gray));
                prevTxtView.setTextColor(ContextCompat.getColor(getContext(), R.color.light_gray));
                break;
            case 1:
                todayTabLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.tab_left_round_corner_unchosen));
                planTabLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.loco_theme_color_orange));
                prevTabLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.tab_right_round_corner_unchosen));
                todayTxtView.setTextColor(ContextCompat.getColor(getContext(), R.color.light_gray));
                planTxtView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                prevTxtView.setTextColor(ContextCompat.getColor(getContext(), R.color.light_gray));
                break;
            case 2:
                todayTabLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.tab_left_round_corner_unchosen));
                planTabLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                prevTabLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.tab_right_round_corner_chosen));
                todayTxtView.setTextColor(ContextCompat.getColor(getContext(), R.color.light_gray));
                planTxtView.setTextColor(ContextCompat.getColor(getContext(), R.color.light_gray));
                prevTxtView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                break;
            default:
                break;
        }
    }

    protected void initiateViewPager() {
        // The child fragment manager is used because the page fragments are nested inside this
        // fragment and follow its lifecycle.
        ReserveListContentFragmentPagerAdapter reserveListContentFragmentPagerAdapter = new ReserveListContentFragmentPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(reserveListContentFragmentPagerAdapter);
    }

    protected void pullRejectReasonsFromServer() {
        presenter.getRejectReasons();
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void pullRejectReasonsFinished(List<Booking> returnRejectReasonWebService, int response_status) {

    }

    @Override
    public void pullReservationListFinished(List<Booking> returnReservationListWebService, int response_status) {

    }

    /**
     * Callback used by ReserveListContentPresenter after the suggestion fetch; it stores the list
     * first because initiateRecyclerView reads the field.
     */
    public void getSuggestReservationAsyncTaskFinished(List<SuggestReservationModel> suggestReservationModel) {
        this.suggestReservationModelList = suggestReservationModel;
        initiateRecyclerView();
    }
}
