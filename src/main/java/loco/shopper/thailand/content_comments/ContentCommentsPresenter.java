/*
 * Fetches the comments, the comment count and the commenter profiles for one content item from the
 * web service API, and hands each result back to a ContentComments screen. Each public method
 * builds its own RxJava chain: it is bound to the screen's lifecycle, the request runs on a newly
 * created thread, and results are delivered on the Android main thread, where the view can touch
 * its widgets. The comment list and the count report a fallback value on error, so the screen
 * still gets a callback. A failed profile lookup is only logged. The view and the ServiceFactory
 * are fixed at construction and shared by every call.
 */
package loco.shopper.thailand.content_comments;

import android.util.Log;
import android.view.View;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import loco.shopper.thailand.LocoApplication;
import loco.shopper.thailand.content_comments.model.CommentObject;
import loco.shopper.thailand.sqlite_db.UserLoginInfo;
import loco.shopper.thailand.web_services_api.ServiceFactory;

public class ContentCommentsPresenter {

    private ContentComments view;
    private ServiceFactory services;

    /**
     * The view's application context must be a LocoApplication; any other application class makes
     * this cast throw ClassCastException when the presenter is created.
     */
    public ContentCommentsPresenter(ContentComments view) {
        this.view = view;
        LocoApplication app = (LocoApplication) view.getApplicationContext();
        services = app.getServices();
    }

    public void getCommentForContent (String contentId) {
        // bindToLifecycle lets the screen dispose the subscription at the matching lifecycle
        // event, so after that no callback reaches a finished activity.
        // subscribeOn(Schedulers.newThread()) starts a fresh thread for each call instead of
        // reusing a pool.
        services.getServiceApi().getCommentForContent(contentId)
                .compose(view.<CommentObject[]>bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommentObject[]>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d(ContentCommentsPresenter.this.getClass().getSimpleName(), "Method: getCommentForContent ~> onSubscribe");
                    }

                    @Override
                    public void onNext(CommentObject[] commentObjects) {
                        Log.d(ContentCommentsPresenter.this.getClass().getSimpleName(), "Method: getCommentForContent ~> onNext");
                        // The array is passed on exactly as the API produced it; ordering and
                        // filtering are left to the view.
                        view.getCommentFinished(commentObjects);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(ContentCommentsPresenter.this.getClass().getSimpleName(), "Method: getCommentForContent ~> onError");
                        // A failure is reported as an empty array, so the screen cannot tell it
                        // from a content item that has no comments.
                        view.getCommentFinished(new CommentObject[0]);
                    }

                    @Override
                    public void onComplete() {
                        Log.d(ContentCommentsPresenter.this.getClass().getSimpleName(), "Method: getCommentForContent ~> onComplete");
                    }
                });
    }

    public void getCommentAmountForContent (String contentId) {
        services.getServiceApi().getCommentAmountForContent(contentId)
                .compose(view.<Integer>bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d(ContentCommentsPresenter.this.getClass().getSimpleName(), "Method: getCommentAmountForContent ~> onSubscribe");
                    }

                    @Override
                    public void onNext(Integer integer) {
                        Log.d(ContentCommentsPresenter.this.getClass().getSimpleName(), "Method: getCommentAmountForContent ~> onNext");
                        // Integer is auto-unboxed if getCommentSizeFinished takes an int.
                        view.getCommentSizeFinished(integer);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(ContentCommentsPresenter.this.getClass().getSimpleName(), "Method: getCommentAmountForContent ~> onError");
                        // On error the count is reported as 0, the same value as a real count of
                        // zero.
                        view.getCommentSizeFinished(0);
                    }

                    @Override
                    public void onComplete() {
                        Log.d(ContentCommentsPresenter.this.getClass().getSimpleName(), "Method: getCommentAmountForContent ~> onComplete");
                    }
                });
    }

    /**
     * commentView is carried through to the callback so the profile lands on the row that asked
     * for it; each call captures its own view, so several lookups can run at once. It is final so
     * the anonymous Observer can capture it.
     */
    public void getUserForComment (String userEmail, final View commentView) {
        services.getServiceApi().getProfileWithEmail(userEmail)
                .compose(view.<UserLoginInfo>bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserLoginInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d(ContentCommentsPresenter.this.getClass().getSimpleName(), "Method: getUserFromComment ~> onSubscribe");
                    }

                    @Override
                    public void onNext(UserLoginInfo userLoginInfo) {
                        Log.d(ContentCommentsPresenter.this.getClass().getSimpleName(), "Method: getUserFromComment ~> onNext");
                        view.getUserInformationFinish(userLoginInfo, commentView);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // No view callback on failure, so commentView keeps whatever it showed
                        // before the lookup.
                        Log.d(ContentCommentsPresenter.this.getClass().getSimpleName(), "Method: getUserFromComment ~> onError");
                    }

                    @Override
                    public void onComplete() {
                        Log.d(ContentCommentsPresenter.this.getClass().getSimpleName(), "Method: getUserFromComment ~> onComplete");
                    }
                });
    }
}
