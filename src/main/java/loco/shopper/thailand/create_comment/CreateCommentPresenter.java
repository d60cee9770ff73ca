/*
 * Sends a new review to the web service on behalf of the CreateComment screen. It reads the
 * signed-in profile from the device through UserHelper, wraps the message and the user's email in
 * a CommentForServer, and posts it under the content id. The request runs on a new thread and
 * delivers on the main thread, bound to the screen's lifecycle. Success is reported through
 * sendCommentToServerFinished with the server's comment, and an error through
 * sendCommentToServerFailed.
 */
package loco.shopper.thailand.create_comment;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import loco.shopper.thailand.LocoApplication;
import loco.shopper.thailand.content_comments.model.CommentObject;
import loco.shopper.thailand.create_comment.model.CommentForServer;
import loco.shopper.thailand.helper.UserHelper;
import loco.shopper.thailand.sqlite_db.UserLoginInfo;
import loco.shopper.thailand.web_services_api.ServiceFactory;

public class CreateCommentPresenter {

    private CreateComment view;
    private ServiceFactory services;

    public CreateCommentPresenter(CreateComment view) {
        this.view = view;
        LocoApplication app = (LocoApplication) view.getApplicationContext();
        services = app.getServices();
    }

    public void createCommentForContent (String contentId, String message) {
        UserLoginInfo userLoginInfo = UserHelper.getProfileOnDevice(view.getApplicationContext());
        // The request is skipped when there is no stored profile, no content id, or no message
        // text. In that case nothing is sent and no view callback is made.
        if (!(userLoginInfo == null || contentId == null || message == null || message.length() <= 0)) {
            CommentForServer commentForServer = createComment(message, userLoginInfo);
            // If the screen's lifecycle binding disposes the chain before the server answers,
            // neither view callback runs.
            services.getServiceApi().createCommentForContent(contentId, commentForServer)
                    .compose(view.<CommentObject>bindToLifecycle())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CommentObject>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            Log.d(CreateCommentPresenter.this.getClass().getSimpleName(), "Method: createCommentForContent ~> onSubscribe");
                        }

                        @Override
                        public void onNext(CommentObject commentObject) {
                            Log.d(CreateCommentPresenter.this.getClass().getSimpleName(), "Method: createCommentForContent ~> onNext");
                            view.sendCommentToServerFinished(commentObject);
                        }

                        // A failure is logged and the view is told, so it leaves its in-progress
                        // state.
                        @Override
                        public void onError(Throwable e) {
                            Log.d(CreateCommentPresenter.this.getClass().getSimpleName(), "Method: createCommentForContent ~> onError");
                            view.sendCommentToServerFailed();
                        }

                        @Override
                        public void onComplete() {
                            Log.d(CreateCommentPresenter.this.getClass().getSimpleName(), "Method: createCommentForContent ~> onComplete");
                        }
                    });
        }
    }

    /**
     * Only the message and the shopper email are set; every other field of CommentForServer keeps
     * the value a new instance has.
     */
    private CommentForServer createComment (String message, UserLoginInfo userLoginInfo) {
        CommentForServer commentForServer = new CommentForServer();
        commentForServer.setMessage(message);
        commentForServer.setShopper(userLoginInfo.getEmail());
        return commentForServer;
    }
}
