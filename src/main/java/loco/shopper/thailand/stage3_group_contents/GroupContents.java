/*
 * Shows the contents of one group as a pull-to-refresh list whose rows can be opened, reserved, or
 * starred as favourites. onCreate reads the title and group id from the launching intent and asks
 * GroupContentsPresenter for the user's favourites with the refresh flag set; the presenter then
 * fetches the group's contents and hands them back through renderReservableContents. Star taps go
 * to the presenter's add or delete call, whose result callbacks reload favourites without a list
 * refresh and redraw the rows. When the title is "Favourites" no group id is read and nothing is
 * loaded. Every back path finishes the screen with a slide animation.
 */
package loco.shopper.thailand.stage3_group_contents;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;

import loco.shopper.thailand.R;
import loco.shopper.thailand.adapters.ReservableContentsListAdapter;
import loco.shopper.thailand.helper.RedirectHelper;
import loco.shopper.thailand.reservation.ReserveDialogFragment;
import loco.shopper.thailand.stage2_contents.home_contents.model.HomeContentObject;
import loco.shopper.thailand.views.ContentListView;
import loco.shopper.thailand.views.ReservableContentsView;

public class GroupContents extends RxAppCompatActivity implements ReservableContentsView, ContentListView {

    /** Variable For Stage3 Group Contents*/
    private GroupContentsPresenter presenter;
    /**
     * Created on the first successful load and kept afterwards; later loads only swap its list.
     */
    private ReservableContentsListAdapter listAdapter;
    private String actionBarTitle;
    /**
     * Stays null when the screen was opened with the title "Favourites"; the null checks in the
     * refresh listener and the favourite callbacks rely on that.
     */
    private String groupId;

    /**
     * Asset path loaded once in onCreate into montserratRegular, which styles the action-bar
     * title.
     */
    private String montserratRegularFont = "fonts/Montserrat-Regular.otf";
    private Typeface montserratRegular;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_reservable_activity);
        // Binding must happen before recyclerView or swipeRefreshLayout are used further down.
        ButterKnife.bind(this);

        // The presenter reads its services from the application context, so it is built only after
        // super.onCreate.
        presenter = new GroupContentsPresenter(this);

        montserratRegular = Typeface.createFromAsset(getAssets(), montserratRegularFont);

        // The custom view replaces the standard title; setTitleActionBarAndBtns later finds its
        // title and back buttons by id, so it must run after setCustomView.
        getSupportActionBar().setDisplayOptions(getSupportActionBar().DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.stage3_group_contents_structure_action_bar);

        Intent intentFromGrid = getIntent();
        actionBarTitle = intentFromGrid.getStringExtra("GroupChoice");

        // The "GroupChoice" extra decides the mode and is dereferenced here, so the launching
        // intent has to carry it.
        if (!actionBarTitle.equals("Favourites")) {
            groupId = intentFromGrid.getStringExtra("GroupId");
            // Passing true makes the presenter request the group's contents once the favourites
            // arrive, ending in renderReservableContents.
            presenter.getFavouriteContents(true, groupId);
            // The spinner is shown only when a load was started; renderReservableContents turns it
            // off, and renderLoadFailed on error.
            swipeRefreshLayout.setRefreshing(true);
        }

        setTitleActionBarAndBtns();
        setUpListeners();
    }

    @Override
    public void onContentClick(HomeContentObject content) {
        RedirectHelper.redirectToWebView(this, content);
    }

    @Override
    public void onFavouriteIconClick(HomeContentObject content) {
        // The flag comes from the presenter matching the row against the user's favourites, so a
        // tap toggles it: a starred row is deleted, any other row is added. The outcome returns
        // through renderContentIsUnFavourite or renderContentIsFavourite.
        if (content.isFavourite()) {
            presenter.deleteFavouriteContent(content.getContentId());
        } else {
            presenter.addFavouriteContent(content.getContentId());
        }
    }

    @Override
    public void onReserveClick(HomeContentObject content) {
        // An earlier reservation dialog with the same tag is removed in the same transaction, so
        // only one is shown; the back stack entry lets Back dismiss the dialog.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("reserveContentDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // show(ft, tag) commits the transaction built above.
        ReserveDialogFragment.newInstance(content.getShopId()).show(ft, "reserveContentDialog");
    }

    @Override
    public void onBackPressed() {
        // Finishes with the slide-out animation before the default back handling runs.
        redirectBackToStage2Contents();
        super.onBackPressed();
    }

    @Override
    public void renderReservableContents(ArrayList<HomeContentObject> contents) {
        swipeRefreshLayout.setRefreshing(false);
        // On the first result the layout manager, animator and adapter are set up once; after that
        // the existing adapter just takes the new list and redraws.
        if (listAdapter == null) {
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            listAdapter = new ReservableContentsListAdapter(this, this, contents);
            recyclerView.setAdapter(listAdapter);
        } else {
            listAdapter.setContentList(contents);
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A failed load stops the spinner and says so; pull-to-refresh tries again.
     */
    public void renderLoadFailed() {
        swipeRefreshLayout.setRefreshing(false);
        Toast.makeText(getApplicationContext(), "Failed to load contents", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void renderContentIsFavourite(Boolean status) {
        // The status value is not inspected. Reloading favourites with false updates only the
        // presenter's favourite list without fetching the group again, and the adapter redraws
        // from the objects it already holds.
        if (groupId != null) {
            presenter.getFavouriteContents(false, groupId);
        }
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Same handling as renderContentIsFavourite, triggered after a delete.
     */
    @Override
    public void renderContentIsUnFavourite(Boolean status) {
        if (groupId != null) {
            presenter.getFavouriteContents(false, groupId);
        }
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the custom action-bar view set in onCreate; the back layout and the back image button
     * both call redirectBackToStage2Contents, so either tap area closes the screen.
     */
    protected void setTitleActionBarAndBtns() {
        final TextView actionBarTitleTextView = (TextView) findViewById(R.id.group_contents_content_action_bar_title);
        actionBarTitleTextView.setText(actionBarTitle);
        actionBarTitleTextView.setTypeface(montserratRegular);

        RelativeLayout backButtonLayout = (RelativeLayout) findViewById(R.id.group_contents_back_btn_layout);
        backButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { redirectBackToStage2Contents(); }
        });

        ImageButton backButton = (ImageButton) findViewById(R.id.group_contents_back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { redirectBackToStage2Contents(); }
        });
    }

    /**
     * overridePendingTransition right after finish sets the exit animation: left_in for the screen
     * coming back, right_out for this one.
     */
    protected void redirectBackToStage2Contents() {
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    /**
     * A pull repeats the onCreate load with the refresh flag set, so favourites are fetched first
     * and then the group list.
     */
    private void setUpListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no group id there is nothing to reload, so the spinner is stopped at once.
                if (groupId != null) {
                    presenter.getFavouriteContents(true, groupId);
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }
}
