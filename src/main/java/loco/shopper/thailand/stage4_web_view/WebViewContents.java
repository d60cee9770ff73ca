/*
 * Shows one shop content or one campaign page in a WebView, and hosts the favourite, map, comment,
 * booking, back and share actions around it. start packs a home content into string extras, and
 * onCreate reads them back and picks one of two paths from the CAMPAIGN extra. Each path sets its
 * own custom action bar layout and loads its own URL. The default path also wires a double-tap
 * gesture that flashes a heart over the page and toggles the favourite the same way the favourite
 * button does. Favourite changes go through async tasks that report back through WebViewInterface,
 * and each successful add or delete pulls the user's favourites again into the shared
 * Global.userFavoriteContents list that every favourite check here reads.
 */
package loco.shopper.thailand.stage4_web_view;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareButton;
import com.google.android.gms.plus.PlusShare;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import loco.shopper.thailand.R;
import loco.shopper.thailand.content_comments.ContentComments;
import loco.shopper.thailand.content_map.ContentMap;
import loco.shopper.thailand.new_feature.view.reserve.ReserveActivity;
import loco.shopper.thailand.social_sharing_settings.model.SocialSharing;
import loco.shopper.thailand.sqlite_db.Global;
import loco.shopper.thailand.sqlite_db.UserLoginInfo;
import loco.shopper.thailand.sqlite_db.UserLoginStatusSQLConnect;
import loco.shopper.thailand.stage1_profile_setup.sign_in.SignIn;
import loco.shopper.thailand.stage2_contents.grid_contents.model.ReturnFavoriteContentsGroupWebService;
import loco.shopper.thailand.stage2_contents.home_contents.model.HomeContentObject;
import loco.shopper.thailand.stage3_group_contents.model.GroupContentsObject;
import loco.shopper.thailand.stage4_web_view.asyncTask.AddFavoriteContent;
import loco.shopper.thailand.stage4_web_view.asyncTask.DeleteFavoriteContent;
import loco.shopper.thailand.stage4_web_view.asyncTask.PullUserFavoriteContentFromServer;

/**
 * Activity that also receives the results of AddFavoriteContent, DeleteFavoriteContent and
 * PullUserFavoriteContentFromServer. Each task gets this instance set on its webViewInterface
 * field before execute, and that is how the results come back to the Finished methods at the end
 * of the class.
 */
public class WebViewContents extends AppCompatActivity implements WebViewInterface
{
    /*******************************************Common Variables*****************************************************************/
    private WebView webView;

    /**
     * Heart image laid over the page. The code here shows and hides it only through its alpha and
     * scale, driven by the double-tap animation chain that starts in
     * initiateDoubleTapHeartIconAnimation.
     */
    private ImageView doubleTabLikeIcon;

    /**
     * Built in onCreate around DoubleTabListener. The WebView touch listener feeds it every touch
     * event and acts only when it returns true.
     */
    private GestureDetectorCompat gestureDetector;
    /**
     * Set for 1500 ms after a double tap is acted on. Inside that window further double taps
     * neither animate the heart nor send another add or delete request.
     */
    private boolean frequentDoubleTap = false;
    /**
     * Holds the same text as the extra key that checkWebViewIsCampaign looks for.
     */
    public static final String WEB_VIEW_CAMPAIGN_TYPE = "CAMPAIGN";

    /*****************************************Variables From Intent**************************************************************/
    private String contentTitle;
    /**
     * Title used for the Facebook share. start fills it from getTitle, while contentTitle comes
     * from getOriginalTitle and is the one checked for the .NOSHOW marker.
     */
    private String contentTitleShare;
    /**
     * Image URL handed to both the Facebook and the Twitter share builders.
     */
    private String contentPicURL;
    private String contentDescription;
    /**
     * Parsed from the ShopId string extra, and only on the default path, so the campaign path
     * leaves it at 0. It is sent to the map screen as a String and to ReserveActivity as an int.
     */
    private int shopId;
    /**
     * Kept as the String it arrived as. It is compared with equals against each cached favourite's
     * content id and sent to the add and delete tasks and the comments screen.
     */
    private String contentId;
    /**
     * Page loaded on the default path and the link that every share action sends. On the campaign
     * path it is set to campaignURL, so shares point at the campaign page.
     */
    private String shopWebUrl;
    /**
     * Null on the default path unless a CAMPAIGN_URL extra was given. While it is null, double-tap
     * favouriting is attached and the starting favourite icon is set.
     */
    private String campaignURL;


    /*******************************************Optional Title Btns*************************************************************/
    private ImageButton socialShare;
    /**
     * Found only on the default path. Its image is switched before the server answers, and
     * addFavoriteContentFinished sets it back to unlike when an add fails.
     */
    private ImageView favoriteBtn;
    /**
     * The location, comment and booking buttons are looked up only on the default path. Location
     * and booking are hidden for titles carrying the .NOSHOW marker.
     */
    private ImageView locationBtn;
    private ImageView commentBtn;
    private ImageView bookingBtn;

    /*******************************************Campaign Optional Title Btns*************************************************************/
    private ShareButton facebookBtn;
    private ImageView twitterBtn;
    private ImageView googlePlusBtn;

    /*******************************************Campaign Title Btns Layout**********************************************************/
    private RelativeLayout shareFacebookBtnLayout;
    private RelativeLayout shareTwitterBtnLayout;
    private RelativeLayout shareGooglePlusBtnLayout;

    /*******************************************Default Title Btns Layout**********************************************************/
    private RelativeLayout favoriteBtnLayout;
    private RelativeLayout locationBtnLayout;
    private RelativeLayout commentBtnLayout;
    private RelativeLayout bookingBtnLayout;


    /***********************************************Display WebView*****************************************************************/
    public static void start(Activity activity, HomeContentObject content)
    {
        // Entry point from the home contents. Each value is concatenated into a String, so every
        // extra is non-null, and a null getter result arrives as the text null. No CAMPAIGN extra
        // is put, so this always opens the default path.
        Intent redirectToStage4WebView = new Intent(activity, WebViewContents.class);

        redirectToStage4WebView.putExtra("ShopId", "" + content.getShopId());
        redirectToStage4WebView.putExtra("ContentId", "" + content.getContentId());
        redirectToStage4WebView.putExtra("ContentPicUrl", "" + content.getContentPicURL());
        redirectToStage4WebView.putExtra("ContentTitle", "" + content.getOriginalTitle());
        redirectToStage4WebView.putExtra("ContentTitleShare", "" + content.getTitle());
        redirectToStage4WebView.putExtra("ContentDescription", "" + content.getDescription());
        redirectToStage4WebView.putExtra("ShopWebURL", "" + content.getWebUrl());

        // The slide pair is applied right after startActivity so that it covers this transition.
        // redirectBack plays the reverse pair when the screen closes.
        activity.startActivity(redirectToStage4WebView);
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /*****************************************Activity Methods*********************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.stage4_web_contents);

        webView = (WebView) findViewById(R.id.stage4_web_view);
        doubleTabLikeIcon = (ImageView) findViewById(R.id.stage4_web_view_double_tab_like_icon);
        // Pressing the detector into service here, before the touch listener exists, means it is
        // ready for the first event the WebView receives.
        gestureDetector = new GestureDetectorCompat(this, new DoubleTabListener());

        // Order matters here. initiateWebViewContents sets campaignURL, and the double-tap setup
        // that follows reads it to decide whether to attach its touch listener.
        initiateWebViewContents();
        initiateWebViewDoubleTabListener();
    }

    /**********************************************Web View*************************************************************/
    protected void initiateWebViewContents()
    {
        // JavaScript is enabled, and the cache is both cleared and bypassed with LOAD_NO_CACHE, so
        // every load fetches the page from the network.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.clearCache(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        Intent intent = getIntent();
        if(intent != null)
        {
            // The CAMPAIGN extra alone picks the path. Each path reads its own extras, installs
            // its own custom action bar and loads its own URL.
            if(checkWebViewIsCampaign(intent))
            {
                initiateCampaignVariablesFromIntent(intent);
                displayWebViewAsCampaign();
            }
            else
            {
                initiateVariablesFromIntent(intent);
                displayDefaultWebViewContent();
            }

            // Runs for both paths after the display step, so setActionBarTitle and
            // setOnClickButtons look up their views once the custom action bar view is in place.
            setActionBarTitle();
            setOnClickButtons();
        }
        else
            webView.loadUrl(shopWebUrl);
    }

    /**********************************************Web View Double Tab*************************************************************/
    protected void initiateWebViewDoubleTabListener()
    {
        // The listener is attached only while campaignURL is null. The tap handler reaches
        // favoriteBtn, which is looked up only by the default path.
        if(campaignURL == null)
        {
            webView.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    // Every event goes to the detector. A true result while frequentDoubleTap is
                    // clear first locks out repeats, then plays the heart animation and toggles
                    // the favourite.
                    if (gestureDetector.onTouchEvent(event) == true && !frequentDoubleTap)
                    {
                        frequentDoubleTap = true;
                        preventFrequentDoubleTap();
                        initiateDoubleTapHeartIconAnimation();
                        verifyContentCurrentFavouriteStatus();
                    }

                    // Returning false leaves the event unconsumed, so the WebView still receives
                    // it for its own scrolling, zooming and link taps.
                    return false;
                }
            });
        }
    }

    /**
     * First of three chained steps. The heart grows to 1.15x and turns opaque over 50 ms; when
     * that ends it shrinks back to 1x over 50 ms; when that ends, after a 1000 ms wait, it fades
     * to transparent over 20 ms. The whole flash lasts about 50 + 50 + 1000 + 20 = 1120 ms.
     */
    protected void initiateDoubleTapHeartIconAnimation()
    {
        doubleTabLikeIcon.animate().scaleX(1.15f).scaleY(1.15f).alpha(1f).setDuration(50).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }
            @Override
            public void onAnimationEnd(Animator animation) {

                // The next step starts only from this end callback, so the shrink never overlaps
                // the grow.
                resizeDoubleTabHeartIconNormalSize();
            }
            @Override
            public void onAnimationCancel(Animator animation) {

            }
            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    protected void resizeDoubleTabHeartIconNormalSize()
    {
        // Only the scale is animated here. The alpha stays at 1 from the grow step until the
        // delayed fade.
        doubleTabLikeIcon.animate().scaleX(1f).scaleY(1f).setDuration(50).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The fade is scheduled only once the shrink has finished, so the heart rests at
                // normal size before it disappears.
                hideDoubleTabHeartIcon();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    protected void hideDoubleTabHeartIcon()
    {
        // Handler() binds to the calling thread's looper. This runs from an animation callback on
        // the main thread, so the fade runs there after the one-second delay.
        final Handler doubleTabIconHandler = new Handler();
        final Runnable doubleTabIconRunnable = new Runnable() {
            @Override
            public void run() {
                doubleTabLikeIcon.animate().alpha(0).setDuration(20);
            }
        };
        doubleTabIconHandler.removeCallbacks(doubleTabIconRunnable);

        doubleTabIconHandler.postDelayed(doubleTabIconRunnable, 1000);
    }

    /**
     * Toggle used by the double tap. A cached entry for contentId makes the tap remove the
     * favourite; anything else, including a null or empty cache, makes it add. The icon changes at
     * once, and the cache itself is refreshed only after the server reports success.
     */
    protected void verifyContentCurrentFavouriteStatus()
    {
        // The null and size checks run first because checkUserFavouriteContentsExists does not
        // guard against a null list.
        if(Global.userFavoriteContents != null && Global.userFavoriteContents.size() > 0)
        {
            if(checkUserFavouriteContentsExists())
            {
                favoriteBtn.setImageResource(R.drawable.icon_loco_unlike_update);
                deleteFavoriteContentsProcedure();
            }
            else
            {
                favoriteBtn.setImageResource(R.drawable.icon_loco_like_update);
                addFavoriteContentsProcedure();
            }
        }
        else
        {
            favoriteBtn.setImageResource(R.drawable.icon_loco_like_update);
            addFavoriteContentsProcedure();
        }
    }

    /**
     * Linear search of the cached favourites for contentId. The loop condition stops at the first
     * match. Global.userFavoriteContents must be non-null when this is called.
     */
    protected boolean checkUserFavouriteContentsExists()
    {
        boolean flagFoundCurrentUserFavorite = false;
        for(int positionFavorites = 0; positionFavorites < Global.userFavoriteContents.size() && !flagFoundCurrentUserFavorite; positionFavorites++)
        {
            if(Global.userFavoriteContents.get(positionFavorites).getContentId().equals(contentId))
            {
                flagFoundCurrentUserFavorite = true;
            }
        }

        return flagFoundCurrentUserFavorite;
    }

    /**
     * Clears frequentDoubleTap 1500 ms after a handled double tap. For example, a tap handled at 0
     * ms locks until 1500 ms, so a second double tap at 900 ms is ignored and one at 1600 ms is
     * acted on.
     */
    protected void preventFrequentDoubleTap()
    {
        final Handler frequentDoubleTapHandler = new Handler();
        final Runnable frequentDoubleTapRunnable = new Runnable() {
            @Override
            public void run() {
                frequentDoubleTap = false;
            }
        };

        frequentDoubleTapHandler.postDelayed(frequentDoubleTapRunnable, 1500);
    }

    /**********************************************Intent Variables****************************************************************/
    protected void initiateVariablesFromIntent(Intent intent)
    {
        // The default path reads CAMPAIGN_URL as well. A default intent that carries it therefore
        // gets no double-tap favouriting and skips the starting favourite icon.
        campaignURL = intent.getStringExtra("CAMPAIGN_URL");
        contentPicURL = intent.getStringExtra("ContentPicUrl");
        contentTitle = intent.getStringExtra("ContentTitle");
        contentTitleShare = intent.getStringExtra("ContentTitleShare");
        contentDescription = intent.getStringExtra("ContentDescription");
        // Integer.parseInt throws NumberFormatException if the ShopId extra is missing or is not a
        // plain integer. start always puts this extra.
        shopId = Integer.parseInt(intent.getStringExtra("ShopId"));
        contentId = intent.getStringExtra("ContentId");
        shopWebUrl = intent.getStringExtra("ShopWebURL");
    }

    /********************************************Display Content In Web View***********************************************/
    //Campaign Content Variables-----------------------------------------------------------------------------------------------------------------
    protected void initiateCampaignVariablesFromIntent(Intent intent)
    {
        // The campaign extras skip ShopId, so shopId keeps its default of 0 on this path.
        campaignURL = intent.getStringExtra("CAMPAIGN_URL");
        contentPicURL = intent.getStringExtra("ContentPicUrl");
        contentTitle = intent.getStringExtra("ContentTitle");
        contentTitleShare = intent.getStringExtra("ContentTitleShare");
        contentDescription = intent.getStringExtra("ContentDescription");
        contentId = intent.getStringExtra("ContentId");
        // The share dialog shares shopWebUrl; on a campaign that is the campaign's page.
        shopWebUrl = campaignURL;
    }

    /**
     * True only when the CAMPAIGN extra is present and non-empty. Its actual value is not
     * otherwise used.
     */
    protected boolean checkWebViewIsCampaign(Intent intent)
    {
        boolean flag = false;

        if(intent.getStringExtra("CAMPAIGN") != null && intent.getStringExtra("CAMPAIGN").length() > 0)
            flag = true;

        return flag;
    }

    //Common Contents-----------------------------------------------------------------------------------------------------------------
    protected void displayWebViewAsCampaign()
    {
        // The custom view must be set before setCampaignActionBarBtns runs findViewById for the
        // share icon.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.stage4_web_contents_campaign_action_bar);
        // shopWebUrl holds this same value on the campaign path, so the page shown and the link
        // shared match.
        webView.loadUrl(campaignURL);
        initiateCampaignOptionalBtn();
        setCampaignActionBarBtns();
    }

    protected void displayDefaultWebViewContent()
    {
        // Installs the default action bar and loads shopWebUrl. It then finds the buttons before
        // any of them gets a listener, because setActionBarBtns and setBookingBtn use the fields
        // that initiateDefaultContentOptionalBtn sets.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.stage4_web_contents_action_bar);
        webView.clearCache(true);
        webView.loadUrl(shopWebUrl);
        initiateDefaultContentOptionalBtn();
        setActionBarBtns();
        setBookingBtn();
    }

    /********************************************Optional Btns**********************************************************/
    //Campaign Content Btn-----------------------------------------------------------------------------------------------------------------
    protected void initiateCampaignOptionalBtn()
    {
        // Only the three share layouts are looked up here, so the favourite, location, comment and
        // booking fields stay null on the campaign path.
        shareFacebookBtnLayout = (RelativeLayout) findViewById(R.id.web_view_share_facebook_btn_layout);
        shareTwitterBtnLayout = (RelativeLayout) findViewById(R.id.web_view_share_twitter_btn_layout);
        shareGooglePlusBtnLayout = (RelativeLayout) findViewById(R.id.web_view_share_google_plus_btn_layout);
    }

    //Default Contents Btn-----------------------------------------------------------------------------------------------------------------
    protected void initiateDefaultContentOptionalBtn()
    {
        shareFacebookBtnLayout = (RelativeLayout) findViewById(R.id.web_view_share_facebook_btn_layout);
        shareTwitterBtnLayout = (RelativeLayout) findViewById(R.id.web_view_share_twitter_btn_layout);
        shareGooglePlusBtnLayout = (RelativeLayout) findViewById(R.id.web_view_share_google_plus_btn_layout);

        // These four fields are assigned only here, so they are non-null only after the default
        // path has run.
        favoriteBtn = (ImageView) findViewById(R.id.web_view_favorite_btn);
        locationBtn = (ImageView) findViewById(R.id.web_view_location_btn);
        commentBtn = (ImageView) findViewById(R.id.web_view_comment_btn);
        bookingBtn = (ImageView) findViewById(R.id.web_view_booking_btn);

        // Sets the starting favourite icon from the cached list. When the cache is null, the unlike
        // icon is shown, as a tap then adds. When it is non-null, a match shows like and no match
        // shows unlike.
        // Skipped when CAMPAIGN_URL was given.
        if(campaignURL == null) {
            boolean flagFoundCurrentUserFavorite = false;
            if (Global.userFavoriteContents != null) {
                for (int positionFavorites = 0; positionFavorites < Global.userFavoriteContents.size() && !flagFoundCurrentUserFavorite; positionFavorites++) {
                    if (Global.userFavoriteContents.get(positionFavorites).getContentId().equals(contentId))
                        flagFoundCurrentUserFavorite = true;
                }

                if (flagFoundCurrentUserFavorite) {
                    favoriteBtn.setImageResource(R.drawable.icon_loco_like_update);
                } else {
                    favoriteBtn.setImageResource(R.drawable.icon_loco_unlike_update);
                }
            } else {
                favoriteBtn.setImageResource(R.drawable.icon_loco_unlike_update);
            }
        }
    }

    /**
     * The title comes from the ContentTitle extra that every caller sets.
     */
    protected void setActionBarTitle()
    {
        String title = getIntent().getStringExtra("ContentTitle");

        TextView actionBarTitle = (TextView) findViewById(R.id.stage4_web_view_title);
        actionBarTitle.setText(title);
    }

    /**
     * The campaign action bar wires only the social share icon. Each tap builds a fresh dialog, so
     * the Facebook content and the button listeners are rebuilt from the current field values
     * every time it opens.
     */
    protected void setCampaignActionBarBtns()
    {


        /*********************************************************Social Sharing***************************************************************/
        socialShare = (ImageButton)findViewById(R.id.social_sharing_icon);
        socialShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both sides of this API 21 check build the same dialog with the same three
                    // buttons.
                    if(Build.VERSION.SDK_INT >= 21){
                        final Dialog builder = new Dialog(WebViewContents.this);
                        builder.setTitle("        Share The Love");
                        builder.setContentView(R.layout.stage2_dialog);

                        /********************************************************Facebook*******************************************************************/
                        ShareButton shareFacebookBtn = (ShareButton) builder.findViewById(R.id.faceBookBtn);

                        AccessToken accessToken = AccessToken.getCurrentAccessToken();
                        if(accessToken != null) {
                            ShareLinkContent content = new ShareLinkContent.Builder()
                                    .setContentUrl(Uri.parse(shopWebUrl))
                                    .setImageUrl(Uri.parse(contentPicURL))
                                    .setContentTitle(contentTitleShare)
                                    .setContentDescription(contentDescription)
                                    .build();

                            shareFacebookBtn.setShareContent(content);
                        }

                        // Reads the token again at click time and shows a toast when it is
                        // missing.
                        shareFacebookBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                                if (accessToken == null)
                                    Toast.makeText(getApplicationContext(), "Facebook sharing is disabled", Toast.LENGTH_SHORT).show();
                            }
                        });

                        /********************************************************Twitter*******************************************************************/
                        ImageButton shareTwitterBtn = (ImageButton) builder.findViewById(R.id.TweeTerBtn2);
                        shareTwitterBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Twitter counts as enabled when any stored social sharing row is
                                // named TWITTER. No other field of the row is read.
                                UserLoginStatusSQLConnect sqlConnect = UserLoginStatusSQLConnect.getInstance(getApplicationContext());
                                ArrayList<SocialSharing> socialSharingArrayList = sqlConnect.getAllSocialSharingStatus(sqlConnect.getReadableDatabase());
                                sqlConnect.close();

                                boolean foundMatch = false;
                                // The loop condition stops scanning at the first TWITTER row.
                                for(int position = 0; position < socialSharingArrayList.size() && !foundMatch; position++)
                                {
                                    if(socialSharingArrayList.get(position).getSocialName().equals("TWITTER"))
                                        foundMatch = true;
                                }

                                if(foundMatch)
                                {
                                    // builder stays null if shopWebUrl is not a valid URL. No
                                    // composer opens then and the user is told. A null shopWebUrl
                                    // also makes new URL throw this exception.
                                    TweetComposer.Builder builder = null;
                                    try {
                                        builder = new TweetComposer.Builder(getApplicationContext())
                                                .image(Uri.parse(contentPicURL))
                                                .url(new URL(shopWebUrl));
                                    } catch (MalformedURLException e) {
                                        e.printStackTrace();
                                        Toast.makeText(getApplicationContext(), "Twitter sharing failed", Toast.LENGTH_SHORT).show();
                                    }
                                    if (builder != null)
                                        builder.show();
                                }
                                else
                                    Toast.makeText(getApplicationContext(), "Twitter sharing is disabled", Toast.LENGTH_SHORT).show();
                            }
                        });

                        /********************************************************Google Plus*******************************************************************/
                        ImageButton shareGooglePlusBtn = (ImageButton) builder.findViewById(R.id.GoogleBtn3);
                        shareGooglePlusBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v)
                            {
                                // Global.googleApiClient is built by the social settings
                                // screen. Sharing is offered only while it is connected.
                                if(Global.googleApiClient != null && Global.googleApiClient.isConnected())
                                {
                                    // Shares shopWebUrl as the content URL with empty text, and
                                    // starts the share intent with request code 0.
                                    Intent shareIntent = new PlusShare.Builder(getApplicationContext())
                                            .setType("text/plain")
                                            .setText("")
                                            .setContentUrl(Uri.parse(shopWebUrl))
                                            .getIntent();

                                    startActivityForResult(shareIntent, 0);
                                }
                                else
                                    Toast.makeText(getApplicationContext(), "Google Plus sharing is disabled", Toast.LENGTH_SHORT).show();
                            }
                        });


                        // The dialog is shown only after all three button listeners have been
                        // attached.
                        builder.show();
                    }
                    else {
                        // This pre-21 branch repeats the dialog built above, button for button.
                        final Dialog builder = new Dialog(WebViewContents.this);
                        builder.setTitle("        Share The Love");
                        builder.setContentView(R.layout.stage2_dialog);

                        /********************************************************Facebook*******************************************************************/
                        ShareButton shareFacebookBtn = (ShareButton) builder.findViewById(R.id.faceBookBtn);

                        // As above, the share content is fixed when the dialog opens, so logging
                        // in to Facebook while the dialog is open does not fill it.
                        AccessToken accessToken = AccessToken.getCurrentAccessToken();
                        if(accessToken != null) {
                            ShareLinkContent content = new ShareLinkContent.Builder()
                                    .setContentUrl(Uri.parse(shopWebUrl))
                                    .setImageUrl(Uri.parse(contentPicURL))
                                    .setContentTitle(contentTitleShare)
                                    .setContentDescription(contentDescription)
                                    .build();

                            shareFacebookBtn.setShareContent(content);
                        }

                        shareFacebookBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                                if (accessToken == null)
                                    Toast.makeText(getApplicationContext(), "Facebook sharing is disabled", Toast.LENGTH_SHORT).show();
                            }
                        });

                        /********************************************************Twitter*******************************************************************/
                        ImageButton shareTwitterBtn = (ImageButton) builder.findViewById(R.id.TweeTerBtn2);
                        shareTwitterBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The login database helper is closed right after the read, before
                                // the returned list is scanned.
                                UserLoginStatusSQLConnect sqlConnect = UserLoginStatusSQLConnect.getInstance(getApplicationContext());
                                ArrayList<SocialSharing> socialSharingArrayList = sqlConnect.getAllSocialSharingStatus(sqlConnect.getReadableDatabase());
                                sqlConnect.close();

                                boolean foundMatch = false;
                                for(int position = 0; position < socialSharingArrayList.size() && !foundMatch; position++)
                                {
                                    if(socialSharingArrayList.get(position).getSocialName().equals("TWITTER"))
                                        foundMatch = true;
                                }

                                if(foundMatch)
                                {
                                    TweetComposer.Builder builder = null;
                                    try {
                                        builder = new TweetComposer.Builder(getApplicationContext())
                                                .image(Uri.parse(contentPicURL))
                                                .url(new URL(shopWebUrl));
                                    } catch (MalformedURLException e) {
                                        e.printStackTrace();
                                        Toast.makeText(getApplicationContext(), "Twitter sharing failed", Toast.LENGTH_SHORT).show();
                                    }
                                    if (builder != null)
                                        builder.show();
                                }
                                else
                                    Toast.makeText(getApplicationContext(), "Twitter sharing is disabled", Toast.LENGTH_SHORT).show();
                            }
                        });

                        /********************************************************Google Plus*******************************************************************/
                        ImageButton shareGooglePlusBtn = (ImageButton) builder.findViewById(R.id.GoogleBtn3);
                        // Google Plus sharing needs the global client to exist and be connected at
                        // the moment of the click.
                        shareGooglePlusBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v)
                            {
                                if(Global.googleApiClient != null && Global.googleApiClient.isConnected())
                                {
                                    Intent shareIntent = new PlusShare.Builder(getApplicationContext())
                                            .setType("text/plain")
                                            .setText("")
                                            .setContentUrl(Uri.parse(shopWebUrl))
                                            .getIntent();

                                    startActivityForResult(shareIntent, 0);
                                }
                                else
                                    Toast.makeText(getApplicationContext(), "Google Plus sharing is disabled", Toast.LENGTH_SHORT).show();
                            }
                        });


                        // As in the branch above, show comes last so every listener is in place
                        // first.
                        builder.show();


                    }
                    }

        });

    }

    /**
     * Default action bar: favourite toggle, share dialog, map and comments. It must run after
     * initiateDefaultContentOptionalBtn, which sets favoriteBtn, locationBtn and commentBtn.
     */
    protected void setActionBarBtns()
    {
        //Favorite Btn-------------------------------------------------------------------------------------------------------
        favoriteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Same toggle as verifyContentCurrentFavouriteStatus, except that a non-null empty
                // cache runs the search, finds nothing and so also adds. For example, with cached
                // ids 5 and 9 and contentId 9 the icon turns to unlike and a delete is sent; with
                // contentId 7 it turns to like and an add is sent.
                boolean flagFoundCurrentUserFavorite = false;
                if(Global.userFavoriteContents != null) {
                    for (int positionFavorites = 0; positionFavorites < Global.userFavoriteContents.size() && !flagFoundCurrentUserFavorite; positionFavorites++)
                    {
                        if (Global.userFavoriteContents.get(positionFavorites).getContentId().equals(contentId))
                            flagFoundCurrentUserFavorite = true;
                    }
                    if (flagFoundCurrentUserFavorite) {
                        favoriteBtn.setImageResource(R.drawable.icon_loco_unlike_update);
                        deleteFavoriteContentsProcedure();
                    }
                    else {
                        favoriteBtn.setImageResource(R.drawable.icon_loco_like_update);
                        addFavoriteContentsProcedure();
                    }
                }
                else {
                    favoriteBtn.setImageResource(R.drawable.icon_loco_like_update);
                    addFavoriteContentsProcedure();
                }
            }
        });

        //*********************************************************Social Sharing****************************************************************
        socialShare = (ImageButton)findViewById(R.id.social_sharing_icon);
        socialShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same share dialog as on the campaign path, but here shopWebUrl is the ShopWebURL
                // extra from start.
                if(Build.VERSION.SDK_INT >= 21){
                    final Dialog builder = new Dialog(WebViewContents.this);
                    builder.setTitle("        Share The Love");
                    builder.setContentView(R.layout.stage2_dialog);

                    /********************************************************Facebook*******************************************************************/
                    ShareButton shareFacebookBtn = (ShareButton) builder.findViewById(R.id.faceBookBtn);

                    // Facebook content is built only when a token exists at dialog open; without
                    // one, the button's click just shows the disabled toast.
                    AccessToken accessToken = AccessToken.getCurrentAccessToken();
                    if(accessToken != null) {
                        ShareLinkContent content = new ShareLinkContent.Builder()
                                .setContentUrl(Uri.parse(shopWebUrl))
                                .setImageUrl(Uri.parse(contentPicURL))
                                .setContentTitle(contentTitleShare)
                                .setContentDescription(contentDescription)
                                .build();

                        shareFacebookBtn.setShareContent(content);
                    }

                    shareFacebookBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AccessToken accessToken = AccessToken.getCurrentAccessToken();
                            if (accessToken == null)
                                Toast.makeText(getApplicationContext(), "Facebook sharing is disabled", Toast.LENGTH_SHORT).show();
                        }
                    });

                    /********************************************************Twitter*******************************************************************/
                    ImageButton shareTwitterBtn = (ImageButton) builder.findViewById(R.id.TweeTerBtn2);
                    shareTwitterBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sharing settings are read fresh from SQLite on every tap, so a
                            // change made elsewhere applies on the next tap.
                            UserLoginStatusSQLConnect sqlConnect = UserLoginStatusSQLConnect.getInstance(getApplicationContext());
                            ArrayList<SocialSharing> socialSharingArrayList = sqlConnect.getAllSocialSharingStatus(sqlConnect.getReadableDatabase());
                            sqlConnect.close();

                            boolean foundMatch = false;
                            for(int position = 0; position < socialSharingArrayList.size() && !foundMatch; position++)
                            {
                                if(socialSharingArrayList.get(position).getSocialName().equals("TWITTER"))
                                    foundMatch = true;
                            }

                            if(foundMatch)
                            {
                                TweetComposer.Builder builder = null;
                                try {
                                    builder = new TweetComposer.Builder(getApplicationContext())
                                            .image(Uri.parse(contentPicURL))
                                            .url(new URL(shopWebUrl));
                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                    Toast.makeText(getApplicationContext(), "Twitter sharing failed", Toast.LENGTH_SHORT).show();
                                }
                                if (builder != null)
                                    builder.show();
                            }
                            else
                                Toast.makeText(getApplicationContext(), "Twitter sharing is disabled", Toast.LENGTH_SHORT).show();
                        }
                    });

                    /********************************************************Google Plus*******************************************************************/
                    ImageButton shareGooglePlusBtn = (ImageButton) builder.findViewById(R.id.GoogleBtn3);
                    shareGooglePlusBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {
                            // Checked at click time rather than at dialog open, so the client's
                            // current connection state decides.
                            if(Global.googleApiClient != null && Global.googleApiClient.isConnected())
                            {
                                Intent shareIntent = new PlusShare.Builder(getApplicationContext())
                                        .setType("text/plain")
                                        .setText("")
                                        .setContentUrl(Uri.parse(shopWebUrl))
                                        .getIntent();

                                startActivityForResult(shareIntent, 0);
                            }
                            else
                                Toast.makeText(getApplicationContext(), "Google Plus sharing is disabled", Toast.LENGTH_SHORT).show();
                        }
                    });


                    builder.show();
                }
                else {
                    // Pre-21 branch, built the same way as the branch above.
                    final Dialog builder = new Dialog(WebViewContents.this);
                    builder.setTitle("        Share The Love");
                    builder.setContentView(R.layout.stage2_dialog);

                    /********************************************************Facebook*******************************************************************/
                    ShareButton shareFacebookBtn = (ShareButton) builder.findViewById(R.id.faceBookBtn);

                    AccessToken accessToken = AccessToken.getCurrentAccessToken();
                    if(accessToken != null) {
                        ShareLinkContent content = new ShareLinkContent.Builder()
                                .setContentUrl(Uri.parse(shopWebUrl))
                                .setImageUrl(Uri.parse(contentPicURL))
                                .setContentTitle(contentTitleShare)
                                .setContentDescription(contentDescription)
                                .build();

                        shareFacebookBtn.setShareContent(content);
                    }

                    shareFacebookBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AccessToken accessToken = AccessToken.getCurrentAccessToken();
                            if (accessToken == null)
                                Toast.makeText(getApplicationContext(), "Facebook sharing is disabled", Toast.LENGTH_SHORT).show();
                        }
                    });

                    /********************************************************Twitter*******************************************************************/
                    ImageButton shareTwitterBtn = (ImageButton) builder.findViewById(R.id.TweeTerBtn2);
                    shareTwitterBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UserLoginStatusSQLConnect sqlConnect = UserLoginStatusSQLConnect.getInstance(getApplicationContext());
                            ArrayList<SocialSharing> socialSharingArrayList = sqlConnect.getAllSocialSharingStatus(sqlConnect.getReadableDatabase());
                            sqlConnect.close();

                            boolean foundMatch = false;
                            for(int position = 0; position < socialSharingArrayList.size() && !foundMatch; position++)
                            {
                                if(socialSharingArrayList.get(position).getSocialName().equals("TWITTER"))
                                    foundMatch = true;
                            }

                            if(foundMatch)
                            {
                                TweetComposer.Builder builder = null;
                                try {
                                    builder = new TweetComposer.Builder(getApplicationContext())
                                            .image(Uri.parse(contentPicURL))
                                            .url(new URL(shopWebUrl));
                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                    Toast.makeText(getApplicationContext(), "Twitter sharing failed", Toast.LENGTH_SHORT).show();
                                }
                                if (builder != null)
                                    builder.show();
                            }
                            else
                                Toast.makeText(getApplicationContext(), "Twitter sharing is disabled", Toast.LENGTH_SHORT).show();
                        }
                    });

                    /********************************************************Google Plus*******************************************************************/
                    ImageButton shareGooglePlusBtn = (ImageButton) builder.findViewById(R.id.GoogleBtn3);
                    shareGooglePlusBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {
                            if(Global.googleApiClient != null && Global.googleApiClient.isConnected())
                            {
                                Intent shareIntent = new PlusShare.Builder(getApplicationContext())
                                        .setType("text/plain")
                                        .setText("")
                                        .setContentUrl(Uri.parse(shopWebUrl))
                                        .getIntent();

                                startActivityForResult(shareIntent, 0);
                            }
                            else
                                Toast.makeText(getApplicationContext(), "Google Plus sharing is disabled", Toast.LENGTH_SHORT).show();
                        }
                    });


                    builder.show();


                }
            }

        });

        // The map is hidden for contents whose title carries the .NOSHOW marker; otherwise the
        // location button opens ContentMap for this shopId.
        if(isContentNoShow(contentTitle))
            locationBtn.setVisibility(View.GONE);
        else {
            locationBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    redirectToContentMap();
                }
            });
        }

        // Comments get a listener with no title check, so they stay available for every
        // default-path content.
        commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                redirectToContentComments();
            }
        });
    }

    protected void setOnClickButtons()
    {
        // The back layout and the back image get the same listener, so a tap on either closes the
        // screen with the reverse slide.
        RelativeLayout backButtonLayout = (RelativeLayout) findViewById(R.id.stage4_web_view_back_btn_layout);
        backButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectBack();
            }
        });

        ImageButton backButton = (ImageButton) findViewById(R.id.stage4_web_view_back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectBack();
            }
        });
    }

    protected void setBookingBtn()
    {
        // Booking follows the same .NOSHOW rule as the location button.
        if(isContentNoShow(contentTitle))
            bookingBtn.setVisibility(View.GONE);
        else {
            bookingBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showReserveDialog();
                }
            });
            bookingBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showReserveDialog();
                }
            });
        }
    }

    /**
     * Opens a screen rather than a dialog. With a stored login row it starts ReserveActivity with
     * shop_id as an int; otherwise it starts SignIn with finish set.
     */
    protected void showReserveDialog()
    {

        if(getUserInfo() != null) {
            Intent intent = new Intent(this, ReserveActivity.class);
            intent.putExtra("shop_id", shopId);
            startActivity(intent);
        }else {
            Intent intent = new Intent(this, SignIn.class);
            intent.putExtra("finish", true);
            startActivity(intent);
        }
    }

    /**
     * Same as the signed-out branch of showReserveDialog: SignIn with finish=true comes back here.
     */
    protected void redirectToSignIn()
    {
        Intent intent = new Intent(this, SignIn.class);
        intent.putExtra("finish", true);
        startActivity(intent);
    }

    /**
     * The first stored login row is taken as the current user. An empty table means signed out and
     * gives null.
     */
    private UserLoginInfo getUserInfo()
    {
        UserLoginStatusSQLConnect sqlConnect = UserLoginStatusSQLConnect.getInstance(this);
        ArrayList<UserLoginInfo> userLoginInfoArrayList = sqlConnect.getAllUserLoginStatus(sqlConnect.getReadableDatabase());
        sqlConnect.close();

        return userLoginInfoArrayList.size() > 0 ? userLoginInfoArrayList.get(0) : null;
    }


    /***********************************************Web Service Part********************************************************************/
    /*********************************************Pull User Favorite Contents********************************************************/
    protected void pullUserFavoriteContentsFromServer()
    {
        UserLoginStatusSQLConnect userLoginStatusSQLConnect = UserLoginStatusSQLConnect.getInstance(this.getApplicationContext());
        ArrayList<UserLoginInfo> userLoginInfoArrayList = userLoginStatusSQLConnect.getAllUserLoginStatus(userLoginStatusSQLConnect.getReadableDatabase());
        userLoginStatusSQLConnect.close();
        // Reached only after a successful add or delete, so a login row is stored.
        String userEmail = userLoginInfoArrayList.get(0).getEmail();

        // The task's result reaches pullUserFavoriteContentFromServerFinished through
        // webViewInterface, which must be set before execute.
        PullUserFavoriteContentFromServer pullUserFavoriteContentFromServer = new PullUserFavoriteContentFromServer(WebViewContents.this);
        pullUserFavoriteContentFromServer.webViewInterface = WebViewContents.this;
        pullUserFavoriteContentFromServer.execute(userEmail);
    }

    /**
     * Sends contentId to be added for the signed-in user's email. The outcome comes back in
     * addFavoriteContentFinished.
     */
    protected void addFavoriteContentsProcedure()
    {
        UserLoginStatusSQLConnect userLoginStatusSQLConnect = UserLoginStatusSQLConnect.getInstance(this.getApplicationContext());
        ArrayList<UserLoginInfo> userLoginInfoArrayList = userLoginStatusSQLConnect.getAllUserLoginStatus(userLoginStatusSQLConnect.getReadableDatabase());
        userLoginStatusSQLConnect.close();
        // A signed-out user is sent to sign in, as for booking.
        if(userLoginInfoArrayList.size() == 0)
        {
            redirectToSignIn();
            return;
        }
        String userEmail = userLoginInfoArrayList.get(0).getEmail();

        AddFavoriteContent addFavoriteContent = new AddFavoriteContent(WebViewContents.this);
        addFavoriteContent.webViewInterface = WebViewContents.this;
        addFavoriteContent.execute(userEmail, contentId);
    }

    /**
     * Mirror of the add procedure: the same sign-in check, then a delete whose outcome comes back
     * in deleteFavoriteContentFinished.
     */
    protected void deleteFavoriteContentsProcedure()
    {
        UserLoginStatusSQLConnect userLoginStatusSQLConnect = UserLoginStatusSQLConnect.getInstance(this.getApplicationContext());
        ArrayList<UserLoginInfo> userLoginInfoArrayList = userLoginStatusSQLConnect.getAllUserLoginStatus(userLoginStatusSQLConnect.getReadableDatabase());
        userLoginStatusSQLConnect.close();
        // With no login row no request is sent. The icon already switched by the caller stays as
        // it is while SignIn opens.
        if(userLoginInfoArrayList.size() == 0)
        {
            redirectToSignIn();
            return;
        }
        String userEmail = userLoginInfoArrayList.get(0).getEmail();

        DeleteFavoriteContent deleteFavoriteContent = new DeleteFavoriteContent(WebViewContents.this);
        deleteFavoriteContent.webViewInterface = WebViewContents.this;
        deleteFavoriteContent.execute(userEmail, contentId);
    }

    /********************************************Content Location*******************************************************************/
    protected boolean isContentNoShow(String title)
    {
        // Looks for the text " .NOSHOW", leading space included, anywhere in the title. For
        // example, "Spa Deal .NOSHOW" matches and "Spa Deal.NOSHOW" does not. A null title makes
        // contains throw NullPointerException.
        boolean flagIsNoShow = false;
        if(title.contains(" .NOSHOW"))
            flagIsNoShow = true;

        return flagIsNoShow;
    }

    protected void redirectToContentMap()
    {
        // shopId goes as a String under SHOPID, unlike the int put for ReserveActivity.
        Intent contentLocationIntent = new Intent(this, ContentMap.class);
        contentLocationIntent.putExtra("SHOPID", "" + shopId);
        startActivity(contentLocationIntent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /********************************************Content Comments******************************************************************/
    protected void redirectToContentComments()
    {
        Intent contentCommentsIntent = new Intent(this, ContentComments.class);
        // contentId goes under CONTENTID exactly as it arrived in the intent.
        contentCommentsIntent.putExtra("CONTENTID", contentId);
        startActivity(contentCommentsIntent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /********************************************Back Button**********************************************************************/
    protected void redirectBack()
    {
        // finish comes first, then the reverse slide pair, so the closing animation mirrors the
        // one start applied.
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onBackPressed()
    {
        // redirectBack finishes with the custom slide, and the default back handling runs after
        // it.
        redirectBack();
        super.onBackPressed();
    }


    /************************************************Interface Methods***************************************************************/
    @Override
    public void addFavoriteContentFinished(boolean state, String contentID) {
        // After a successful add, the favourite cache is pulled again so later toggles see the new
        // state. After a failed add, the icon goes back to unlike and a delete is sent for the same
        // contentId.
        if(state == true)
            pullUserFavoriteContentsFromServer();
        else
        {
            favoriteBtn.setImageResource(R.drawable.icon_loco_unlike_update);
            deleteFavoriteContentsProcedure();
        }
    }

    /**
     * On success the favourites are pulled again. On failure only a toast is shown, and the unlike
     * icon set by the toggle stays.
     */
    @Override
    public void deleteFavoriteContentFinished(boolean state) {
        if(state == true)
            pullUserFavoriteContentsFromServer();
        else
            Toast.makeText(getApplicationContext(), "Failed to delete", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void pullUserFavoriteContentFromServerFinished(ReturnFavoriteContentsGroupWebService resultWebService, int responseCode)
    {
        // Copies the returned array into a new list and makes it the shared cache, replacing the
        // old list object rather than changing it. An empty array still leaves a non-null empty
        // list, so later checks take their non-null branches and find no match.
        ArrayList<GroupContentsObject> favoriteContentModelArrayList = new ArrayList<GroupContentsObject>();
        if(resultWebService.getFavoriteContents().length > 0) {
            for (int i = 0; i < resultWebService.getFavoriteContents().length; i++)
                favoriteContentModelArrayList.add(resultWebService.getFavoriteContents()[i]);

            Global.userFavoriteContents = new ArrayList<GroupContentsObject>();
            Global.userFavoriteContents = favoriteContentModelArrayList;
        }
        else
        {
            Global.userFavoriteContents = new ArrayList<GroupContentsObject>();
        }
    }

    @Override
    protected void onDestroy() {
        // Only the default teardown runs; this class releases nothing of its own here.
        super.onDestroy();

    }
}
