/*
 * Sends the auto-add-activities setting of the shopper stored on the device to the server and
 * reports the outcome to AutoAddActivity. The service API comes from the application object. The
 * request runs off the main thread, and its results are delivered back on the UI thread.
 */
package loco.shopper.thailand.auto_add_activity_management;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import loco.shopper.thailand.LocoApplication;
import loco.shopper.thailand.helper.UserHelper;
import loco.shopper.thailand.sqlite_db.UserLoginInfo;
import loco.shopper.thailand.web_services_api.ServiceFactory;

public class AutoAddPresenter {
    private AutoAddActivity view;
    private ServiceFactory services;

    public AutoAddPresenter(AutoAddActivity view){
        this.view = view;
        LocoApplication app = (LocoApplication) view.getApplicationContext();
        services = app.getServices();
    }

    public void updateAutoAddActivityStatus(Boolean status){
        UserLoginInfo user = UserHelper.getProfileOnDevice(view.getApplicationContext());
        // With no stored profile nothing is sent and no callback reaches the view, so the switch
        // keeps whatever enabled state the activity gave it.
        if(user != null) {
            // bindToLifecycle ends the request with the activity's lifecycle. subscribeOn runs the
            // network call on a new thread, and observeOn brings the callbacks back to the main
            // thread, where the view changes its widgets.
            services.getServiceApi().updateAutoAddGroupStatus(user.getEmail(), status).compose(view.bindToLifecycle()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {
                    Log.d(AutoAddPresenter.this.getClass().getSimpleName(), "Method: updateAutoAddActivityStatus ~> onSubscribe");
                }

                @Override
                public void onNext(Boolean aBoolean) {
                    Log.d(AutoAddPresenter.this.getClass().getSimpleName(), "Method: updateAutoAddActivityStatus ~> onNext");
                    AutoAddPresenter.this.view.autoAddActivityAsyncTaskFinished(aBoolean);
                }

                @Override
                public void onError(Throwable e) {
                    Log.d(AutoAddPresenter.this.getClass().getSimpleName(), "Method: updateAutoAddActivityStatus ~> onError");
                    // Any error is reported as false, which the view handles the same as a
                    // rejected update.
                    AutoAddPresenter.this.view.autoAddActivityAsyncTaskFinished(false);
                }

                @Override
                public void onComplete() {
                    Log.d(AutoAddPresenter.this.getClass().getSimpleName(), "Method: updateAutoAddActivityStatus ~> onComplete");
                }
            });
        }
    }
}
