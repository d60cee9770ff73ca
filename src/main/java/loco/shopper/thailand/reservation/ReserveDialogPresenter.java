/*
 * Makes five kinds of server request for the reservation dialog: profile load, shop load,
 * promotion code check, reservation and profile update. Each method builds a Retrofit observable
 * from the application's ServiceFactory, ties it to the dialog's lifecycle and runs it on a new
 * thread. The result goes to one dialog method on the main thread, with 200 on success and an
 * error code otherwise. The profile load, promotion check and reservation first read the shopper
 * stored on the device and do nothing when there is none. Between calls the presenter keeps only
 * the dialog and the service factory.
 */
package loco.shopper.thailand.reservation;

import android.util.Log;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;


import loco.shopper.thailand.LocoApplication;
import loco.shopper.thailand.edit_user.model.EditModel;
import loco.shopper.thailand.helper.UserHelper;
import loco.shopper.thailand.reservation.model.ReservationModel;
import loco.shopper.thailand.reservation.model.ReturnReservationModel;
import loco.shopper.thailand.reservation.model.ReturnServiceVerifyPromotionCodeModel;
import loco.shopper.thailand.reservation.model.ShopModel;
import loco.shopper.thailand.sqlite_db.UserLoginInfo;
import loco.shopper.thailand.web_services_api.ServiceFactory;


/**
 * Server calls of ReserveDialogFragment. The shopper is the one stored on the device; results come
 * back on the main thread through the dialog's callback methods.
 */
public class ReserveDialogPresenter
{
    /**
     * The dialog both supplies the lifecycle binding for every request and receives every result.
     */
    private ReserveDialogFragment view;
    /**
     * Taken once in the constructor. It gives the Retrofit API and the converter used to read
     * error bodies.
     */
    private ServiceFactory services;

    public ReserveDialogPresenter(ReserveDialogFragment view)
    {
        this.view = view;
        // The dialog must already be attached to an activity here, because getActivity() is
        // dereferenced. The application context is cast to LocoApplication to reach the shared
        // services.
        LocoApplication app = (LocoApplication) view.getActivity().getApplicationContext();
        services = app.getServices();
    }

    /**
     * Loads the stored shopper from the server. false answers pullUserInformationFromServerFinished
     * (null on error), true answers refreshUserInformationFromServerFinished, which stores the user,
     * so on error it gets the stored user back unchanged.
     */
    public void getUserWithEmailIsRefresh(final boolean isRefresh)
    {
        // The stored shopper's email keys the request. onError below reuses this same object for
        // the refresh path.
        final UserLoginInfo user = UserHelper.getProfileOnDevice(view.getActivity().getApplicationContext());
        if (user == null)
        {
            // With no stored shopper, no request is made and neither callback runs, so the dialog
            // gets no answer at all.
            return;
        }
        // bindToLifecycle ends the subscription when the dialog's lifecycle moves on, so no
        // callback reaches a dialog that is gone. subscribeOn puts the network work on a fresh
        // thread, and observeOn brings each result back to the main thread.
        services.getServiceApi().getProfileWithEmail(user.getEmail())
                .compose(view.<UserLoginInfo>bindToLifecycle())
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserLoginInfo>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {
                        // Log tags use the runtime class's simple name. Every request logs its
                        // four Observer events under its method name.
                        Log.d(ReserveDialogPresenter.this.getClass().getSimpleName(), "Method: getUserWithEmailIsRefresh ~> onSubscribe");
                    }

                    @Override
                    public void onNext(UserLoginInfo userLoginInfo)
                    {
                        Log.d(ReserveDialogPresenter.this.getClass().getSimpleName(), "Method: getUserWithEmailIsRefresh ~> onNext");
                        // The server sends the favourite ids as text; the stored row needs them as numbers.
                        UserLoginInfo serverUser = UserHelper.fixFavouriteActivityFormatForApp(userLoginInfo);
                        // isRefresh picks which dialog method hears the result. The 200 is a fixed
                        // success label: Retrofit's RxJava adapter emits onNext only for a
                        // successful HTTP response, and any other status arrives as onError.
                        if (isRefresh)
                        {
                            view.refreshUserInformationFromServerFinished(serverUser, 200);
                        }
                        else
                        {
                            view.pullUserInformationFromServerFinished(serverUser, 200);
                        }
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        Log.d(ReserveDialogPresenter.this.getClass().getSimpleName(), "Method: getUserWithEmailIsRefresh ~> onError");
                        // Dropped connections and HTTP errors alike are reported as 400, because
                        // the actual status is never read in this method.
                        if (isRefresh)
                        {
                            view.refreshUserInformationFromServerFinished(user, 400);
                        }
                        else
                        {
                            view.pullUserInformationFromServerFinished(null, 400);
                        }
                    }

                    @Override
                    public void onComplete()
                    {
                        Log.d(ReserveDialogPresenter.this.getClass().getSimpleName(), "Method: getUserWithEmailIsRefresh ~> onComplete");
                    }
                });
    }

    public void getShopWithId(String shopId)
    {
        // Unlike the other requests, this one needs no stored shopper. Any failure gives the
        // dialog null with 400.
        services.getServiceApi().getShopWithId(shopId)
                .compose(view.<ShopModel>bindToLifecycle())
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShopModel>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {
                        Log.d(ReserveDialogPresenter.this.getClass().getSimpleName(), "Method: getShopWithId ~> onSubscribe");
                    }

                    @Override
                    public void onNext(ShopModel shopModel)
                    {
                        Log.d(ReserveDialogPresenter.this.getClass().getSimpleName(), "Method: getShopWithId ~> onNext");
                        view.pullShopInformationFromServerFinished(shopModel, 200);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        Log.d(ReserveDialogPresenter.this.getClass().getSimpleName(), "Method: getShopWithId ~> onError");
                        view.pullShopInformationFromServerFinished(null, 400);
                    }

                    @Override
                    public void onComplete()
                    {
                        Log.d(ReserveDialogPresenter.this.getClass().getSimpleName(), "Method: getShopWithId ~> onComplete");
                    }
                });
    }

    /**
     * The dialog reads the model on every code, so an error still delivers one, carrying the
     * server's message.
     */
    public void validatePromotionCode(String promotionCode, String shopId, ReservationModel reservationModel)
    {
        // Same rule as the profile load: without a stored shopper nothing is sent, and
        // verifyPromotionCodeFromServerFinished is never called.
        UserLoginInfo user = UserHelper.getProfileOnDevice(view.getActivity().getApplicationContext());
        if (user == null)
        {
            return;
        }
        // Sends the code together with the stored shopper's email, the shop id and the reservation
        // being made.
        services.getServiceApi().validatePromotionCode(promotionCode, user.getEmail(), shopId, reservationModel)
                .compose(view.<ReturnServiceVerifyPromotionCodeModel>bindToLifecycle())
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ReturnServiceVerifyPromotionCodeModel>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {
                        Log.d(ReserveDialogPresenter.this.getClass().getSimpleName(), "Method: validatePromotionCode ~> onSubscribe");
                    }

                    @Override
                    public void onNext(ReturnServiceVerifyPromotionCodeModel result)
                    {
                        Log.d(ReserveDialogPresenter.this.getClass().getSimpleName(), "Method: validatePromotionCode ~> onNext");
                        view.verifyPromotionCodeFromServerFinished(result, 200);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        Log.d(ReserveDialogPresenter.this.getClass().getSimpleName(), "Method: validatePromotionCode ~> onError");
                        ReturnServiceVerifyPromotionCodeModel result = new ReturnServiceVerifyPromotionCodeModel();
                        // The defaults cover failures with no HTTP response, such as a timeout:
                        // code 400 and the generic text. For an HttpException the real status
                        // replaces 400, so a 404 answer reports 404. The message then comes from
                        // the error body when convertErrorBody can parse it; if that returns null,
                        // the generic text stays.
                        int statusCode = 400;
                        result.setMessage("Something went wrong");
                        if (e instanceof HttpException)
                        {
                            statusCode = ((HttpException) e).response().code();
                            ReturnServiceVerifyPromotionCodeModel error = services.convertErrorBody(((HttpException) e).response().errorBody(), ReturnServiceVerifyPromotionCodeModel.class);
                            if (error != null)
                            {
                                result.setMessage(error.getMessage());
                            }
                        }
                        // On this path the delivered model carries only a message; its promotion
                        // and shopper fields stay null.
                        view.verifyPromotionCodeFromServerFinished(result, statusCode);
                    }

                    @Override
                    public void onComplete()
                    {
                        Log.d(ReserveDialogPresenter.this.getClass().getSimpleName(), "Method: validatePromotionCode ~> onComplete");
                    }
                });
    }

    public void makeReservation(String shopId, ReservationModel reservationModel)
    {
        // Both entry points meet in reserve, so success and failure come back through
        // madeReservationToServerComplete either way. Here the promotion code sent is null.
        reserve(shopId, null, reservationModel);
    }

    public void makeReservationWithPromotionCode(String shopId, String promotionCode, ReservationModel reservationModel)
    {
        reserve(shopId, promotionCode, reservationModel);
    }

    /**
     * The server takes the coins; when it refuses (too few coins, shop closed...) the dialog shows
     * the errorMessage of its answer.
     */
    private void reserve(String shopId, String promotionCode, ReservationModel reservationModel)
    {
        // With no stored shopper nothing is sent, and madeReservationToServerComplete is not
        // called.
        UserLoginInfo user = UserHelper.getProfileOnDevice(view.getActivity().getApplicationContext());
        if (user == null)
        {
            return;
        }
        // promotionCode is null when reached from makeReservation and otherwise is the code the
        // caller passed.
        services.getServiceApi().makeReservation(user.getEmail(), shopId, promotionCode, reservationModel)
                .compose(view.<ReturnReservationModel>bindToLifecycle())
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ReturnReservationModel>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {
                        Log.d(ReserveDialogPresenter.this.getClass().getSimpleName(), "Method: makeReservation ~> onSubscribe");
                    }

                    @Override
                    public void onNext(ReturnReservationModel result)
                    {
                        Log.d(ReserveDialogPresenter.this.getClass().getSimpleName(), "Method: makeReservation ~> onNext");
                        view.madeReservationToServerComplete(result, 200);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        Log.d(ReserveDialogPresenter.this.getClass().getSimpleName(), "Method: makeReservation ~> onError");
                        ReturnReservationModel result = new ReturnReservationModel();
                        // Same error shaping as the promotion check, but on errorMessage. No HTTP
                        // response gives 400 and the generic text. An HTTP error gives its own
                        // status, for example 409, plus the body's errorMessage when
                        // convertErrorBody parses it.
                        int statusCode = 400;
                        result.setErrorMessage("Something went wrong");
                        if (e instanceof HttpException)
                        {
                            statusCode = ((HttpException) e).response().code();
                            ReturnReservationModel error = services.convertErrorBody(((HttpException) e).response().errorBody(), ReturnReservationModel.class);
                            if (error != null)
                            {
                                result.setErrorMessage(error.getErrorMessage());
                            }
                        }
                        view.madeReservationToServerComplete(result, statusCode);
                    }

                    @Override
                    public void onComplete()
                    {
                        Log.d(ReserveDialogPresenter.this.getClass().getSimpleName(), "Method: makeReservation ~> onComplete");
                    }
                });
    }

    /**
     * Unlike the other requests, this one does not look up the stored shopper. The EditModel is
     * sent as given, and any failure returns null with 400.
     */
    public void updateProfile(EditModel editModel)
    {
        // No new photo: the image part is left out.
        services.getServiceApi().updateProfile(editModel, null)
                .compose(view.<UserLoginInfo>bindToLifecycle())
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserLoginInfo>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {
                        Log.d(ReserveDialogPresenter.this.getClass().getSimpleName(), "Method: updateProfile ~> onSubscribe");
                    }

                    @Override
                    public void onNext(UserLoginInfo userLoginInfo)
                    {
                        Log.d(ReserveDialogPresenter.this.getClass().getSimpleName(), "Method: updateProfile ~> onNext");
                        view.updateUserInformationToServer(userLoginInfo, 200);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        Log.d(ReserveDialogPresenter.this.getClass().getSimpleName(), "Method: updateProfile ~> onError");
                        view.updateUserInformationToServer(null, 400);
                    }

                    @Override
                    public void onComplete()
                    {
                        Log.d(ReserveDialogPresenter.this.getClass().getSimpleName(), "Method: updateProfile ~> onComplete");
                    }
                });
    }
}
