/*
 * Presenter for ReserveListContent that fetches suggested reservations and reject reasons from the
 * service API held by LocoApplication. Each request runs on a new thread, delivers on the Android
 * main thread and is bound to the fragment's lifecycle, so results stop once that lifecycle ends.
 * Suggestions are handed back to the view as a list, while reject reasons are stored in
 * Global.rejectReasonsList and not passed to the view.
 */
package loco.shopper.thailand.stage2_contents.reserve_contents;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;

import loco.shopper.thailand.LocoApplication;
import loco.shopper.thailand.sqlite_db.Global;
import loco.shopper.thailand.stage2_contents.reserve_contents.model.RejectReason;
import loco.shopper.thailand.stage2_contents.reserve_contents.model.RequestRejectReason;
import loco.shopper.thailand.stage2_contents.reserve_contents.model.ReturnRejectReasonWebService;
import loco.shopper.thailand.stage2_contents.reserve_contents.model.SuggestReservationModel;
import loco.shopper.thailand.web_services_api.ServiceFactory;

public class ReserveListContentPresenter {

    private ReserveListContent view;
    private ServiceFactory services;

    /**
     * Must be built while the fragment is attached, since it reads getActivity to reach the
     * application and its ServiceFactory.
     */
    public ReserveListContentPresenter(ReserveListContent view) {
        this.view = view;
        LocoApplication app = (LocoApplication)view.getActivity().getApplicationContext();
        services = app.getServices();
    }

    public void getSuggestContents() {
        // bindToLifecycle comes before the scheduler calls so the subscription is disposed at the
        // matching lifecycle event and no callback reaches a destroyed fragment; observeOn the
        // main thread lets the view touch its widgets directly.
        services.getServiceApi().getSuggestContents()
                .compose(view.bindToLifecycle())
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SuggestReservationModel[]>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d(ReserveListContentPresenter.this.getClass().getSimpleName(), "Method: getSuggestContents ~> onSubscribe");
                    }

                    @Override
                    public void onNext(SuggestReservationModel[] suggestReservationModels) {
                        Log.d(ReserveListContentPresenter.this.getClass().getSimpleName(), "Method: getSuggestContents ~> onNext");
                        // Both branches hand over a new mutable ArrayList; an empty array yields
                        // an empty list, so the view never receives null from this path.
                        if (suggestReservationModels.length > 0) {
                            view.getSuggestReservationAsyncTaskFinished(new ArrayList<SuggestReservationModel>(Arrays.asList(suggestReservationModels)));
                        } else {
                            view.getSuggestReservationAsyncTaskFinished(new ArrayList<SuggestReservationModel>());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(ReserveListContentPresenter.this.getClass().getSimpleName(), "Method: getSuggestContents ~> onError");
                        // On failure the view gets an empty suggestion list
                        view.getSuggestReservationAsyncTaskFinished(new ArrayList<SuggestReservationModel>());
                    }

                    @Override
                    public void onComplete() {
                        Log.d(ReserveListContentPresenter.this.getClass().getSimpleName(), "Method: getSuggestContents ~> onComplete");
                    }
                });
    }

    /**
     * Fetches reject reasons and caches them globally; the explicit type argument on
     * bindToLifecycle lets compose keep the ReturnRejectReasonWebService element type.
     */
    public void getRejectReasons() {
        RequestRejectReason httpParamsObject = new RequestRejectReason();
        // The language is fixed to English for every request.
        httpParamsObject.setLanguage("en");
        // ReservationDetails reads the reasons from Global to word a rejection.
        services.getServiceApi().getRejectReasons(httpParamsObject)
                .compose(view.<ReturnRejectReasonWebService>bindToLifecycle())
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ReturnRejectReasonWebService>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d(ReserveListContentPresenter.this.getClass().getSimpleName(), "Method: getRejectReasons ~> onSubscribe");
                    }

                    @Override
                    public void onNext(ReturnRejectReasonWebService returnRejectReasonWebService) {
                        Log.d(ReserveListContentPresenter.this.getClass().getSimpleName(), "Method: getRejectReasons ~> onNext");
                        // A null reasons list leaves Global.rejectReasonsList as it was, so any
                        // reasons fetched earlier remain in use.
                        if (returnRejectReasonWebService.getReasonsList() != null) {
                            Global.rejectReasonsList = new ArrayList<RejectReason>(Arrays.asList(returnRejectReasonWebService.getReasonsList()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure is only logged: Global keeps its previous value and the view is
                        // not notified.
                        Log.d(ReserveListContentPresenter.this.getClass().getSimpleName(), "Method: getRejectReasons ~> onError");
                    }

                    @Override
                    public void onComplete() {
                        Log.d(ReserveListContentPresenter.this.getClass().getSimpleName(), "Method: getRejectReasons ~> onComplete");
                    }
                });
    }
}
