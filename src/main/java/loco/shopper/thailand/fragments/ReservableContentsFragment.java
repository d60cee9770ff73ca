/*
 * Shows a pull-to-refresh list of content items, where each item can be opened in a web view,
 * reserved at its shop, or have its favourite flag toggled. onCreateView binds the views with
 * ButterKnife and creates the presenter, and the presenter must exist before onViewCreated asks it
 * for the list. Lists arrive through renderReservableContents. After a favourite is added or
 * removed, the fragment asks for the list again with the flag false, while the first load and a
 * pull to refresh pass true.
 */
package loco.shopper.thailand.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.ArrayList;

import loco.shopper.thailand.R;
import loco.shopper.thailand.adapters.ReservableContentsListAdapter;
import loco.shopper.thailand.helper.RedirectHelper;
import loco.shopper.thailand.new_feature.view.reserve.ReserveActivity;
import loco.shopper.thailand.presenters.ReservableContentsPresenter;
import loco.shopper.thailand.stage2_contents.home_contents.model.HomeContentObject;
import loco.shopper.thailand.views.ContentListView;
import loco.shopper.thailand.views.ReservableContentsView;

public class ReservableContentsFragment extends RxFragment implements ReservableContentsView, ContentListView {

    /**
     * Null until the first render, then kept and fed new lists.
     */
    private ReservableContentsListAdapter listAdapter;
    private ReservableContentsPresenter presenter;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shop_reservable_activity, container, false);
        // Binding has to run before setUpListeners, which dereferences swipeRefreshLayout.
        ButterKnife.bind(this, view);
        presenter = new ReservableContentsPresenter(this);
        setUpListeners();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.getFavouriteContents(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void renderReservableContents(ArrayList<HomeContentObject> contentList) {
        swipeRefreshLayout.setRefreshing(false);
        // A new layout manager and animator are set on every render, replacing the previous ones.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The first render builds the adapter, and later renders swap its list and notify it, so
        // scroll-independent adapter state survives.
        if (listAdapter == null) {
            listAdapter = new ReservableContentsListAdapter(getActivity(), this, contentList);
        } else {
            listAdapter.setContentList(contentList);
            listAdapter.notifyDataSetChanged();
        }
        recyclerView.setAdapter(listAdapter);

    }

    @Override
    public void renderContentIsFavourite(Boolean status) {
        // Re-requests the list so the changed favourite flag is shown; the adapter is also
        // notified at once with the data it already holds.
        presenter.getFavouriteContents(false);
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void renderContentIsUnFavourite(Boolean status) {
        presenter.getFavouriteContents(false);
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onContentClick(HomeContentObject content) {
        RedirectHelper.redirectToWebView(getActivity(), content);
    }

    @Override
    public void onFavouriteIconClick(HomeContentObject content) {
        // Takes the opposite action to the item's current flag, by content id: a favourite item is
        // deleted and any other item is added.
        if (content.isFavourite()) {
            presenter.deleteFavouriteContent(content.getContentId());
        } else {
            presenter.addFavouriteContent(content.getContentId());
        }
    }

    @Override
    public void onReserveClick(HomeContentObject content) {
        ReserveActivity.start(getActivity(), content.getShopId());
    }

    private void setUpListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.getFavouriteContents(true);
            }
        });
    }

    /**
     * Redraws the list the presenter already holds, without fetching, only when an adapter exists
     * and the presenter's list is non-null; returns true when it redrew.
     */
    private Boolean reUseContentsInMemory() {
        Boolean recreate = false;
        if (listAdapter != null && presenter != null && presenter.getContentList() != null) {
            renderReservableContents(presenter.getContentList());
            recreate = true;
        }
        return recreate;
    }

}
