/*
 * Shows nearby shops in a pull-to-refresh list. The list is driven by a presenter that is created
 * in onCreateView and whose location updates are stopped in onDestroyView. On resume, the fragment
 * either redraws the held list or, when there is none, shows the spinner and asks the presenter
 * for shops, and results come back through renderShopsNearBy. Tapping a shop asks the presenter
 * for that shop's contents, and redirectToWebView opens a content item.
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

import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.ArrayList;

import loco.shopper.thailand.R;
import loco.shopper.thailand.adapters.ShopNearByListAdapter;
import loco.shopper.thailand.helper.RedirectHelper;
import loco.shopper.thailand.presenters.ShopNearByPresenter;
import loco.shopper.thailand.reservation.model.ShopModel;
import loco.shopper.thailand.stage2_contents.home_contents.model.HomeContentObject;

/**
 * Lists nearby shops; the latest list received is kept in memory and reused on later resumes.
 */
public class ShopNearByFragment extends RxFragment {

    private ShopNearByListAdapter listAdapter;
    private ShopNearByPresenter presenter;

    private SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerView shopNearByList;

    /**
     * Null until renderShopsNearBy first runs.
     */
    private ArrayList<ShopModel> shopList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shop_near_by_activity, container, false);
        presenter = new ShopNearByPresenter(this);
        // bindViews must come before setUpListeners, which uses swipeRefreshLayout.
        bindViews(view);
        setUpListeners();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Location updates end with the view; the next onCreateView builds a fresh presenter.
        presenter.stopLocationUpdates();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null && !reUseShopsInMemory()) {//尚未產生listAdapter或沒有快取shopList的時候, 去網路抓資料
            // Shows the spinner by hand because no swipe gesture started this fetch;
            // renderShopsNearBy hides it.
            swipeRefreshLayout.setRefreshing(true);
            presenter.getShopsNearBy();
        }
    }

    private void bindViews(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        shopNearByList = (RecyclerView) view.findViewById(R.id.shop_near_by_list);
    }

    private void setUpListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull to refresh fetches new data, and renderShopsNearBy caches it for a later
                // resume.
                presenter.getShopsNearBy();
            }
        });
    }

    private Boolean reUseShopsInMemory() {
        Boolean recreate = false;
        // A redraw needs both an earlier render, shown by a non-null adapter, and a held list.
        if (listAdapter != null && shopList != null) {
            renderShopsNearBy(shopList);
            recreate = true;
        }
        return recreate;
    }

    public void renderShopsNearBy(ArrayList<ShopModel> shopList) {
        // Every list shown replaces the cache.
        this.shopList = shopList;
        swipeRefreshLayout.setRefreshing(false);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        shopNearByList.setLayoutManager(mLayoutManager);
        shopNearByList.setItemAnimator(new DefaultItemAnimator());
        // A fresh adapter is built on every render, including redraws from the held list.
        listAdapter = new ShopNearByListAdapter(getActivity(), this, shopList);
        shopNearByList.setAdapter(listAdapter);
    }

    public void onShopInListClick(ShopModel shop) {
        presenter.getShopContents(shop);
    }

    public void redirectToWebView(HomeContentObject content) {
        RedirectHelper.redirectToWebView(getActivity(), content);
    }

}
