/*
 * Sends profile edits and password changes through the shared service API and turns each reply
 * into one callback on the EditUser view. Both calls subscribe on a new thread, observe on the
 * main thread and are composed with the view's bindToLifecycle, so the subscription ends with the
 * view's lifecycle. Failures from either call pass through errorMessage, which prefers the
 * server's own "message" and otherwise builds a fallback text.
 */
package loco.shopper.thailand.edit_user;

import android.util.Log;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import loco.shopper.thailand.LocoApplication;
import loco.shopper.thailand.edit_user.model.ChangePasswordModel;
import loco.shopper.thailand.edit_user.model.EditModel;
import loco.shopper.thailand.sqlite_db.UserLoginInfo;
import loco.shopper.thailand.stage1_profile_setup.sign_in.model.ReturnSignInWebServiceModel;
import loco.shopper.thailand.web_services_api.ServiceFactory;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Runs the profile update and password change calls off the main thread. Every reply reaches the
 * view on the main thread: editUserServerFinished(user, null) or (null, message), and
 * changePasswordServerFinished(message), "Success" when the password was changed.
 */
public class EditUserPresenter
{
    private EditUser view;
    private ServiceFactory services;

    public EditUserPresenter(EditUser view)
    {
        this.view = view;
        // The shared ServiceFactory comes from the application object, so the view's application
        // context must be a LocoApplication or this cast throws.
        LocoApplication app = (LocoApplication) view.getApplicationContext();
        services = app.getServices();
    }

    /*
    * Save name and telephone; a picked gallery file (or none) goes up as part "image".
    * */
    public void updateProfile(EditModel editModel, String imageFilePath)
    {
        MultipartBody.Part image = null;
        if (imageFilePath != null)
        {
            File imageFile = new File(imageFilePath);
            image = MultipartBody.Part.createFormData("image", imageFile.getName(), RequestBody.create(MediaType.parse("image/*"), imageFile));
        }
        services.getServiceApi().updateProfile(editModel, image)
                .compose(view.<UserLoginInfo>bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserLoginInfo>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {
                        Log.d(EditUserPresenter.this.getClass().getSimpleName(), "Method: updateProfile ~> onSubscribe");
                    }

                    @Override
                    public void onNext(UserLoginInfo userLoginInfo)
                    {
                        view.editUserServerFinished(userLoginInfo, null);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        view.editUserServerFinished(null, errorMessage(e));
                    }

                    @Override
                    public void onComplete()
                    {
                        Log.d(EditUserPresenter.this.getClass().getSimpleName(), "Method: updateProfile ~> onComplete");
                    }
                });
    }

    /**
     * The e-mail is stored in the model's username field.
     */
    public ChangePasswordModel createChangePassReqModel(String email, String oldPassword, String newPassword)
    {
        return new ChangePasswordModel(email, oldPassword, newPassword);
    }

    public void changePassword(ChangePasswordModel changePasswordModel)
    {
        services.getServiceApi().changePassword(changePasswordModel)
                .compose(view.<ReturnSignInWebServiceModel>bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ReturnSignInWebServiceModel>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {
                        Log.d(EditUserPresenter.this.getClass().getSimpleName(), "Method: changePassword ~> onSubscribe");
                    }

                    @Override
                    public void onNext(ReturnSignInWebServiceModel result)
                    {
                        // String.valueOf turns a null message into the text "null", so the view
                        // always receives a non-null string here.
                        view.changePasswordServerFinished(String.valueOf(result.getMessage()));
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        view.changePasswordServerFinished(errorMessage(e));
                    }

                    @Override
                    public void onComplete()
                    {
                        Log.d(EditUserPresenter.this.getClass().getSimpleName(), "Method: changePassword ~> onComplete");
                    }
                });
    }

    /**
     * The server's "message" from an HTTP error body, else the failure's own text; never null or
     * empty, since the view treats an empty message as success.
     */
    private String errorMessage(Throwable e)
    {
        Log.d(getClass().getSimpleName(), "Method: errorMessage ~> " + e);
        String message = null;
        if (e instanceof HttpException)
        {
            // A null result from convertErrorBody leaves message null, so the fallback below is
            // used.
            ReturnSignInWebServiceModel error = services.convertErrorBody(((HttpException) e).response().errorBody(), ReturnSignInWebServiceModel.class);
            if (error != null)
            {
                message = error.getMessage();
            }
        }
        // For example, an HTTP error whose converted body has an empty or missing message, or any
        // non-HTTP failure, yields "Unknown error: " plus the exception's own message.
        return message != null && message.length() > 0 ? message : "Unknown error: " + e.getMessage();
    }
}
