/*
 * Runs the shopper's main screen. A ViewPager shows one of three adapters, home, nearby or
 * reserve, and three footer tabs swap between them; the tab bar is rebuilt from the current
 * adapter's titles, and a navigation drawer sits beside it. onCreate wires everything in this
 * order: views and fonts, the presenter and adapters, a location permission check that starts the
 * tracking service when granted, and the drawer and its header filled from the local login store.
 * After that, the push-notification and offer-page extras pick the starting page. A drawer choice
 * is stored in menuSelected and acted on only after the drawer has closed; the stored login rows
 * decide which drawer items and header texts appear, and logOutProcedure clears those rows and
 * returns to sign-in.
 */
package loco.shopper.thailand.stage2_contents;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import loco.shopper.thailand.R;
import loco.shopper.thailand.edit_user.EditUser;
import loco.shopper.thailand.fonts.CustomTypefaceSpan;
import loco.shopper.thailand.location_aware.TrackingReservationService;
import loco.shopper.thailand.new_feature.base.BaseActivity;
import loco.shopper.thailand.new_feature.util.PermissionDialogUtils;
import loco.shopper.thailand.social_sharing_settings.SocialSettings;
import loco.shopper.thailand.sqlite_db.Global;
import loco.shopper.thailand.sqlite_db.UserLoginInfo;
import loco.shopper.thailand.sqlite_db.UserLoginStatusSQLConnect;
import loco.shopper.thailand.stage1_profile_setup.sign_in.SignIn;
import loco.shopper.thailand.stage2_contents.grid_contents.GridContentHost;
import loco.shopper.thailand.stage2_contents.grid_contents.model.GridContentObject;
import loco.shopper.thailand.stage2_contents.main.ContentMainPresenter;
import loco.shopper.thailand.stage2_contents.main.ContentMainViewImp;
import loco.shopper.thailand.stage2_contents.search_contents.search_activity.SearchActivity;
import loco.shopper.thailand.stage2_contents.settings_content.SettingsContentHost;
import loco.shopper.thailand.stage3_group_contents.GroupContents;
import loco.shopper.thailand.stage5_map_activity.MapsActivity;
import loco.shopper.thailand.term_and_condition.TermAndCondition;

public class ContentMainActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener, ContentMainViewImp {

    /**
     * Asset paths for Typeface.createFromAsset; the light face styles drawer items and the bold
     * face styles the title.
     */
    private final static String GothamLight = "fonts/Gotham-Light.otf";
    private final static String GothamBold = "fonts/Gotham-Bold.otf";
    private TextView footerTabHome;
    private TextView footerTabNearBy;
    private TextView footerTabReserve;
    /**
     * Static, so each onCreate overwrites these with adapters bound to the new instance's fragment
     * manager; only one of the three is attached to viewPager at a time.
     */
    private static ContentMainActivityFragmentPagerAdapter homePageAdapter;
    private static ContentMainActivityFragmentPagerAdapter nearbyPageAdapter;
    private static ContentMainActivityFragmentPagerAdapter reservePageAdapter;
    private TextView titleLoco;
    private Typeface Gotham_Light;
    private Typeface Gotham_Bold;
    private TabLayout tabbar;
    private ViewPager viewPager;

    private ImageButton iconSearch;

    /**
     * Request code for EditUser in startActivityForResult; the field below holds the code used for
     * SocialSettings.
     */
    private int EDIT_PROFILE_RESPONSE_CODE = 0;

    private int SOCIAL_SHARING_RESPONSE_CODE = 1;

    /**
     * Static and created in onCreate with this view; drawer category clicks read suggestions back
     * from it by index.
     */
    private static ContentMainPresenter presenter;

    private Toolbar toolbar = null;

    private NavigationView navigationView = null;

    private TextView profileFullName;

    private CircleImageView profileImage;


    /**
     * CLEAR_TASK with NEW_TASK clears the caller's task, so this activity becomes its root; a
     * missing toOfferPage extra reads as false in onCreate, so this matches the overload below
     * with false.
     */
    public static void cleanStart(Activity activity) {
        Intent intent = new Intent(activity, ContentMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Same as above, but a true flag makes onCreate switch to the reserve adapter after its setup.
     */
    public static void cleanStart(Activity activity, boolean toOfferPage) {
        Intent intent = new Intent(activity, ContentMainActivity.class);
        intent.putExtra("toOfferPage", toOfferPage);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stage2_content_main_activity);
        titleLoco = (TextView) findViewById(R.id.title_loco);
        iconSearch = (ImageButton) findViewById(R.id.main_ic_seach);
        viewPager = (ViewPager) findViewById(R.id.pager);

        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        tabbar = (TabLayout) findViewById(R.id.tabs);

        footerTabHome = (TextView) findViewById(R.id.footer_tab_home);
        footerTabNearBy = (TextView) findViewById(R.id.footer_tab_nearby);
        footerTabReserve = (TextView) findViewById(R.id.footer_tab_reserve);

        Gotham_Bold = Typeface.createFromAsset(getAssets(), GothamBold);
        Gotham_Light = Typeface.createFromAsset(getAssets(), GothamLight);

        titleLoco.setTypeface(Gotham_Bold);
        // The presenter must exist before getProfile and getSuggestActivities are called near the
        // end of onCreate.
        presenter = new ContentMainPresenter(this);
        // The adapters must exist and home must be attached before setupWithViewPager and
        // refreshTabBar below, which build the tabs from it.
        setupViewPagerAdapters();
        setupFooterClickListeners();
        // Asks for fine location. Only a grant starts TrackingReservationService, a denial shows a
        // dialog naming Location, and the rationale callback continues the request without showing
        // a rationale of its own.
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        startTrackManagerService();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        PermissionDialogUtils
                                .showPermissionDeniedDialog(ContentMainActivity.this, "Location");
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();




        // Stores this instance in the static Global field.
        Global.contentMainActivity = this;

        // The toolbar must be the action bar before the drawer toggle below is bound to it.
        setSupportActionBar(toolbar);
        // Creates one tab per page of the attached home adapter; refreshTabBar then gives each tab
        // its custom view.
        tabbar.setupWithViewPager(viewPager);
        refreshTabBar();
        // Drawer toggle; the selected navigation item is handled once the drawer has closed
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.main_activity);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close){
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // menuSelected is reset to -1 before dispatch, so a later close with no new
                // selection does nothing; any value below 0 means nothing is pending.
                if (menuSelected>=0) {
                    int selected = menuSelected;
                    menuSelected = -1;
                    handleDrawerNavigation(selected);
                }

            }
        };
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.main_nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // for font style menu
        Menu m = navigationView.getMenu();
        // Restyles every top-level item and each item of any non-empty sub-menu with Gotham Light;
        // category items added later get the same pass in renderActivitiesForDrawer.
        for (int i=0;i<m.size();i++) {
            MenuItem mi = m.getItem(i);

            //for applying a font to subMenu ...
            SubMenu subMenu = mi.getSubMenu();
            if (subMenu!=null && subMenu.size() >0 ) {
                for (int j=0; j <subMenu.size();j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    applyFontToMenuItem(subMenuItem);
                }
            }

            applyFontToMenuItem(mi);
        }

        // Reads the login rows from the local store; an empty list means no one is signed in.
        ArrayList<UserLoginInfo> userInfos = getUserLoginInfo();
        // Sign out, settings and the groups grid are shown only while at least one stored login row exists.
        showSignedInDrawerItems(userInfos);
        drawerLayout.requestLayout();




        // Looks up the navigation view again to reach its first header view, which holds the
        // profile row, the photo, the name and a second text line.
        NavigationView navigationViewSetHeader = (NavigationView) findViewById(R.id.main_nav_view);
        View headerView = navigationViewSetHeader.getHeaderView(0);
        RelativeLayout editProfileLayout = (RelativeLayout)headerView.findViewById(R.id.edit_header_profile);
        // The whole header row opens EditUser when someone is signed in and SignIn otherwise, as
        // redirectToEditProfile decides.
        editProfileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectToEditProfile();
            }
        });

        profileImage = (CircleImageView)headerView.findViewById(R.id.profile_image_navigation);
        profileFullName = (TextView) headerView.findViewById(R.id.username);
        TextView profileEmail = (TextView)headerView.findViewById(R.id.email);

        // The login store is read again here; its first row supplies the header's photo and name.
        ArrayList<UserLoginInfo>userLoginInfoArrayList = getUserLoginInfo();
        if (userLoginInfoArrayList.size()>0) {
            UserLoginInfo userLoginInfoFromDB = userLoginInfoArrayList.get(0);
            if (userLoginInfoFromDB.getPhotoImageUrl() != null
                    && userLoginInfoFromDB.getPhotoImageUrl().length() > 0) {
                        // Dropping Picasso's cached copy of this URL first makes the load fetch
                        // the photo again, so a new picture under the same URL is shown; the
                        // result is scaled to 300 by 300.
                        Picasso.with(getApplicationContext()).invalidate(userLoginInfoFromDB.getPhotoImageUrl());
                        Picasso.with(getApplicationContext())
                                .load(userLoginInfoFromDB.getPhotoImageUrl())
                                .resize(300, 300)
                                .into(profileImage);
            } else { //backup load image ( for normal user)
                Picasso.with(getApplicationContext())
                        .load(R.drawable.register_profile_icon)
                        .resize(300, 300)
                        .into(profileImage);
            }
            profileFullName.setText(userLoginInfoFromDB.getFullName());
            // The second header line works as a label: Edit Profile when signed in and Login
            // otherwise, never the email itself.
            profileEmail.setText("Edit Profile");
        } else {
            profileFullName.setText("You are not signIn");
            profileEmail.setText("Login");
        }

        Intent pushNotificationIntent = getIntent();
        // Only a non-empty message extra changes the starting page: promotion selects page 1,
        // newcontent stores the content id and selects page 0, and any other value selects page 3.
        if (pushNotificationIntent != null && pushNotificationIntent.getStringExtra("message") != null && pushNotificationIntent.getStringExtra("message").length() > 0){
            if(pushNotificationIntent.getStringExtra("message").equals("promotion")){
                // set current item as PROMOTION
                viewPager.setCurrentItem(1);
            }else if(pushNotificationIntent.getStringExtra("message").equals("newcontent")){
                // set current item as New Content
                Bundle bundle = pushNotificationIntent.getExtras();

                // Saves contentId under ContentNotificationId with commit, which writes
                // synchronously; if the extra is absent, Bundle.getInt returns 0 and 0 is stored.
                SharedPreferences sp = getSharedPreferences("ContentNotificationId", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("ContentNotificationId", bundle.getInt("contentId"));
                editor.commit();

                viewPager.setCurrentItem(0);
            }else{
                // set current item as NORMAL
                viewPager.setCurrentItem(3);
            }
        }

        // Both requests go through the presenter; renderActivitiesForDrawer is this view's method
        // for receiving the suggestion array.
        presenter.getProfile();
        presenter.getSuggestActivities();
        iconSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectToSearch();
            }
        });

        // Runs after the push-notification handling, so a true flag replaces the home adapter,
        // along with any page picked for it above, with the reserve adapter and its tabs.
        boolean toOfferPage = getIntent().getBooleanExtra("toOfferPage", false);
        if (toOfferPage) {
            renderReserveScreenMenu();
        }


    }

    /**
     * Gets the shared helper, reads every login row from a readable database and closes the helper
     * before returning; callers treat an empty list as signed out.
     */
    private ArrayList<UserLoginInfo> getUserLoginInfo() {
        UserLoginStatusSQLConnect sqlConnect = UserLoginStatusSQLConnect.getInstance(getApplicationContext());
        ArrayList<UserLoginInfo> userLoginInfoArrayList = sqlConnect.getAllUserLoginStatus(sqlConnect.getReadableDatabase());
        sqlConnect.close();
        return userLoginInfoArrayList;
    }


    /**
     * Builds one adapter per footer section over the same fragment manager and attaches only home;
     * the render methods below swap between them.
     */
    private void setupViewPagerAdapters() {
        homePageAdapter = new ContentMainActivityFragmentPagerAdapter(getSupportFragmentManager(),
                ContentMainActivityFragmentPagerAdapter.MainPagerType.HOME);
        nearbyPageAdapter = new ContentMainActivityFragmentPagerAdapter(getSupportFragmentManager(),
                ContentMainActivityFragmentPagerAdapter.MainPagerType.NEAR_BY);
        reservePageAdapter = new ContentMainActivityFragmentPagerAdapter(getSupportFragmentManager(),
                ContentMainActivityFragmentPagerAdapter.MainPagerType.RESERVE);
        viewPager.setAdapter(homePageAdapter);
    }

    private void setupFooterClickListeners() {
        footerTabHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                renderHomeScreenMenu();
            }
        });
        footerTabNearBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                renderNearByScreenMenu();
            }
        });
        footerTabReserve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                renderReserveScreenMenu();
            }
        });
    }

    /**
     * Replaces each tab's view with a freshly inflated tab_layout_main holding the tab's text,
     * hides the divider on the last tab and marks the first tab as selected. With 3 tabs, tabs 0
     * and 1 keep their divider, and tab 2, where i >= 2, loses it.
     */
    private void refreshTabBar() {

        for (int i = 0; i < tabbar.getTabCount(); i++) {
            TabLayout.Tab tab = tabbar.getTabAt(i);
            assert tab != null;
            RelativeLayout relativeLayout = (RelativeLayout)
                    LayoutInflater.from(this).inflate(R.layout.tab_layout_main, tabbar, false);

            TextView tabTextView = (TextView) relativeLayout.findViewById(R.id.tab_title);
            if(i >= tabbar.getTabCount()-1){
                relativeLayout.findViewById(R.id.divider).setVisibility(View.GONE);
            }
            tabTextView.setText(tab.getText());
            tab.setCustomView(relativeLayout);
            if (i == 0) {
                relativeLayout.setSelected(true);
                tabTextView.setSelected(true);
            }
        }
    }

    @Override
    public void renderActivitiesForDrawer(GridContentObject[] suggestActivities) {
        // Does nothing when the drawer is not yet set up or the array is null or empty.
        if (navigationView != null && suggestActivities != null && suggestActivities.length > 0) {
            Menu menu = navigationView.getMenu();
            // Each call adds a new CATEGORIES sub-menu with an HTML heading under the menu's
            // existing items.
            SubMenu collectionsMenu = menu.addSubMenu(Html.fromHtml("<b><h4><font color='#F26522'>CATEGORIES</font></h4></b>"));
            Integer index = 0;
            for (GridContentObject activity : suggestActivities) {
                // Each item goes in the COLLECTION_MENU_ID group, uses the suggestion's id as its
                // item id so onNavigationItemSelected receives that id, keeps the array order, and
                // is titled with a leading #: a title Food becomes #Food.
                collectionsMenu.add(ContentMainPresenter.COLLECTION_MENU_ID, activity.getActivitySuggestionId(), index, "#"+ activity.getTitle());
                index++;
            }

            // for font style menu
            for (int i=0;i<menu.size();i++) {
                MenuItem mi = menu.getItem(i);

                //for applying a font to subMenu ...
                SubMenu subMenu = mi.getSubMenu();
                if (subMenu!=null && subMenu.size() >0 ) {
                    for (int j=0; j <subMenu.size();j++) {
                        MenuItem subMenuItem = subMenu.getItem(j);
                        applyFontToMenuItem(subMenuItem);
                    }
                }

                applyFontToMenuItem(mi);
            }
        }
    }

    /**
     * In this class it is called only from the permission grant callback in onCreate.
     */
    protected void startTrackManagerService() {
        Intent trackingServiceIntent = new Intent(this, TrackingReservationService.class);
        startService(trackingServiceIntent);
    }

    public void onReservationComplete() {
        Toast.makeText(getApplicationContext(), "Reservation Complete", Toast.LENGTH_SHORT).show();
    }

    /**
     * Id of the drawer item waiting for the drawer to close; -1 means none.
     */
    private int menuSelected = -1;
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Log.d(getClass().getSimpleName(), "onNavigationItemSelected ~> " + item.getItemId());
        menuSelected = item.getItemId();
        ((DrawerLayout) findViewById(R.id.main_activity)).closeDrawer(Gravity.START);
        return true;
    }

    protected void redirectToSearch() {
        Intent searchIntent = new Intent(getApplicationContext(), SearchActivity.class);
        startActivity(searchIntent);
    }

    protected void redirectToEditProfile() {
        // A signed-in shopper goes to EditUser for a result under EDIT_PROFILE_RESPONSE_CODE; with
        // no stored login, SignIn.cleanStart is used instead.
        ArrayList<UserLoginInfo>userLoginInfoArrayList = getUserLoginInfo();
        if (userLoginInfoArrayList.size()>0) {
            Intent redirectToEditProfileIntent = new Intent(getApplicationContext(), EditUser.class);
            startActivityForResult(redirectToEditProfileIntent, EDIT_PROFILE_RESPONSE_CODE);
        } else {
            SignIn.cleanStart(this);
        }
    }

    protected void redirectToSocialSharing() {
        Intent socialSharingIntent = new Intent(getApplicationContext(), SocialSettings.class);
        // Started for a result under SOCIAL_SHARING_RESPONSE_CODE.
        startActivityForResult(socialSharingIntent, SOCIAL_SHARING_RESPONSE_CODE);
    }

    protected void redirectToHowTo() {
        Intent redirectToHowTo = new Intent(getApplicationContext(), WelcomeScreen.class);
        startActivity(redirectToHowTo);
    }

    protected void redirectToTerm() {
        Intent redirectToTermAndConditionIntent = new Intent(getApplicationContext(), TermAndCondition.class);
        startActivity(redirectToTermAndConditionIntent);
    }

    /**
     * Sign out, settings and the groups grid need a signed-in shopper.
     */
    private void showSignedInDrawerItems(ArrayList<UserLoginInfo> userInfos) {
        // A null or empty list hides all three items; any stored row shows them.
        boolean signedIn = userInfos != null && userInfos.size() > 0;
        Menu menu = navigationView.getMenu();
        menu.findItem(R.id.sign_out_drawer).setVisible(signedIn);
        menu.findItem(R.id.settings_drawer).setVisible(signedIn);
        menu.findItem(R.id.groups_grid_drawer).setVisible(signedIn);
    }

    protected void redirectToSettings() {
        Intent redirectToSettingsIntent = new Intent(getApplicationContext(), SettingsContentHost.class);
        startActivity(redirectToSettingsIntent);
    }

    protected void redirectToGroupsGrid() {
        Intent redirectToGroupsGridIntent = new Intent(getApplicationContext(), GridContentHost.class);
        startActivity(redirectToGroupsGridIntent);
    }

    protected void redirectToMap() {
        Intent redirectToMapIntent = new Intent(getApplicationContext(), MapsActivity.class);
        startActivity(redirectToMapIntent);
    }


    protected void logOutProcedure() {
        UserLoginStatusSQLConnect sqlConnect = UserLoginStatusSQLConnect.getInstance(getApplicationContext());
        sqlConnect.getToken(sqlConnect.getReadableDatabase());
        ArrayList<UserLoginInfo> userLoginInfos = sqlConnect.getAllUserLoginStatus(sqlConnect.getReadableDatabase());
        // With no stored login the method does nothing, not even the redirect to sign-in.
        if (userLoginInfos.size() != 0) {
            String email = userLoginInfos.get(0).getEmail();
            // Removes every login row and every token, then closes the helper before the header
            // and drawer are reset.
            sqlConnect.deleteAllUserLoginInfo(sqlConnect.getWritableDatabase());
            sqlConnect.deleteAllTokens(sqlConnect.getWritableDatabase());
            sqlConnect.close();
            // unsubscribe from the user's push topic
            FirebaseMessaging.getInstance().unsubscribeFromTopic(email.replace("@", "_"));

            // refresh menu data & name
            NavigationView navigationViewSetHeader = (NavigationView) findViewById(R.id.main_nav_view);
            View headerView = navigationViewSetHeader.getHeaderView(0);
            TextView profileEmail = (TextView)headerView.findViewById(R.id.email);
                        // Resets the header to the same signed-out picture and texts that onCreate
                        // uses when no login row exists.
                        Picasso.with(getApplicationContext())
                                .load(R.drawable.register_profile_icon)
                                .resize(300, 300)
                                .into(profileImage);
            profileFullName.setText("You are not signIn");
            profileEmail.setText("Login");
            // The store is read again after the delete, so this hides Sign out, settings and the groups grid.
            ArrayList<UserLoginInfo> userInfos = getUserLoginInfo();
            showSignedInDrawerItems(userInfos);
            DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.main_activity);

            drawerLayout.requestLayout();


            // Opens SignIn with the task cleared, so this screen is not left behind it.
            redirectToSignIn();
        }
    }

    protected void redirectToSignIn() {
        Intent redirectToSignInIntent = new Intent(getApplicationContext(), SignIn.class);
        redirectToSignInIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(redirectToSignInIntent);
    }


    /**
     * Detaches the old pages and adapter before attaching the home adapter, rebuilds the tabs from
     * its page titles, restyles them and highlights the Home footer. The nearby and reserve
     * methods below follow the same order.
     */
    protected void renderHomeScreenMenu() {
        viewPager.removeAllViews();
        viewPager.setAdapter(null);
        viewPager.setAdapter(homePageAdapter);
        tabbar.removeAllTabs();
        for (int i = 0; i < homePageAdapter.getCount(); i++) {
            tabbar.addTab(tabbar.newTab().setText(homePageAdapter.getPageTitle(i)));
        }
        refreshTabBar();
        handleMenuIndicator(ContentMainActivityFragmentPagerAdapter.MainPagerType.HOME);
    }

    protected void renderNearByScreenMenu() {
        viewPager.removeAllViews();
        viewPager.setAdapter(null);
        viewPager.setAdapter(nearbyPageAdapter);
        // Only the nearby variant also notifies its adapter of a data change after attaching it.
        nearbyPageAdapter.notifyDataSetChanged();
        tabbar.removeAllTabs();
        for (int i = 0; i < nearbyPageAdapter.getCount(); i++) {
            tabbar.addTab(tabbar.newTab().setText(nearbyPageAdapter.getPageTitle(i)));
        }
        refreshTabBar();
        handleMenuIndicator(ContentMainActivityFragmentPagerAdapter.MainPagerType.NEAR_BY);
    }

    /**
     * Also called from onCreate when the toOfferPage extra is true.
     */
    protected void renderReserveScreenMenu() {
        viewPager.removeAllViews();
        viewPager.setAdapter(null);
        viewPager.setAdapter(reservePageAdapter);
        tabbar.removeAllTabs();
        for (int i = 0; i < reservePageAdapter.getCount(); i++) {
            tabbar.addTab(tabbar.newTab().setText(reservePageAdapter.getPageTitle(i)));
        }
        refreshTabBar();
        handleMenuIndicator(ContentMainActivityFragmentPagerAdapter.MainPagerType.RESERVE);
    }

    /**
     * Highlights the footer tab of the selected menu.
     * @param menuSelected menu selected
     */
    protected void handleMenuIndicator(ContentMainActivityFragmentPagerAdapter.MainPagerType menuSelected) {

        // Exactly one footer tab gets #F26522 and the other two get #BDBDBD; a value without a
        // case leaves the colours unchanged.
        switch (menuSelected) {
            case HOME:
                footerTabHome.setTextColor(Color.parseColor("#F26522"));
                footerTabNearBy.setTextColor(Color.parseColor("#BDBDBD"));
                footerTabReserve.setTextColor(Color.parseColor("#BDBDBD"));
                break;
            case NEAR_BY:
                footerTabHome.setTextColor(Color.parseColor("#BDBDBD"));
                footerTabNearBy.setTextColor(Color.parseColor("#F26522"));
                footerTabReserve.setTextColor(Color.parseColor("#BDBDBD"));
                break;
            case RESERVE:
                footerTabHome.setTextColor(Color.parseColor("#BDBDBD"));
                footerTabNearBy.setTextColor(Color.parseColor("#BDBDBD"));
                footerTabReserve.setTextColor(Color.parseColor("#F26522"));
                break;
        }
    }

    /**
     * Passes the suggestion's title as GroupChoice and its group id as GroupId to GroupContents.
     */
    private void redirectToActivityDetailsScreen(GridContentObject activity) {
        Intent redirectToStage3GroupContents = new Intent(this, GroupContents.class);
        redirectToStage3GroupContents.putExtra("GroupChoice", activity.getTitle());
        redirectToStage3GroupContents.putExtra("GroupId", activity.getGroupID());
        startActivity(redirectToStage3GroupContents);
    }

    /**
     * Ids come either from the fixed drawer menu or, for categories, from suggestion ids. Ids 0 to
     * 4 ask the presenter for the suggestion at that same index, so id 2 opens the suggestion at
     * index 2; any other id falls through with no action.
     */
    private void handleDrawerNavigation(Integer menuSelected) {
        switch (menuSelected) {
            case  R.id.social_share_drawer :
                redirectToSocialSharing();
                break;
            case  R.id.how_to_drawer :
                redirectToHowTo();
                break;
            case  R.id.term_and_condition_drawer :
                redirectToTerm();
                break;
            case  R.id.sign_out_drawer :
                logOutProcedure();
                break;
            case  R.id.settings_drawer :
                redirectToSettings();
                break;
            case  R.id.groups_grid_drawer :
                redirectToGroupsGrid();
                break;
            case  R.id.map_drawer :
                redirectToMap();
                break;
            case  0 :
                GridContentObject eatActivity = presenter.getSuggestActivityDependingOnIndex(0);
                redirectToActivityDetailsScreen(eatActivity);
                break;
            case  1 :
                GridContentObject drinkActivity = presenter.getSuggestActivityDependingOnIndex(1);
                redirectToActivityDetailsScreen(drinkActivity);
                break;
            case  2 :
                GridContentObject indulgeActivity = presenter.getSuggestActivityDependingOnIndex(2);
                redirectToActivityDetailsScreen(indulgeActivity);
                break;
            case  3 :
                GridContentObject exploreActivity = presenter.getSuggestActivityDependingOnIndex(3);
                redirectToActivityDetailsScreen(exploreActivity);
                break;
            case  4 :
                GridContentObject peopleActivity = presenter.getSuggestActivityDependingOnIndex(4);
                redirectToActivityDetailsScreen(peopleActivity);
                break;
        }
    }


    /**
     * Loads Gotham Light from assets on each call and spans it over the whole title with inclusive
     * bounds; the title's text stays the same.
     */
    private void applyFontToMenuItem(MenuItem mi) {
        Typeface font = Typeface.createFromAsset(getAssets(), GothamLight);
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("" , font), 0 , mNewTitle.length(),  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }
}
