/*
 * Runs the sign-in screen's two server lookups and hands their results back to it. Each public
 * method checks its input and builds a request on the service API taken from the application's
 * ServiceFactory. It runs the request off the main thread under the view's lifecycle transformer
 * and delivers results on the main thread. Successful replies are reshaped by the
 * favourite-activity fix and passed on with code 200, HTTP failures with their real status, and
 * other failures with 0 and no data. Only the password path parses the error body into a model,
 * through the shared Retrofit converter.
 */
package loco.shopper.thailand.stage1_profile_setup.sign_in;

import android.util.Log;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.annotation.Annotation;

import loco.shopper.thailand.LocoApplication;
import loco.shopper.thailand.helper.UserHelper;
import loco.shopper.thailand.sqlite_db.UserLoginInfo;
import loco.shopper.thailand.stage1_profile_setup.sign_in.model.ReturnSignInWebServiceModel;
import loco.shopper.thailand.stage1_profile_setup.sign_in.model.UserAuthenticationModel;
import loco.shopper.thailand.web_services_api.ServiceFactory;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class SignInPresenter {
    /**
     * Receives every result callback, supplies the lifecycle transformer applied to each request,
     * and provides the application context the services come from.
     */
    private SignIn view;
    private ServiceFactory services;

    public SignInPresenter(SignIn view) {
        this.view = view;

        // The cast needs the application object to be a LocoApplication; any other Application
        // class throws ClassCastException here, while the presenter is being built.
        LocoApplication app = (LocoApplication) view.getApplicationContext();
        services = app.getServices();
    }

    /*
    * Call API Login with Username and Password.
    * */
    public void verifyUsernamePassword(UserAuthenticationModel userPassReq) {
        // A null request makes no call and gives the view no callback at all.
        if (userPassReq != null) {
            // The order matters: compose applies the view's lifecycle transformer, subscribeOn
            // moves the network call onto a new thread, and observeOn moves every callback below
            // onto the main thread, so the view is only ever touched from there.
            services.getServiceApi().verifyUsernamePassword(userPassReq)
                    .compose(view.<ReturnSignInWebServiceModel>bindToLifecycle())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ReturnSignInWebServiceModel>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            Log.d(SignInPresenter.this.getClass().getSimpleName(), "Method: verifyUsernamePassword ~> onSubscribe");
                        }

                        @Override
                        public void onNext(ReturnSignInWebServiceModel returnSignInWebServiceModel) {
                            Log.d(SignInPresenter.this.getClass().getSimpleName(), "Method: verifyUsernamePassword ~> onNext");
                            // The reply is reshaped before the view sees it; the same object is
                            // changed in place and returned.
                            ReturnSignInWebServiceModel fixedResponseFormat = fixFavouriteActivityFormatForApp(returnSignInWebServiceModel);
                            // On this path the real HTTP status of a successful reply is never
                            // read.
                            view.locoSignInProcedure(fixedResponseFormat, 200); //200 is a simulation code.
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d(SignInPresenter.this.getClass().getSimpleName(), "Method: verifyUsernamePassword ~> onError");
                            // HTTP errors reach the view with their code; network or parsing
                            // failures reach it with code 0 and no model.
                            if (e instanceof HttpException) {
                                // response() is the Retrofit Response behind the failure, so this
                                // is the real status, e.g. 401, and errorBody() holds the server's
                                // JSON for it.
                                Integer statusCode = ((HttpException) e).response().code();
                                ResponseBody errResponse = ((HttpException) e).response().errorBody();
                                // If the body cannot be parsed this is null, and the view then
                                // gets null together with the real status code.
                                ReturnSignInWebServiceModel error = handleHttpException(errResponse);
                                view.locoSignInProcedure(error, statusCode);
                            } else {
                                view.locoSignInProcedure(null, 0);
                            }
                        }

                        @Override
                        public void onComplete() {
                            Log.d(SignInPresenter.this.getClass().getSimpleName(), "Method: verifyUsernamePassword ~> onComplete");
                        }
                    });
        }
    }

    /*
    * Get profile information by email.
    * */
    public void verifySocialSignIn(String email) {
        // A null or empty email makes no call and gives no callback.
        if (email != null && email.length() > 0) {
            services.getServiceApi().getProfileWithEmail(email)
                    .compose(view.<UserLoginInfo>bindToLifecycle())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<UserLoginInfo>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            Log.d(SignInPresenter.this.getClass().getSimpleName(), "Method: verifySocialSignIn ~> onSubscribe");
                        }

                        @Override
                        public void onNext(UserLoginInfo userLoginInfo) {
                            Log.d(SignInPresenter.this.getClass().getSimpleName(), "Method: verifySocialSignIn ~> onNext");
                            // The user record is reshaped directly here, because this endpoint
                            // returns the user itself rather than a wrapper model.
                            UserLoginInfo fixedResponseFormat = UserHelper.fixFavouriteActivityFormatForApp(userLoginInfo);
                            view.socialSignInProcedure(fixedResponseFormat, 200); //200 is a simulation code.
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d(SignInPresenter.this.getClass().getSimpleName(), "Method: verifySocialSignIn ~> onError");
                            // Unlike the password path, the error body is not parsed, so the view
                            // gets only the status code and a null user.
                            if (e instanceof HttpException) {
                                Integer statusCode = ((HttpException) e).response().code();
                                view.socialSignInProcedure(null, statusCode);
                            } else {
                                view.socialSignInProcedure(null, 0);
                            }
                        }

                        @Override
                        public void onComplete() {
                            Log.d(SignInPresenter.this.getClass().getSimpleName(), "Method: verifySocialSignIn ~> onComplete");
                        }
                    });
        }
    }

    /*
    **
    * Utilities for this page.
    **
    * */

    private ReturnSignInWebServiceModel handleHttpException(ResponseBody errResponse) {
        // Retrofit hands back the converter it registered for this model type, with no
        // annotations, so error bodies are parsed the same way successful replies are.
        Converter<ResponseBody, ReturnSignInWebServiceModel> converter =
                services.getRetrofit().responseBodyConverter(ReturnSignInWebServiceModel.class, new Annotation[0]);
        ReturnSignInWebServiceModel error;

        // An IOException while parsing is logged and turned into a null result instead of being
        // rethrown, so the caller still reaches the view.
        try {
            error = converter.convert(errResponse);
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(getClass().getSimpleName(), "Method: handleHttpException ~> Convert JSON failed");
            error = null;
        }

        return error;
    }

    /**
     * Replaces the response's user with the reshaped one and returns the same response object, not
     * a copy.
     */
    private ReturnSignInWebServiceModel fixFavouriteActivityFormatForApp(ReturnSignInWebServiceModel response) {
        // Assumes the response holds a user; a body without "shopperInformation" throws
        // NullPointerException here.
        // Turns the comma list into numbers, e.g. "3,12" gives [3.0, 12.0]; an empty list is left
        // unset like a null one, and a blank or non-numeric part throws NumberFormatException.
        UserLoginInfo fixedUserFormat = UserHelper.fixFavouriteActivityFormatForApp(response.getUserLoginInfo());
        response.setUserLoginInfo(fixedUserFormat);
        return response;
    }
}
