/*
 * Runs the sign-up screen. It collects a full name, an email and a password, or takes the name and
 * email from a social sign-in passed as a JSON string extra, in which case the password field is
 * hidden. Text watchers check the inputs as they change, and checkEmailFormat updates
 * validEmailFlag, which checkAllInputs reads both to restyle the save button and to decide whether
 * a tap does anything. A valid tap checks the local SQLite login table for the same email, then
 * builds a RegistrationModel and passes it to the presenter with a gallery image path or a social
 * image URL. The registrationProcedure and profileChoiceProcedure callbacks store the returned
 * login info, send the profile choice, and finally open ProfileChoice.
 */
package loco.shopper.thailand.stage1_profile_setup.register;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import loco.shopper.thailand.R;
import loco.shopper.thailand.sqlite_db.UserLoginInfo;
import loco.shopper.thailand.sqlite_db.UserLoginStatusSQLConnect;
import loco.shopper.thailand.stage1_profile_setup.profile.ProfileChoice;
import loco.shopper.thailand.stage1_profile_setup.profile.model.ReturnProfileChoiceWebService;
import loco.shopper.thailand.stage1_profile_setup.register.asyncTask.SendProfileChoiceToServer;
import loco.shopper.thailand.stage1_profile_setup.register.model.RegistrationModel;
import loco.shopper.thailand.stage1_profile_setup.register.model.ReturnRegisterWebServiceModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that acts as the RegistrationInterface for both the presenter it creates and the
 * profile-choice task it starts, so both web-service results come back to the two callback methods
 * at the end of this class.
 */
public class Register extends RxAppCompatActivity implements RegistrationInterface {
    /**
     * Request code for the gallery pick, matched again in onActivityResult.
     */
    private static int RESULT_LOAD_IMG = 1;
    /**
     * File path of the image picked from the gallery. It stays null until a pick succeeds and is
     * reset to null on a cancelled or other result, which decides which presenter call
     * serverRegisterProcedure makes.
     */
    private String imgDecodableString;
    private Button registerSave;
    private EditText fullName;
    private EditText email;
    private EditText password;
    private RegisterPresenter presenter;
    /**
     * A value of 0 means the push-down area's height has not been recorded yet.
     * notifiedProgressBar stores it once, so later attempts keep the minimum height at the first
     * height plus 100 instead of growing each time.
     */
    private int initialAreaToPushSize = 0;
    /**
     * Written only by checkEmailFormat and read by checkAllInputs. It starts false, so the save
     * button stays inactive until the email text has been checked at least once.
     */
    private boolean validEmailFlag = false;

    /**
     * Parsed from the intent extra. It stays null for a plain registration and also stays null if
     * parsing fails, even though socialRegistration is already true by then.
     */
    private JSONObject socialAuthenInfoObject;
    /**
     * When true, the password field is hidden and not required. checkAllInputs and
     * setUserNamePassToEditText both branch on it.
     */
    private boolean socialRegistration = false;

    /**
     * Messages shown under the fields. The required text is used for both name and email.
     */
    private String notificationRequired = "Required";
    private String notificationEmailInvalid = "Invalid email";
    private String notificationPassword = "Required at least 6 characters";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stage1_register);
        // The presenter is given this activity and is what serverRegisterProcedure calls to send
        // the registration.
        presenter = new RegisterPresenter(this);

        //Customize Action Bar
        this.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        this.getSupportActionBar().setCustomView(R.layout.stage1_register_action_bar);


        // user input
        fullName = (EditText) this.findViewById(R.id.register_user_name_edit_text);
        email = (EditText) this.findViewById(R.id.register_user_email_edit_text);
        password = (EditText) this.findViewById(R.id.register_user_password_edit_text);
        registerSave = (Button) this.findViewById(R.id.register_save_btn);


        /** Get INTENT from SignIn*/
        Intent intentFromSignIn = getIntent();
        // Social mode has to be decided here, before the setup calls below, because the image
        // listener and the field prefill both read socialRegistration. The prefill must also run
        // after setEditTextListener so that its setText calls fire the watchers and validate the
        // prefilled email.
        if(intentFromSignIn != null){

            // The mere presence of this extra switches the screen to social registration.
            if(intentFromSignIn.getStringExtra("socialAuthenInfoObject") != null){

                // signal for social meida registration
                socialRegistration = true;

                // social info
                String socialAuthenInfoString  = intentFromSignIn.getStringExtra("socialAuthenInfoObject");
                try {
                    // On a JSONException the object stays null. Later getString calls on it are
                    // only reached in social mode.
                    socialAuthenInfoObject = new JSONObject(socialAuthenInfoString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // set up user interface
                TextView userPasswordLabel = (TextView) findViewById(R.id.register_user_password_label);
                EditText userPasswordEditText = (EditText) findViewById(R.id.register_user_password_edit_text);
                TextView userPasswordNotificationLabel = (TextView) findViewById(R.id.register_user_password_notification_label);
                // Hiding the password row matches checkAllInputs, which skips the length-6 rule in
                // social mode.
                userPasswordLabel.setVisibility(View.GONE);
                userPasswordEditText.setVisibility(View.GONE);
                userPasswordNotificationLabel.setVisibility(View.GONE);
            }
        }

        // set profile listener
        setProfileImageSelectionListener();

        // set edit text listener
        setEditTextListener();

        // regsiter save button listener
        setSaveRegisterButtonListener();

        // set user emain password to edit text
        setUserNamePassToEditText();

        // back button
        RelativeLayout backButtonLayout = (RelativeLayout) this.findViewById(R.id.register_back_btn_layout);
        // The whole back-button area and the icon inside it both lead to the same
        // finish-with-animation path.
        backButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v){
                redirectBackToSignIn();
            }
        });

        ImageButton backButton = (ImageButton) this.findViewById(R.id.register_back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v){
                redirectBackToSignIn();
            }
        });

    }

    /**
     * Shows the social account's image when in social mode, otherwise a default icon. A tap on the
     * picture opens the gallery. If imageURL is missing, getString throws and the view keeps
     * whatever the layout gave it.
     */
    protected void setProfileImageSelectionListener() {
        CircleImageView profileImageView = (CircleImageView) this.findViewById(R.id.register_user_image);

        if(socialRegistration){
            try {
                Picasso.with(getApplicationContext())
                        .load(socialAuthenInfoObject.getString("imageURL"))
                        .into(profileImageView);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            profileImageView.setImageResource(R.drawable.register_profile_icon);
        }

        profileImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The result comes back to onActivityResult tagged with RESULT_LOAD_IMG.
                startActivityForResult(galleryIntent, RESULT_LOAD_IMG);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // A result is used only when it is for this request, was accepted, and carries data.
            // Anything else falls through to the reset branch below.
            if (requestCode == RESULT_LOAD_IMG && resultCode == RESULT_OK && null != data) {
                // Get the Image from data
                Uri selectedImage = data.getData();
                // Asking for the MediaStore DATA column gives the picked image's file path rather
                // than its content URI.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                // Get the cursor
                Cursor cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);

                // The finally block closes the cursor even if reading the column throws.
                try {
                    // Move to first row
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    imgDecodableString = cursor.getString(columnIndex);
                } finally {
                    cursor.close();
                }
                CircleImageView profileImage = (CircleImageView) findViewById(R.id.register_user_image);

                // Set the Image in ImageView after decoding the String
                profileImage.setImageBitmap(BitmapFactory.decodeFile(imgDecodableString));

            }else{
                // Clearing the path means a later save falls back to the social image URL, or to
                // no image at all.
                Log.d("User Choose Image", "Canceled");
                imgDecodableString = null;
            }
        } catch (Exception e) {
            // Any exception in the block, such as from the query or the decode, ends up here as a
            // toast. imgDecodableString may still hold a path if the failure came after it was
            // set.
            Toast.makeText(getApplicationContext(), "Unkown Error", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sets up the three input fields with floating labels. Each watcher moves the label up to -10
     * and shows it when the field has text, or pushes it down to 10 and hides it when empty. Each
     * watcher then restyles the save button, and focus-loss handlers show the error text for the
     * name and email fields.
     */
    protected void setEditTextListener() {

        //User name edit text
        TextView userNameLabel = (TextView) this.findViewById(R.id.register_user_name_label);
        // Start position for the label, matching its empty-field state.
        userNameLabel.animate().translationY(10);
        EditText userNameEditText = (EditText) this.findViewById(R.id.register_user_name_edit_text);
        userNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged (CharSequence s,int start, int count, int after){

            }

            @Override
            public void onTextChanged (CharSequence s,int start, int before, int count){
            }

            @Override
            public void afterTextChanged (Editable s){
                EditText userNameEditText = (EditText) findViewById(R.id.register_user_name_edit_text);
                TextView userNameLabel = (TextView) findViewById(R.id.register_user_name_label);

                //delete error notification
                TextView notificationUserNameTextView = (TextView) findViewById(R.id.register_user_name_notification_label);
                // Any edit hides the name error at once. It reappears only when focus leaves an
                // empty field.
                notificationUserNameTextView.animate().alpha(0).setDuration(150);
                if (userNameEditText.getText().length() == 0) {
                    userNameLabel.animate().translationY(10).alpha(0).setDuration(150);
                } else {
                    userNameLabel.animate().translationY(-10).alpha(1).setDuration(150);
                }

                // save button
                registerSaveButtonUIListener();

            }
        });
        userNameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange (View v,boolean hasFocus){
                // Only focus loss is checked, so an empty field shows nothing until the user moves
                // away from it.
                if(!hasFocus){
                    //focus lost
                    EditText userNameEditText = (EditText) findViewById(R.id.register_user_name_edit_text);
                    TextView notificationUserNameTextView = (TextView) findViewById(R.id.register_user_name_notification_label);
                    if(userNameEditText.length() == 0){
                        notificationUserNameTextView.setText(notificationRequired);
                        notificationUserNameTextView.animate().alpha(1).setDuration(150);
                    }else {
                        notificationUserNameTextView.animate().alpha(0).setDuration(150);
                    }
                }
            }
        });

        // User Email Edit text
        TextView userEmailLabel = (TextView) this.findViewById(R.id.register_user_email_label);
        userEmailLabel.animate().translationY(10);
        EditText userEmailEditText = (EditText) this.findViewById(R.id.register_user_email_edit_text);
        userEmailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged (CharSequence s,int start, int count, int after){

            }

            @Override
            public void onTextChanged (CharSequence s,int start, int before, int count){
            }

            // The email check runs before the button restyle so that validEmailFlag is already
            // current when checkAllInputs reads it.
            @Override
            public void afterTextChanged (Editable s){
                EditText userEmailEditText = (EditText) findViewById(R.id.register_user_email_edit_text);
                TextView userEmailLabel = (TextView) findViewById(R.id.register_user_email_label);

                //delete error notification
                TextView notificationUserEmailTextView = (TextView) findViewById(R.id.register_user_email_notification_label);
                notificationUserEmailTextView.animate().alpha(0).setDuration(150);
                if (userEmailEditText.getText().length() == 0) {
                    userEmailLabel.animate().translationY(10).alpha(0).setDuration(150);
                } else {
                    userEmailLabel.animate().translationY(-10).alpha(1).setDuration(150);
                }

                // check email format
                checkEmailFormat(userEmailEditText.getText().toString());

                // save button listener
                registerSaveButtonUIListener();

            }
        });
        userEmailEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange (View v,boolean hasFocus){
                    if(!hasFocus){
                        EditText userEmailEditText = (EditText) findViewById(R.id.register_user_email_edit_text);
                        TextView notificationUserEmailTextView = (TextView) findViewById(R.id.register_user_email_notification_label);
                        if(userEmailEditText.length() == 0){
                            notificationUserEmailTextView.setText(notificationRequired);
                            notificationUserEmailTextView.animate().alpha(1).setDuration(150);
                        }else{
                            if(checkEmailFormat(userEmailEditText.getText().toString())){
                                notificationUserEmailTextView.setText(notificationEmailInvalid);
                                notificationUserEmailTextView.animate().alpha(1).setDuration(150);
                            }else{
                                notificationUserEmailTextView.animate().alpha(0).setDuration(150);
                            }
                        }
                    }
            }
        });

        // Password
        TextView notificationUserPasswordTextView = (TextView) findViewById(R.id.register_user_password_notification_label);
        // The password hint text is set once here, and the watcher below only fades it in or out.
        notificationUserPasswordTextView.setText(notificationPassword);

        TextView userPasswordLabel = (TextView) this.findViewById(R.id.register_user_password_label);
        userPasswordLabel.animate().translationY(10);
        EditText userPasswordEditText = (EditText) this.findViewById(R.id.register_user_password_edit_text);
        userPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged (CharSequence s,int start, int count, int after){

            }

            @Override
            public void onTextChanged (CharSequence s,int start, int before, int count){
            }

            @Override
            public void afterTextChanged (Editable s){
                EditText userPasswordEditText = (EditText) findViewById(R.id.register_user_password_edit_text);
                TextView userPasswordLabel = (TextView) findViewById(R.id.register_user_password_label);
                if (userPasswordEditText.getText().length() == 0) {
                    userPasswordLabel.animate().translationY(10).alpha(0).setDuration(150);
                } else {
                    userPasswordLabel.animate().translationY(-10).alpha(1).setDuration(150);
                }

                TextView notificationUserPasswordTextView = (TextView) findViewById(R.id.register_user_password_notification_label);
                // The 6-character minimum here must stay in step with the same rule in
                // checkAllInputs. For example, 5 characters shows the hint and 6 hides it.
                if(userPasswordEditText.length() >= 6){
                    notificationUserPasswordTextView.animate().alpha(0).setDuration(150);
                }else{
                    notificationUserPasswordTextView.animate().alpha(1).setDuration(150);
                }

                // save button listener
                registerSaveButtonUIListener();

            }
        });

    }

    /**
     * Sets the save-button click handler. deleteNotifiedProgressBar calls this again to restore
     * the handler that notifiedProgressBar removes while a request is running.
     */
    protected void setSaveRegisterButtonListener() {
        registerSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is only styled, never disabled, so this re-check is what stops a tap
                // with invalid inputs from doing anything.
                if(checkAllInputs()){
                    EditText email = (EditText) findViewById(R.id.register_user_email_edit_text);
                    EditText password = (EditText) findViewById(R.id.register_user_password_edit_text);
                    ArrayList<UserLoginInfo> userLoginInfoArrayList = new ArrayList<>();

                    // SQLite connect
                    UserLoginStatusSQLConnect userLoginStatusSQLConnect = UserLoginStatusSQLConnect.getInstance(getApplicationContext());
                    // Every saved login row is read back so the email can be compared against each
                    // one before contacting the server.
                    SQLiteDatabase sqLiteDatabase = userLoginStatusSQLConnect.getReadableDatabase();

                    // read saved user login info from sqlite
                    userLoginInfoArrayList = userLoginStatusSQLConnect.getAllUserLoginStatus(sqLiteDatabase);
                    // With no saved rows there is nothing to compare, so registration goes
                    // straight to the server.
                    if(userLoginInfoArrayList.size() > 0){

                        //Check that email is same as saved or not
                        boolean flagEmailNotRegisterDB = true;
                        // The loop condition stops at the first stored email that equals the typed
                        // one exactly, since the comparison is case-sensitive.
                        for (int i = 0 ; i < userLoginInfoArrayList.size() && flagEmailNotRegisterDB; i++){
                            if(email.getText().toString().equals(userLoginInfoArrayList.get(i).getEmail().toString())){
                                flagEmailNotRegisterDB = false;
                            }
                        }

                        if(flagEmailNotRegisterDB){
                            serverRegisterProcedure();
                        }else{

                            //set empty to input
                            email.setText("");
                            // Clearing the email fires its watcher, and checkEmailFormat("") sets
                            // validEmailFlag to false, so the button turns inactive again.
                            password.setText("");

                            // show error on screen
                            notifiedInformation("This email has already registered");
                        }
                    }else{
                        serverRegisterProcedure();
                    }
                }
            }
        });
    }

    /**
     * Sends the registration only when a network is connected. It shows the progress panel, fills
     * the model, and picks the presenter call based on which image source is available.
     */
    protected void serverRegisterProcedure(){

        // check Internet Connection
        if(this.checkInternetConnection()){
            // This also removes the save listener, so further taps send nothing until
            // deleteNotifiedProgressBar puts it back.
            this.notifiedProgressBar();

            RegistrationModel registrationModel = new RegistrationModel();
            registrationModel.setFullName(fullName.getText().toString());
            registrationModel.setEmail(email.getText().toString());
            // The branch depends on whether the JSON object exists, not on socialRegistration. A
            // plain registration sends APPLICATION plus the typed password.
            if(socialAuthenInfoObject == null){
                registrationModel.setAuthenticationType("APPLICATION");
                registrationModel.setPassword(password.getText().toString());
            }else{
                try {
                    // The social sign-in's own type string is used as the authentication type. If
                    // the key is missing, the type is left unset.
                    registrationModel.setAuthenticationType(socialAuthenInfoObject.getString("socialType").toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A gallery image picked by the user takes priority over the social profile image URL.
            // Without either, the upload is sent with a null image; a social account without an
            // image URL is sent without one.
            try {
                if(imgDecodableString != null){
                    presenter.registerNewUser(imgDecodableString,registrationModel);
                }else if(socialRegistration){
                    // isNull is true both for a missing key and for a JSON null, and either case
                    // passes a null URL.
                    String imgUrl = socialAuthenInfoObject.isNull("imageURL") ? null : socialAuthenInfoObject.getString("imageURL");
                    presenter.registerNewUserWithSocialMedia(imgUrl,registrationModel);
                }else{
                    presenter.registerNewUser(null,registrationModel);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            // notifiedInformation also hides the progress panel and restores the button listener.
            // The same text is shown as a toast as well.
            this.notifiedInformation(getResources().getString(R.string.register_internet_not_connect_en));
            Toast.makeText(getApplicationContext(),getResources().getString(R.string.register_internet_not_connect_en),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only changes the colours and background to show the state of checkAllInputs. Taps are still
     * filtered inside the click handler.
     */
    protected void registerSaveButtonUIListener(){
        Button registerSave = (Button) this.findViewById(R.id.register_save_btn);
        if( checkAllInputs() ){
            registerSave.setTextColor( getResources().getColor(R.color.white));
            registerSave.setBackgroundResource(R.drawable.register_btn_clickable);
        }else{
            registerSave.setTextColor(getResources().getColor(R.color.light_gray));
            registerSave.setBackgroundResource(R.drawable.register_btn_un_clickable);
        }
    }

    protected boolean checkAllInputs(){

        boolean flag = false;

        if(socialRegistration){
            if(fullName.length() > 0 && validEmailFlag ){
                flag = true;
            }
        }else{
            if(fullName.length() > 0 && validEmailFlag && password.length() >= 6){
                flag = true;
            }
        }

        return flag;
    }

    /**
     * Returns true when the address is invalid, the opposite of validEmailFlag, which it sets as a
     * side effect. Callers in the focus handler rely on the true-means-invalid meaning.
     */
    protected boolean checkEmailFormat(String email){
        boolean isInValid = true;
        String expression = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        if (email.matches(expression))
        {
            isInValid = false;
            validEmailFlag = true;
        }else{
            validEmailFlag = false;
        }
        return isInValid;
    }

    /**
     * Switches the screen into its loading state. It removes the save listener, enlarges the
     * push-down area, fades in the loading panel and slides the area down by 70.
     */
    protected void notifiedProgressBar(){

        //disable the listener
        registerSave.setOnClickListener(null);

        RelativeLayout areaToPushDown = (RelativeLayout) findViewById(R.id.register_area_to_push_down);
        RelativeLayout loadingPanel =  (RelativeLayout) findViewById(R.id.register_loading_progress_loadingPanel);

        // The first call records the height. Later calls instead clear the previous error text,
        // which would otherwise still show during the new attempt.
        if(initialAreaToPushSize == 0){
            // keep initial area to push size
            initialAreaToPushSize = areaToPushDown.getHeight();
        }else{
            // delete old notification
            this.deleteNotifiedInformation();
        }

        // animation
        areaToPushDown.setMinimumHeight(initialAreaToPushSize + 100);
        // The panel fades in over 150 ms while the area below slides down to make room for it.
        loadingPanel.animate().alpha(1).setDuration(150);
        areaToPushDown.animate().translationY(70).setDuration(150);
    }

    /**
     * Ends the loading state and shows the message. Going through deleteNotifiedProgressBar also
     * re-arms the save button for another attempt.
     */
    protected void notifiedInformation(String errorTxt){
        TextView errorTextView = (TextView) findViewById(R.id.register_error_registration_notifications);

        this.deleteNotifiedProgressBar();
        errorTextView.setText(errorTxt);
        errorTextView.animate().alpha(1).setDuration(150);
    }

    /**
     * Undoes the listener removal from notifiedProgressBar and fades out the loading panel. The
     * push-down area's height and offset are left as they are.
     */
    protected void deleteNotifiedProgressBar(){

        // return button listener
        this.setSaveRegisterButtonListener();

        RelativeLayout loadingPanel =  (RelativeLayout) findViewById(R.id.register_loading_progress_loadingPanel);
        loadingPanel.animate().alpha(0).setDuration(150);
    }

    /**
     * Empties and hides the error text. notifiedProgressBar calls it from the second attempt
     * onward.
     */
    protected void deleteNotifiedInformation(){
        TextView errorTextView = (TextView) findViewById(R.id.register_error_registration_notifications);
        errorTextView.setText("");
        errorTextView.animate().alpha(0).setDuration(150);
    }

    /**
     * Prefills name and email from the JSON keys fullname and email, which fires the field
     * watchers. If a key is missing, getString throws and the fields after it are left unset.
     */
    protected void setUserNamePassToEditText(){
        if(socialRegistration){
            try {
                fullName.setText(socialAuthenInfoObject.getString("fullname"));
                email.setText(socialAuthenInfoObject.getString("email"));
                password.setText("");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    protected void updateUserLifeStyleProcedure(){
        SendProfileChoiceToServer sendProfileChoiceToServer = new SendProfileChoiceToServer(this);
        sendProfileChoiceToServer.registrationInterface = this;
        // The task gets the registered email and the string "0", and has this activity as its
        // registrationInterface.
        String[] argForSendProfileChoiceToServer = new String[]{email.getText().toString(), String.valueOf(0)};
        sendProfileChoiceToServer.execute(argForSendProfileChoiceToServer);
    }

    protected void redirectToProfileChoice(){
        Intent redirectToProfileChoiceIntent = new Intent(Register.this, ProfileChoice.class);
        // The task is cleared so that pressing back from the lifestyle screen cannot return to the
        // register or sign-in screens.
        redirectToProfileChoiceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(redirectToProfileChoiceIntent);
        // Slide-in from the right for the forward navigation, the mirror of the animation used
        // when going back.
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Closes this screen and plays the slide animations in the reverse direction.
     */
    protected void redirectBackToSignIn(){
        this.finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onBackPressed() {
        // Runs the finish-and-animate path first and then the default back handling.
        this.redirectBackToSignIn();
        super.onBackPressed();
    }

    /**
     * Success is detected by comparing against the integer resource code. On success the returned
     * login info is saved locally and the profile-choice request starts. On any other code the
     * fields are cleared and the server's message is shown.
     */
    @Override
    public void registrationProcedure(ReturnRegisterWebServiceModel result, int responseCode) {
        if (responseCode == this.getResources().getInteger(R.integer.register_response_code_success)) {

            // collect information
            UserLoginInfo userLoginInfo = result.getUserLoginInfo();

            // Update to sqlite
            UserLoginStatusSQLConnect userLoginStatusSQLConnect = UserLoginStatusSQLConnect.getInstance(this);
            SQLiteDatabase sqLiteDatabase = userLoginStatusSQLConnect.getWritableDatabase();
            userLoginStatusSQLConnect.addUserLoginInfo(sqLiteDatabase, userLoginInfo);
            // The helper is closed right after this single write, before the next network step
            // begins.
            userLoginStatusSQLConnect.close();

            // update user profile choice
            updateUserLifeStyleProcedure();

        } else{

            // set empty to input
            EditText email = (EditText) findViewById(R.id.register_user_email_edit_text);
            EditText password = (EditText) findViewById(R.id.register_user_password_edit_text);
            email.setText("");
            password.setText("");

            // Clearing the email made validEmailFlag false, so the user must type the email again
            // before the button works.
            this.notifiedInformation(result.getMessage());
        }
    }

    /**
     * Second step after a successful registration. On success the login table is emptied and
     * refilled with this user's info, so it holds only the new user, and then ProfileChoice opens.
     * On failure the response code is shown.
     */
    @Override
    public void profileChoiceProcedure(ReturnProfileChoiceWebService result, int responseCode) {
        if (responseCode == this.getResources().getInteger(R.integer.register_response_code_success)) {

            // Collect information
            UserLoginInfo userLoginInfo = result.getUserLoginInfo();

            // Update to sqlite
            UserLoginStatusSQLConnect userLoginStatusSQLConnect = UserLoginStatusSQLConnect.getInstance(this);

            // delete previous user login info
            userLoginStatusSQLConnect.deleteAllUserLoginInfo(userLoginStatusSQLConnect.getWritableDatabase());

            // add new user login status
            userLoginStatusSQLConnect.addUserLoginInfo(userLoginStatusSQLConnect.getWritableDatabase(), userLoginInfo);

            // The delete runs before the add, so the row just written is the only one left when
            // the helper is closed.
            userLoginStatusSQLConnect.close();

            // redirect to the lifestyle choice
            redirectToProfileChoice();
        } else{// error procedure
            this.deleteNotifiedProgressBar();
            // The numeric response code is added to the message so the failing code is visible on
            // screen.
            this.notifiedInformation("Unkown Error: " + responseCode);
        }
    }

    /**
     * Returns true if any network reported by ConnectivityManager is in the CONNECTED state. The
     * loop does not stop early, so every entry is checked, and a null manager or null list gives
     * false.
     */
    private boolean checkInternetConnection() {
        // Get Connectivity Manager
        boolean flagInternetConnection = false;
        ConnectivityManager cm =
                (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        // Any network that is currently connected counts
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (NetworkInfo networkInfo : info) {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        flagInternetConnection = true;
                    }
                }
            }
        }

        return flagInternetConnection;
    }
}
