/*
 * Sends a coin purchase to the server API, identified by the stored user's email, and reports the
 * result back to the activity. The network call runs on a new thread and the callbacks run on the
 * main thread. The activity's lifecycle binding ends the stream with the activity.
 */
package loco.shopper.thailand.in_app_purchase_coins;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import loco.shopper.thailand.LocoApplication;
import loco.shopper.thailand.helper.UserHelper;
import loco.shopper.thailand.sqlite_db.UserLoginInfo;
import loco.shopper.thailand.web_services_api.ServiceFactory;

/**
 * @uses get response from server and set value to the view
 */
public class InAppPurchaseLocoPresenter {

    /**
     * The concrete activity, needed for bindToLifecycle and coinInAppPurchaseFinished.
     */
    private InAppPurchaseLoco view;
    private ServiceFactory services;

    public InAppPurchaseLocoPresenter(InAppPurchaseLoco view) {
        this.view = view;
        // The cast only works when the application class is LocoApplication.
        LocoApplication app = (LocoApplication) view.getApplicationContext();
        services = app.getServices();
    }

    /**
     * @uses purchase coin transaction through api and bind to the view (InAppPurchaseLoco)
     */
    public void purchaseCoin(String coin, String transactionId) {

        // Retrieve the user from SQLite local db
        UserLoginInfo userLoginInfo = UserHelper.getProfileOnDevice(this.view.getApplicationContext());

        // Use to purchase coins if the users exist
        if (userLoginInfo != null) {
            // If no profile is stored, no request is made and the view gets no callback.
            services.getServiceApi().purchaseCoin(userLoginInfo.getEmail(), coin, transactionId)
                    .compose(view.bindToLifecycle()).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
                @Override
                public void onSubscribe(Disposable d) {
                    Log.d(InAppPurchaseLocoPresenter.this.getClass().getSimpleName(), "Method: purchaseCoin ~> onSubscribe");
                }

                @Override
                public void onNext(Integer integer) {
                    Log.d(InAppPurchaseLocoPresenter.this.getClass().getSimpleName(), "Method: purchaseCoin ~> onNext");
                    // 200 is the success code that the activity checks for. The emitted Integer is
                    // the user's new coin total.
                    view.coinInAppPurchaseFinished(integer, 200);
                }

                @Override
                public void onError(Throwable e) {
                    Log.d(InAppPurchaseLocoPresenter.this.getClass().getSimpleName(), "Method: purchaseCoin ~> onError");
                    // Any error is reported as 400 with no coin value, which makes the activity
                    // clear the overlay and show an error toast.
                    view.coinInAppPurchaseFinished(null, 400);
                }

                @Override
                public void onComplete() {
                    Log.d(InAppPurchaseLocoPresenter.this.getClass().getSimpleName(), "Method: purchaseCoin ~> onComplete");
                }
            });
        }
    }

}
