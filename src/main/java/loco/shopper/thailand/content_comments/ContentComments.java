/*
 * Shows the reviews for one piece of content, whose id arrives in the CONTENTID intent extra.
 * Loading goes through ContentCommentsPresenter in two steps. First the comment count arrives in
 * getCommentSizeFinished, and only a positive count fetches the comments. getCommentFinished then
 * reverses them and hands them to a new list adapter. Each row asks the presenter for its author,
 * and getUserInformationFinish writes that author's photo and name into the row. Swipe-to-refresh
 * and a successful return from CreateComment both restart from the count step.
 */
package loco.shopper.thailand.content_comments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import loco.shopper.thailand.R;
import loco.shopper.thailand.content_comments.model.CommentObject;
import loco.shopper.thailand.create_comment.CreateComment;
import loco.shopper.thailand.sqlite_db.UserLoginInfo;

public class ContentComments extends RxAppCompatActivity {

    private String contentId;
    /**
     * Comments in display order. Each getCommentFinished call rebuilds this list from scratch, and
     * the adapter shares it.
     */
    private ArrayList<CommentObject> commentObjectArrayList;
    private TextView chatIconHolder;
    private SwipeRefreshLayout refreshLayout;
    private ContentCommentsPresenter presenter;
    
    private Typeface fontAwesome;
    private String fontAwesomeFont = "fonts/FontAwesome.otf";
    private Typeface montserratRegular;
    private String montserratRegularFont = "fonts/Montserrat-Regular.otf";
    private Typeface robotoRegular;
    private String robotoRegularFont = "fonts/RobotoSlab-Regular.ttf";

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_comments_layout);

        presenter = new ContentCommentsPresenter(this);

        // The custom action bar layout supplies the title, back and add-comment views looked up
        // below; getSupportActionBar is used here without a null check.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.content_comments_action_bar);

        // A missing extra gives null, which is passed on as is to the presenter and to
        // CreateComment.
        contentId = getIntent().getStringExtra("CONTENTID");

        // The typefaces are loaded before setActionBarTitle and the row callbacks use them.
        fontAwesome = Typeface.createFromAsset(getAssets(), fontAwesomeFont);
        montserratRegular = Typeface.createFromAsset(getAssets(), montserratRegularFont);
        robotoRegular = Typeface.createFromAsset(getAssets(), robotoRegularFont);

        chatIconHolder = (TextView)findViewById(R.id.comment_icon_holder);
        chatIconHolder.setTypeface(fontAwesome);

        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.comment_list_swipe_container);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh(){
                // A pull repeats the count step; the spinner stops either in displayCommentList or
                // in the zero-count branch.
                presenter.getCommentAmountForContent(contentId);
            }
        });

        setActionBarTitle();
        setOnBackBtnListener();
        setOnCreateCommentBtnListener();

        presenter.getCommentAmountForContent(contentId);
    }

    protected void setActionBarTitle(){
        TextView actionBarTitle = (TextView)findViewById(R.id.content_comments_action_bar_title);
        actionBarTitle.setText("Reviews");
        actionBarTitle.setTypeface(montserratRegular);
    }

    protected void setOnBackBtnListener(){
        RelativeLayout backBtnLayout = (RelativeLayout)findViewById(R.id.content_comments_action_bar_back_btn_layout);
        backBtnLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                redirectBack();
            }
        });

        ImageButton backBtn = (ImageButton)findViewById(R.id.content_comments_action_bar_back_btn);
        backBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                redirectBack();
            }
        });
    }

    private void setOnCreateCommentBtnListener(){
        RelativeLayout createCommentBtnLayout = findViewById(R.id.content_comments_action_bar_add_comment_btn_layout);
        createCommentBtnLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                redirectToCreateComment();
            }
        });

        ImageButton createCommentBtn = (ImageButton)findViewById(R.id.content_comments_action_bar_comment_btn);
        createCommentBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                redirectToCreateComment();
            }
        });
    }

    private void displayCommentList(){
        // Stops the spinner, then replaces the adapter instead of updating the old one. Every load
        // therefore redraws the list and requests each visible author again.
        refreshLayout.setRefreshing(false);
        ContentCommentsListAdapter contentCommentsListAdapter = new ContentCommentsListAdapter(ContentComments.this, commentObjectArrayList);

        ListView contentCommentsList = (ListView)findViewById(R.id.content_comments_list_view);
        contentCommentsList.setAdapter(contentCommentsListAdapter);
    }

    protected void redirectBack(){
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    protected void redirectToCreateComment(){
        Intent createCommentIntent = new Intent(this, CreateComment.class);
        createCommentIntent.putExtra("CONTENTID", contentId);
        // Request code 101 must match the check in onActivityResult.
        startActivityForResult(createCommentIntent, 101);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * A positive count hides the empty-state icon and loads the comments; zero stops the spinner,
     * shows the icon and empties the list.
     */
    public void getCommentSizeFinished(int commentSize){
        RelativeLayout commentIconLayout = (RelativeLayout)findViewById(R.id.comment_icon_layout);
        // A count of zero empties the list, so removed comments do not stay on screen.
        if(commentSize > 0){
            commentIconLayout.setVisibility(View.GONE);
            presenter.getCommentForContent(contentId);
        } else {
            refreshLayout.setRefreshing(false);
            commentIconLayout.setVisibility(View.VISIBLE);
            getCommentFinished(new CommentObject[0]);
        }
    }

    public void getCommentFinished(CommentObject[] commentObjects){
        commentObjectArrayList = new ArrayList<>();

        // Copies in reverse order: a server array [a, b, c] shows as c, b, a, so the array's last
        // element is on top.
        for(int i=commentObjects.length-1; i>=0; --i){
            commentObjectArrayList.add(commentObjects[i]);
        }

        displayCommentList();
    }

    public void getUserInformationFinish(UserLoginInfo userInfo, View rowView){
        // rowView is the row that started the lookup, so the author lands in that row even when
        // replies arrive out of order.
        CircleImageView profileImage = rowView.findViewById(R.id.content_comments_profile_image);
        // The photo is loaded only for a non-empty URL and is scaled to 50 by 50 pixels; otherwise
        // the row keeps the image its layout sets.
        if(userInfo.getPhotoImageUrl() != null && userInfo.getPhotoImageUrl().length() > 0) {
            Picasso.with(this).load(userInfo.getPhotoImageUrl()).resize(50, 50).into(profileImage);
        }

        TextView username = (TextView)rowView.findViewById(R.id.content_comments_profile_username);
        username.setText(userInfo.getFullName());
        username.setTypeface(robotoRegular);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK from CreateComment reloads, through the count step, so the empty icon is
        // hidden once there are comments.
        if (requestCode == 101){
            if(resultCode == RESULT_OK){
                presenter.getCommentAmountForContent(contentId);
            }
        }
    }

    /**
     * Read by the list adapter to start the author lookup for each row.
     */
    public ContentCommentsPresenter getPresenter() {
        return presenter;
    }
}
