/*
 * Runs each server call of the home feed through ServiceFactory's API on a new thread, delivers
 * the result on the Android main thread and reports it to HomeContent through its *Finished
 * methods. Every request is bound to the fragment with RxLifecycle, so it is disposed at the
 * matching lifecycle event and no callback arrives after that. Failures become callback values
 * instead of exceptions: false, 0, null with 400, or a message model with an HTTP status. The four
 * calls that read the stored user (profile, favorites, add, delete) send nothing and call back
 * nothing when no profile is on the device.
 */
package loco.shopper.thailand.stage2_contents.home_contents;

import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.Arrays;

import loco.shopper.thailand.LocoApplication;
import loco.shopper.thailand.helper.UserHelper;
import loco.shopper.thailand.sqlite_db.UserLoginInfo;
import loco.shopper.thailand.stage2_contents.grid_contents.model.ReturnFavoriteContentsGroupWebService;
import loco.shopper.thailand.stage2_contents.home_contents.model.RequestHomeContentModel;
import loco.shopper.thailand.stage2_contents.home_contents.model.ReturnHomeContentWebServiceModel;
import loco.shopper.thailand.web_services_api.ServiceFactory;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class HomeContentPresenter {
    /**
     * Held as HomeContent, so both the callbacks and RxFragment's bindToLifecycle can be reached.
     */
    private HomeContent view;
    private ServiceFactory services;

    public HomeContentPresenter(HomeContent view) {
        this.view = view;
        // Requires the fragment to be attached and the application to be a LocoApplication;
        // otherwise getActivity() is null or the cast throws.
        LocoApplication app = (LocoApplication) view.getActivity().getApplicationContext();
        services = app.getServices();
    }

    public void addFavouriteContent(final String contentId, final ImageButton btnIcon) {
        UserLoginInfo user = UserHelper.getProfileOnDevice(view.getActivity().getApplicationContext());
        if (user != null) {

            // contentId must be a decimal long; a non-numeric id throws NumberFormatException
            // here, before any request. Arrays.toString sends the id as a bracketed list, so "42"
            // becomes "[42]".
            Long[] contentIds = new Long[]{Long.parseLong(contentId)};
            services.getServiceApi().addFavoriteContents(user.getEmail(), Arrays.toString(contentIds), "").compose(view.<Boolean>bindToLifecycle()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {
                    Log.d(HomeContentPresenter.this.getClass().getSimpleName(), "Method: addFavouriteContents ~> onSubscribe");
                }

                @Override
                public void onNext(Boolean aBoolean) {
                    Log.d(HomeContentPresenter.this.getClass().getSimpleName(), "Method: addFavouriteContents ~> onNext");
                    // The server's boolean is passed through as the result.
                    view.addFavoriteContentFinished(aBoolean, contentId, btnIcon);
                }

                @Override
                public void onError(Throwable e) {
                    Log.d(HomeContentPresenter.this.getClass().getSimpleName(), "Method: addFavouriteContents ~> onError");
                    // Any error counts as false, which makes the fragment reset the icon and send
                    // a delete for the same id.
                    view.addFavoriteContentFinished(false, contentId, btnIcon);
                }

                @Override
                public void onComplete() {
                    Log.d(HomeContentPresenter.this.getClass().getSimpleName(), "Method: addFavouriteContents ~> onComplete");
                }
            });
        }
    }


    public void deleteFavouriteContent(final String contentId) {
        UserLoginInfo user = UserHelper.getProfileOnDevice(view.getActivity().getApplicationContext());
        if (user != null) {

            // Same id format as in addFavouriteContent: "42" is sent as "[42]".
            Long[] contentIds = new Long[]{Long.parseLong(contentId)};
            services.getServiceApi().deleteFavoriteContents(user.getEmail(), Arrays.toString(contentIds)).compose(view.<Boolean>bindToLifecycle()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {
                    Log.d(HomeContentPresenter.this.getClass().getSimpleName(), "Method: deleteFavouriteContent ~> onSubscribe");
                }

                @Override
                public void onNext(Boolean aBoolean) {
                    Log.d(HomeContentPresenter.this.getClass().getSimpleName(), "Method: deleteFavouriteContent ~> onNext");
                    view.deleteFavoriteContentFinished(aBoolean, contentId);
                }

                @Override
                public void onError(Throwable e) {
                    Log.d(HomeContentPresenter.this.getClass().getSimpleName(), "Method: deleteFavouriteContent ~> onError");
                    // Any error counts as false; the fragment then only shows a toast.
                    view.deleteFavoriteContentFinished(false, contentId);
                }

                @Override
                public void onComplete() {
                    Log.d(HomeContentPresenter.this.getClass().getSimpleName(), "Method: deleteFavouriteContent ~> onComplete");
                }
            });
        }
    }


    /**
     * Unlike the favorite calls, this one does not check for a stored profile.
     */
    public void getCommentAmountForContent(String id, final View rowView) {
        services.getServiceApi().getCommentAmountForContent(id).compose(view.<Integer>bindToLifecycle()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.d(HomeContentPresenter.this.getClass().getSimpleName(), "Method: getCommentAmountForContent ~> onSubscribe");
            }

            @Override
            public void onNext(Integer integer) {
                Log.d(HomeContentPresenter.this.getClass().getSimpleName(), "Method: getCommentAmountForContent ~> onNext");
                view.getCommentSizeFinished(integer, rowView);
            }

            @Override
            public void onError(Throwable e) {
                Log.d(HomeContentPresenter.this.getClass().getSimpleName(), "Method: getCommentAmountForContent ~> onError");
                // A failed request reports 0 comments.
                view.getCommentSizeFinished(0, rowView);
            }

            @Override
            public void onComplete() {
                Log.d(HomeContentPresenter.this.getClass().getSimpleName(), "Method: getCommentAmountForContent ~> onComplete");
            }
        });
    }

    public void getFavouriteContents() {
        UserLoginInfo user = UserHelper.getProfileOnDevice(view.getActivity().getApplicationContext());
        if (user != null) {
            services.getServiceApi().getFavouriteContents(user.getEmail()).compose(view.<ReturnFavoriteContentsGroupWebService>bindToLifecycle()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ReturnFavoriteContentsGroupWebService>() {
                @Override
                public void onSubscribe(Disposable d) {
                    Log.d(HomeContentPresenter.this.getClass().getSimpleName(), "Method: getFavouriteContents ~> onSubscribe");
                }

                @Override
                public void onNext(ReturnFavoriteContentsGroupWebService returnFavoriteContentsGroupWebService) {
                    Log.d(HomeContentPresenter.this.getClass().getSimpleName(), "Method: getFavouriteContents ~> onNext");
                    // 200 is a fixed code here, not read from the HTTP response.
                    view.pullUserFavoriteContentFromServerFinished(returnFavoriteContentsGroupWebService, 200);
                }

                @Override
                public void onError(Throwable e) {
                    Log.d(HomeContentPresenter.this.getClass().getSimpleName(), "Method: getFavouriteContents ~> onError");
                    // Any error is reported as null with 400; the fragment checks for null, not
                    // the code.
                    view.pullUserFavoriteContentFromServerFinished(null, 400);
                }

                @Override
                public void onComplete() {
                    Log.d(HomeContentPresenter.this.getClass().getSimpleName(), "Method: getFavouriteContents ~> onComplete");
                }
            });
        }
    }

    /**
     * The group ids in req are passed directly to the API call, with no check for null.
     */
    public void getFeatureContents(RequestHomeContentModel req) {
        services.getServiceApi().getFeatureContents(req.getRequestHomeContents()).compose(view.<ReturnHomeContentWebServiceModel>bindToLifecycle()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ReturnHomeContentWebServiceModel>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.d(HomeContentPresenter.this.getClass().getSimpleName(), "Method: getFeatureContents ~> onSubscribe");
            }

            @Override
            public void onNext(ReturnHomeContentWebServiceModel returnHomeContentWebServiceModel) {
                Log.d(HomeContentPresenter.this.getClass().getSimpleName(), "Method: getFeatureContents ~> onNext");
                // A fixed 200, matched by the fragment against its success code resource.
                view.pullContentFeatureFinished(returnHomeContentWebServiceModel, 200);
            }

            @Override
            public void onError(Throwable e) {
                Log.d(HomeContentPresenter.this.getClass().getSimpleName(), "Method: getFeatureContents ~> onError");

                // An HttpException reports its status and the server's message. Network or parsing
                // errors are reported with 400 and the error's own message.
                if (e instanceof HttpException) {
                    // The real status is passed on; for example, a 500 whose body holds "x" is
                    // shown by the fragment as "Unkown Error 500 : x".
                    Integer statusCode = ((HttpException) e).response().code();
                    ResponseBody errResponse = ((HttpException) e).response().errorBody();
                    ReturnHomeContentWebServiceModel response = handleHttpException(errResponse);
                    view.pullContentFeatureFinished(response, statusCode);
                } else {
                    ReturnHomeContentWebServiceModel response = new ReturnHomeContentWebServiceModel();
                    response.setMessage(e.getMessage());
                    view.pullContentFeatureFinished(response, 400);
                }
            }

            @Override
            public void onComplete() {
                Log.d(HomeContentPresenter.this.getClass().getSimpleName(), "Method: getFeatureContents ~> onComplete");
            }
        });
    }

    public void getProfile() {
        UserLoginInfo user = UserHelper.getProfileOnDevice(view.getActivity().getApplicationContext());
        if (user != null) {
            services.getServiceApi().getProfileWithEmail(user.getEmail()).compose(view.<UserLoginInfo>bindToLifecycle()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UserLoginInfo>() {
                @Override
                public void onSubscribe(Disposable d) {
                    Log.d(HomeContentPresenter.this.getClass().getSimpleName(), "Method: getProfile ~> onSubscribe");
                }

                @Override
                public void onNext(UserLoginInfo userLoginInfo) {
                    Log.d(HomeContentPresenter.this.getClass().getSimpleName(), "Method: getProfile ~> onNext");
                    // The server's profile, which the fragment stores in SQLite before it requests
                    // features.
                    view.pullUserInformationFromServerFinished(userLoginInfo);
                }

                @Override
                public void onError(Throwable e) {
                    // A failed profile request goes on with the profile stored on the device, so
                    // the feed is still rendered for this resume.
                    Log.d(HomeContentPresenter.this.getClass().getSimpleName(), "Method: getProfile ~> onError");
                    view.pullUserInformationFromServerFinished(user);
                }

                @Override
                public void onComplete() {
                    Log.d(HomeContentPresenter.this.getClass().getSimpleName(), "Method: getProfile ~> onComplete");
                }
            });
        }
    }

    /**
     * Converts the error body with Retrofit's converter for ReturnHomeContentWebServiceModel and
     * copies only its message into a fresh model. If conversion throws IOException, a fixed text
     * is used instead, so an unreadable body still yields a model with a message.
     */
    private ReturnHomeContentWebServiceModel handleHttpException(ResponseBody errResponse) {
        Converter<ResponseBody, ReturnHomeContentWebServiceModel> converter = services.getRetrofit().responseBodyConverter(ReturnHomeContentWebServiceModel.class, new Annotation[0]);
        ReturnHomeContentWebServiceModel result = new ReturnHomeContentWebServiceModel();
        try {
            ReturnHomeContentWebServiceModel error = converter.convert(errResponse);
            result.setMessage(error.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            result.setMessage("Couldn't convert response body from server");
        }
        return result;
    }
}
