/*
 * Signs a shopper in with e-mail and password through SignInPresenter, or with a Facebook, Twitter
 * or Google account. Each social callback gathers an e-mail, a name and a picture URL and passes
 * them to socialSignIn. The presenter answers through locoSignInProcedure and
 * socialSignInProcedure. A success code leads to signInFinished, and a 404 on the social check
 * forwards the gathered details to Register. Google sign-in shares Global.googleApiClient and is
 * driven by its connection callbacks plus a resolution round trip through onActivityResult. Every
 * message, errors included, lands in the one errorText view.
 */
package loco.shopper.thailand.stage1_profile_setup.sign_in;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.firebase.messaging.FirebaseMessaging;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import io.fabric.sdk.android.Fabric;

import java.net.HttpURLConnection;
import java.util.Arrays;

import loco.shopper.thailand.R;
import loco.shopper.thailand.helper.UserHelper;
import loco.shopper.thailand.sqlite_db.Global;
import loco.shopper.thailand.sqlite_db.UserLoginInfo;
import loco.shopper.thailand.sqlite_db.UserLoginStatusSQLConnect;
import loco.shopper.thailand.stage1_profile_setup.register.Register;
import loco.shopper.thailand.stage1_profile_setup.sign_in.customTwitterBtn.LocoTwitterSignInButton;
import loco.shopper.thailand.stage1_profile_setup.sign_in.model.ReturnSignInWebServiceModel;
import loco.shopper.thailand.stage1_profile_setup.sign_in.model.UserAuthenticationModel;
import loco.shopper.thailand.stage2_contents.ContentMainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in screen: e-mail and password, or a Facebook, Twitter or Google account whose e-mail is
 * looked up on the server (a known shopper signs in, an unknown one goes on to Register). A signed
 * in shopper is stored on the device and subscribed to the push topic of the e-mail; then the
 * screen goes to the main screen, or back to its caller when started with extra "finish" = true.
 */
public class SignIn extends RxAppCompatActivity implements SignInInterface,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
    /**
     * Marks the result of the Google resolution activity, so onActivityResult can tell it apart
     * from Facebook and Twitter results.
     */
    private static final int GOOGLE_REQ_CODE = 9001;

    private SignInPresenter presenter;
    private EditText email;
    private EditText password;
    private TextView errorText;
    /**
     * Created in setFacebookSignIn; onActivityResult offers each non-Google result to it first.
     */
    private CallbackManager callbackManager;
    /**
     * Receives the activity results that the Facebook callback manager did not handle.
     */
    private LocoTwitterSignInButton twitterButton;
    /**
     * {fullname, email, imageURL, socialType} of the social account being checked; Register reads
     * these keys from its extra "socialAuthenInfoObject".
     */
    private JSONObject socialAuthenInfoObject;

    /**
     * Opens sign-in as the only screen of a new task.
     */
    public static void cleanStart(Activity activity)
    {
        Intent intent = new Intent(activity, SignIn.class);
        // Clearing the task leaves sign-in as the only screen, so Back from it does not return to
        // a screen of the old task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Twitter is set up before the layout inflates its login button (Facebook is, by LocoApplication).
        Fabric.with(this, new Twitter(new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET")));
        setContentView(R.layout.stage1_sign_in);
        // Created before any button is wired, because every sign-in path goes through the
        // presenter.
        presenter = new SignInPresenter(this);

        email = (EditText) findViewById(R.id.sign_in_email_edit_text);
        password = (EditText) findViewById(R.id.sign_in_password_edit_text);
        errorText = (TextView) findViewById(R.id.sign_in_error_text);

        ((Button) findViewById(R.id.sign_in_btn)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                locoSignIn();
            }
        });
        ((Button) findViewById(R.id.sign_in_register_btn)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                redirectToRegister(null);
            }
        });
        // These three setups look up views, so they must run after setContentView.
        setFacebookSignIn();
        setTwitterSignIn();
        setGoogleSignIn();
    }

    protected void locoSignIn()
    {
        String emailText = email.getText().toString().trim();
        String passwordText = password.getText().toString();
        // Both fields are required; if either is empty, no request is sent.
        if (emailText.length() == 0 || passwordText.length() == 0)
        {
            notifiedInformation("Please enter email and password");
            return;
        }
        // Clears any earlier error before the new attempt; the reply may set a new one.
        errorText.setText("");
        presenter.verifyUsernamePassword(new UserAuthenticationModel(emailText, passwordText));
    }

    protected void setFacebookSignIn()
    {
        callbackManager = CallbackManager.Factory.create();
        LoginButton facebookButton = (LoginButton) findViewById(R.id.sign_in_facebook_btn);
        // Asks for the e-mail permission, but the account can still come back without an e-mail,
        // which socialSignIn catches.
        facebookButton.setReadPermissions(Arrays.asList("email", "public_profile"));
        facebookButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>()
        {
            @Override
            public void onSuccess(LoginResult loginResult)
            {
                // Requests the signed-in user's own Graph object; only id, name and email are
                // asked for, through the parameters set just before executeAsync.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback()
                {
                    @Override
                    public void onCompleted(JSONObject me, GraphResponse response)
                    {
                        // A null object means the Graph request gave no data.
                        if (me == null)
                        {
                            notifiedInformation("Facebook sign in failed");
                            return;
                        }
                        // optString gives "" for a missing field, so an account without an e-mail
                        // stops in socialSignIn. The picture URL is built from the account id.
                        socialSignIn(me.optString("email"), me.optString("name"),
                                "https://graph.facebook.com/" + me.optString("id") + "/picture?type=large", "FACEBOOK");
                    }
                });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel()
            {
                notifiedInformation("Facebook sign in canceled");
            }

            @Override
            public void onError(FacebookException e)
            {
                notifiedInformation("Facebook sign in failed: " + e.getMessage());
            }
        });
    }

    protected void setTwitterSignIn()
    {
        twitterButton = (LocoTwitterSignInButton) findViewById(R.id.sign_in_twitter_btn);
        twitterButton.setCallback(new Callback<TwitterSession>()
        {
            @Override
            public void success(Result<TwitterSession> result)
            {
                final TwitterSession session = result.data;
                // A second step is needed because the Twitter session does not hold the e-mail.
                // The user name serves as both the display name and the picture path.
                new TwitterAuthClient().requestEmail(session, new Callback<String>()
                {
                    @Override
                    public void success(Result<String> emailResult)
                    {
                        socialSignIn(emailResult.data, session.getUserName(),
                                "https://twitter.com/" + session.getUserName() + "/profile_image?size=original", "TWITTER");
                    }

                    @Override
                    public void failure(TwitterException e)
                    {
                        notifiedInformation("Twitter sign in failed: " + e.getMessage());
                    }
                });
            }

            @Override
            public void failure(TwitterException e)
            {
                notifiedInformation("Twitter sign in failed: " + e.getMessage());
            }
        });
    }

    protected void setGoogleSignIn()
    {
        ((SignInButton) findViewById(R.id.sign_in_google_btn)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Like SocialSettings: the shared client is reused only while it is connected.
                if (Global.googleApiClient != null && Global.googleApiClient.isConnected())
                {
                    googleSignIn();
                }
                else
                {
                    // Builds a fresh shared client with this screen as its listener, replacing any
                    // client that was not connected. The outcome arrives in onConnected or
                    // onConnectionFailed.
                    Global.googleApiClient = new GoogleApiClient.Builder(SignIn.this)
                            .addConnectionCallbacks(SignIn.this)
                            .addOnConnectionFailedListener(SignIn.this)
                            .addApi(Plus.API)
                            .addScope(Plus.SCOPE_PLUS_LOGIN)
                            .addScope(Plus.SCOPE_PLUS_PROFILE)
                            .build();
                    Global.googleApiClient.connect();
                }
            }
        });
    }

    protected void googleSignIn()
    {
        // getCurrentPerson can give null, so the name and picture fall back to "" while the
        // account name is still sent as the e-mail.
        Person person = Plus.PeopleApi.getCurrentPerson(Global.googleApiClient);
        socialSignIn(Plus.AccountApi.getAccountName(Global.googleApiClient),
                person != null ? person.getDisplayName() : "",
                person != null && person.getImage() != null ? person.getImage().getUrl() : "", "GOOGLE");
    }

    /**
     * Asks the server whether the account's e-mail belongs to a shopper; the answer comes to
     * socialSignInProcedure.
     */
    protected void socialSignIn(String socialEmail, String fullName, String imageUrl, String socialType)
    {
        // A null or empty e-mail ends the flow here with a message, and no server request is made.
        if (socialEmail == null || socialEmail.length() == 0)
        {
            notifiedInformation("No email came with this account");
            return;
        }
        try
        {
            // Rebuilt on every call, so a later 404 forwards the details of the latest account
            // only.
            socialAuthenInfoObject = new JSONObject();
            socialAuthenInfoObject.put("fullname", fullName);
            socialAuthenInfoObject.put("email", socialEmail);
            socialAuthenInfoObject.put("imageURL", imageUrl);
            socialAuthenInfoObject.put("socialType", socialType);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Only the e-mail goes to the server; the other details wait in socialAuthenInfoObject for
        // the 404 case.
        presenter.verifySocialSignIn(socialEmail);
    }

    @Override
    public void locoSignInProcedure(ReturnSignInWebServiceModel response, int statusCode)
    {
        // The success code is read from resources. Any other code clears the password, so a retry
        // needs it typed again. A null reply shows, for example, "Unknown error: 0".
        if (statusCode == getResources().getInteger(R.integer.register_response_code_success))
        {
            signInFinished(response.getUserLoginInfo());
        }
        else
        {
            password.setText("");
            notifiedInformation(response != null ? response.getMessage() : "Unknown error: " + statusCode);
        }
    }

    @Override
    public void socialSignInProcedure(UserLoginInfo userLoginInfo, int statusCode)
    {
        // This uses the same success code as the password path.
        if (statusCode == getResources().getInteger(R.integer.register_response_code_success))
        {
            signInFinished(userLoginInfo);
        }
        else if (statusCode == HttpURLConnection.HTTP_NOT_FOUND)
        {
            // A 404 means no shopper has this e-mail. The details stored by socialSignIn go to
            // Register as one JSON string.
            redirectToRegister(socialAuthenInfoObject.toString());
        }
        else
        {
            notifiedInformation("Unknown error: " + statusCode);
        }
    }

    @Override
    public void gcmRegistrationFinished(String gcmRegistrationId)
    {
        // The token is kept both in memory and in the stored login row, and the database helper is
        // closed after the write.
        Global.token = gcmRegistrationId;
        UserLoginStatusSQLConnect sqlConnect = UserLoginStatusSQLConnect.getInstance(this);
        sqlConnect.updateToken(sqlConnect.getWritableDatabase(), gcmRegistrationId);
        sqlConnect.close();
    }

    /**
     * Stores the shopper as the only user and subscribes the push topic that logout leaves.
     */
    protected void signInFinished(UserLoginInfo userLoginInfo)
    {
        UserHelper.saveProfileOnDevice(userLoginInfo, this);
        FirebaseMessaging.getInstance().subscribeToTopic(userLoginInfo.getEmail().replace("@", "_"));

        // With extra "finish" true, the screen returns to its caller. Otherwise the main screen
        // starts as a new task, so Back cannot return to sign-in.
        if (getIntent().getBooleanExtra("finish", false))
        {
            finish();
        }
        else
        {
            Intent intent = new Intent(this, ContentMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    /**
     * A null argument means plain registration, so Register gets no social extra.
     */
    protected void redirectToRegister(String socialAuthenInfo)
    {
        Intent intent = new Intent(this, Register.class);
        if (socialAuthenInfo != null)
        {
            intent.putExtra("socialAuthenInfoObject", socialAuthenInfo);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    protected void notifiedInformation(String message)
    {
        errorText.setText(message);
    }

    /**
     * The shared Google client outlives this screen, so the screen stops being its listener here.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The shared client exists only after the Google button was tapped at least once.
        if (Global.googleApiClient != null)
        {
            Global.googleApiClient.unregisterConnectionCallbacks(this);
            Global.googleApiClient.unregisterConnectionFailedListener(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GOOGLE_REQ_CODE)
        {
            // After the user resolves the problem, connecting again leads to onConnected and then
            // googleSignIn.
            if (resultCode == RESULT_OK)
            {
                Global.googleApiClient.connect();
            }
            else
            {
                notifiedInformation("Google sign in canceled");
            }
        }
        else if (!callbackManager.onActivityResult(requestCode, resultCode, data))
        {
            // Reached only when the Facebook callback manager did not consume the result.
            twitterButton.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConnected(Bundle bundle)
    {
        // Runs after every successful connect, including the reconnect after a resolution, so each
        // one starts a server check.
        googleSignIn();
    }

    @Override
    public void onConnectionSuspended(int i)
    {
        Global.googleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {
        // A resolution opens a system screen whose result comes back through onActivityResult with
        // GOOGLE_REQ_CODE. If that screen cannot be started, the code just tries to connect again.
        if (connectionResult.hasResolution())
        {
            try
            {
                connectionResult.startResolutionForResult(this, GOOGLE_REQ_CODE);
            }
            catch (IntentSender.SendIntentException e)
            {
                Global.googleApiClient.connect();
            }
        }
        else
        {
            notifiedInformation("Google sign in failed: " + connectionResult.getErrorCode());
        }
    }
}
