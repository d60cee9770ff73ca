/*
 * Fills the reviews list: each row shows one comment's date and text in a light typeface. The
 * author lookup for the row is handed to the activity's presenter together with the row view. The
 * adapter keeps its own reference to the list it gives to ArrayAdapter, and ContentComments builds
 * a new list and adapter for each load.
 */
package loco.shopper.thailand.content_comments;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import loco.shopper.thailand.R;
import loco.shopper.thailand.content_comments.model.CommentObject;

public class ContentCommentsListAdapter extends ArrayAdapter<CommentObject> {

    private ContentComments activity;
    private ArrayList<CommentObject> commentObjectArrayList;
    private Typeface robotoRegular;
    private String robotoRegularFont = "fonts/RobotoSlab-Regular.ttf";
    private Typeface robotoLight;
    private String robotoLightFont = "fonts/RobotoSlab-Light.ttf";

    public ContentCommentsListAdapter(ContentComments activity, ArrayList<CommentObject> commentObjectArrayList){
        super(activity, R.layout.content_comments_rows, commentObjectArrayList);
        this.activity = activity;
        this.commentObjectArrayList = commentObjectArrayList;

        robotoRegular = Typeface.createFromAsset(activity.getAssets(), robotoRegularFont);
        robotoLight = Typeface.createFromAsset(activity.getAssets(), robotoLightFont);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        // convertView is not reused. Every call inflates a new row and starts a new author lookup,
        // so scrolling back to a row fetches its author again.
        View rowView = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.content_comments_rows, parent, false);

        TextView commentPublishDate = (TextView)rowView.findViewById(R.id.content_comments_profile_comment_publish_date);
        TextView comment = (TextView)rowView.findViewById(R.id.content_comments_profile_comment);

        getUserPhotoFromServer(position, rowView);

        commentPublishDate.setText(commentObjectArrayList.get(position).getIssue());
        comment.setText(commentObjectArrayList.get(position).getMessage());

        commentPublishDate.setTypeface(robotoLight);
        comment.setTypeface(robotoLight);

        return rowView;
    }

    private void getUserPhotoFromServer(int position, View rowView){
        // Skipped when the activity has no presenter yet, which leaves the row without author
        // details. The comment's shopper value is passed on as the email to look up.
        if(activity.getPresenter() != null) {
            String email = commentObjectArrayList.get(position).getShopper();
            activity.getPresenter().getUserForComment(email, rowView);
        }
    }
}
