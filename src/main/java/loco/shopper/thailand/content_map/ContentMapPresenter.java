/*
 * Loads one shop by id from the web service for the ContentMap screen. The request runs on a new
 * thread, delivers on the main thread, and is bound to the activity's lifecycle. A successful
 * result is passed to pullShopInformationFinished. On error that method gets null instead, which
 * the activity treats as nothing to draw.
 */
package loco.shopper.thailand.content_map;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import loco.shopper.thailand.LocoApplication;
import loco.shopper.thailand.reservation.model.ShopModel;
import loco.shopper.thailand.web_services_api.ServiceFactory;

public class ContentMapPresenter {

    private ContentMap view;
    private ServiceFactory services;

    public ContentMapPresenter(ContentMap view) {
        this.view = view;
        LocoApplication app = (LocoApplication) view.getApplicationContext();
        services = app.getServices();
    }

    public void getShopWithId (String id) {
        // Once the activity's lifecycle binding disposes this chain, neither onNext nor onError
        // reaches it.
        services.getServiceApi().getShopWithId(id)
                .compose(this.view.<ShopModel>bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShopModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d(ContentMapPresenter.this.getClass().getSimpleName(), "Method: getShopWithId ~> onSubscribe");
                    }

                    @Override
                    public void onNext(ShopModel shopModel) {
                        Log.d(ContentMapPresenter.this.getClass().getSimpleName(), "Method: getShopWithId ~> onNext");
                        view.pullShopInformationFinished(shopModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(ContentMapPresenter.this.getClass().getSimpleName(), "Method: getShopWithId ~> onError");
                        // null is the failure signal that pullShopInformationFinished checks for.
                        view.pullShopInformationFinished(null);
                    }

                    @Override
                    public void onComplete() {
                        Log.d(ContentMapPresenter.this.getClass().getSimpleName(), "Method: getShopWithId ~> onComplete");
                    }
                });
    }
}
