/*
 * Sends a coin code to the promotion-code check for the shopper stored on the device and reports
 * back to the CoinRedemption view on the main thread. The request runs on a new thread and is
 * bound to the view's lifecycle. Each outcome that reaches the observer ends in
 * redeemCodeFinished, with a model and a status of 200 or 400. When no shopper is stored, nothing
 * is sent and the view hears nothing.
 */
package loco.shopper.thailand.coin_redemption;

import android.util.Log;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import loco.shopper.thailand.LocoApplication;
import loco.shopper.thailand.helper.UserHelper;
import loco.shopper.thailand.reservation.model.ReservationModel;
import loco.shopper.thailand.reservation.model.ReturnServiceVerifyPromotionCodeModel;
import loco.shopper.thailand.sqlite_db.UserLoginInfo;
import loco.shopper.thailand.web_services_api.ServiceFactory;

/**
 * @uses redeem a coin code through api, with no shop, and bind the result to the view (CoinRedemption)
 */
public class CoinRedemptionPresenter {

    private CoinRedemption view;
    private ServiceFactory services;

    public CoinRedemptionPresenter(CoinRedemption view) {
        this.view = view;
        // The shared ServiceFactory comes from the application object, so the activity's
        // application context must be a LocoApplication or this cast throws.
        LocoApplication app = (LocoApplication) view.getActivity().getApplicationContext();
        services = app.getServices();
    }

    /**
     * An error still delivers a model, carrying the server's message.
     */
    public void redeemCode(String code) {

        // Retrieve the user from SQLite local db
        UserLoginInfo userLoginInfo = UserHelper.getProfileOnDevice(this.view.getActivity().getApplicationContext());

        if (userLoginInfo != null) {
            // The shop argument is null and the reservation is an empty ReservationModel, so only
            // the code and the shopper's e-mail carry data.
            services.getServiceApi().validatePromotionCode(code, userLoginInfo.getEmail(), null, new ReservationModel())
                    .compose(view.<ReturnServiceVerifyPromotionCodeModel>bindToLifecycle()).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ReturnServiceVerifyPromotionCodeModel>() {
                @Override
                public void onSubscribe(Disposable d) {
                    Log.d(CoinRedemptionPresenter.this.getClass().getSimpleName(), "Method: redeemCode ~> onSubscribe");
                }

                @Override
                public void onNext(ReturnServiceVerifyPromotionCodeModel result) {
                    Log.d(CoinRedemptionPresenter.this.getClass().getSimpleName(), "Method: redeemCode ~> onNext");
                    // The 200 is fixed here, not read from the HTTP reply.
                    view.redeemCodeFinished(result, 200);
                }

                @Override
                public void onError(Throwable e) {
                    Log.d(CoinRedemptionPresenter.this.getClass().getSimpleName(), "Method: redeemCode ~> onError");
                    // Network failures and error bodies that do not convert keep this default
                    // text; only an HTTP error whose body converts replaces it. The status
                    // reported is 400 whatever the real one was.
                    ReturnServiceVerifyPromotionCodeModel result = new ReturnServiceVerifyPromotionCodeModel();
                    result.setMessage("Something went wrong");
                    if (e instanceof HttpException) {
                        ReturnServiceVerifyPromotionCodeModel error = services.convertErrorBody(((HttpException) e).response().errorBody(), ReturnServiceVerifyPromotionCodeModel.class);
                        if (error != null) {
                            result.setMessage(error.getMessage());
                        }
                    }
                    view.redeemCodeFinished(result, 400);
                }

                @Override
                public void onComplete() {
                    Log.d(CoinRedemptionPresenter.this.getClass().getSimpleName(), "Method: redeemCode ~> onComplete");
                }
            });
        }
    }

}
