/*
 * Turns each campaign into one flip-view page and handles what the user can do on it. getView
 * inflates a new page, loads the cover image with Picasso, sets the title and synopsis with
 * shadowed custom fonts, and makes the image and text open the web-view screen for that position.
 * It also wires the share icon to a dialog with Facebook, Twitter and Google Plus buttons.
 * Facebook needs a current access token, Twitter needs a local database row named TWITTER, and
 * Google Plus needs the shared Global client to be connected. Every listener keeps the final
 * position so it reads the same list entry.
 */
package loco.shopper.thailand.happening_contents;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareButton;
import com.google.android.gms.plus.PlusShare;
import com.squareup.picasso.Picasso;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import loco.shopper.thailand.R;
import loco.shopper.thailand.happening_contents.model.HappeningContentsModel;
import loco.shopper.thailand.social_sharing_settings.model.SocialSharing;
import loco.shopper.thailand.sqlite_db.Global;
import loco.shopper.thailand.sqlite_db.UserLoginStatusSQLConnect;
import loco.shopper.thailand.stage4_web_view.WebViewContents;

/**
 * Items come from the list passed in; the adapter holds no other data.
 */
public class HappeningContentsListAdapter extends ArrayAdapter<HappeningContentsModel>
{
    /*-----------------------------------------------------------------------------------------*
     * FONTS                                                                                    *
     *------------------------------------------------------------------------------------------*/
    private Typeface montserratRegular;
    /**
     * Both typefaces are loaded once in the constructor and reused for every page, instead of
     * being read from assets in each getView.
     */
    private Typeface robotoRegular;
    private String montserratRegularFont = "fonts/Montserrat-Regular.otf";
    /**
     * Asset path; createFromAsset throws if the file is missing.
     */
    private String robotoRegularFont = "fonts/RobotoSlab-Regular.ttf";

    /*-----------------------------------------------------------------------------------------*
     * CONTEXT VARIABLES                                                                        *
     *------------------------------------------------------------------------------------------*/
    private Context context;
    /**
     * Kept next to context because overridePendingTransition and startActivityForResult need an
     * Activity; the screen passes itself for both arguments.
     */
    private Activity activity;

    /*-----------------------------------------------------------------------------------------*
     * FOR SOCIAL SHARES                                                                        *
     *------------------------------------------------------------------------------------------*/
    private ImageButton socialShare;

    /*-----------------------------------------------------------------------------------------*
    * MODELS                                                                                   *
    *------------------------------------------------------------------------------------------*/
    private ArrayList<HappeningContentsModel> happeningContentsModels;

    /*-----------------------------------------------------------------------------------------*
     * CONSTRUCTOR                                                                              *
     *------------------------------------------------------------------------------------------*/
    public HappeningContentsListAdapter(Context context, Activity activity, ArrayList<HappeningContentsModel> happeningContentsModels)
    {
        // ArrayAdapter keeps this same list, so getCount and getItem reflect it. The page count
        // equals the list size.
        super(context, R.layout.happening_contents_structure_contents, happeningContentsModels);
        this.context = context;
        this.activity = activity;
        // The same reference is kept here, so get(position) in this class and the items in
        // ArrayAdapter always match.
        this.happeningContentsModels = happeningContentsModels;
        /**
         * CREATING THE FONT
         */
        montserratRegular = Typeface.createFromAsset(this.context.getAssets(), montserratRegularFont);
        // Created here so getView never hits the assets.
        robotoRegular = Typeface.createFromAsset(this.context.getAssets(), robotoRegularFont);
    }

    /*-----------------------------------------------------------------------------------------*
     * BUILDS THE VIEW FOR ONE CAMPAIGN                                                         *
     *------------------------------------------------------------------------------------------*/
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // convertView is not used; every call inflates a brand new page.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the flip view adds the returned view itself; passing
        // parent still lets the layout params from the XML apply.
        View rowView = layoutInflater.inflate(R.layout.happening_contents_structure_contents, parent, false);

        // fullContentImage gets the cover picture, while contentImage only gets a click listener
        // below.
        ImageView fullContentImage = (ImageView) rowView.findViewById(R.id.happening_contents_full_content_image);
        ImageView contentImage = (ImageView) rowView.findViewById(R.id.happening_contents_content_image);
        TextView title = (TextView) rowView.findViewById(R.id.happening_contents_content_title);
        TextView description = (TextView) rowView.findViewById(R.id.happening_contents_content_info);
        TextView descriptionMoreInfo = (TextView) rowView.findViewById(R.id.happening_contents_content_info_more);

        // Picasso loads the cover URL in the background and sets the image when it arrives, so the
        // page is returned before the picture shows.
        Picasso
                .with(this.context)
                .load(happeningContentsModels.get(position).getCoverImage())
                .into(fullContentImage);

        // Title and synopsis are read straight from the model at this position, with no null
        // handling.
        title.setText(happeningContentsModels.get(position).getTitle());
        description.setText(happeningContentsModels.get(position).getSynopsis());

        title.setTypeface(montserratRegular);
        // Radius 5 with a 0,0 offset draws an even black halo around the glyphs with no direction.
        title.setShadowLayer(5, 0, 0, context.getResources().getColor(R.color.black));

        // The synopsis and the "more info" text share the Roboto Slab face; only the title uses
        // Montserrat.
        description.setTypeface(robotoRegular);
        description.setShadowLayer(5, 0, 0, context.getResources().getColor(R.color.black));

        descriptionMoreInfo.setTypeface(robotoRegular);
        descriptionMoreInfo.setShadowLayer(5, 0, 0, context.getResources().getColor(R.color.black));

        // Three views open the same web view: the content image, the synopsis, and the "more info"
        // text. All three pass the position captured for this page.
        contentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //ON CLICK REDIRECT TO STAGE 4
                redirectToStage4WebView(position);
            }
        });


        description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //ON CLICK REDIRECT TO STAGE 4
                redirectToStage4WebView(position);

            }
        });

        descriptionMoreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //ON CLICK REDIRECT TO STAGE 4
                redirectToStage4WebView(position);

            }
        });

        // Share wiring runs last, on the finished page, using the same position.
        setOptionalBtns(rowView, position);
        return rowView;
    }



    /**
     * Sets up the share icon on one page. Each call overwrites the socialShare field with that
     * page's button, so the field always points at the most recently built page; the listener
     * itself uses only the captured position.
     */
    protected void setOptionalBtns(final View rowView, final int position)
    {
        socialShare = (ImageButton) rowView.findViewById(R.id.social_sharing_icon_content);
        socialShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // Both branches build exactly the same dialog, so the SDK level does not change
                // what the user sees.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    // The leading spaces in the title only move the text to the right; the layout
                    // holds the three share buttons looked up below.
                    final Dialog builder = new Dialog(context);
                    builder.setTitle("        Share The Love");
                    builder.setContentView(R.layout.stage2_dialog);

                    //Define the Facebook Share Button
                    final ShareButton shareFacebookBtn = (ShareButton) builder.findViewById(R.id.faceBookBtn);
                    // The share content is attached only if a token exists when the dialog opens;
                    // logging in after that does not add content to this dialog.
                    AccessToken accessToken = AccessToken.getCurrentAccessToken();
                    if (accessToken != null)
                    {
                        ShareLinkContent content = new ShareLinkContent.Builder()
                                .setContentUrl(Uri.parse(happeningContentsModels.get(position).getWebUrl()))
                                .setImageUrl(Uri.parse(happeningContentsModels.get(position).getCoverImage()))
                                .setContentTitle(happeningContentsModels.get(position).getTitle())
                                .setContentDescription(happeningContentsModels.get(position).getSynopsis())
                                .build();
                        shareFacebookBtn.setShareContent(content);
                    }
                    // The click re-reads the token, so the toast reflects the login state at the
                    // moment of the tap, not when the dialog opened.
                    shareFacebookBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AccessToken accessToken = AccessToken.getCurrentAccessToken();
                            if (accessToken == null) {
                                Toast.makeText(context, "Facebook sharing is disabled", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    /*-----------------------------------------------------------------------------------------*
                     * TWITTER                                                                                  *
                     *------------------------------------------------------------------------------------------*/
                    //Define the Twitter Button
                    ImageButton shareTwitterBtn = (ImageButton) builder.findViewById(R.id.TweeTerBtn2);
                    shareTwitterBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //CHECK IF THE TWITTER SHARING STATUS IS ENABLED
                            //RETRIEVE INFORMATION FROM LOCALDB
                            UserLoginStatusSQLConnect userLoginStatusSQLConnect = UserLoginStatusSQLConnect.getInstance(getContext());
                            ArrayList<SocialSharing> socialSharingArrayList = userLoginStatusSQLConnect.getAllSocialSharingStatus(userLoginStatusSQLConnect.getReadableDatabase());

                            boolean twitterEnabled = false;

                            //Loop Through all The Social Items List
                            for (int i = 0; i < socialSharingArrayList.size() && twitterEnabled == false; i++){
                                //After each step check if there is Twitter to Forward the next Link
                                if (socialSharingArrayList.get(i).getSocialName().equals("TWITTER")){
                                    twitterEnabled = true;
                                }
                            }
                            if (twitterEnabled)
                            {
                                //You may customize your Tweet with hashtags, etc.
                                TweetComposer.Builder builder = null;
                                // This local builder hides the dialog variable of the same name
                                // inside this listener. new URL throws MalformedURLException for a
                                // string with no known protocol; in that case builder stays null
                                // and no composer is shown.
                                try {
                                    builder = new TweetComposer.Builder(context)
                                            .url(new URL(happeningContentsModels.get(position).getWebUrl()));
                                } catch (MalformedURLException e) {
                                    e.printStackTrace();

                                }
                                if (builder != null) {
                                    builder.show();
                                }
                            }
                            else {
                                //Disabled
                                Toast.makeText(context, "Twitter sharing is disabled", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    /*-----------------------------------------------------------------------------------------*
                     * GOOGLE PLUS                                                                              *
                     *------------------------------------------------------------------------------------------*/
                    //Code For Google
                    ImageButton shareGooglePlusBtn = (ImageButton) builder.findViewById(R.id.GoogleBtn3);
                    shareGooglePlusBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //Customize To Google Plus Requirements

                            if (Global.googleApiClient != null && Global.googleApiClient.isConnected())
                            {
                                // The text is empty, so only the campaign URL is shared.
                                Intent shareIntent = new PlusShare.Builder(context)
                                        .setType("text/plain")
                                        .setText("")
                                        .setContentUrl(Uri.parse(happeningContentsModels.get(position).getWebUrl()))
                                        .getIntent();

                                // Request code 0; any result goes to the hosting activity's
                                // onActivityResult, not to this adapter.
                                activity.startActivityForResult(shareIntent, 0);
                            }
                            else {
                                Toast.makeText(context, "Google Plus sharing is disabled", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // Shown only after all three listeners are attached.
                    builder.show();
                }
                else {
                    // Same dialog as the branch above, for devices below Lollipop.
                    final Dialog builder = new Dialog(context);
                    builder.setTitle("        Share The Love");
                    builder.setContentView(R.layout.stage2_dialog);

                    //Define the Facebook Share Button
                    final ShareButton shareFacebookBtn = (ShareButton) builder.findViewById(R.id.faceBookBtn);
                    // The token is checked once, when the dialog opens, just as in the branch
                    // above.
                    AccessToken accessToken = AccessToken.getCurrentAccessToken();
                    if (accessToken != null)
                    {
                        ShareLinkContent content = new ShareLinkContent.Builder()
                                .setContentUrl(Uri.parse(happeningContentsModels.get(position).getWebUrl()))
                                .setImageUrl(Uri.parse(happeningContentsModels.get(position).getCoverImage()))
                                .setContentTitle(happeningContentsModels.get(position).getTitle())
                                .setContentDescription(happeningContentsModels.get(position).getSynopsis())
                                .build();
                        shareFacebookBtn.setShareContent(content);
                    }
                    shareFacebookBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AccessToken accessToken = AccessToken.getCurrentAccessToken();
                            if (accessToken == null)
                            {
                                Toast.makeText(context, "Facebook sharing is disabled", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    /*-----------------------------------------------------------------------------------------*
                     * TWITTER                                                                                  *
                     *------------------------------------------------------------------------------------------*/
                    //Define the Twitter Button
                    ImageButton shareTwitterBtn = (ImageButton) builder.findViewById(R.id.TweeTerBtn2);
                    shareTwitterBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //CHECK IF THE TWITTER SHARING STATUS IS ENABLED
                            //RETRIEVE INFORMATION FROM LOCALDB
                            UserLoginStatusSQLConnect userLoginStatusSQLConnect = UserLoginStatusSQLConnect.getInstance(getContext());
                            // The database is queried on every tap here too.
                            ArrayList<SocialSharing> socialSharingArrayList = userLoginStatusSQLConnect.getAllSocialSharingStatus(userLoginStatusSQLConnect.getReadableDatabase());

                            boolean twitterEnabled = false;

                            //Loop Through all The Social Items List
                            for (int i = 0; i < socialSharingArrayList.size() && twitterEnabled == false; i++){
                                //After each step check if there is Twitter to Forward the next Link
                                if (socialSharingArrayList.get(i).getSocialName().equals("TWITTER")){
                                    twitterEnabled = true;
                                }
                            }
                            if (twitterEnabled)
                            {
                                //You may customize your Tweet with hashtags, etc.
                                TweetComposer.Builder builder = null;
                                try {
                                    // A malformed web URL leaves builder null, so nothing is shown
                                    // and there is no toast.
                                    builder  = new TweetComposer.Builder(context)
                                            .url(new URL(happeningContentsModels.get(position).getWebUrl()));
                                } catch (MalformedURLException e) {
                                    e.printStackTrace();

                                }
                                if (builder != null) {
                                    builder.show();
                                }
                            }
                            else {
                                //Disabled
                                Toast.makeText(context, "Twitter sharing is disabled", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    /*-----------------------------------------------------------------------------------------*
                     * GOOGLE PLUS                                                                              *
                     *------------------------------------------------------------------------------------------*/
                    //Code For Google
                    ImageButton shareGooglePlusBtn = (ImageButton) builder.findViewById(R.id.GoogleBtn3);
                    shareGooglePlusBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //Customize To Google Plus Requirements

                            if (Global.googleApiClient != null && Global.googleApiClient.isConnected())
                            {
                                Intent shareIntent = new PlusShare.Builder(context)
                                        .setType("text/plain")
                                        .setText("")
                                        .setContentUrl(Uri.parse(happeningContentsModels.get(position).getWebUrl()))
                                        .getIntent();

                                // The result returns to the hosting activity with request code 0.
                                activity.startActivityForResult(shareIntent, 0);
                            }
                            else {
                                Toast.makeText(context, "Google Plus sharing is disabled", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // The dialog is built afresh on each tap of the share icon.
                    builder.show();
                }


            }// End of on click

        });

    }

    /*-----------------------------------------------------------------------------------------*
     * REDIRECT TO STAGE 4 WEB VIEW                                                             *
     *------------------------------------------------------------------------------------------*/
    protected void redirectToStage4WebView(int position)
    {
        // WebViewContents reads these extras by key. "CAMPAIGN" set to "IS_CAMPAIGN" marks the
        // launch as coming from a campaign, and the other four carry that campaign's URL, cover
        // image, title and synopsis.
        Intent redirectToStage4WebView = new Intent(context, WebViewContents.class);
        //REDIRECT THE POSITION INFO AND EXTRAS
        redirectToStage4WebView.putExtra("CAMPAIGN", "IS_CAMPAIGN");
        redirectToStage4WebView.putExtra("CAMPAIGN_URL", happeningContentsModels.get(position).getWebUrl());
        redirectToStage4WebView.putExtra("ContentPicUrl", happeningContentsModels.get(position).getCoverImage());
        redirectToStage4WebView.putExtra("ContentTitle", happeningContentsModels.get(position).getTitle());
        redirectToStage4WebView.putExtra("ContentDescription", happeningContentsModels.get(position).getSynopsis());
        //START THE ACTIVITY
        context.startActivity(redirectToStage4WebView);
        // Must follow startActivity so the slide-in transition applies to this launch.
        activity.overridePendingTransition(R.anim.right_in,
                R.anim.left_out);
    }

}
