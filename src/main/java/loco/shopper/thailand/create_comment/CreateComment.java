/*
 * Lets the signed-in user write a review for a content item whose id comes from the CONTENTID
 * intent extra. The user's photo comes from the first stored login row. Tapping post hands
 * non-empty text to CreateCommentPresenter. While that request runs, postingToServer is true and
 * all four back and post click listeners are detached, which blocks repeat posts and leaving. The
 * presenter answers through sendCommentToServerFinished, which closes the screen with RESULT_OK,
 * or through sendCommentToServerFailed, which restores the listeners. Leaving any other way
 * returns RESULT_CANCELED.
 */
package loco.shopper.thailand.create_comment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import loco.shopper.thailand.R;
import loco.shopper.thailand.content_comments.model.CommentObject;
import loco.shopper.thailand.sqlite_db.UserLoginInfo;
import loco.shopper.thailand.sqlite_db.UserLoginStatusSQLConnect;

public class CreateComment extends RxAppCompatActivity {

    private CreateCommentPresenter presenter;
    private Typeface montserratRegular;
    private Typeface robotoLight;
    /**
     * These are asset paths; Typeface.createFromAsset throws if a file is absent from the app's
     * assets.
     */
    private String montserratRegularFont = "fonts/Montserrat-Regular.otf";
    private String robotoLightFont = "fonts/RobotoSlab-Light.ttf";

    private ImageButton backBtn;
    private RelativeLayout backBtnLayout;

    private TextView postBtn;
    private RelativeLayout postLayout;
    private ProgressBar postProgressBar;
    /**
     * True from notifiedPostInProgress until sendCommentToServerFailed; onBackPressed reads it to
     * ignore back while posting.
     */
    private boolean postingToServer = false;

    private UserLoginInfo userLoginInfo;
    private String contentId;

    private CircleImageView userImage;
    private EditText commentMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_comment_layout);
        presenter = new CreateCommentPresenter(this);

        montserratRegular = Typeface.createFromAsset(getAssets(), montserratRegularFont);
        robotoLight = Typeface.createFromAsset(getAssets(), robotoLightFont);

        // contentId is null when the extra is missing.
        contentId = getIntent().getStringExtra("CONTENTID");

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.create_comment_action_bar);

        // These lookups come after setCustomView because the post button and progress bar belong
        // to that custom action bar layout.
        postLayout = (RelativeLayout) findViewById(R.id.create_comment_action_bar_post_btn_layout);
        postBtn = (TextView) findViewById(R.id.create_comment_action_bar_post_btn);
        postProgressBar = (ProgressBar) findViewById(R.id.create_comment_action_bar_post_progress);
        userImage = (CircleImageView) findViewById(R.id.create_comment_profile_image);

        commentMessage = (EditText) findViewById(R.id.create_comment_message);



        postBtn.setTypeface(montserratRegular);

        commentMessage.setTypeface(robotoLight);
        commentMessage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // After the message box first gains focus, the window is set to keep the soft
                    // keyboard visible.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });


        setActionBarTitle();
        setOnBackBtnListener();
        // Must run after postLayout and postBtn are assigned above, since it attaches listeners to
        // both.
        setOnPostBtnListener();

        // Assumes at least one stored login row; with none, get(0) in getUserLoginInformation
        // throws IndexOutOfBoundsException.
        userLoginInfo = getUserLoginInformation();

        // A null or empty photo URL falls back to the bundled profile icon; both images are
        // resized to 50 by 50 pixels.
        if (userLoginInfo.getPhotoImageUrl() != null && userLoginInfo.getPhotoImageUrl().length() > 0) {
            Picasso.with(this).load(userLoginInfo.getPhotoImageUrl()).resize(50, 50).into(userImage);
        } else {
            Picasso.with(this).load(R.drawable.register_profile_icon).resize(50, 50).into(userImage);
        }
    }

    protected void setActionBarTitle () {
        TextView actionBarTitle = (TextView) findViewById(R.id.create_comment_action_bar_title);
        actionBarTitle.setText("Review");
        actionBarTitle.setTypeface(montserratRegular);
    }

    /**
     * Both the wrapping layout and the button get listeners so the whole area is tappable.
     * sendCommentToServerFailed calls this again to reattach them after notifiedPostInProgress
     * cleared them.
     */
    protected void setOnBackBtnListener () {
        backBtnLayout = (RelativeLayout) findViewById(R.id.create_comment_action_bar_back_btn_layout);
        backBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redirectBack(false);
            }
        });

        backBtn = (ImageButton) findViewById(R.id.create_comment_action_bar_back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redirectBack(false);
            }
        });
    }

    private void setOnPostBtnListener () {
        postLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveCommentToServer();
            }
        });

        postBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveCommentToServer();
            }
        });
    }

    protected UserLoginInfo getUserLoginInformation () {
        UserLoginStatusSQLConnect userLoginStatusSQLConnect = UserLoginStatusSQLConnect.getInstance(this);
        ArrayList<UserLoginInfo> userLoginInfoArrayList = userLoginStatusSQLConnect.getAllUserLoginStatus(userLoginStatusSQLConnect.getReadableDatabase());
        userLoginStatusSQLConnect.close();
        return userLoginInfoArrayList.get(0);
    }

    protected void saveCommentToServer () {
        String commentTxt = commentMessage.getText().toString();
        // Empty text does nothing and gives no feedback. Whitespace such as " " has length 1 and
        // is sent.
        if (commentTxt.length() > 0) {
            notifiedPostInProgress();
            presenter.createCommentForContent(contentId, commentTxt);
        }
    }

    /**
     * saveOrNot only picks the result code; the returned Intent carries no extras.
     */
    protected void redirectBack (boolean saveOrNot) {
        Intent returnIntent = new Intent();
        if (saveOrNot) {
            setResult(RESULT_OK, returnIntent);
        } else {
            setResult(RESULT_CANCELED, returnIntent);
        }
        CreateComment.this.finish();
        CreateComment.this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    protected void notifiedPostInProgress () {
        postingToServer = true;
        // Setting the listeners to null is what blocks further taps during the post; onBackPressed
        // covers the system back key.
        backBtnLayout.setOnClickListener(null);
        backBtn.setOnClickListener(null);
        postLayout.setOnClickListener(null);
        postBtn.setOnClickListener(null);

        postBtn.setVisibility(View.GONE);
        // The progress bar is shown through alpha, not visibility; sendCommentToServerFailed sets
        // it back to 0.
        postProgressBar.setAlpha(1);
    }

    @Override
    public void onBackPressed() {
        // While a post is in flight, back does nothing. A failed post clears postingToServer in
        // sendCommentToServerFailed.
        if (!postingToServer) {
            redirectBack(false);
        }
    }

    public void sendCommentToServerFinished (CommentObject commentObject) {
        // The returned comment is not passed to the caller; only RESULT_OK signals success.
        redirectBack(true);
    }

    /**
     * Undoes notifiedPostInProgress and says so, so the user can post again or leave.
     */
    public void sendCommentToServerFailed () {
        postingToServer = false;
        // These calls look the views up again and attach fresh listeners to the same widgets.
        setOnBackBtnListener();
        setOnPostBtnListener();
        postBtn.setVisibility(View.VISIBLE);
        postProgressBar.setAlpha(0);
        Toast.makeText(this, "Your review could not be posted", Toast.LENGTH_SHORT).show();
    }
}
