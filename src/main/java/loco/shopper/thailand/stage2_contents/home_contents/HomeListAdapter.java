/*
 * Builds each row of a home feed list from a HomeContentObject. getView inflates a fresh row,
 * fills in its text, group title and picture, sets the favourite icons from
 * Global.userFavoriteContents, and wires clicks that open the web-view page, the reservation
 * screen or sign-in. One GestureDetectorCompat serves every row: touches on a row's picture become
 * either a single tap, which opens the web view for currentPosition, or a throttled double tap,
 * which toggles the favourite and plays a heart animation. Favourite add, favourite delete and
 * comment-count work is handed to the HomeContent when one was given. A separate group of methods
 * crops the loaded picture to a square and averages the pixel colours under each text area to
 * choose black or white text, caching view geometry in fields on first use.
 */
package loco.shopper.thailand.stage2_contents.home_contents;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import loco.shopper.thailand.R;
import loco.shopper.thailand.content_comments.ContentComments;
import loco.shopper.thailand.content_map.ContentMap;
import loco.shopper.thailand.new_feature.view.reserve.ReserveActivity;
import loco.shopper.thailand.sqlite_db.Global;
import loco.shopper.thailand.sqlite_db.UserLoginInfo;
import loco.shopper.thailand.sqlite_db.UserLoginStatusSQLConnect;
import loco.shopper.thailand.stage1_profile_setup.sign_in.SignIn;
import loco.shopper.thailand.stage2_contents.home_contents.model.HomeContentObject;
import loco.shopper.thailand.stage4_web_view.WebViewContents;

/**
 * Raw ArrayAdapter built over the caller's list, which is also kept as contentList, so the
 * positions given to getView index both.
 */
public class HomeListAdapter extends ArrayAdapter {
    private Context context;
    private List<HomeContentObject> contentList;
    private FragmentActivity fragmentActivity;
    private HomeContent homeContent;
    /**
     * Row index of the last touched picture. It is set in the touch listener before the event
     * reaches mDetector, so onSingleTapConfirmed, which receives no row, knows which content to
     * open.
     */
    private int currentPosition = 0;
    private GestureDetectorCompat mDetector; // Swipe detector to handle double tap and back function detection
    /**
     * Stays true for 1500 ms after an accepted double tap, and while it is set, further double
     * taps on any row are ignored. Only mFrequentDoubleTapRunnable clears it.
     */
    private boolean frequentDoubleTap = false;
    private ImageButton socialShare;
    private LinearLayout descriptionMoreInfo;
    private ImageButton btnDescriptionMoreInfo;
    private ImageButton btnDescriptionMoreInfo2;
    /**
     * Shared by all rows to schedule the heart fade-out. removeCallbacks works per Runnable
     * instance, so each row's own pending fade can be reset without touching the others.
     */
    private Handler doubleTabIconHandler = new Handler();
    private Handler mFrequentDoubleTapHandler = new Handler();
    /**
     * Ends the double-tap lockout; posted 1500 ms after each accepted double tap.
     */
    private Runnable mFrequentDoubleTapRunnable = new Runnable() {
        public void run() {
            frequentDoubleTap = false;
        }
    };
    // this is calculate background image bitmap automatically and save it in this variable
    private Bitmap resizedBitMap;
    /**
     * Picture view size in pixels. It is measured once by whichever colour setter runs first and
     * is then reused to scale view coordinates into bitmap coordinates.
     */
    private int imageViewWidth = 0;
    private int imageViewHeight = 0;
    /**
     * Text-area geometry cached from the first laid-out row. A start X of zero is read as not yet
     * measured, so a view whose left edge really is 0 is measured again on every call.
     */
    private int startXPositionLocoDescription = 0;
    private int startYPositionLocoDescription = 0;
    private int locoDescriptionWidth = 0;
    private int locoDescriptionHeight = 0;
    private int startXPositionTitle = 0;
    private int startYPositionTitle = 0;
    private int contentTitleWidth = 0;
    private int contentTitleHeight = 0;
    private int startXPositionContentInfo = 0;
    private int startYPositionContentInfo = 0;
    private int contentInfoWidth =0;
    private int contentInfoHeight = 0;

    /**
     * Without a HomeContent, the comment-count, add and delete helpers below do nothing, so
     * favourite taps only change the icons.
     */
    public HomeListAdapter(Context context, List<HomeContentObject> contents, FragmentActivity fragmentActivity) {
        super(context, R.layout.stage2_home_structure_content, contents);
        this.context = context;
        this.contentList = contents;
        this.fragmentActivity = fragmentActivity;

        // One detector and one listener serve every row, and rows differ only through
        // currentPosition.
        this.mDetector = new GestureDetectorCompat(context, new MyGestureListener());
        // Resets the shared gesture counter in Global each time an adapter is created.
        Global.counterGestureMove = 0;
    }


    /**
     * Full constructor. Passing homeContent enables the comment, favourite add and favourite
     * delete calls that this adapter forwards to it.
     */
    public HomeListAdapter(Context context, List<HomeContentObject> contents, FragmentActivity fragmentActivity, HomeContent homeContent) {
        super(context, R.layout.stage2_home_structure_content, contents);
        this.context = context;
        this.contentList = contents;
        this.fragmentActivity = fragmentActivity;
        this.homeContent = homeContent;

        this.mDetector = new GestureDetectorCompat(context, new MyGestureListener());
        Global.counterGestureMove = 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not reused, so no listener or
        // icon state from another position carries over into this row.
        View rowView= inflater.inflate(R.layout.stage2_home_structure_content, parent, false);

        // These fields are overwritten on each call and therefore refer to the most recently built
        // row; the listeners below capture position, not later field values.
        btnDescriptionMoreInfo = (ImageButton) rowView.findViewById(R.id.home_content_btn_more);
        btnDescriptionMoreInfo2 = (ImageButton) rowView.findViewById(R.id.home_content_btn_more2);

        // Order matters: text setup runs before setOptionalButtonsInFeatureContents, which later
        // hides the group title that setTextAndImageFeatureContents fills in.
        getCommentSize(contentList.get(position).getContentId(), rowView);
        setTextAndImageFeatureContents(rowView, position);
        setOptionalButtonsInFeatureContents(rowView,position);

        Button reserveHomeContentsBtn = (Button) rowView.findViewById(R.id.btn_book_now);
        FrameLayout background = (FrameLayout) rowView.findViewById(R.id.home_content_image_temp_test_background);
        // No-show content gets a tinted foreground over the picture and loses the reserve button;
        // otherwise the button starts the reservation flow for this row's shop.
        if(contentList.get(position).isContentNoShow()){
            background.setForeground(rowView.getContext().getResources().getDrawable(R.drawable.stage2_background_color));
            reserveHomeContentsBtn.setVisibility(View.GONE);
        }else{
            reserveHomeContentsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showReserveDialog(contentList.get(position).getShopId());
                }
            });
        }

        btnDescriptionMoreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                redirectToStage4WebView(position);
            }
        });
        btnDescriptionMoreInfo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                redirectToStage4WebView(position);
            }
        });

        return rowView;

    }

    /**
     * Fills one row's text and picture and installs the picture's touch handling. Both typefaces
     * are loaded from assets again on every call.
     */
    protected void setTextAndImageFeatureContents(final View rowView, final int position) {
        String boldFonts = "fonts/Gotham-Bold.otf";
        String fonts = "fonts/Gotham-Light.otf";
        final Typeface typeface = Typeface.createFromAsset(context.getAssets(), boldFonts);
        final Typeface typefaceInfoFonts = Typeface.createFromAsset(context.getAssets(), fonts);

        // Runnable, this method make for double tap hide action for double tap view
        final Runnable doubleTabIconRunnable = new Runnable() {
            @Override
            public void run() {
                // Fades the heart icon to transparent in 20 ms; it is posted one second after the
                // pop animation ends.
                final ImageView doubleTabLikeIcon = (ImageView) rowView.findViewById(R.id.home_content_image_double_tab_like_icon);
                doubleTabLikeIcon.animate().alpha(0).setDuration(20);
            }
        };
        RelativeLayout layout = (RelativeLayout) rowView.findViewById(R.id.home_content_image_relative_layout);
        final ImageView appLogo = (ImageView) rowView.findViewById(R.id.home_content_app_logo);
        final TextView locoDescription = (TextView) rowView.findViewById(R.id.home_content_loco_description);
        final TextView contentTitle = (TextView) rowView.findViewById(R.id.home_content_title);
        final TextView contentGroupTitle = (TextView) rowView.findViewById(R.id.home_content_group_title);
        final TextView contentInfo = (TextView) rowView.findViewById(R.id.home_content_info);
        final ImageView contentImage = (ImageView) rowView.findViewById(R.id.home_content_image);

        // Handles every touch on the picture of this row, routing single taps and double taps
        // through the shared detector.
        contentImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Save the current position when user click on content, for more buttons functions (this is part)
                currentPosition = position;

                // Double tap function
                if(mDetector.onTouchEvent(event) && !frequentDoubleTap) {

                    frequentDoubleTap = true;
                    mFrequentDoubleTapHandler.postDelayed(mFrequentDoubleTapRunnable, 1500);

                    // The heart plays on every accepted double tap, whether the toggle below adds
                    // or removes the favourite.
                    displayDoubleTapHeartIcon(rowView, doubleTabIconRunnable);

                    ImageButton favoriteContentBtn = (ImageButton) rowView.findViewById(R.id.home_content_fa_btn1);
                    ImageButton favoriteContentBtn2 = (ImageButton) rowView.findViewById(R.id.home_content_fa_btn2);

                    // Linear search by content id that stops at the first match. Example: with
                    // favourites a, b, c and this row's id b, the loop stops after the second item
                    // and takes the delete branch.
                    boolean flagFoundCurrentUserFavorite = false;
                    if(Global.userFavoriteContents != null && Global.userFavoriteContents.size() > 0) {
                        // Find that this shop is match by user favorite list or not
                        for (int positionFavorites = 0; positionFavorites < Global.userFavoriteContents.size() && !flagFoundCurrentUserFavorite; positionFavorites++) {

                            if (Global.userFavoriteContents.get(positionFavorites).getContentId().equals(contentList.get(position).getContentId())) {
                                flagFoundCurrentUserFavorite = true;

                            }
                        }

                        // User already have this shop in favorite list and we need to delete it
                        if (flagFoundCurrentUserFavorite) {

                            // Both favourite buttons are updated here, unlike the button click
                            // handlers, which change only their own icon.
                            favoriteContentBtn.setImageResource(R.mipmap.icon_un_favorit);
                            favoriteContentBtn2.setImageResource(R.mipmap.icon_un_favorit);
                            deleteFavoriteContentsProcedure(contentList.get(position).getContentId());
                        } else {
                            // Add this shop to your favorite list
                            favoriteContentBtn.setImageResource(R.mipmap.icon_favorit);
                            favoriteContentBtn2.setImageResource(R.mipmap.icon_favorit);
                            // Add is requested once per favourite button, and each call is given
                            // its own button.
                            addFavoriteContentsProcedure(contentList.get(position).getContentId(), favoriteContentBtn);
                            addFavoriteContentsProcedure(contentList.get(position).getContentId(), favoriteContentBtn2);
                        }
                    }else{
                        // No favorite list yet or it is empty, add this shop to it
                        favoriteContentBtn.setImageResource(R.mipmap.icon_favorit);
                        favoriteContentBtn2.setImageResource(R.mipmap.icon_favorit);
                        addFavoriteContentsProcedure(contentList.get(position).getContentId(), favoriteContentBtn);
                        addFavoriteContentsProcedure(contentList.get(position).getContentId(), favoriteContentBtn2);
                    }

                }

                // Consuming every event keeps the DOWN and the later events coming to this
                // listener, which the detector needs in order to see whole taps. As a result the
                // picture handles no ordinary click of its own.
                return true;
            }
        });

        locoDescription.setTypeface(typeface);
        // White text with a black shadow is the default before any background-colour check runs.
        locoDescription.setTextColor(context.getResources().getColor(R.color.white));
        locoDescription.setShadowLayer(5, 0, 0, context.getResources().getColor(R.color.black));

        ImageView testingImageViewPosition = (ImageView) rowView.findViewById(R.id.home_content_image_temp_test);

        // Picasso loads the picture asynchronously into the test image view. Both callbacks are
        // empty, so nothing here waits for the load.
        Picasso.with(context)
                .load(contentList.get(position).getContentPicURL())
                .into(testingImageViewPosition, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                    }
                });

        RelativeLayout loadingPanel = (RelativeLayout) rowView.findViewById(R.id.home_content_image_loading_panel);
        // The loading overlay fades out at once, whether or not the image has loaded yet.
        loadingPanel.animate().alpha(0);

        contentTitle.setTextColor(context.getResources().getColor(R.color.white));
        contentTitle.setShadowLayer(5, 0, 0, context.getResources().getColor(R.color.black));

        contentGroupTitle.setTextColor(context.getResources().getColor(R.color.white));
        contentGroupTitle.setShadowLayer(5, 0, 0, context.getResources().getColor(R.color.black));

        contentInfo.setTextColor(context.getResources().getColor(R.color.white));
        contentInfo.setShadowLayer(5, 0, 0, context.getResources().getColor(R.color.black));

        // This listener is replaced by the one set further down on the same view, which opens the
        // same page.
        contentInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                redirectToStage4WebView(position);
            }
        });

        contentTitle.setText(contentList.get(position).getTitle());
        contentTitle.setTypeface(typeface);

        // Joins the titles of visible groups with " | ", with no separator before the first
        // visible one. Example: for groups A hidden, B visible, C visible, i=0 adds nothing, i=1
        // gives "B" and sets the flag, and i=2 gives "B | C".
        int counterLength = contentList.get(position).getGroupObject().length;
        String groupTitle = "";
        boolean initiateFirstTag = false;
        for(int i = 0; i < counterLength; i++){
            // Generate group title
            if(i == 0 || initiateFirstTag == false){
                if(contentList.get(position).getGroupObject()[i].isVisible()) {
                    groupTitle = groupTitle + contentList.get(position).getGroupObject()[i].getTitle();
                    initiateFirstTag = true;
                }
            }else{
                if(contentList.get(position).getGroupObject()[i].isVisible()) {
                    groupTitle = groupTitle + " | " + contentList.get(position).getGroupObject()[i].getTitle();
                }
            }
        }
        // The text is set here, but this view is hidden again in
        // setOptionalButtonsInFeatureContents, so it is not shown.
        contentGroupTitle.setText(groupTitle);

        contentInfo.setText(contentList.get(position).getDescription());
        contentInfo.setTypeface(typefaceInfoFonts);
        contentInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectToStage4WebView(position);
            }
        });

    }

    /**
     * Display heart icon when user double tap or like some content
     */
    protected void displayDoubleTapHeartIcon(final View rowView, final Runnable doubleTabIconRunnable){
        // Pops the heart by scaling to 1.15 at full opacity in 50 ms, then back to scale 1 in 50
        // ms; only after that is the fade runnable scheduled.
        final ImageView doubleTabLikeIcon = (ImageView) rowView.findViewById(R.id.home_content_image_double_tab_like_icon);
        doubleTabLikeIcon.animate().scaleX((float)1.15).scaleY((float)1.15).alpha(1).setDuration(50).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                doubleTabLikeIcon.animate().scaleX(1).scaleY(1).setDuration(50).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Make this runnable for regulate the runnable at any time and we can add more the one delay for this runnable
                        doubleTabIconHandler.removeCallbacks(doubleTabIconRunnable);
                        // Removing the pending fade first means a second double tap within the
                        // second restarts the one-second wait instead of queuing two fades.
                        doubleTabIconHandler.postDelayed(doubleTabIconRunnable, 1000);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Sets the favourite icons and click toggles for both favourite buttons, then applies the
     * reserve and no-show visibility rules to the title, the bottom bar and the extra tab.
     */
    protected void setOptionalButtonsInFeatureContents(View rowView, final int position){


        final ImageButton favoriteContentBtn = (ImageButton) rowView.findViewById(R.id.home_content_fa_btn1);
        final ImageButton favoriteContentBtn2 = (ImageButton) rowView.findViewById(R.id.home_content_fa_btn2);

        // Display favorite content by user favorite list
        if(Global.userFavoriteContents != null && Global.userFavoriteContents.size() > 0){
            boolean flagFoundFavoriteContentMatch = false;
            for(int positionFavoriteArray = 0; positionFavoriteArray < Global.userFavoriteContents.size() && !flagFoundFavoriteContentMatch; positionFavoriteArray++){

                // Check the shops IDs and if shop is match set up the flag
                if(contentList.get(position).getContentId().equals(Global.userFavoriteContents.get(positionFavoriteArray).getContentId())) {
                    favoriteContentBtn.setImageResource(R.mipmap.icon_favorit);
                    favoriteContentBtn2.setImageResource(R.mipmap.icon_favorit);
                    flagFoundFavoriteContentMatch = true;
                }
            }
        }

        // Favorite content button 1
        favoriteContentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean flagFoundCurrentUserFavorite = false;
                if(Global.userFavoriteContents != null) {
                    // Find that this shop is match by user favorite list or not
                    for (int positionFavorites = 0; positionFavorites < Global.userFavoriteContents.size() && !flagFoundCurrentUserFavorite; positionFavorites++) {

                        System.out.println(Global.userFavoriteContents.get(positionFavorites).getContentId() + " == " + contentList.get(position).getContentId());
                        if (Global.userFavoriteContents.get(positionFavorites).getContentId().equals(contentList.get(position).getContentId())) {
                            flagFoundCurrentUserFavorite = true;

                        }
                    }

                    // User already have this shop in favorite list and we need to delete it
                    if (flagFoundCurrentUserFavorite) {
                        favoriteContentBtn.setImageResource(R.mipmap.icon_un_favorit);
                        deleteFavoriteContentsProcedure(contentList.get(position).getContentId());
                    } else {
                        // Add this shop to your favorite list
                        favoriteContentBtn.setImageResource(R.mipmap.icon_favorit);
                        addFavoriteContentsProcedure(contentList.get(position).getContentId(), favoriteContentBtn);
                    }
                }else{
                    // No favorite list yet, add this shop to it
                    favoriteContentBtn.setImageResource(R.mipmap.icon_favorit);
                    addFavoriteContentsProcedure(contentList.get(position).getContentId(), favoriteContentBtn);
                }
            }
        });

        // Favorite content button 2
        favoriteContentBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean flagFoundCurrentUserFavorite = false;
                if(Global.userFavoriteContents != null) {
                    // Find that this shop is match by user favorite list or not
                    for (int positionFavorites = 0; positionFavorites < Global.userFavoriteContents.size() && !flagFoundCurrentUserFavorite; positionFavorites++) {

                        System.out.println(Global.userFavoriteContents.get(positionFavorites).getContentId() + " == " + contentList.get(position).getContentId());
                        if (Global.userFavoriteContents.get(positionFavorites).getContentId().equals(contentList.get(position).getContentId())) {
                            flagFoundCurrentUserFavorite = true;

                        }
                    }

                    // User already have this shop in favorite list and we need to delete it
                    if (flagFoundCurrentUserFavorite) {
                        favoriteContentBtn2.setImageResource(R.mipmap.icon_un_favorit);
                        deleteFavoriteContentsProcedure(contentList.get(position).getContentId());
                    } else {
                        // Add this shop to your favorite list
                        favoriteContentBtn2.setImageResource(R.mipmap.icon_favorit);
                        addFavoriteContentsProcedure(contentList.get(position).getContentId(), favoriteContentBtn2);
                    }
                }else{
                    // No favorite list yet, add this shop to it
                    favoriteContentBtn2.setImageResource(R.mipmap.icon_favorit);
                    addFavoriteContentsProcedure(contentList.get(position).getContentId(), favoriteContentBtn2);
                }
            }
        });

        TextView headercontent =(TextView) rowView.findViewById(R.id.home_content_title);
        // Reservable content hides the title and the bottom bar; for other content, both open the
        // web-view page.
        if(contentList.get(position).isContentReserve()){
            headercontent.setVisibility(View.GONE);
        }else {
            headercontent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    redirectToStage4WebView(position);
                }
            });
        }

        RelativeLayout layout_black = (RelativeLayout) rowView.findViewById(R.id.layout_bottom);
        if(contentList.get(position).isContentReserve()){
            layout_black.setVisibility(View.GONE);
        }else {
            layout_black.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    redirectToStage4WebView(position);
                }
            });
        }

        RelativeLayout bottom_tab_fa_more2 = (RelativeLayout) rowView.findViewById(R.id.bottom_tab_fa_more2);
        // No-show content hides this tab, matching the hidden reserve button in getView.
        if(contentList.get(position).isContentNoShow() ){
            bottom_tab_fa_more2.setVisibility(View.GONE);
        }else {
            bottom_tab_fa_more2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    redirectToStage4WebView(position);
                }
            });
        }

        TextView tagContent = (TextView) rowView.findViewById(R.id.home_content_group_title); // disable tab content
        // Hides the group title for every row, whatever was joined into it earlier.
        tagContent.setVisibility(View.GONE);
    }

    /**
     * Opens ReserveActivity with the shop id when a login record exists. Otherwise it opens SignIn
     * with finish set to true, and the reservation screen is not opened.
     */
    protected void showReserveDialog( int shopId) {
        UserLoginInfo userLoginInfo = getUserInfo();
        if (userLoginInfo != null) {
            Intent intent = new Intent(context, ReserveActivity.class);
            intent.putExtra("shop_id", shopId);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, SignIn.class);
            intent.putExtra("finish", true);
            context.startActivity(intent);
        }
    }

    /**
     * Reads every stored login-status row, closes the helper and treats the first row as the
     * current user. An empty table returns null, which callers read as signed out.
     */
    private UserLoginInfo getUserInfo() {
        UserLoginStatusSQLConnect sqlConnect = UserLoginStatusSQLConnect.getInstance(context);
        ArrayList<UserLoginInfo> userLoginInfoArrayList = sqlConnect.getAllUserLoginStatus(sqlConnect.getReadableDatabase());
        sqlConnect.close();
        if (userLoginInfoArrayList.size() > 0) {
            return userLoginInfoArrayList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Asks HomeContent to fill the comment count into this row; does nothing when the adapter was
     * built without one.
     */
    protected void getCommentSize(String contentId, View rowView){
        if(homeContent != null){
            homeContent.getCommentAmountForContent(contentId, rowView);
        }
    }

    /**
     * Forwards the content id and the button to HomeContent; does nothing when none was given.
     */
    protected void addFavoriteContentsProcedure(String contentID, final ImageButton favBtn){

        if(homeContent != null){
            homeContent.addFavouriteContent(contentID, favBtn);
        }
    }

    /**
     * Forwards the removal to HomeContent; does nothing without one, so only the icon changes.
     */
    protected void deleteFavoriteContentsProcedure(String contentID){

        if(homeContent != null){
            homeContent.deleteFavouriteContent(contentID);
        }
    }

    /**
     * Strips spaces, dots and colons. Example: "08 1.2:3" becomes "08123".
     */
    protected String removeWhiteSpaceFromString(String mobile) {
        return mobile.replace(" ", "").replace(".","").replace(":","");
    }

    /**
     * Passes the row's fields as String extras. The + "" turns numbers into text and a null field
     * into the text "null". The slide transition is applied through the fragment activity right
     * after the start.
     */
    protected void redirectToStage4WebView(int position){
        Intent redirectToStage4WebView = new Intent(context, WebViewContents.class);
        redirectToStage4WebView.putExtra("ShopId", contentList.get(position).getShopId() + "");
        redirectToStage4WebView.putExtra("ContentId", contentList.get(position).getContentId() + "");
        redirectToStage4WebView.putExtra("ContentPicUrl", contentList.get(position).getContentPicURL() + "");
        redirectToStage4WebView.putExtra("ContentTitle", contentList.get(position).getOriginalTitle() + "");
        redirectToStage4WebView.putExtra("ContentTitleShare", contentList.get(position).getTitle() + "");
        redirectToStage4WebView.putExtra("ContentDescription", contentList.get(position).getDescription() + "");
        redirectToStage4WebView.putExtra("ShopWebURL", contentList.get(position).getWebUrl() + "");
        context.startActivity(redirectToStage4WebView);
        fragmentActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Opens the map screen for a shop id given as text, with the same slide transition.
     */
    protected void redirectToContentMap(String shopId) {
        Intent contentLocationIntent = new Intent(context, ContentMap.class);
        contentLocationIntent.putExtra("SHOPID", shopId);
        context.startActivity(contentLocationIntent);
        fragmentActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Opens the comments screen for one content id, with the same slide transition.
     */
    protected void redirectToContentComments(String contentId) {
        Intent contentCommentsIntent = new Intent(context, ContentComments.class);
        contentCommentsIntent.putExtra("CONTENTID", contentId);
        context.startActivity(contentCommentsIntent);
        fragmentActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * This is calculate and set up new background color the text accesories and bottom panel correctly
     */
    protected void setTextColorCompareToBackground(ImageView testingImageViewPosition, TextView locoDescription, TextView contentTitle, TextView contentInfo, RelativeLayout imageRelativeLayout){

        // This is calculating background image color and set up for all text ID on screen new other color, like (black or white)
        Bitmap imageProcessing = ((BitmapDrawable)testingImageViewPosition.getDrawable()).getBitmap();

        // Crops the largest centred square: landscape images keep their full height and portrait
        // images their full width. Example: 400x300 gives an x offset of 400/2 - 300/2 = 50 and a
        // 300x300 square, and 300x400 gives a y offset of 50. The drawable must be a
        // BitmapDrawable or the cast fails.
        Bitmap dstBmp;
        if (imageProcessing.getWidth() >= imageProcessing.getHeight()){

            dstBmp = Bitmap.createBitmap(
                    imageProcessing,
                    imageProcessing.getWidth()/2 - imageProcessing.getHeight()/2,
                    0,
                    imageProcessing.getHeight(),
                    imageProcessing.getHeight()
            );

        }else{

            dstBmp = Bitmap.createBitmap(
                    imageProcessing,
                    0,
                    imageProcessing.getHeight()/2 - imageProcessing.getWidth()/2,
                    imageProcessing.getWidth(),
                    imageProcessing.getWidth()
            );
        }
        // A mutable ARGB_8888 copy is stored for calculateImageBackgroundColor, which reads only
        // this field, so it must be set before any of the three calls below.
        resizedBitMap = dstBmp.copy(Bitmap.Config.ARGB_8888, true);

        // Set up background locoDescription automatically basic on background situations

        setLocoDescriptionColorCompareToBackground(testingImageViewPosition, locoDescription);
        // Each setter measures its text view on first use, then asks calculateImageBackgroundColor
        // whether the area behind it is light.
        setContentTitleColorCompareToBackground(testingImageViewPosition, contentTitle, imageRelativeLayout);
        setContentDescriptionCompareToBackground(testingImageViewPosition, contentInfo, imageRelativeLayout);


    }

    /**
     * This is grubby part for calculator average background tone and automatically setting up new color on TextViews
     * Grubby part is when i calculator with Scale X and Scale Y for make spreading out image pixels to original.
     * @param calculateChoice wheater is locoDescription(0), title(1), contentInfo(2)
     */
    protected boolean calculateImageBackgroundColor(int calculateChoice){

        // Calculate the position, and read the color from this area, basic on width
        int newImageWidth = resizedBitMap.getWidth();
        int newImageHeight = resizedBitMap.getHeight();

        double redColor = 0;
        double greenColor = 0;
        double blueColor = 0;

        double averageRedPixelCounter = 0;
        double averageGreenPixelCounter = 0;
        double averageBluePixelCounter = 0;

        int destinationX = 0;
        int destinationY = 0;
        int bitMapStartX = 0;
        int bitMapStartY = 0;

        // Scale factors map view pixels to bitmap pixels. Example: a 300 px wide bitmap shown in a
        // 600 px wide view gives scaleX 0.5, so a text area spanning x 40 to 240 samples bitmap
        // columns 20 to 119.
        double scaleX = (double)newImageWidth / imageViewWidth;
        double scaleY = (double)newImageHeight / imageViewHeight;

        // Each case sets the end corner in view coordinates and the start corner already scaled
        // into bitmap coordinates. Any other choice leaves all four at 0, so no pixel is sampled.
        switch (calculateChoice){
            case 0:
                destinationX = startXPositionLocoDescription + locoDescriptionWidth;
                destinationY = startYPositionLocoDescription + locoDescriptionHeight;

                bitMapStartX = (int) (startXPositionLocoDescription * scaleX);
                bitMapStartY = (int) (startYPositionLocoDescription * scaleY);
                break;
            case 1:
                destinationX = startXPositionTitle + locoDescriptionWidth;
                destinationY = startYPositionTitle + locoDescriptionHeight;

                bitMapStartX = (int) (startXPositionTitle * scaleX);
                bitMapStartY = (int) (startYPositionTitle * scaleY);
                break;
            case 2:
                destinationX = startXPositionContentInfo + locoDescriptionWidth;
                destinationY = startYPositionContentInfo + locoDescriptionHeight;

                bitMapStartX = (int) (startXPositionContentInfo * scaleX);
                bitMapStartY = (int) (startYPositionContentInfo * scaleY);
                break;

        }


        // Check average color basic on image position
        int bitMapDestinationX = (int) (destinationX * scaleX);
        int bitMapDestinationY = (int) (destinationY * scaleY);

        // Sums the channels of every pixel in the half-open rectangle. The coordinates must lie
        // inside resizedBitMap, as getPixel throws otherwise.
        for(int positionY = bitMapStartY; positionY < bitMapDestinationY; positionY++){
            for(int positionX = bitMapStartX; positionX < bitMapDestinationX; positionX++){

                int pixelColor = resizedBitMap.getPixel(positionX, positionY);
                redColor = redColor + Color.red(pixelColor);
                greenColor = greenColor + Color.green(pixelColor);
                blueColor = blueColor + Color.blue(pixelColor);

                averageRedPixelCounter++;
                averageGreenPixelCounter++;
                averageBluePixelCounter++;

            }
        }

        // Calculate the average background color, if this is over 150 bigest image R, G, B then set up black color
        double averageRedColor = redColor / averageRedPixelCounter;
        double averageGreenColor = greenColor / averageGreenPixelCounter;
        double averageBlueColor = blueColor / averageBluePixelCounter;

        boolean flagBackgroundColorLightTone = false;
        // The area counts as light only when all three averages reach 150. Example: averages 200,
        // 180, 160 are light, but 200, 180, 140 are not. An empty area divides 0 by 0, and casting
        // NaN to int gives 0, so it counts as dark.
        if((int)averageRedColor >= 150 && (int)averageGreenColor >= 150 && (int)averageBlueColor >= 150){
            flagBackgroundColorLightTone = true;
        }

        return flagBackgroundColorLightTone;

    }

    /**
     * Measures the description view once, then sets black text on a light area and white text with
     * a black shadow otherwise.
     */
    protected void setLocoDescriptionColorCompareToBackground(ImageView testingImageViewPosition, TextView locoDescription){
        if(startXPositionLocoDescription == 0){
            startXPositionLocoDescription = locoDescription.getLeft();
            startYPositionLocoDescription = locoDescription.getTop();
            locoDescriptionWidth = locoDescription.getWidth();
            locoDescriptionHeight = locoDescription.getHeight();

            // The picture view size is captured by whichever setter runs first and is shared by
            // the other two.
            if(imageViewWidth == 0){
                imageViewWidth = testingImageViewPosition.getWidth();
                imageViewHeight = testingImageViewPosition.getHeight();
            }
        }

        if(calculateImageBackgroundColor(0)){

            locoDescription.setTextColor(context.getResources().getColor(R.color.black));
        }else{
            locoDescription.setTextColor(context.getResources().getColor(R.color.white));
            locoDescription.setShadowLayer(5, 0, 0, context.getResources().getColor(R.color.black));
        }
    }

    /**
     * Same pattern as the description setter, with sample-area choice 1; the title's own width and
     * height are cached in separate fields.
     */
    protected void setContentTitleColorCompareToBackground(ImageView testingImageViewPosition, TextView contentTitle, RelativeLayout imageRelativeLayout){
        if(startXPositionTitle == 0){
            startXPositionTitle = contentTitle.getLeft();
            startYPositionTitle = contentTitle.getTop() + imageRelativeLayout.getHeight(); // plus title in new layout because there is title bottom layout positions
            contentTitleWidth =contentTitle.getWidth();
            contentTitleHeight =contentTitle.getHeight();

            if(imageViewWidth == 0) {
                imageViewWidth = testingImageViewPosition.getWidth();
                imageViewHeight = testingImageViewPosition.getHeight();
            }
        }

        if(calculateImageBackgroundColor(1)){

            contentTitle.setTextColor(context.getResources().getColor(R.color.black));
        }else{
            contentTitle.setTextColor(context.getResources().getColor(R.color.white));
            contentTitle.setShadowLayer(5, 0, 0, context.getResources().getColor(R.color.black));
        }
    }

    /**
     * Same pattern with choice 2 for the description text, with its top also offset by the layout
     * height.
     */
    protected void setContentDescriptionCompareToBackground(ImageView testingImageViewPosition,TextView contentInfo, RelativeLayout imageRelativeLayout){
        if(startXPositionContentInfo == 0){
            startXPositionContentInfo = contentInfo.getLeft();
            startYPositionContentInfo = contentInfo.getTop() + imageRelativeLayout.getHeight();
            contentInfoWidth = contentInfo.getWidth();
            contentInfoHeight = contentInfo.getHeight();

            if(imageViewWidth == 0) {
                imageViewWidth = testingImageViewPosition.getWidth();
                imageViewHeight = testingImageViewPosition.getHeight();
            }

        }

        if(calculateImageBackgroundColor(2)){
            contentInfo.setTextColor(context.getResources().getColor(R.color.black));
        }else{
            contentInfo.setTextColor(context.getResources().getColor(R.color.white));
            contentInfo.setShadowLayer(5, 0, 0, context.getResources().getColor(R.color.black));
        }
    }



    // This method make for the double tap image listener
    // SwipeListener for detect the how many times user click one same content
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        // Double tap function
        @Override
        public boolean onDoubleTap(MotionEvent e) {

            // Returning true is what makes mDetector.onTouchEvent report the double tap to the
            // touch listener, which then runs the favourite toggle.
            return true;

        }

        // Single tap function
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            // Called only after the double-tap window passes without a second tap; opens the row
            // last stored in currentPosition.
            redirectToStage4WebView(currentPosition);

            return false;

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Returning false keeps scrolls from being reported as handled by mDetector, so a drag
            // does not trigger the favourite toggle.
            return false;
        }



    }
}
