/*
 * Screen where the signed-in user edits display name, telephone and profile photo, plus the
 * password for accounts whose login type is "APPLICATION". onCreate binds the views, loads the
 * first stored login record from the local SQLite store, fills the fields and wires listeners.
 * Saving sends a profile update through EditUserPresenter only when something changed;
 * editUserServerFinished then rewrites the local record and moves on to the password step, whose
 * outcome arrives in changePasswordServerFinished. While a request runs, the save button is
 * swapped for a progress bar with its listeners removed, and each error path restores it through
 * deleteNotifiedProgressBar. Leaving the screen goes through redirectBack.
 */
package loco.shopper.thailand.edit_user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import loco.shopper.thailand.R;
import loco.shopper.thailand.edit_user.model.ChangePasswordModel;
import loco.shopper.thailand.edit_user.model.EditModel;
import loco.shopper.thailand.sqlite_db.UserLoginInfo;
import loco.shopper.thailand.sqlite_db.UserLoginStatusSQLConnect;

public class EditUser extends RxAppCompatActivity {

    /**
     * Request code for the gallery pick; onActivityResult compares against it to know the result
     * is the chosen image.
     */
    private static int RESULT_LOAD_IMG = 1;

    private String fontAwesomeFont = "fonts/FontAwesome.otf";              // Font Awesome
    private String montserratRegularFont = "fonts/Montserrat-Regular.otf";
    private String robotoRegularFont = "fonts/RobotoSlab-Regular.ttf";
    private String robotoLightFont = "fonts/RobotoSlab-Light.ttf";

    private TextView profileHeader;
    private CircleImageView profileImageView;
    private TextView emailIcon;
    private TextView email;
    private TextView userNameIcon;
    private EditText userName;
    private TextView telephoneIcon;
    private EditText telephone;

    private TextView passwordHeader;
    private TextView currentPassIcon;
    private EditText currentPass;
    private TextView newPassIcon;
    private EditText newPass;
    private TextView confirmPassIcon;
    private EditText confirmPass;

    private RelativeLayout saveBtnLayout;
    private TextView saveBtn;
    private ProgressBar saveProgress;

    /**
     * Login type of accounts that have their own password; only these keep the password section
     * and run the password step after saving.
     */
    private String APPLICATION_LOGIN_TYPE = "APPLICATION";
    private String loginType;
    /**
     * Set once a gallery image is picked, so a save with unchanged name and telephone still sends
     * a profile update.
     */
    private boolean profileImageChange = false;
    private int initialAreaToPushSize = 0;
    /**
     * File path of the picked image read from the media store's DATA column; stays null when no
     * image was picked and is passed as is to the presenter.
     */
    private String imgDecodableString;

    private EditUserPresenter presenter;

    /**
     * Values loaded from the local store at start; serverSaveProcedure compares the fields against
     * them to skip a needless profile request.
     */
    private String oldEmail;
    private String oldUserName;
    private String oldTelephoneNumber;
    private String oldProfileImageUrl;

    /**
     * Rows of the password section, hidden together by hideChangePassword.
     */
    private TableRow changePasswordLayout;
    private TableRow currentPasswordLayout;
    private TableRow newPasswordLayout;
    private TableRow confirmPasswordLayout;
    private TableRow passwordDivider1;
    private TableRow passwordDivider2;
    private TableRow passwordDivider3;
    private TableRow passwordDivider4;
    private TableRow passwordDivider5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_user_layout);

        this.presenter = new EditUserPresenter(this);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.edit_user_action_bar);

        profileHeader = (TextView)findViewById(R.id.edit_profile_profile_header);
        profileImageView = (CircleImageView)findViewById(R.id.edit_profile_image);
        emailIcon = (TextView)findViewById(R.id.edit_profile_email_icon);
        email = (TextView)findViewById(R.id.edit_profile_email);
        userNameIcon = (TextView)findViewById(R.id.edit_profile_username_icon);
        userName = (EditText) findViewById(R.id.edit_profile_username);
        telephoneIcon = (TextView)findViewById(R.id.edit_profile_telephone_icon);
        telephone = (EditText) findViewById(R.id.edit_profile_text_telephone);

        passwordHeader = (TextView)findViewById(R.id.edit_profile_password_header);
        currentPassIcon = (TextView)findViewById(R.id.edit_profile_current_password_icon);
        currentPass = (EditText) findViewById(R.id.edit_profile_current_password);
        newPassIcon = (TextView)findViewById(R.id.edit_profile_new_password_icon);
        newPass = (EditText) findViewById(R.id.edit_profile_new_password);
        confirmPassIcon = (TextView)findViewById(R.id.edit_profile_confirm_password_icon);
        confirmPass = (EditText) findViewById(R.id.edit_profile_confirm_password);

        saveBtnLayout = (RelativeLayout) findViewById(R.id.edit_user_action_bar_save_btn_layout);
        saveBtn = (TextView) findViewById(R.id.edit_user_action_bar_save_btn);
        saveProgress = (ProgressBar) findViewById(R.id.edit_user_action_bar_save_progress);

        changePasswordLayout = (TableRow) findViewById(R.id.edit_profile_password_header_layout);
        currentPasswordLayout = (TableRow) findViewById(R.id.edit_profile_current_password_layout);
        newPasswordLayout = (TableRow) findViewById(R.id.edit_profile_new_password_layout);
        confirmPasswordLayout = (TableRow) findViewById(R.id.edit_profile_confirm_password_layout);
        passwordDivider1 = (TableRow) findViewById(R.id.edit_profile_password_divider1);
        passwordDivider2 = (TableRow) findViewById(R.id.edit_profile_password_divider2);
        passwordDivider3 = (TableRow) findViewById(R.id.edit_profile_password_divider3);
        passwordDivider4 = (TableRow) findViewById(R.id.edit_profile_password_divider4);
        passwordDivider5 = (TableRow) findViewById(R.id.edit_profile_password_divider5);

        // Must run before setProfileImageSelectionListener and setUserInformationToEditText, which
        // read the old values it loads, and after the password rows are bound because it may hide
        // them.
        getUserInformation();
        // Relies on saveBtn having been found above, since it also sets the button's typeface.
        setActionBarTitle();
        setActionBarBackBtn();
        setTextFonts();
        setProfileImageSelectionListener();
        setUserInformationToEditText();
        setSaveButtonListener();
    }

    protected void setActionBarTitle(){
        Typeface montserrat = Typeface.createFromAsset(getAssets(), montserratRegularFont);
        TextView actionBarTitle = (TextView)findViewById(R.id.edit_user_action_bar_title);
        actionBarTitle.setText("Edit Profile");
        actionBarTitle.setTypeface(montserrat);
        saveBtn.setTypeface(montserrat);
    }

    protected void setActionBarBackBtn(){
        RelativeLayout backButtonLayout = (RelativeLayout)findViewById(R.id.edit_user_action_bar_back_btn_layout);
        backButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectBack();
            }
        });

        ImageButton backButton = (ImageButton)findViewById(R.id.edit_user_action_bar_back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectBack();
            }
        });
    }

    protected void setTextFonts(){
        Typeface fontAwesome = Typeface.createFromAsset(getAssets(), this.fontAwesomeFont);
        Typeface robotoLight = Typeface.createFromAsset(getAssets(), this.robotoLightFont);
        Typeface robotoRegular = Typeface.createFromAsset(getAssets(), this.robotoRegularFont);

        this.profileHeader.setTypeface(robotoRegular);
        this.emailIcon.setTypeface(fontAwesome);
        this.userNameIcon.setTypeface(fontAwesome);
        this.telephoneIcon.setTypeface(fontAwesome);

        this.email.setTypeface(robotoLight);
        this.userName.setTypeface(robotoLight);
        this.telephone.setTypeface(robotoLight);

        this.passwordHeader.setTypeface(robotoRegular);
        this.currentPassIcon.setTypeface(fontAwesome);
        this.newPassIcon.setTypeface(fontAwesome);
        this.confirmPassIcon.setTypeface(fontAwesome);

        this.currentPass.setTypeface(robotoLight);
        this.newPass.setTypeface(robotoLight);
        this.confirmPass.setTypeface(robotoLight);
    }

    /**
     * Treats row 0 of the login table as the current user; an empty table makes get(0) throw, and
     * a null authentication type makes the equals below throw.
     */
    protected void getUserInformation(){
        UserLoginStatusSQLConnect sqlConnect = UserLoginStatusSQLConnect.getInstance(this);
        ArrayList<UserLoginInfo> userLoginInfos = sqlConnect.getAllUserLoginStatus(sqlConnect.getReadableDatabase());
        loginType = userLoginInfos.get(0).getAuthenticationType();
        oldEmail = userLoginInfos.get(0).getEmail();
        oldProfileImageUrl = userLoginInfos.get(0).getPhotoImageUrl();
        oldUserName = userLoginInfos.get(0).getFullName();
        oldTelephoneNumber = userLoginInfos.get(0).getTelephone();
        sqlConnect.close();

        if(!loginType.equals(APPLICATION_LOGIN_TYPE)){
            hideChangePassword();
        }
    }

    protected void hideChangePassword(){
        passwordDivider1.setVisibility(View.GONE);
        passwordDivider2.setVisibility(View.GONE);
        passwordDivider3.setVisibility(View.GONE);
        passwordDivider4.setVisibility(View.GONE);
        passwordDivider5.setVisibility(View.GONE);
        changePasswordLayout.setVisibility(View.GONE);
        currentPasswordLayout.setVisibility(View.GONE);
        newPasswordLayout.setVisibility(View.GONE);
        confirmPasswordLayout.setVisibility(View.GONE);
    }

    /**
     * A null or empty stored URL falls back to the bundled default icon instead of a Picasso load.
     */
    protected void setProfileImageSelectionListener(){
        if(oldProfileImageUrl != null && oldProfileImageUrl.length() > 0){
            Picasso.with(this).load(oldProfileImageUrl).into(profileImageView);
        }
        else {
            profileImageView.setImageResource(R.drawable.register_profile_icon);
        }

        profileImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The result comes back to onActivityResult under RESULT_LOAD_IMG.
                Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(galleryIntent, RESULT_LOAD_IMG);
            }
        });
    }

    protected void setUserInformationToEditText() {
        this.email.setText(this.oldEmail);
        this.userName.setText(this.oldUserName);
        this.telephone.setText(this.oldTelephoneNumber);
    }

    /**
     * The layout and the text inside it get the same handler so a tap anywhere on the button area
     * saves; invalid input, such as an empty name or a telephone under five characters, silently
     * does nothing.
     */
    protected void setSaveButtonListener(){
        this.saveBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkProfileInfoInput()){
                    serverSaveProcedure();
                }
            }
        });
        this.saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkProfileInfoInput()){
                    serverSaveProcedure();
                }
            }
        });
    }

    /**
     * Removing both click listeners blocks a second save while a request is in flight;
     * deleteNotifiedProgressBar reinstates them by calling setSaveButtonListener again.
     */
    protected void notifiedProgressBar() {
        saveBtnLayout.setOnClickListener(null);
        saveBtn.setOnClickListener(null);
        saveBtn.setVisibility(View.GONE);
        saveProgress.setVisibility(View.VISIBLE);
    }

    protected void deleteNotifiedProgressBar() {
        saveProgress.setVisibility(View.GONE);
        saveBtn.setVisibility(View.VISIBLE);
        setSaveButtonListener();
    }

    /**
     * Without a connection only a toast is shown and the button is left untouched, since
     * notifiedProgressBar has not run yet.
     */
    protected void serverSaveProcedure(){
        if (checkInternetConnection()) {
            notifiedProgressBar();

            // A stored null telephone becomes "" so the equals comparison below cannot throw.
            if(this.oldTelephoneNumber == null)
                this.oldTelephoneNumber = "";

            // No new photo and the same name and telephone means no profile request is sent:
            // APPLICATION accounts go straight to the password step, and others just leave the
            // screen.
            if(!profileImageChange && this.oldUserName.equals(userName.getText().toString())
                    && this.oldTelephoneNumber.equals(telephone.getText().toString())){
                if(loginType.equals(APPLICATION_LOGIN_TYPE)){
                    saveChangePasswordProcedure();
                }
                else{
                    redirectBack();
                }
            }
            else{
                // The record is read again for the email, sent as the username, and for the
                // authentication type.
                UserLoginStatusSQLConnect sqlConnect = UserLoginStatusSQLConnect.getInstance(this);
                ArrayList<UserLoginInfo> userLoginInfos = sqlConnect.getAllUserLoginStatus(sqlConnect.getReadableDatabase());
                sqlConnect.close();

                EditModel editModel = new EditModel();
                editModel.setUsername(userLoginInfos.get(0).getEmail());
                editModel.setFullname(userName.getText().toString());
                editModel.setTelephone(telephone.getText().toString());
                editModel.setAuthenticationType(userLoginInfos.get(0).getAuthenticationType());

                // imgDecodableString is null when no photo was picked this session.
                this.presenter.updateProfile(editModel, imgDecodableString);
            }
        } else {
            Toast.makeText(EditUser.this, this.getResources().getString(R.string.register_internet_not_connect_en), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * All three password fields empty means no password change, so the screen closes. If some but
     * not all are filled, the button is restored and a toast names the first empty field in the
     * order current, new, confirm: e.g. current "a", new "", confirm "b" gives "Please enter new
     * password".
     */
    protected void saveChangePasswordProcedure(){
        if(checkChangePassInput()){
            if(currentPass.getText().length() > 0 && newPass.getText().length() > 0 && confirmPass.getText().length() > 0){
                if(newPass.getText().toString().equals(confirmPass.getText().toString())){
                    sendNewPasswordToServer();
                }
                else{
                    deleteNotifiedProgressBar();
                    // On a mismatch only the new and confirm fields are cleared; the current
                    // password is kept.
                    newPass.setText("");
                    confirmPass.setText("");
                    Toast.makeText(this, "New password doesn't match confirm password", Toast.LENGTH_SHORT).show();
                }
            }
            else if(currentPass.getText().length() == 0){
                deleteNotifiedProgressBar();
                Toast.makeText(this, "Please enter current password", Toast.LENGTH_SHORT).show();
            }
            else if(newPass.getText().length() == 0){
                deleteNotifiedProgressBar();
                Toast.makeText(this, "Please enter new password", Toast.LENGTH_SHORT).show();
            }
            else{
                deleteNotifiedProgressBar();
                Toast.makeText(this, "Please confirm password", Toast.LENGTH_SHORT).show();
            }
        }
        else{
            redirectBack();
        }
    }

    /**
     * Builds the request from the stored email and the typed current and new passwords, then hands
     * it to the presenter; the emptiness checks repeat those already made by
     * saveChangePasswordProcedure.
     */
    protected void sendNewPasswordToServer(){
        String oldPassTxt = currentPass.getText().toString();
        String newPassTxt = newPass.getText().toString();
        if(this.oldEmail != null && oldPassTxt.length() > 0 && newPassTxt.length() > 0){
            ChangePasswordModel reqModel = this.presenter.createChangePassReqModel(this.oldEmail, oldPassTxt, newPassTxt);
            this.presenter.changePassword(reqModel);
        }
    }

    /**
     * Same rule as CustomTextWatcher.checkAllInputs: a non-empty name and a telephone of at least
     * five characters.
     */
    protected boolean checkProfileInfoInput(){
        boolean allInputValid = false;

        if(userName.getText().length() > 0 && telephone.getText().length() >= 5){
            allInputValid = true;
        }
        return allInputValid;
    }

    /**
     * True when any of the three password fields has text, which saveChangePasswordProcedure reads
     * as the user wanting to change the password.
     */
    protected boolean checkChangePassInput(){
        boolean allInputValid = false;
        if(currentPass.getText().length() > 0 || newPass.getText().length() > 0 || confirmPass.getText().length() > 0){
            allInputValid = true;
        }
        return allInputValid;
    }

    /**
     * True if any network in getAllNetworkInfo reports CONNECTED; the loop does not stop at the
     * first match and does not test whether a server can be reached.
     */
    protected boolean checkInternetConnection() {
        boolean flagInternetConnection = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null) {
                for (NetworkInfo anInfo : info) {
                    if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                        flagInternetConnection = true;
                    }

                }
            }
        }
        return flagInternetConnection;
    }

    /**
     * Every exit returns RESULT_OK with an empty Intent, so the caller gets the same result
     * whether or not anything was saved, then plays the slide-out animation.
     */
    protected void redirectBack(){
        Intent returnIntent = new Intent();
        setResult(Activity.RESULT_OK, returnIntent);
        EditUser.this.finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try{
            // A cancelled pick or missing data only logs, leaving the current photo and
            // profileImageChange as they were.
            if(requestCode == RESULT_LOAD_IMG && resultCode == RESULT_OK && null != data){
                // Get the Image from data

                Uri selectedImage = data.getData();
                String[]filePathColumn = {MediaStore.Images.Media.DATA};

                // Get the cursor
                Cursor cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);

                // The finally block closes the cursor even if reading the column throws; that
                // exception still reaches the outer catch, which shows a toast.
                try{
                    // Move to first row
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    imgDecodableString = cursor.getString(columnIndex);
                }finally{
                    cursor.close();
                }
                // Set only after the path was read, so a failed read does not cause a photo update
                // on save.
                profileImageChange = true;
                // Set the Image in ImageView after decoding the String
                profileImageView.setImageBitmap(BitmapFactory.decodeFile(imgDecodableString));
            }
            else{
                Log.d("User Choose Image", "Canceled");
            }
        }catch(Exception e){
            Toast.makeText(getApplicationContext(), "Unkown Error", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A non-empty errorMessage restores the save button and shows the message. On success, the
     * returned photo URL, name and telephone are copied onto the stored record, then the table is
     * cleared and that single record inserted again, keeping it as the row 0 that
     * getUserInformation reads. APPLICATION accounts then continue to the password step, which
     * simply closes the screen when all password fields are blank.
     */
    public void editUserServerFinished(UserLoginInfo userLoginInfo, String errorMessage){
        if(errorMessage != null && errorMessage.length() > 0){
            deleteNotifiedProgressBar();
            Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
        }
        else{
            Toast.makeText(getApplicationContext(), "Save Success", Toast.LENGTH_LONG).show();
            UserLoginStatusSQLConnect sqlConnect = UserLoginStatusSQLConnect.getInstance(this);
            ArrayList<UserLoginInfo> userLoginInfos = sqlConnect.getAllUserLoginStatus(sqlConnect.getReadableDatabase());
            userLoginInfos.get(0).setPhotoImageUrl(userLoginInfo.getPhotoImageUrl());
            userLoginInfos.get(0).setFullName(userLoginInfo.getFullName());
            userLoginInfos.get(0).setTelephone(userLoginInfo.getTelephone());
            sqlConnect.deleteAllUserLoginInfo(sqlConnect.getWritableDatabase());
            sqlConnect.addUserLoginInfo(sqlConnect.getWritableDatabase(), userLoginInfos.get(0));
            sqlConnect.close();

            if(loginType.equals(APPLICATION_LOGIN_TYPE)){
                saveChangePasswordProcedure();
            }
            else {
                redirectBack();
            }
        }
    }

    /**
     * Only the exact text "Success" closes the screen; the server's "Email or password incorrect"
     * is reworded because the email is fixed here, and any other message is shown as received
     * after the save button is restored.
     */
    public void changePasswordServerFinished(String message){
        if(message.equals("Success")){
            redirectBack();
        }
        else{
            if(message.equals("Email or password incorrect")){
                message = "Incorrect current password";
            }
            deleteNotifiedProgressBar();
            Toast.makeText(this, ""+message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        redirectBack();
        // redirectBack has already called finish, so this call runs on an activity that is
        // finishing.
        super.onBackPressed();
    }
}
