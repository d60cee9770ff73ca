/*
 * Loads every shop and shows the ones that ShopHelper.filterOutSpecificShopsWithNames keeps as
 * markers on a map. The constructor takes the ServiceFactory from the application, so the fragment
 * must be attached when it runs. getShopsNearBy binds the request to the fragment's lifecycle,
 * runs it on a new thread and handles the reply on the main thread, where the filtered shops are
 * turned into map locations and passed to the view in one call.
 */
package loco.shopper.thailand.presenters;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;

import loco.shopper.thailand.LocoApplication;
import loco.shopper.thailand.fragments.ShopsMapFragment;
import loco.shopper.thailand.helper.ShopHelper;
import loco.shopper.thailand.reservation.model.ShopModel;
import loco.shopper.thailand.web_services_api.ServiceFactory;

public class ShopsMapPresenter {

    private ShopsMapFragment view;
    private ServiceFactory services;

    public ShopsMapPresenter(ShopsMapFragment view) {
        this.view = view;
        LocoApplication application = (LocoApplication) view.getActivity().getApplicationContext();
        services = application.getServices();
    }

    public void getShopsNearBy() {
        // Uses the same shop source and filter as the nearby list but no location or distance;
        // failures are only logged and no markers are drawn.
        this.services.getServiceApi().getAllShops()
                .compose(view.bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShopModel[]>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d(ShopsMapPresenter.this.getClass().getSimpleName(), "Method: getShopsNearBy ~> onSubscribe");
                    }

                    @Override
                    public void onNext(ShopModel[] shopModels) {
                        Log.d(ShopsMapPresenter.this.getClass().getSimpleName(), "Method: getShopsNearBy ~> onNext");
                        //get shop models
                        ArrayList<ShopModel> validFormat = new ArrayList<>(Arrays.asList(shopModels));
                        //filter valid shop (correct shop)
                        ArrayList<ShopModel> filterShops = ShopHelper.filterOutSpecificShopsWithNames(validFormat);

                        // Draws all markers in one call from the filtered list; shops removed by
                        // the filter get no marker.
                        view.renderAllMarkersForShops(ShopHelper.createGoogleMapLocationForShops(filterShops));
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(ShopsMapPresenter.this.getClass().getSimpleName(), "Method: getShopsNearBy ~> onError");
                    }

                    @Override
                    public void onComplete() {
                        Log.d(ShopsMapPresenter.this.getClass().getSimpleName(), "Method: getShopsNearBy ~> onComplete");
                    }
                });
    }
}
