/*
 * Loads the content items that can be reserved, marks which of them the signed-in user has
 * favourited, and adds or removes single favourites, passing results back to the fragment's view
 * methods. Each of the four requests first reads the profile stored on the device and does nothing
 * when there is none. Each observable is bound to the fragment's lifecycle, runs on a new thread
 * and delivers on the main thread. getFavouriteContents fills favouriteContents, which
 * getFeatureContents reads when it marks favourites, so the favourites request has to finish
 * first; calling it with isRefreshList true chains the two in that order.
 */
package loco.shopper.thailand.presenters;

import android.util.Log;

import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;

import loco.shopper.thailand.LocoApplication;
import loco.shopper.thailand.fragments.ReservableContentsFragment;
import loco.shopper.thailand.helper.UserHelper;
import loco.shopper.thailand.sqlite_db.Global;
import loco.shopper.thailand.sqlite_db.UserLoginInfo;
import loco.shopper.thailand.stage2_contents.grid_contents.model.ReturnFavoriteContentsGroupWebService;
import loco.shopper.thailand.stage2_contents.home_contents.model.HomeContentObject;
import loco.shopper.thailand.stage2_contents.home_contents.model.ReturnHomeContentWebServiceModel;
import loco.shopper.thailand.stage3_group_contents.model.GroupContentsObject;
import loco.shopper.thailand.views.ReservableContentsView;
import loco.shopper.thailand.web_services_api.ServiceFactory;

public class ReservableContentsPresenter {

    /**
     * The same fragment object as the fragment field, seen through its view interface for
     * rendering results.
     */
    private ReservableContentsView view;
    private ServiceFactory services;
    /**
     * Used for its activity context and for bindToLifecycle, so pending requests end with the
     * fragment's lifecycle.
     */
    private RxFragment fragment;
    /**
     * Last list handed to renderReservableContents; null until the first feature response arrives.
     */
    private ArrayList<HomeContentObject> contentList;
    /**
     * Favourites from the latest getFavouriteContents response; the same list object is also
     * stored in Global.userFavoriteContents.
     */
    private ArrayList<GroupContentsObject> favouriteContents;

    /**
     * Takes the concrete fragment because it serves as both the RxFragment and the view. The
     * fragment must already be attached, since getActivity() is dereferenced to reach the
     * application's ServiceFactory.
     */
    public ReservableContentsPresenter(ReservableContentsFragment view) {
        this.fragment = view;
        this.view = view;
        LocoApplication application = (LocoApplication) view.getActivity().getApplicationContext();
        this.services = application.getServices();
    }

    public void getFeatureContents() {
        UserLoginInfo userLoginInfo = UserHelper.getProfileOnDevice(this.fragment.getActivity().getApplicationContext());
        if (userLoginInfo != null) {
            // Requests the feature contents for the user's favourite group ids; the response is
            // handled on the main thread so the view can be updated directly.
            this.services.getServiceApi().getFeatureContents(userLoginInfo.getFavoriteGroupIdsUseInApplication())
                    .compose(this.fragment.bindToLifecycle())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ReturnHomeContentWebServiceModel>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            Log.d(ReservableContentsPresenter.this.getClass().getSimpleName(), "Method: getFeatureContents ~> onSubscribe");
                        }

                        @Override
                        public void onNext(ReturnHomeContentWebServiceModel returnHomeContentWebServiceModel) {
                            Log.d(ReservableContentsPresenter.this.getClass().getSimpleName(), "Method: getFeatureContents ~> onNext");
                            // Keeps reservable items only, then sets the favourite flag on those
                            // whose id appears in favouriteContents, and only then stores and
                            // renders the list.
                            ArrayList<HomeContentObject> validContentList
                                    = filterOnlyReservableContent(returnHomeContentWebServiceModel.getHomeContentArrayObjects());

                            contentList = verifyFavouriteContents(validContentList, favouriteContents);

                            view.renderReservableContents(contentList);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Failures are only logged; the view receives no call and contentList
                            // keeps its previous value.
                            Log.d(ReservableContentsPresenter.this.getClass().getSimpleName(), "Method: getFeatureContents ~> onError");
                        }

                        @Override
                        public void onComplete() {
                            Log.d(ReservableContentsPresenter.this.getClass().getSimpleName(), "Method: getFeatureContents ~> onComplete");
                        }
                    });
        }
    }

    public void addFavouriteContent(String contentId) {
        UserLoginInfo userLoginInfo = UserHelper.getProfileOnDevice(this.fragment.getActivity().getApplicationContext());
        if (userLoginInfo != null) {

            // Parses the id before the request is built, so a non-numeric id throws
            // NumberFormatException here and nothing is sent. The one-element array is sent as
            // text: "42" becomes "[42]" through Arrays.toString.
            Long[] contentIds = {Long.parseLong(contentId)};

            //send request
            this.services.getServiceApi().addFavoriteContents(userLoginInfo.getEmail(), Arrays.toString(contentIds), "")
                    .compose(this.fragment.bindToLifecycle())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            Log.d(ReservableContentsPresenter.this.getClass().getSimpleName(), "Method: addFavouriteContents ~> onSubscribe");
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            Log.d(ReservableContentsPresenter.this.getClass().getSimpleName(), "Method: addFavouriteContents ~> onNext");

                            // Passes the server's boolean straight to the view; favouriteContents
                            // is not changed here and stays as it was until getFavouriteContents
                            // runs again.
                            view.renderContentIsFavourite(aBoolean);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d(ReservableContentsPresenter.this.getClass().getSimpleName(), "Method: addFavouriteContents ~> onError");
                        }

                        @Override
                        public void onComplete() {
                            Log.d(ReservableContentsPresenter.this.getClass().getSimpleName(), "Method: addFavouriteContents ~> onComplete");
                        }
                    });
        }
    }

    public void deleteFavouriteContent(String contentId) {
        UserLoginInfo userLoginInfo = UserHelper.getProfileOnDevice(this.fragment.getActivity().getApplicationContext());
        if (userLoginInfo != null) {
            // Same id handling as addFavouriteContent: "42" is sent as "[42]", and an unparsable
            // id throws before any request is made.
            Long[] contentIds = {Long.parseLong(contentId)};

            //send request
            this.services.getServiceApi().deleteFavoriteContents(userLoginInfo.getEmail(), Arrays.toString(contentIds))
                    .compose(this.fragment.bindToLifecycle())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            Log.d(ReservableContentsPresenter.this.getClass().getSimpleName(), "Method: deleteFavouriteContent ~> onSubscribe");
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            Log.d(ReservableContentsPresenter.this.getClass().getSimpleName(), "Method: deleteFavouriteContent ~> onNext");

                            // The boolean result goes to the view as is; favouriteContents is not
                            // edited here.
                            view.renderContentIsUnFavourite(aBoolean);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d(ReservableContentsPresenter.this.getClass().getSimpleName(), "Method: deleteFavouriteContent ~> onError");
                        }

                        @Override
                        public void onComplete() {
                            Log.d(ReservableContentsPresenter.this.getClass().getSimpleName(), "Method: deleteFavouriteContent ~> onComplete");
                        }
                    });
        }
    }

    public void getFavouriteContents(final Boolean isRefreshList) {
        UserLoginInfo userLoginInfo = UserHelper.getProfileOnDevice(this.fragment.getActivity().getApplicationContext());
        if (userLoginInfo != null) {
            // Looks up favourites by the user's email rather than by group ids.
            this.services.getServiceApi().getFavouriteContents(userLoginInfo.getEmail())
                    .compose(this.fragment.bindToLifecycle())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ReturnFavoriteContentsGroupWebService>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            Log.d(ReservableContentsPresenter.this.getClass().getSimpleName(), "Method: getFavouriteContents ~> onSubscribe");
                        }

                        @Override
                        public void onNext(ReturnFavoriteContentsGroupWebService returnFavoriteContentsGroupWebService) {
                            Log.d(ReservableContentsPresenter.this.getClass().getSimpleName(), "Method: getFavouriteContents ~> onNext");
                            // Copies the returned array into a new ArrayList so the list can grow,
                            // which Arrays.asList alone would not allow. The app-wide Global field
                            // then points at this same list.
                            favouriteContents = new ArrayList<>(Arrays.asList(returnFavoriteContentsGroupWebService.getFavoriteContents()));
                            Global.userFavoriteContents = favouriteContents;

                            // Only when a refresh is asked for does it fetch the feature contents,
                            // and that happens after favouriteContents has been set, so the
                            // marking step sees the new favourites.
                            if (isRefreshList) {
                                //refresh list of contents
                                getFeatureContents();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d(ReservableContentsPresenter.this.getClass().getSimpleName(), "Method: getFavouriteContents ~> onError");
                        }

                        @Override
                        public void onComplete() {
                            Log.d(ReservableContentsPresenter.this.getClass().getSimpleName(), "Method: getFavouriteContents ~> onComplete");
                        }
                    });
        }
    }

    /**
     * Builds a new list with only the items whose isContentReserve() is true, in their original
     * order; an empty array yields an empty list.
     */
    private ArrayList<HomeContentObject> filterOnlyReservableContent(HomeContentObject[] contents) {
        ArrayList<HomeContentObject> reservableContents = new ArrayList<>();
        for (HomeContentObject content : contents) {
            if (content.isContentReserve()) {
                reservableContents.add(content);
            }
        }
        return reservableContents;
    }

    /**
     * Marks items in place and returns the same list it was given. For each favourite it scans the
     * contents and stops at the first item with an equal id, so only that item is flagged:
     * favourite ids {5, 9} against content ids [3, 5, 9, 5] flag the second and third items but
     * not the last. Flags are only set to true here, never cleared; the work grows with favourites
     * times contents.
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

    /**
     * Returns the list last rendered, or null before any feature response.
     */
    public ArrayList<HomeContentObject> getContentList() {
        return contentList;
    }
}
