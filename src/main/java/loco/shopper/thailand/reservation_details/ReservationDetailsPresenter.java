/*
 * Sends the reservation details screen's four server requests: load a reservation, load a shop,
 * confirm a waiting reservation and cancel one. Each request is bound to the screen's lifecycle,
 * run on a new thread and answered on the main thread through one screen method, with 200 on
 * success. Confirm and cancel share one subscriber that differs only in which screen method it
 * calls. No HTTP status or error body is read here.
 */
package loco.shopper.thailand.reservation_details;

import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import loco.shopper.thailand.LocoApplication;
import loco.shopper.thailand.reservation.model.ShopModel;
import loco.shopper.thailand.reservation_details.model.ReturnReservationDetailsWebService;
import loco.shopper.thailand.stage2_contents.reserve_contents.model.ReserveListObject;
import loco.shopper.thailand.web_services_api.ServiceFactory;

/**
 * Server calls of ReservationDetails; every callback gets null and 400 when the request fails.
 */
public class ReservationDetailsPresenter
{
    /**
     * The screen itself: it gives the lifecycle binding and the application context, and receives
     * each result.
     */
    private ReservationDetails view;
    private ServiceFactory services;

    public ReservationDetailsPresenter(ReservationDetails view)
    {
        this.view = view;
        // The screen's application must be a LocoApplication, otherwise this cast throws
        // ClassCastException.
        LocoApplication app = (LocoApplication) view.getApplicationContext();
        services = app.getServices();
    }

    public void getReserveInfoWithId(String reservationId)
    {
        // Looked up by reservation id alone; the stored shopper plays no part.
        services.getServiceApi().getReserveInfoWithId(reservationId)
                .compose(view.<ReturnReservationDetailsWebService>bindToLifecycle())
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ReturnReservationDetailsWebService>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {
                        Log.d(ReservationDetailsPresenter.this.getClass().getSimpleName(), "Method: getReserveInfoWithId ~> onSubscribe");
                    }

                    @Override
                    public void onNext(ReturnReservationDetailsWebService result)
                    {
                        Log.d(ReservationDetailsPresenter.this.getClass().getSimpleName(), "Method: getReserveInfoWithId ~> onNext");
                        // 200 is a fixed success label, since Retrofit's RxJava adapter emits
                        // onNext only for successful responses.
                        view.onPullReservationDetailsFinished(result, 200);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        Log.d(ReservationDetailsPresenter.this.getClass().getSimpleName(), "Method: getReserveInfoWithId ~> onError");
                        view.onPullReservationDetailsFinished(null, 400);
                    }

                    @Override
                    public void onComplete()
                    {
                        Log.d(ReservationDetailsPresenter.this.getClass().getSimpleName(), "Method: getReserveInfoWithId ~> onComplete");
                    }
                });
    }

    public void getShopWithId(String shopId)
    {
        // Same API call as the reservation dialog's shop lookup, answered here through
        // onPullShopInformationFinished.
        services.getServiceApi().getShopWithId(shopId)
                .compose(view.<ShopModel>bindToLifecycle())
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShopModel>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {
                        Log.d(ReservationDetailsPresenter.this.getClass().getSimpleName(), "Method: getShopWithId ~> onSubscribe");
                    }

                    @Override
                    public void onNext(ShopModel shopModel)
                    {
                        Log.d(ReservationDetailsPresenter.this.getClass().getSimpleName(), "Method: getShopWithId ~> onNext");
                        view.onPullShopInformationFinished(shopModel, 200);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        Log.d(ReservationDetailsPresenter.this.getClass().getSimpleName(), "Method: getShopWithId ~> onError");
                        view.onPullShopInformationFinished(null, 400);
                    }

                    @Override
                    public void onComplete()
                    {
                        Log.d(ReservationDetailsPresenter.this.getClass().getSimpleName(), "Method: getShopWithId ~> onComplete");
                    }
                });
    }

    /**
     * The shopper accepts the waiting time the shop proposed.
     */
    public void confirmReservation(String reservationId)
    {
        // false routes the result, success or failure, to confirmWaitingReservationFinished.
        answerReservation(services.getServiceApi().confirmReservation(reservationId), false);
    }

    public void cancelReservation(String reservationId)
    {
        // true routes the result, success or failure, to cancelReservationFinished.
        answerReservation(services.getServiceApi().cancelReservation(reservationId), true);
    }

    /**
     * The caller builds the request, but a Retrofit observable sends nothing until it is
     * subscribed below, so the binding and scheduling still apply to it. cancel is final because
     * the anonymous observer reads it.
     */
    private void answerReservation(Observable<ReserveListObject> request, final boolean cancel)
    {
        request.compose(view.<ReserveListObject>bindToLifecycle())
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ReserveListObject>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {
                        // Confirm and cancel both log under answerReservation, so the log alone
                        // does not tell them apart.
                        Log.d(ReservationDetailsPresenter.this.getClass().getSimpleName(), "Method: answerReservation ~> onSubscribe");
                    }

                    @Override
                    public void onNext(ReserveListObject reserveListObject)
                    {
                        Log.d(ReservationDetailsPresenter.this.getClass().getSimpleName(), "Method: answerReservation ~> onNext");
                        deliver(reserveListObject, 200);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        Log.d(ReservationDetailsPresenter.this.getClass().getSimpleName(), "Method: answerReservation ~> onError");
                        deliver(null, 400);
                    }

                    @Override
                    public void onComplete()
                    {
                        Log.d(ReservationDetailsPresenter.this.getClass().getSimpleName(), "Method: answerReservation ~> onComplete");
                    }

                    // Picks the screen method from cancel, the same way for success and failure. A
                    // failing cancelReservation gives cancelReservationFinished(null, 400); a
                    // successful confirmReservation gives
                    // confirmWaitingReservationFinished(result, 200).
                    private void deliver(ReserveListObject reserveListObject, int responseCode)
                    {
                        if (cancel)
                        {
                            view.cancelReservationFinished(reserveListObject, responseCode);
                        }
                        else
                        {
                            view.confirmWaitingReservationFinished(reserveListObject, responseCode);
                        }
                    }
                });
    }
}
