package loco.shopper.thailand.stage2_contents.main;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import loco.shopper.thailand.LocoApplication;
import loco.shopper.thailand.helper.UserHelper;
import loco.shopper.thailand.sqlite_db.UserLoginInfo;
import loco.shopper.thailand.stage2_contents.ContentMainActivity;
import loco.shopper.thailand.stage2_contents.grid_contents.model.GridContentObject;
import loco.shopper.thailand.web_services_api.ServiceFactory;

/**
 * Server calls of the main screen: refreshes the stored shopper and loads the suggested
 * activities that the drawer lists under CATEGORIES. Requests are bound to the activity's
 * lifecycle and answer on the main thread.
 */
public class ContentMainPresenter
{
    /**
     * Menu group of the drawer's category items.
     */
    public static final int COLLECTION_MENU_ID = 100;

    private ContentMainActivity view;
    private ServiceFactory services;
    private GridContentObject[] suggestActivities = new GridContentObject[0];

    public ContentMainPresenter(ContentMainActivity view)
    {
        this.view = view;
        LocoApplication app = (LocoApplication) view.getApplicationContext();
        services = app.getServices();
    }

    /**
     * Replaces the stored shopper with the server's copy. Does nothing when nobody is signed in.
     */
    public void getProfile()
    {
        UserLoginInfo user = UserHelper.getProfileOnDevice(view.getApplicationContext());
        if (user != null)
        {
            services.getServiceApi().getProfileWithEmail(user.getEmail())
                    .compose(view.<UserLoginInfo>bindToLifecycle())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<UserLoginInfo>()
                    {
                        @Override
                        public void onSubscribe(Disposable d)
                        {
                        }

                        @Override
                        public void onNext(UserLoginInfo userLoginInfo)
                        {
                            UserHelper.saveProfileOnDevice(UserHelper.fixFavouriteActivityFormatForApp(userLoginInfo),
                                    view.getApplicationContext());
                        }

                        @Override
                        public void onError(Throwable e)
                        {
                            Log.d(ContentMainPresenter.this.getClass().getSimpleName(), "Method: getProfile ~> onError " + e);
                        }

                        @Override
                        public void onComplete()
                        {
                        }
                    });
        }
    }

    /**
     * Loads the suggested activities and hands them to the drawer; on error the drawer keeps no
     * categories.
     */
    public void getSuggestActivities()
    {
        services.getServiceApi().getSuggestActivities()
                .compose(view.<GridContentObject[]>bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GridContentObject[]>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {
                    }

                    @Override
                    public void onNext(GridContentObject[] activities)
                    {
                        suggestActivities = activities;
                        view.renderActivitiesForDrawer(activities);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        Log.d(ContentMainPresenter.this.getClass().getSimpleName(), "Method: getSuggestActivities ~> onError " + e);
                    }

                    @Override
                    public void onComplete()
                    {
                    }
                });
    }

    /**
     * The suggestion at this position of the loaded list.
     */
    public GridContentObject getSuggestActivityDependingOnIndex(int index)
    {
        return suggestActivities[index];
    }
}
