/*
 * Shows a map screen with a navigation drawer, a bottom icon bar and a profile header, and routes
 * each tap to another screen through an Intent. onCreate wires all the views and loads the profile
 * photo from the first stored login row. The map arrives later through onMapReady, so mMap stays
 * null until then. Drawer choices open screens, show a toast or sign out. Sign-out reads the
 * stored email, clears the local login and token tables, drops the messaging topic and restarts
 * the task at SignIn.
 */
package loco.shopper.thailand.stage5_map_activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import loco.shopper.thailand.R;
import loco.shopper.thailand.edit_user.EditUser;
import loco.shopper.thailand.social_sharing_settings.SocialSettings;
import loco.shopper.thailand.sqlite_db.UserLoginInfo;
import loco.shopper.thailand.sqlite_db.UserLoginStatusSQLConnect;
import loco.shopper.thailand.stage1_profile_setup.sign_in.SignIn;
import loco.shopper.thailand.stage2_contents.ContentMainActivity;
import loco.shopper.thailand.stage2_contents.WelcomeScreen;
import loco.shopper.thailand.stage2_contents.reserve_contents.reserve_activity.ReserveActivity;
import loco.shopper.thailand.stage2_contents.search_contents.search_activity.SearchActivity;
import loco.shopper.thailand.term_and_condition.TermAndCondition;

/**
 * Implements both callbacks itself, so `this` is handed to getMapAsync and to the NavigationView
 * listener.
 */
public class MapsActivity extends FragmentActivity implements OnMapReadyCallback,NavigationView.OnNavigationItemSelectedListener{

    /**
     * Stays null until onMapReady runs, so code that touches the map earlier would throw.
     */
    private GoogleMap mMap;
    private ImageView iconSearch;
    private ImageView iconToHome;
    private ImageView iconToMap;
    private ImageView iconToReserve;
    private CircleImageView profileImage;
    private TextView profileFullName;
    /**
     * Request codes for the two screens started for a result; they must differ so the returned
     * results can be told apart.
     */
    private int EDIT_PROFILE_RESPONSE_CODE = 0;
    private int SOCIAL_SHARING_RESPONSE_CODE = 1;

    Toolbar toolbar = null;

    NavigationView navigationView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold the map fragment, toolbar1, drawer_layout, nav_view and the bottom
        // icons, or the lookups below return null and the next calls throw.
        setContentView(R.layout.activity_main_map_navigation);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // getMapAsync returns at once and calls onMapReady later on the main thread once the map
        // is loaded.
        mapFragment.getMapAsync(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar1);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle follows drawer open and close events; syncState runs after the listener is
        // set so the toolbar icon matches the drawer's current state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Every tap on a drawer menu item is handled by onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);

        iconSearch = (ImageView)findViewById(R.id.main_ic_seach);
        iconSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectToSearch();
            }
        });

        iconToHome = (ImageView) findViewById(R.id.icon_home);
        iconToHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectToHome();
            }
        });

        iconToReserve = (ImageView) findViewById(R.id.icon_reserve);
        iconToReserve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectToReserve();
            }
        });

        iconToMap = (ImageView) findViewById(R.id.icon_map);
        iconToMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectToNearby();
            }
        });

        // Views in the drawer header are not found by the activity's own findViewById, so they are
        // looked up through the first header view.
        View headerView = navigationView.getHeaderView(0);

        RelativeLayout editProfileLayout = (RelativeLayout) headerView.findViewById(R.id.edit_header_profile_map);
        editProfileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectToEditProfileMap();
            }
        });

        profileImage = (CircleImageView) headerView.findViewById(R.id.profile_image_navigation);

        profileFullName = (TextView) headerView.findViewById(R.id.username);

        UserLoginStatusSQLConnect sqlConnect = UserLoginStatusSQLConnect.getInstance(getApplicationContext());
        // The database is closed right after the read, so the list is all the code has to work
        // with.
        ArrayList<UserLoginInfo> userLoginInfoArrayList = sqlConnect.getAllUserLoginStatus(sqlConnect.getReadableDatabase());
        sqlConnect.close();

        // There must be at least one stored login row; with an empty list, get(0) throws
        // IndexOutOfBoundsException.
        UserLoginInfo userLoginInfoFromDB = userLoginInfoArrayList.get(0);

        // The null check comes first so length() is never called on null; an empty URL is treated
        // like a missing one and falls through to the placeholder icon.
        if (userLoginInfoFromDB.getPhotoImageUrl() != null && userLoginInfoFromDB.getPhotoImageUrl().length() > 0) {

            /**
             * Picasso will not reload an image that is already in its cache,
             * so the cached entry is invalidated to make sure the image is updated
             */
            Picasso.with(getApplicationContext())
                    .invalidate(userLoginInfoFromDB.getPhotoImageUrl());

            // Scaled to 300 by 300 pixels before it is placed into the circular view.
            Picasso.with(getApplicationContext())
                    .load(userLoginInfoFromDB.getPhotoImageUrl())
                    .resize(300, 300)
                    .into(profileImage);

        } else {

            // With no photo URL, the bundled register icon is shown at the same size.
            Picasso.with(getApplicationContext()).load(R.drawable.register_profile_icon)
                    .resize(300, 300)
                    .into(profileImage);

        }

    }

    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     * In this case, we just add a marker near Sydney, Australia and move the camera there.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // Add a marker in Sydney and move the camera
        LatLng sydney = new LatLng(-34, 151);
        mMap.addMarker(new MarkerOptions().position(sydney).title("Marker in Sydney"));
        // moveCamera jumps with no animation and keeps the current zoom level.
        mMap.moveCamera(CameraUpdateFactory.newLatLng(sydney));
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // The id is checked against the drawer menu resource ids; an id that matches none of them
        // falls through with no action.
        int id = item.getItemId();

        if (id == R.id.social_share_drawer) {
            redirectToSocialSharing();
        } else if (id == R.id.how_to_drawer) {
            redirectToHowTo();
        } else if (id == R.id.term_and_condition_drawer) {
            redirectToTerm();
        } else if (id == R.id.sign_out_drawer) {

            logOutProcedure();

        } else if (id == R.id.eat_drawer) {
            // The five category items, from here to People, only show a long toast.
            Toast.makeText(this, "Go to Eat", Toast.LENGTH_LONG).show();
        } else if (id == R.id.drink_drawer) {
            Toast.makeText(this, "Go to Drink", Toast.LENGTH_LONG).show();
        } else if (id == R.id.indulge_drawer) {
            Toast.makeText(this, "Go to Indulge", Toast.LENGTH_LONG).show();
        } else if (id == R.id.explore_drawer) {
            Toast.makeText(this, "Go to Explore", Toast.LENGTH_LONG).show();
        } else if (id == R.id.people_drawer) {
            Toast.makeText(this, "Go to People", Toast.LENGTH_LONG).show();
        }

        // The drawer is closed after every choice, including sign-out, and returning true marks
        // the item as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    protected void redirectToSearch() {
        // The application context only names the target class; startActivity is still called on
        // this activity.
        Intent searchIntent = new Intent(getApplicationContext(), SearchActivity.class);
        startActivity(searchIntent);
    }

    protected void redirectToEditProfile() {

        Intent redirectToEditProfileIntent = new Intent(getApplicationContext(), EditUser.class);

        // Started for a result with the edit-profile code.
        startActivityForResult(redirectToEditProfileIntent, EDIT_PROFILE_RESPONSE_CODE);
    }

    protected void redirectToSocialSharing() {
        Intent socialSharingIntent = new Intent(getApplicationContext(), SocialSettings.class);
        startActivityForResult(socialSharingIntent, SOCIAL_SHARING_RESPONSE_CODE);
    }

    protected void redirectToHowTo() {

        //redirect to How to screen
        Intent redirectToHowTo = new Intent(getApplicationContext(), WelcomeScreen.class);
        startActivity(redirectToHowTo);

    }

    protected void redirectToTerm() {

        // redirect to Term and Conditions
        Intent redirectToTermAndConditionIntent = new Intent(getApplicationContext(), TermAndCondition.class);
        startActivity(redirectToTermAndConditionIntent);

    }

    protected void logOutProcedure() {

        //delete token and userLoginStatus from sqlite
        UserLoginStatusSQLConnect sqlConnect = UserLoginStatusSQLConnect.getInstance(getApplicationContext());
        // The token read here is not kept; only the login rows read next are used.
        sqlConnect.getToken(sqlConnect.getReadableDatabase());
        //get userEmail to unsubscribe from Firebase notification "topic"
        ArrayList<UserLoginInfo> userLoginInfoArrayList;
        userLoginInfoArrayList = sqlConnect.getAllUserLoginStatus(sqlConnect.getReadableDatabase());
        // The email must be read before deleteAllUserLoginInfo below, which erases the row it
        // comes from; an empty table makes get(0) throw.
        String userEmailForTopic = userLoginInfoArrayList.get(0).getEmail(); //get email

        sqlConnect.deleteAllUserLoginInfo(sqlConnect.getWritableDatabase()); //delete userLoginStatus
        sqlConnect.deleteAllTokens(sqlConnect.getWritableDatabase());
        //////////////delete token from database ends///////////////
        sqlConnect.close();

        //unsubscribedTopic
        String topic = userEmailForTopic.replace("@", "_");
        // The unsubscribe runs in the background; the redirect below does not wait for it.
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);

        redirectToSignIn();

    }

    protected void redirectToSignIn () {

        Intent redirectToSignInIntent = new Intent(getApplicationContext(), SignIn.class);
        // NEW_TASK with CLEAR_TASK drops the whole back stack, so Back from SignIn cannot return
        // to this signed-out screen.
        redirectToSignInIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(redirectToSignInIntent);

    }

    protected void redirectToHome() {

        Intent HomeIntent = new Intent(getApplicationContext(), ContentMainActivity.class);
        startActivity(HomeIntent);
    }

    protected void redirectToReserve() {

        Intent reserveIntent = new Intent(getApplicationContext(), ReserveActivity.class);
        startActivity(reserveIntent);
    }

    protected void redirectToNearby() {
        Intent nearbyIntent = new Intent(getApplicationContext(), MapsActivity.class);
        startActivity(nearbyIntent);
    }

    protected void redirectToEditProfileMap() {

        Intent redirectToEditProfileIntent = new Intent(getApplicationContext(), EditUser.class);

        // Uses the same request code as redirectToEditProfile, so a result from either path is
        // handled the same way.
        startActivityForResult(redirectToEditProfileIntent, EDIT_PROFILE_RESPONSE_CODE);

    }

}
