/*
 * Runs the two web-service calls behind the favourites grid and hands each outcome back to its
 * GridContent. getFavouriteActivities fetches the groups for the given ids, and the view's handler
 * for that result then calls getFavouriteContents with the user's email, so the calls run in that
 * order. Both requests run on a new thread, deliver on the Android main thread and are bound to
 * the fragment's lifecycle. The view gets a result plus an HTTP-style status for each outcome.
 */
package loco.shopper.thailand.stage2_contents.grid_contents;

import android.util.Log;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.annotation.Annotation;

import loco.shopper.thailand.LocoApplication;
import loco.shopper.thailand.stage2_contents.grid_contents.model.RequestGridContentModel;
import loco.shopper.thailand.stage2_contents.grid_contents.model.ReturnFavoriteContentsGroupWebService;
import loco.shopper.thailand.stage2_contents.grid_contents.model.ReturnGridContentWebServiceModel;
import loco.shopper.thailand.web_services_api.ServiceFactory;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class GridContentPresenter {
    private GridContent view;
    private ServiceFactory services;

    /**
     * Must be built while the fragment is attached, since it reads the application through
     * view.getActivity() and casts it to LocoApplication to reach the ServiceFactory.
     */
    public GridContentPresenter(GridContent view) {
        this.view = view;
        LocoApplication app = (LocoApplication) view.getActivity().getApplicationContext();
        this.services = app.getServices();
    }

    public void getFavouriteActivities(final RequestGridContentModel req) {
        // With a null request nothing is sent and the view gets no callback.
        if (req != null) {
            // bindToLifecycle ends the stream at the matching fragment lifecycle event, so results
            // stop reaching a view that is gone. observeOn returns results to the main thread so
            // the view can touch its widgets.
            services.getServiceApi().getFavouriteActivities(req.getRequestGridContents())
                    .compose(view.<ReturnGridContentWebServiceModel>bindToLifecycle())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ReturnGridContentWebServiceModel>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            Log.d(GridContentPresenter.this.getClass().getSimpleName(), "Method: getFavouriteActivities ~> onSubscribe");
                        }

                        @Override
                        public void onNext(ReturnGridContentWebServiceModel returnGridContentWebServiceModel) {
                            Log.d(GridContentPresenter.this.getClass().getSimpleName(), "Method: getFavouriteActivities ~> onNext");
                            // Success is reported as the constant 200; the actual response code is
                            // not read.
                            view.pullGridContentFromServerFinished(returnGridContentWebServiceModel, 200);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d(GridContentPresenter.this.getClass().getSimpleName(), "Method: getFavouriteActivities ~> onError");
                            // HTTP errors reach the view with their status. Network and other
                            // failures reach it as a null result with status 400.
                            if (e instanceof HttpException) {
                                // For an HTTP error the real status goes to the view along with
                                // the error body parsed into the same model, which is null if
                                // parsing failed.
                                Integer statusCode = ((HttpException) e).response().code();
                                ResponseBody errResponse = ((HttpException) e).response().errorBody();
                                ReturnGridContentWebServiceModel error = handleHttpException(errResponse);
                                view.pullGridContentFromServerFinished(error, statusCode);
                            } else {
                                // Any other failure, such as no connection, reaches the view as a
                                // null result with status 400.
                                view.pullGridContentFromServerFinished(null, 400);
                            }
                        }

                        @Override
                        public void onComplete() {
                            Log.d(GridContentPresenter.this.getClass().getSimpleName(), "Method: getFavouriteActivities ~> onComplete");
                        }
                    });
        }
    }

    public void getFavouriteContents(String email) {
        services.getServiceApi().getFavouriteContents(email)
                .compose(view.<ReturnFavoriteContentsGroupWebService>bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ReturnFavoriteContentsGroupWebService>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d(GridContentPresenter.this.getClass().getSimpleName(), "Method: getFavouriteContents ~> onSubscribe");
                    }

                    @Override
                    public void onNext(ReturnFavoriteContentsGroupWebService returnFavoriteContentsGroupWebService) {
                        Log.d(GridContentPresenter.this.getClass().getSimpleName(), "Method: getFavouriteContents ~> onNext");
                        view.pullUserFavoriteContentFromServerFinished(returnFavoriteContentsGroupWebService, 200);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(GridContentPresenter.this.getClass().getSimpleName(), "Method: getFavouriteContents ~> onError");
                        // Every failure here, HTTP or not, becomes a null result with status 400,
                        // and the view still rebuilds the grid from the groups it already holds.
                        view.pullUserFavoriteContentFromServerFinished(null, 400);
                    }

                    @Override
                    public void onComplete() {
                        Log.d(GridContentPresenter.this.getClass().getSimpleName(), "Method: getFavouriteContents ~> onComplete");
                    }
                });
    }

    //Region-Private-Local Method
    private ReturnGridContentWebServiceModel handleHttpException(ResponseBody errResponse) {
        // Retrofit's own converter for the model class parses the error body the same way as a
        // success body. The empty annotation array adds no hints for picking that converter.
        Converter<ResponseBody, ReturnGridContentWebServiceModel> converter = services.getRetrofit().responseBodyConverter(ReturnGridContentWebServiceModel.class, new Annotation[0]);
        ReturnGridContentWebServiceModel model = null;
        try {
            model = converter.convert(errResponse);
        } catch (IOException e) {
            // On IOException the trace is printed and null is returned, so the view gets only the
            // status.
            e.printStackTrace();
        }

        return model;
    }
}
