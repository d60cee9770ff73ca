/*
 * Lists shops with their distance from the user and opens a shop's first content item.
 * getShopsNearBy fetches all shops, keeps those ShopHelper.filterOutSpecificShopsWithNames
 * returns, computes distances with whatever coordinates are stored and renders at once. It also
 * starts a one-shot location request whose listener later recomputes distances for the kept shops
 * with the fresh fix and renders again. The fields shops, userLatitude and userLongitude carry
 * state between the network callback and the location callback.
 */
package loco.shopper.thailand.presenters;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;

import loco.shopper.thailand.LocoApplication;
import loco.shopper.thailand.fragments.ShopNearByFragment;
import loco.shopper.thailand.helper.ShopHelper;
import loco.shopper.thailand.reservation.model.ShopModel;
import loco.shopper.thailand.stage2_contents.home_contents.model.HomeContentObject;
import loco.shopper.thailand.web_services_api.ServiceFactory;

public class ShopNearByPresenter {
    /**
     * Used as the view, for its activity and for bindToLifecycle.
     */
    private ShopNearByFragment view;
    private ServiceFactory services;
    /**
     * Shops kept by the last getShopsNearBy response, with distances; the location listener reads
     * it when a fix arrives.
     */
    private ArrayList<ShopModel> shops;
    /**
     * Null until the first location fix; afterwards they hold the latest fix, which later shop
     * responses reuse for their first render.
     */
    private Double userLatitude;
    private Double userLongitude;
    /**
     * The most recent listener registered by getCurrentLocation, kept so stopLocationUpdates can
     * remove it.
     */
    private LocationListener locationListener;

    /**
     * Zero time and zero distance ask for updates as fast as the provider gives them. The listener
     * removes itself after the first fix; one still waiting is removed by the next request or by
     * stopLocationUpdates, so only one is used.
     */
    private static final long MIN_TIME_UPDATE = 0;
    private static final float MIN_DISTANCE_UPDATE = 0.0f;

    public ShopNearByPresenter(ShopNearByFragment view) {
        this.view = view;
        LocoApplication application = (LocoApplication) view.getActivity().getApplicationContext();
        services = application.getServices();
    }

    /**
     * Registers a fresh listener with GPS if enabled, otherwise with the network provider. It is
     * called from onNext on the main thread, and this requestLocationUpdates overload delivers on
     * the calling thread's looper, so the fix can only arrive after onNext has stored shops.
     */
    private void getCurrentLocation() {
        final LocationManager locationManager = (LocationManager) view.getActivity().getSystemService(Context.LOCATION_SERVICE);
        stopLocationUpdates();
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                Log.d(ShopNearByPresenter.this.getClass().getSimpleName(), "getCurrentLocation ~> onLocationChanged");
                // Stores the fix so later shop responses start from it too.
                userLatitude = location.getLatitude();
                userLongitude = location.getLongitude();
                //remove update after get data
                locationManager.removeUpdates(this);

                //render data to view
                ArrayList<ShopModel> shopListWithDistanceValue = ShopHelper.calculateDistanceForEachShop(shops, userLatitude, userLongitude);
                // Recomputes distances for the stored shops with the new coordinates and replaces
                // the list shown.
                view.renderShopsNearBy(shopListWithDistanceValue);
            }

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {
                Log.d(ShopNearByPresenter.this.getClass().getSimpleName(), "getCurrentLocation ~> onStatusChanged");
            }

            @Override
            public void onProviderEnabled(String s) {
                Log.d(ShopNearByPresenter.this.getClass().getSimpleName(), "getCurrentLocation ~> onProviderEnabled");
            }

            @Override
            public void onProviderDisabled(String s) {
                Log.d(ShopNearByPresenter.this.getClass().getSimpleName(), "getCurrentLocation ~> onProviderDisabled");
            }

        };

        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_UPDATE, MIN_DISTANCE_UPDATE, locationListener);
        } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_UPDATE, MIN_DISTANCE_UPDATE, locationListener);
        } else {
            // With no provider enabled, nothing is registered and the list keeps the distances
            // from the stored coordinates; the new listener object is still kept in the field.
            Log.d(getClass().getSimpleName(), "Too bad no provider enabled");
        }

    }

    /**
     * Removes the listener still waiting for a fix, if any; the fragment calls it when its view goes.
     */
    public void stopLocationUpdates() {
        if (locationListener != null) {
            ((LocationManager) view.getActivity().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
        }
    }

    public void getShopsNearBy() {
        this.services.getServiceApi().getAllShops()
                .compose(view.bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShopModel[]>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d(ShopNearByPresenter.this.getClass().getSimpleName(), "Method: getShopsNearBy ~> onSubscribe");
                    }

                    @Override
                    public void onNext(ShopModel[] shopModels) {
                        Log.d(ShopNearByPresenter.this.getClass().getSimpleName(), "Method: getShopsNearBy ~> onNext");
                        // Starts the location request first; its callback is queued on the main
                        // thread and runs only after this method returns, by which time shops
                        // holds the filtered list.
                        getCurrentLocation();
                        //get shop models
                        ArrayList<ShopModel> validFormat = new ArrayList<>(Arrays.asList(shopModels));
                        //filter valid shop (correct shop)
                        ArrayList<ShopModel> filterShops = ShopHelper.filterOutSpecificShopsWithNames(validFormat);
                        //keep shops for the location callback
                        shops = ShopHelper.calculateDistanceForEachShop(filterShops, userLatitude, userLongitude);

                        // Renders right away with the stored coordinates, which are null before
                        // any fix; the location callback renders again with fresh ones.
                        view.renderShopsNearBy(shops);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(ShopNearByPresenter.this.getClass().getSimpleName(), "Method: getShopsNearBy ~> onError");
                    }

                    @Override
                    public void onComplete() {
                        Log.d(ShopNearByPresenter.this.getClass().getSimpleName(), "Method: getShopsNearBy ~> onComplete");
                    }
                });
    }

    /**
     * Requests the contents of one shop by its id, passing false for both flags, and opens the
     * first item returned in the web view; an empty array leaves the screen as it is. Errors are
     * only logged.
     */
    public void getShopContents(ShopModel shop) {
        this.services.getServiceApi().getContentsWithShopId(shop.getId(), false, false)
                .compose(view.bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HomeContentObject[]>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d(ShopNearByPresenter.this.getClass().getSimpleName(), "Method: getShopContents ~> onSubscribe");
                    }

                    @Override
                    public void onNext(HomeContentObject[] homeContentObjects) {
                        Log.d(ShopNearByPresenter.this.getClass().getSimpleName(), "Method: getShopContents ~> onNext");
                        if (homeContentObjects.length > 0) {
                            view.redirectToWebView(homeContentObjects[0]);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(ShopNearByPresenter.this.getClass().getSimpleName(), "Method: getShopContents ~> onError");
                    }

                    @Override
                    public void onComplete() {
                        Log.d(ShopNearByPresenter.this.getClass().getSimpleName(), "Method: getShopContents ~> onComplete");
                    }
                });
    }
}
