/*
 * Sends a registration request to the server and hands its outcome to the Register screen. There
 * are two entry points: one sends the form with an optional picked image file as a multipart part,
 * and one sends the form with a social picture URL. Both build a call on the shared service API
 * and pass it to subscribe. subscribe ties the call to the screen's lifecycle, runs it on a new
 * thread and delivers the reply on the main thread. A success reaches registrationProcedure with
 * 200, and a failure reaches it with the HTTP code, or 0 when there was none.
 */
package loco.shopper.thailand.stage1_profile_setup.register;

import android.util.Log;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import loco.shopper.thailand.LocoApplication;
import loco.shopper.thailand.stage1_profile_setup.register.model.RegistrationModel;
import loco.shopper.thailand.stage1_profile_setup.register.model.ReturnRegisterWebServiceModel;
import loco.shopper.thailand.web_services_api.ServiceFactory;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Runs the registration web calls off the main thread and hands every reply, success or error,
 * to Register.registrationProcedure on the main thread with its HTTP code.
 */
public class RegisterPresenter
{
    /**
     * The screen that receives every result; its lifecycle also bounds each call through
     * bindToLifecycle.
     */
    private Register view;
    private ServiceFactory services;

    public RegisterPresenter(Register view)
    {
        this.view = view;
        // The cast needs the application object to be a LocoApplication; any other type throws
        // ClassCastException here.
        LocoApplication app = (LocoApplication) view.getApplicationContext();
        services = app.getServices();
    }

    /*
    * Register an APPLICATION account; the picked gallery file (or none) goes up as part "image".
    * */
    public void registerNewUser(String imageFilePath, RegistrationModel registrationModel)
    {
        // Stays null when no file was picked, and the null part is passed to registerNewUser as it
        // is.
        MultipartBody.Part image = null;
        if (imageFilePath != null)
        {
            File imageFile = new File(imageFilePath);
            // The part's file name is the last path segment, for example "pic.jpg" for
            // "/sdcard/DCIM/pic.jpg". The file is read when the request body is written, so it
            // must still exist when the call runs.
            image = MultipartBody.Part.createFormData("image", imageFile.getName(), RequestBody.create(MediaType.parse("image/*"), imageFile));
        }
        subscribe(services.getServiceApi().registerNewUser(registrationModel, image));
    }

    /*
    * Register a social account; the social profile picture is kept as a URL.
    * */
    public void registerNewUserWithSocialMedia(String imageUrl, RegistrationModel registrationModel)
    {
        subscribe(services.getServiceApi().registerNewUserWithSocialMedia(registrationModel, imageUrl));
    }

    private void subscribe(Observable<ReturnRegisterWebServiceModel> call)
    {
        // compose comes first so the lifecycle binding covers the whole chain; once the screen
        // ends, the subscription is disposed and none of the callbacks below reach a destroyed
        // view. Each call gets its own new thread.
        call.compose(view.<ReturnRegisterWebServiceModel>bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ReturnRegisterWebServiceModel>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {
                        Log.d(RegisterPresenter.this.getClass().getSimpleName(), "Method: register ~> onSubscribe");
                    }

                    @Override
                    public void onNext(ReturnRegisterWebServiceModel result)
                    {
                        view.registrationProcedure(result, 200); //200 is a simulation code.
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        Log.d(RegisterPresenter.this.getClass().getSimpleName(), "Method: register ~> onError " + e);
                        // Register shows result.getMessage() on every failure, so a reply always
                        // comes with a model: the server's error body, or the failure's own text.
                        int statusCode = 0;
                        ReturnRegisterWebServiceModel error = null;
                        // Only an HttpException carries a server response. Any other failure, such
                        // as a timeout, keeps statusCode at 0 and leaves error null.
                        if (e instanceof HttpException)
                        {
                            statusCode = ((HttpException) e).response().code();
                            error = services.convertErrorBody(((HttpException) e).response().errorBody(), ReturnRegisterWebServiceModel.class);
                        }
                        // Reached when the failure is not HTTP or convertErrorBody gave null. For
                        // example, an unparsable 500 gives "Unknown error: 500", and a timeout
                        // gives "Unknown error: " followed by its message, which is "null" when
                        // the exception has none.
                        if (error == null)
                        {
                            error = new ReturnRegisterWebServiceModel();
                            error.setMessage("Unknown error: " + (statusCode != 0 ? statusCode : e.getMessage()));
                        }
                        view.registrationProcedure(error, statusCode);
                    }

                    @Override
                    public void onComplete()
                    {
                        Log.d(RegisterPresenter.this.getClass().getSimpleName(), "Method: register ~> onComplete");
                    }
                });
    }
}
