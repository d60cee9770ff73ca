/*
 * Runs the two network calls behind the search screen and reports each result back to the
 * fragment. Each request is bound to the fragment's lifecycle, subscribed on a new thread and
 * observed on the Android main thread, so the callbacks can touch views. Each method reports a
 * failure through the same fragment callback as a success. getActivitiesWithTitle passes null,
 * which the fragment treats as no results. Both methods do nothing when an argument is null or
 * empty.
 */
package loco.shopper.thailand.stage2_contents.search_contents;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import loco.shopper.thailand.LocoApplication;
import loco.shopper.thailand.stage2_contents.search_contents.model.ContentsInGroups;
import loco.shopper.thailand.stage2_contents.search_contents.model.SearchContentsObject;
import loco.shopper.thailand.stage2_contents.search_contents.model.SearchGroups;
import loco.shopper.thailand.web_services_api.ServiceFactory;

public class SearchContentPresenter {

    private SearchContent view;
    private ServiceFactory services;

    /**
     * Gets the service factory from the application object reached through the fragment's
     * activity, so the fragment must be attached when this runs.
     */
    public SearchContentPresenter (SearchContent view) {

        this.view = view;
        final LocoApplication app = (LocoApplication) view.getActivity().getApplicationContext();
        services = app.getServices();

    }

    /**
     * Asks for the groups matching title. The reply array is passed on unchanged, and the fragment
     * treats null and empty alike.
     */
    public void getActivitiesWithTitle (String title) {

        if (title != null && title.length() > 0) {

            // bindToLifecycle ends the stream when the fragment reaches the lifecycle event
            // matching the one it was subscribed in, so later replies are not delivered to a
            // torn-down view.
            services.getServiceApi().getActivitiesWithTitle (title)
                    .compose(view.bindToLifecycle())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<SearchGroups[]>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                    Log.d(SearchContentPresenter.this.getClass().getSimpleName(), "Method: searchActivitiesWithTitle ~> onSubscribe");
                }

                @Override
                public void onNext(@NonNull SearchGroups[] searchGroups) {
                    Log.d(SearchContentPresenter.this.getClass().getSimpleName(), "Method: searchActivitiesWithTitle ~> onNext");
                    view.searchGroupTitlesFinished(searchGroups);
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    Log.d(SearchContentPresenter.this.getClass().getSimpleName(), "Method: searchActivitiesWithTitle ~> onError");
                    // A null array makes the fragment end the round and show its not-found
                    // message.
                    view.searchGroupTitlesFinished(null);
                }

                @Override
                public void onComplete() {
                    Log.d(SearchContentPresenter.this.getClass().getSimpleName(), "Method: searchActivitiesWithTitle ~> onComplete");
                }
            });

        }

    }

    /**
     * Fetches one group's contents. tag is not sent with the request; it only travels into the
     * callback.
     */
    public void getContentsFromActivity(String activityId, final String tag) {

        if (activityId != null && tag != null && activityId.length() > 0 && tag.length() > 0) {

            // Uses the same threading and lifecycle binding as the group search, so replies from
            // many groups reach the fragment one at a time on the main thread.
            services.getServiceApi().getContentsFromActivity(activityId)
                    .compose(view.bindToLifecycle())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ContentsInGroups>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                    Log.d(SearchContentPresenter.this.getClass().getSimpleName(), "Method: getContentsFromActivity ~> onSubscribe");
                }

                @Override
                public void onNext(@NonNull ContentsInGroups contentsInGroups) {
                    Log.d(SearchContentPresenter.this.getClass().getSimpleName(), "Method: getContentsFromActivity ~> onNext");
                    view.searchContentInGroupFinished(contentsInGroups, tag);
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    // Reported as a group with no contents, so this reply still adds to the
                    // fragment's count of groups loaded.
                    Log.d(SearchContentPresenter.this.getClass().getSimpleName(), "Method: getContentsFromActivity ~> onError");
                    ContentsInGroups noContents = new ContentsInGroups();
                    noContents.setGroupContents(new SearchContentsObject[0]);
                    view.searchContentInGroupFinished(noContents, tag);
                }

                @Override
                public void onComplete() {
                    Log.d(SearchContentPresenter.this.getClass().getSimpleName(), "Method: getContentsFromActivity ~> onComplete");
                }
            });

        }

    }

}
