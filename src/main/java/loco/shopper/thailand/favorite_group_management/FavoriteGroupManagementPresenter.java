/*
 * Runs the two network calls of the favorite group screen and hands each result back to that
 * screen on the main thread. Both calls take the API from the ServiceFactory held by the
 * application object, pass the stream through the view's bindToLifecycle, run on a new thread and
 * deliver on the Android main thread. getAllActivities reports through one callback with a status
 * code, 200 with the server's array or 400 with an empty one. updateFavouriteActivities sends the
 * stored user's email with the chosen ids and returns the converted user, or null on failure.
 */
package loco.shopper.thailand.favorite_group_management;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import loco.shopper.thailand.LocoApplication;
import loco.shopper.thailand.favorite_group_management.model.FavoriteGroupObject;
import loco.shopper.thailand.helper.UserHelper;
import loco.shopper.thailand.sqlite_db.UserLoginInfo;
import loco.shopper.thailand.web_services_api.ServiceFactory;

public class FavoriteGroupManagementPresenter {

    private FavoriteGroupManagement view;

    private ServiceFactory services;



    public FavoriteGroupManagementPresenter(FavoriteGroupManagement view) {

        this.view = view;

        // The cast requires the application class to be LocoApplication; any other class throws
        // ClassCastException here, before services is set.
        LocoApplication app = (LocoApplication) this.view.getApplicationContext();

        this.services = app.getServices();

    }



    public void getAllActivities() {

        // Each call gets its own new thread, and observeOn moves every callback to the main thread
        // so the view can touch its widgets.
        this.services.getServiceApi()
                .getAllActivities(true)
                .compose(this.view.bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FavoriteGroupObject[]>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                        Log.d(FavoriteGroupManagementPresenter.this.getClass().getSimpleName(), "Method: getAllActivities ~> onSubscribe");


                    }

                    @Override
                    public void onNext(FavoriteGroupObject[] favoriteGroupObjects) {

                        Log.d(FavoriteGroupManagementPresenter.this.getClass().getSimpleName(), "Method: getAllActivities ~> onNext");


                        // 200 marks success; the view gets the array exactly as received.
                        FavoriteGroupManagementPresenter.this.view.onPullAllGroupsInformationSuccess(favoriteGroupObjects, 200);

                    }

                    @Override
                    public void onError(Throwable e) {

                        Log.d(FavoriteGroupManagementPresenter.this.getClass().getSimpleName(), "Method: getAllActivities ~> onError");

                        // Failures reuse the success callback with an empty array and 400, so the
                        // view has to branch on the code.
                        FavoriteGroupManagementPresenter.this.view.onPullAllGroupsInformationSuccess(new FavoriteGroupObject[]{}, 400);

                    }

                    @Override
                    public void onComplete() {

                        // Only logs; results were already delivered in onNext or onError.
                        Log.d(FavoriteGroupManagementPresenter.this.getClass().getSimpleName(), "Method: getAllActivities ~> onComplete");
                    }

                });

    }



    public void updateFavouriteActivities(double[] activityIds) {

        // Without a stored profile nothing is sent and the view is never called back.
        UserLoginInfo user = UserHelper.getProfileOnDevice(this.view.getApplicationContext());

        if (user != null) {

            this.services.getServiceApi()
                    .updateFavouriteActivities(user.getEmail(), activityIds)
                    .compose(this.view.bindToLifecycle())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<UserLoginInfo>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            Log.d(FavoriteGroupManagementPresenter.this.getClass().getSimpleName(), "Method: updateFavouriteActivities ~> onSubscribe");
                        }

                        @Override
                        public void onNext(UserLoginInfo userLoginInfo) {
                            Log.d(FavoriteGroupManagementPresenter.this.getClass().getSimpleName(), "Method: updateFavouriteActivities ~> onNext");

                            // The returned user goes through createFavouriteIdsFormatForApp before
                            // the view sees it.
                            FavoriteGroupManagementPresenter.this.view.updateUserFavoriteGroupsComplete(createFavouriteIdsFormatForApp(userLoginInfo));

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d(FavoriteGroupManagementPresenter.this.getClass().getSimpleName(), "Method: updateFavouriteActivities ~> onError");

                            // null is the failure signal, so the view must not treat it as a user.
                            FavoriteGroupManagementPresenter.this.view.updateUserFavoriteGroupsComplete(null);

                        }

                        @Override
                        public void onComplete() {
                            Log.d(FavoriteGroupManagementPresenter.this.getClass().getSimpleName(), "Method: updateFavouriteActivities ~> onComplete");

                        }


                    });

        }

    }



    /**
     * Turns the server's comma-separated id string into a double array the app can use, for
     * example "3,7" becomes {3.0, 7.0}. A null or empty string leaves the array unset, while a
     * blank or non-numeric part throws NumberFormatException.
     */
    private UserLoginInfo createFavouriteIdsFormatForApp(UserLoginInfo updatedUser) {

        return UserHelper.fixFavouriteActivityFormatForApp(updatedUser);

    }

}
