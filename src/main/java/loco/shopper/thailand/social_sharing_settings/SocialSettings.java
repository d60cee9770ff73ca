/*
 * Runs a settings screen with one switch each for Google Plus, Facebook and Twitter sharing.
 * onCreate builds or reattaches the shared Google client in Global, sets up the Facebook callback
 * and the Twitter login callback, then sets each switch from that service's current state and
 * wires the click listeners. Turning a switch on starts that service's sign-in, and results come
 * back through the SDK callbacks or onActivityResult, which turn the switch off on cancel or
 * failure. Google state lives in the static client, Facebook state in the SDK's current access
 * token, and Twitter state in a TWITTER row of the local login-status database.
 */
package loco.shopper.thailand.social_sharing_settings;

import android.content.Intent;
import android.content.IntentSender;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Arrays;

import loco.shopper.thailand.R;
import loco.shopper.thailand.social_sharing_settings.model.SocialSharing;
import loco.shopper.thailand.sqlite_db.Global;
import loco.shopper.thailand.sqlite_db.UserLoginStatusSQLConnect;

public class SocialSettings extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener{

    private Typeface montserratRegular;
    private String montserratRegularFont= "fonts/Montserrat-Regular.otf";
    private Typeface robotoLight;
    private String robotoLightFont= "fonts/RobotoSlab-Light.ttf";

    /**
     * Request code for the Google connection resolution; onActivityResult matches it to reconnect
     * or to turn the Google switch off.
     */
    private static final int GOOGLE_REQ_CODE = 0;
    /**
     * Passed to FacebookSdk.sdkInitialize as the request-code offset, so the Facebook login result
     * arrives in onActivityResult under this code. It must differ from GOOGLE_REQ_CODE, because
     * results matching neither code go to the Twitter button.
     */
    private static final int FACEBOOK_REQ_CODE = 1;

    private TextView socialGuideTxt;
    private TextView googlePlusTxt;
    private TextView facebookTxt;
    private TextView twitterTxt;
    private Switch googlePlusSelection;
    private Switch facebookSelection;
    private Switch twitterSelection;
    /**
     * Built once per onCreate and registered with LoginManager again each time the Facebook switch
     * is turned on.
     */
    private FacebookCallback facebookCallback;
    private CallbackManager callbackManager;
    /**
     * Sign-in button that receives the clicks forwarded by the Twitter switch, and every activity
     * result that is not a Google or Facebook one.
     */
    private TwitterLoginButton twitterLoginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.social_sharing_settings);

        montserratRegular = Typeface.createFromAsset(getAssets(),montserratRegularFont);
        robotoLight = Typeface.createFromAsset(getAssets(),robotoLightFont);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.social_sharing_settings_action_bar);

        socialGuideTxt = (TextView)findViewById(R.id.social_sharing_guide_txt);
        googlePlusTxt = (TextView)findViewById(R.id.social_sharing_settings_google_plus_txt);
        facebookTxt = (TextView)findViewById(R.id.social_sharing_settings_facebook_txt);
        twitterTxt = (TextView)findViewById(R.id.social_sharing_settings_twitter_txt);
        googlePlusSelection = (Switch)findViewById(R.id.social_sharing_settings_google_plus_switch);
        facebookSelection = (Switch)findViewById(R.id.social_sharing_settings_facebook_switch);
        twitterSelection = (Switch)findViewById(R.id.social_sharing_settings_twitter_switch);
        twitterLoginButton = (TwitterLoginButton)findViewById(R.id.sign_in_twitter);

        socialGuideTxt.setTypeface(robotoLight);
        googlePlusTxt.setTypeface(robotoLight);
        facebookTxt.setTypeface(robotoLight);
        twitterTxt.setTypeface(robotoLight);

        // The SDKs are set up before the switches are read: setGooglePlusSwitch dereferences
        // Global.googleApiClient, which is only sure to be non-null after initiateGooglePlusSDK.
        initiateGooglePlusSDK();
        initiateFacebookSDK();
        initiateTwitterSDK();

        setGooglePlusSwitch();
        setFacebookSwitch();
        setTwitterSwitch();
        setActionBarTitle();
        setActionBarBackBtn();
        // Listeners are attached after the initial setChecked calls. They are click listeners, so
        // these programmatic changes, and later ones from callbacks, do not start a sign-in or
        // sign-out.
        setSwitchListener();
    }

    protected void setGooglePlusSwitch(){
        // Shows whether the shared client is already connected; a freshly built client is not, so
        // the switch starts off.
        if (Global.googleApiClient.isConnected()){
            googlePlusSelection.setChecked(true);
        }else {
            googlePlusSelection.setChecked(false);
        }
    }

    protected void setFacebookSwitch(){
        // Any non-null current token counts as signed in.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null){
            facebookSelection.setChecked(true);
        }else{
            facebookSelection.setChecked(false);
        }
    }

    protected void setTwitterSwitch(){
        UserLoginStatusSQLConnect sqlConnect = UserLoginStatusSQLConnect.getInstance(this);
        SQLiteDatabase db = sqlConnect.getReadableDatabase();
        ArrayList<SocialSharing> socialSharingArrayList = sqlConnect.getAllSocialSharingStatus(db);
        // checker becomes true at the first TWITTER row, so later duplicates are ignored. For rows
        // FACEBOOK(on), TWITTER(off), TWITTER(on) the switch ends off. With no TWITTER row the
        // switch keeps its layout state.
        boolean checker = false;

        for(int i=0 ; i<socialSharingArrayList.size() ; i++){
            if(checker == false){
                if(socialSharingArrayList.get(i).getSocialName().equals("TWITTER")){
                    checker =true;
                    if(socialSharingArrayList.get(i).isStatus()){
                        twitterSelection.setChecked(true);
                    }else{
                        twitterSelection.setChecked(false);
                    }
                }
            }


        }
    }

    /**
     * Reuses the shared client only while it is connected, with this activity added as its
     * listener. Otherwise it builds a new one with this activity as its listener. The client is
     * built but not connected here; connect() happens when the switch is turned on. onDestroy
     * removes this activity as listener again.
     */
    protected void initiateGooglePlusSDK(){
        if (Global.googleApiClient == null || !Global.googleApiClient.isConnected()){
            Global.googleApiClient = new GoogleApiClient.Builder(SocialSettings.this)
                    .addConnectionCallbacks(SocialSettings.this)
                    .addOnConnectionFailedListener(SocialSettings.this)
                    .addApi(Plus.API)
                    .addScope(Plus.SCOPE_PLUS_LOGIN)
                    .addScope(Plus.SCOPE_PLUS_PROFILE)
                    .build();
        }else {
            Global.googleApiClient.registerConnectionCallbacks(SocialSettings.this);
            Global.googleApiClient.registerConnectionFailedListener(SocialSettings.this);
        }
    }

    protected void initiateFacebookSDK(){
        FacebookSdk.sdkInitialize(this.getApplicationContext(),FACEBOOK_REQ_CODE);
        // callbackManager must exist before any Facebook login starts, because onActivityResult
        // hands Facebook results to it.
        callbackManager = CallbackManager.Factory.create();
        // These callbacks log; a cancelled or failed login also turns the Facebook switch off.
        facebookCallback= new FacebookCallback(){

            @Override
            public void onSuccess(Object o) {
                System.out.println("LOGIN FACEBOOK SUCCESS :)");
            }

            @Override
            public void onCancel() {
                System.out.println("LOGIN FACEBOOK CANCELED :)");
                facebookSelection.setChecked(false);
            }

            @Override
            public void onError(FacebookException e) {
                System.out.println("LOGIN FACEBOOK ERROR :( "+e.toString());
                facebookSelection.setChecked(false);
            }

        };

    }

    protected void initiateTwitterSDK(){
        String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
        String TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";
        TwitterAuthConfig authConfig = new TwitterAuthConfig(TWITTER_CONSUMER_KEY,TWITTER_CONSUMER_SECRET);
        // The Twitter kit is registered with Fabric using this config before the login button's
        // callback is attached.
        Fabric.with(this, new Twitter(authConfig));

        // This is the same view already stored in twitterLoginButton, so the callback fires for
        // clicks forwarded by the Twitter switch.
        TwitterLoginButton loginButton = (TwitterLoginButton)findViewById(R.id.sign_in_twitter);
        loginButton.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                // On sign-in, the switch is confirmed on and a TWITTER row with status true is
                // stored, which setTwitterSwitch reads on the next visit.
                twitterSelection.setChecked(true);
                UserLoginStatusSQLConnect sqlConnect = UserLoginStatusSQLConnect.getInstance(getApplicationContext());
                SocialSharing socialSharing = new SocialSharing();
                socialSharing.setSocialName("TWITTER");
                socialSharing.setStatus(true);
                sqlConnect.addSocialSharing(sqlConnect.getWritableDatabase(),socialSharing);
                sqlConnect.close();
            }

            @Override
            public void failure(TwitterException e) {
                // Failure clears both the switch and the stored row, so the next visit also shows
                // Twitter off.
                twitterSelection.setChecked(false);
                removeSocialTwitterFromDB();
            }
        });
    }

    protected void setActionBarBackBtn(){
        // Both the surrounding layout and the image button close the screen, so a tap on either
        // one reaches redirectBack.
        RelativeLayout actionBarBackBtnLayout = (RelativeLayout)findViewById(R.id.social_sharing_settings_action_bar_back_btn_layout);
        actionBarBackBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectBack();
            }
        });

        ImageButton actionBarBackBtn = (ImageButton) findViewById(R.id.social_sharing_settings_action_bar_back_btn);
        actionBarBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redirectBack();
            }
        });
    }

    protected void setActionBarTitle(){
        TextView actionBarTitle = (TextView)findViewById(R.id.social_sharing_settings_action_bar_title);
        actionBarTitle.setText("Social Settings");
        actionBarTitle.setTypeface(montserratRegular);
    }

    protected void setSwitchListener(){
        facebookSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isChecked already holds the state after the user's tap. On starts a Facebook
                // login; off logs out of the SDK, which clears the current access token read by
                // setFacebookSwitch.
                if(facebookSelection.isChecked()){
                    sharingWithFacebook();
                }else {
                    LoginManager.getInstance().logOut();
                }
            }
        });

        googlePlusSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On only calls connect(), and the outcome comes back through onConnected or
                // onConnectionFailed. Off disconnects the shared client, which every other screen
                // using Global.googleApiClient also sees.
                if(googlePlusSelection.isChecked()){
                    sharingWithGooglePlus();
                }else {
                    Global.googleApiClient.disconnect();
                }
            }
        });

        twitterSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On forwards a click to the Twitter login button, whose callback sets the switch
                // and the database row. Off only deletes the stored TWITTER row.
                if(twitterSelection.isChecked()){
                    twitterLoginButton.callOnClick();
                }else {
                    removeSocialTwitterFromDB();
                }
            }
        });
    }

    protected void sharingWithGooglePlus(){
        Global.googleApiClient.connect();
    }

    protected void sharingWithFacebook(){
        // The callback is registered before each login request, so its cancel and error handlers
        // can turn the switch back off.
        LoginManager.getInstance().registerCallback(callbackManager,facebookCallback);
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email","user_friends"));
    }

    protected void redirectBack(){
        // finish comes first, then the left-in/right-out animation replaces the default exit
        // transition.
        finish();
        overridePendingTransition(R.anim.left_in,R.anim.right_out);
    }

    protected void removeSocialTwitterFromDB(){
        // Deletes the TWITTER entry by name and closes the helper, so setTwitterSwitch later finds
        // no row and leaves the switch at its layout default.
        UserLoginStatusSQLConnect sqlConnect = UserLoginStatusSQLConnect.getInstance(this);
        sqlConnect.removeSocialSettings("TWITTER");
        sqlConnect.close();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // The shared client outlives this activity, so this screen's listeners are removed to stop
        // the client from calling into a destroyed screen.
        Global.googleApiClient.unregisterConnectionCallbacks(SocialSettings.this);
        Global.googleApiClient.unregisterConnectionFailedListener(SocialSettings.this);
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        redirectBack();
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // GOOGLE_REQ_CODE returns from the resolution started in onConnectionFailed: RESULT_OK
        // retries connect(), and any other result turns Google off. Facebook results go to
        // callbackManager, and every other code goes to the Twitter login button.
        if(requestCode==GOOGLE_REQ_CODE){
            if (resultCode != RESULT_OK){
                googlePlusSelection.setChecked(false);
            }else{
                Global.googleApiClient.connect();
            }
        }else if(requestCode == FACEBOOK_REQ_CODE){
            callbackManager.onActivityResult(requestCode,resultCode,data);
        }else{
            twitterLoginButton.onActivityResult(requestCode,resultCode,data);
        }
    }

    /**
     * Nothing is needed on success, because the user's tap already turned the switch on.
     */
    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {
        // A suspended connection is retried straight away.
        Global.googleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Errors without a resolution turn the switch back off.
        if (connectionResult.hasResolution()){
            try{
                // Starts the resolution UI with GOOGLE_REQ_CODE so its result comes back through
                // onActivityResult. If the intent cannot be sent, the connection is simply
                // retried.
                startIntentSenderForResult(connectionResult.getResolution().getIntentSender(),GOOGLE_REQ_CODE,null,0,0,0);
            }catch (IntentSender.SendIntentException e){
                Global.googleApiClient.connect();
            }
        }else {
            googlePlusSelection.setChecked(false);
        }
    }
}
