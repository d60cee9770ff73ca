/*
 * Builds one list row per merged search result: a round picture, a title, a comma-joined tag line
 * and a description. The typefaces are loaded from assets once, in the constructor, and reused for
 * every row. getView reads each item from the list passed in and lets Picasso fetch the picture
 * into the circle image.
 */
package loco.shopper.thailand.stage2_contents.search_contents;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import loco.shopper.thailand.R;
import loco.shopper.thailand.stage2_contents.search_contents.model.SearchContentsObject;

@SuppressLint("SetTextI18n")
@SuppressWarnings("unchecked")
public class SearchContentListAdapter extends ArrayAdapter {

    private final Context context;
    private ArrayList<SearchContentsObject> searchContentObjectsArrayList;
    private String montserratRegularFont = "fonts/Montserrat-Regular.otf";
    private String robotoLightFont = "fonts/RobotoSlab-Light.ttf";
    private String robotoRegularFont = "fonts/RobotoSlab-Regular.ttf";
    private static final String GothamBold = "fonts/Gotham-Bold.otf";
    private static final String GothamLight = "fonts/Gotham-Light.otf";
    private Typeface montserratFont, robotoLight, robotoRegular, Gotham_Bold, Gotham_Light;

    /**
     * Keeps its own reference to the same list handed to ArrayAdapter, so getView and the
     * adapter's count read the same rows.
     */
    public SearchContentListAdapter(Context context, ArrayList<SearchContentsObject> contentObjectArrayList) {
        super(context, R.layout.stage2_search_custom_list, contentObjectArrayList);
        this.context = context;
        searchContentObjectsArrayList = contentObjectArrayList;
        montserratFont = Typeface.createFromAsset(this.context.getAssets(), montserratRegularFont);
        robotoLight = Typeface.createFromAsset(this.context.getAssets(), robotoLightFont);
        robotoRegular = Typeface.createFromAsset(this.context.getAssets(), robotoRegularFont);
        Gotham_Bold = Typeface.createFromAsset(this.context.getAssets(), GothamBold);
        Gotham_Light = Typeface.createFromAsset(this.context.getAssets(), GothamLight);
    }

    /**
     * Rebuilds the row for position from scratch. The tag text joins the item's group titles with
     * ", ": titles Food and Bags give "Food, Bags", and an item with no groups gets an empty tag
     * line.
     */
    @NonNull
    @Override
    public View getView(final int position, final View view, @NonNull final ViewGroup parent) {

        final LayoutInflater inflater =
                (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("ViewHolder") View rowView = inflater.inflate(R.layout.stage2_search_custom_list, parent, false);

        RelativeLayout layout = (RelativeLayout) rowView.findViewById(R.id.stage2_search_content_list_rows_image_loading);
        CircleImageView contentImage = (CircleImageView) rowView.findViewById(R.id.stage2_search_content_list_rows_image);
        TextView contentTitle = (TextView) rowView.findViewById(R.id.stage2_search_content_list_rows_title);
        TextView contentTags = (TextView) rowView.findViewById(R.id.stage2_search_content_list_rows_tags);
        TextView contentSynopsis = (TextView) rowView.findViewById(R.id.stage2_search_content_list_rows_synopsis);

        String tags = "";

        for (int i=0;i<searchContentObjectsArrayList.get(position).getGroupObject().length;i++) {

            if (i==0) {
                tags = tags + searchContentObjectsArrayList.get(position).getGroupObject()[i].getTitle();
            } else {
                tags = tags + ", " + searchContentObjectsArrayList.get(position).getGroupObject()[i].getTitle();
            }

        }

        // Picasso loads the picture in the background and resizes it to 150 by 150 pixels before
        // placing it in the circle view, so the row can appear before its picture.
        Picasso.with(context).load(searchContentObjectsArrayList.get(position).getContentPicURL()).resize(150,150).into(contentImage);
        contentTitle.setText(searchContentObjectsArrayList.get(position).getTitle());
        contentTags.setText(tags);
        contentSynopsis.setText(searchContentObjectsArrayList.get(position).getDescription());

        // Titles use the bold face, while tags and description use the light one.
        contentTitle.setTypeface(Gotham_Bold);
        contentTags.setTypeface(Gotham_Light);
        contentSynopsis.setTypeface(Gotham_Light);

        return rowView;
    }

}
