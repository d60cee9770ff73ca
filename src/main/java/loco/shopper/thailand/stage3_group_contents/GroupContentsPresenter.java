/*
 * Loads the user's favourites and a group's contents from the web service with RxJava, marks the
 * favourites and hands the list to GroupContents. Each request runs on a new thread, delivers its
 * callbacks on the main thread, and is bound to the activity's lifecycle. getFavouriteContents is
 * the entry point: it stores the favourites and, when asked to refresh, then calls
 * getContentsFromGroupWithId, which reads that stored list. Adding and deleting send the id of a
 * single content for the signed-in user and report the server's Boolean back to the activity.
 * Calls that need a user do nothing when no profile is stored on the device.
 */
package loco.shopper.thailand.stage3_group_contents;

import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;

import loco.shopper.thailand.LocoApplication;
import loco.shopper.thailand.helper.LoggingHelper;
import loco.shopper.thailand.helper.UserHelper;
import loco.shopper.thailand.sqlite_db.Global;
import loco.shopper.thailand.sqlite_db.UserLoginInfo;
import loco.shopper.thailand.stage2_contents.grid_contents.model.ReturnFavoriteContentsGroupWebService;
import loco.shopper.thailand.stage2_contents.home_contents.model.HomeContentObject;
import loco.shopper.thailand.stage2_contents.home_contents.model.ReturnHomeContentWebServiceModel;
import loco.shopper.thailand.stage3_group_contents.model.GroupContentsObject;
import loco.shopper.thailand.web_services_api.ServiceFactory;

public class GroupContentsPresenter {

    /**
     * Activity that receives every result; it also supplies the application context and the
     * lifecycle binding.
     */
    private GroupContents view;
    private ServiceFactory services;
    /**
     * Latest favourites from the server, set in getFavouriteContents and read by
     * getContentsFromGroupWithId, so favourites have to be fetched before the group contents.
     */
    private ArrayList<GroupContentsObject> favouriteContents;
    private ArrayList<HomeContentObject> contentList;

    /**
     * The application context has to be a LocoApplication, since it is cast to reach the shared
     * services.
     */
    public GroupContentsPresenter(GroupContents view) {
        this.view = view;

        LocoApplication app = ((LocoApplication) view.getApplicationContext());
        services = app.getServices();
    }

    public void deleteFavouriteContent(String contentId) {

        // With no stored profile no request is made and the activity gets no callback.
        UserLoginInfo user = UserHelper.getProfileOnDevice(view.getApplicationContext());

        if (user != null) {
            // The id must parse as a long; the service receives the array's Arrays.toString form,
            // so id "42" is sent as "[42]".
            Long []contentIds = {Long.parseLong(contentId)};

            // bindToLifecycle ends the subscription at the matching lifecycle event of the
            // activity; the request runs on a new thread and the callbacks on the main thread,
            // where the Toast and view calls are allowed.
            services.getServiceApi().deleteFavoriteContents(user.getEmail(), Arrays.toString(contentIds))
                    .compose(view.<Boolean>bindToLifecycle())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            Log.d(GroupContentsPresenter.this.getClass().getSimpleName(), "Method: deleteFavouriteContent ~> onSubscribe");
                        }

                        @Override
                        public void onNext(@NonNull Boolean aBoolean) {
                            Log.d(GroupContentsPresenter.this.getClass().getSimpleName(), "Method: deleteFavouriteContent ~> onNext");
                            // Called with whatever the server returns, including false; an error
                            // shows "Failed to delete".
                            view.renderContentIsUnFavourite(aBoolean);
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            Log.d(GroupContentsPresenter.this.getClass().getSimpleName(), "Method: deleteFavouriteContent ~> onError");
                            Toast.makeText(view.getApplicationContext(), "Failed to delete", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onComplete() {
                            Log.d(GroupContentsPresenter.this.getClass().getSimpleName(), "Method: deleteFavouriteContent ~> onComplete");
                        }
                    });
        }
    }

    public void addFavouriteContent(String contentId) {

        UserLoginInfo user = UserHelper.getProfileOnDevice(view.getApplicationContext());

        if (user != null) {
            Long []contentIds = {Long.parseLong(contentId)};

            // Same id formatting as in deleteFavouriteContent; the third argument is sent as an
            // empty string.
            services.getServiceApi().addFavoriteContents(user.getEmail(), Arrays.toString(contentIds), "")
                    .compose(view.<Boolean>bindToLifecycle())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            Log.d(GroupContentsPresenter.this.getClass().getSimpleName(), "Method: addFavouriteContents ~> onSubscribe");

                        }

                        @Override
                        public void onNext(@NonNull Boolean aBoolean) {
                            Log.d(GroupContentsPresenter.this.getClass().getSimpleName(), "Method: addFavouriteContents ~> onNext");
                            view.renderContentIsFavourite(aBoolean);
                        }

                        // Only logged: no Toast and no view callback, so the row keeps its current
                        // state.
                        @Override
                        public void onError(@NonNull Throwable e) {
                            Log.d(GroupContentsPresenter.this.getClass().getSimpleName(), "Method: addFavouriteContents ~> onError");
                        }

                        @Override
                        public void onComplete() {
                            Log.d(GroupContentsPresenter.this.getClass().getSimpleName(), "Method: addFavouriteContents ~> onComplete");
                        }
                    });
        }
    }

    /**
     * Needs no signed-in user; the result is marked against whatever favouriteContents holds at
     * that moment.
     */
    public void getContentsFromGroupWithId(String groupId) {
        services.getServiceApi().getContentsFromGroupWithId(groupId)
                .compose(view.<ReturnHomeContentWebServiceModel>bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ReturnHomeContentWebServiceModel>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        Log.d(GroupContentsPresenter.this.getClass().getSimpleName(), "Method: getContentsFromGroupWithId ~> onSubscribe");
                    }

                    @Override
                    public void onNext(@NonNull ReturnHomeContentWebServiceModel returnHomeContentWebServiceModel) {
                        Log.d(GroupContentsPresenter.this.getClass().getSimpleName(), "Method: getContentsFromGroupWithId ~> onNext");
                        LoggingHelper.logAsJsonStringUsingObject(returnHomeContentWebServiceModel);

                        // Parsing data from server
                        if (returnHomeContentWebServiceModel.getContentsInActivity() != null) {
                            // Collect contents and mark the user's favourites
                            ArrayList<HomeContentObject> validContentList = new ArrayList<>(Arrays.asList(returnHomeContentWebServiceModel.getContentsInActivity()));
                            // Marks matching items in place and keeps the list so it can be handed
                            // to the view.
                            contentList = verifyFavouriteContents(validContentList, favouriteContents);

                            // Update contents on UI
                            view.renderReservableContents(contentList);
                        }
                    }

                    // Any failure stops the spinner and shows the load-failed message.
                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.d(GroupContentsPresenter.this.getClass().getSimpleName(), "Method: getContentsFromGroupWithId ~> onError");
                        view.renderLoadFailed();
                    }

                    @Override
                    public void onComplete() {
                        Log.d(GroupContentsPresenter.this.getClass().getSimpleName(), "Method: getContentsFromGroupWithId ~> onComplete");
                    }
                });
    }

    /**
     * With isRefreshList true the group's contents are reloaded after the favourites arrive; with
     * false only the stored favourites are updated, as done after an add or delete. groupId is
     * used only in the first case.
     */
    public void getFavouriteContents(final Boolean isRefreshList, final String groupId) {

        UserLoginInfo user = UserHelper.getProfileOnDevice(view.getApplicationContext());

        if (user != null) {
            services.getServiceApi().getFavouriteContents(user.getEmail())
                    .compose(view.<ReturnFavoriteContentsGroupWebService>bindToLifecycle())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ReturnFavoriteContentsGroupWebService>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            Log.d(GroupContentsPresenter.this.getClass().getSimpleName(), "Method: getFavouriteContents ~> onSubscribe");
                        }

                        @Override
                        public void onNext(@NonNull ReturnFavoriteContentsGroupWebService returnFavoriteContentsGroupWebService) {
                            Log.d(GroupContentsPresenter.this.getClass().getSimpleName(), "Method: getFavouriteContents ~> onNext");
                            // Replaces the stored favourites on each call and also shares them
                            // through the static Global.userFavoriteContents.
                            favouriteContents = new ArrayList<>(Arrays.asList(returnFavoriteContentsGroupWebService.getFavoriteContents()));
                            Global.userFavoriteContents = favouriteContents;

                            // The group request starts only after the favourites are stored, so
                            // verifyFavouriteContents sees the fresh list.
                            if (isRefreshList) {
                                getContentsFromGroupWithId(groupId);
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            Log.d(GroupContentsPresenter.this.getClass().getSimpleName(), "Method: getFavouriteContents ~> onError");
                            // The group contents are not requested then, so the screen is told.
                            if (isRefreshList) {
                                view.renderLoadFailed();
                            }
                        }

                        @Override
                        public void onComplete() {
                            Log.d(GroupContentsPresenter.this.getClass().getSimpleName(), "Method: getFavouriteContents ~> onComplete");
                        }
                    });
        }
    }

    /**
     * For each favourite, the first content with an equal id gets its favourite flag set and the
     * inner search stops; unmatched contents keep the flag they had. Example: favourite ids 5 and
     * 9 against content ids 3, 5 and 7 mark only 5. The same list is returned, and the work grows
     * with favourites times contents.
     */
    private ArrayList<HomeContentObject> verifyFavouriteContents(ArrayList<HomeContentObject> contents, ArrayList<GroupContentsObject> favouriteContents) {
        for (GroupContentsObject favouriteContent : favouriteContents) {
            for (HomeContentObject content : contents) {
                if (favouriteContent.getContentId().equals(content.getContentId())) {
                    content.setFavourite(true);
                    break;
                }
            }
        }
        return contents;
    }
}
