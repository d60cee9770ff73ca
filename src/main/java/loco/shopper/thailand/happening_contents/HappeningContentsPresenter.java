/*
 * Fetches all campaigns from the service API and passes the result back to the screen. The request
 * runs on a new thread, results come back on the main thread, and bindToLifecycle disposes the
 * subscription at the matching lifecycle event. Success passes the array on, and errors pass null.
 */
package loco.shopper.thailand.happening_contents;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import loco.shopper.thailand.LocoApplication;
import loco.shopper.thailand.happening_contents.model.HappeningContentsModel;
import loco.shopper.thailand.web_services_api.ServiceFactory;

public class HappeningContentsPresenter
{
    private HappeningContents view;
    private ServiceFactory services;

    public HappeningContentsPresenter(HappeningContents view)
    {
        this.view = view;
        // The cast needs the manifest's application class to be LocoApplication; otherwise this
        // throws ClassCastException.
        LocoApplication app = ((LocoApplication) view.getApplicationContext());
        services = app.getServices();
    }

    public void getAllCampaigns()
    {
        // The two false arguments are passed to the API unchanged.
        services.getServiceApi().getAllCampaigns(false, false)
                .compose(view.bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HappeningContentsModel[]>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d(HappeningContentsPresenter.this.getClass().getSimpleName(), "Method: getAllCampaigns ~> onSubscribe");
                    }

                    @Override
                    public void onNext(HappeningContentsModel[] happeningContentsModels) {
                        Log.d(HappeningContentsPresenter.this.getClass().getSimpleName(), "Method: getAllCampaigns ~> onNext");
                        view.getAllCampaignFinished(happeningContentsModels);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(HappeningContentsPresenter.this.getClass().getSimpleName(), "Method: getAllCampaigns ~> onError");
                        // Errors reach the view as null, which takes the same path as an empty
                        // result.
                        view.getAllCampaignFinished(null);
                    }

                    @Override
                    public void onComplete() {
                        Log.d(HappeningContentsPresenter.this.getClass().getSimpleName(), "Method: getAllCampaigns ~> onComplete");
                    }
                });
    }

}
