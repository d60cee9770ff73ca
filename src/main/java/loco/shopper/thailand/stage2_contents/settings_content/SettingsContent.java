/*
 * Builds the settings page: it applies fonts, fills the profile header and coin count from the
 * first row of the local login table, and attaches a click handler to each row. Most rows open
 * another screen with startActivityForResult on this fragment, and onActivityResult reloads the
 * profile when a tracked request returns OK. The coin redemption row shows a dialog that reports
 * back through its target fragment in the same way. Logging out empties the login and token
 * tables, unsubscribes the user's push topic and starts the sign-in screen in a fresh task.
 */
package loco.shopper.thailand.stage2_contents.settings_content;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;
import com.trello.rxlifecycle2.components.support.RxFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import loco.shopper.thailand.R;
import loco.shopper.thailand.auto_add_activity_management.AutoAddActivity;
import loco.shopper.thailand.coin_redemption.CoinRedemption;
import loco.shopper.thailand.edit_user.EditUser;
import loco.shopper.thailand.favorite_group_management.FavoriteGroupManagement;
import loco.shopper.thailand.in_app_purchase_coins.InAppPurchaseLoco;
import loco.shopper.thailand.social_sharing_settings.SocialSettings;
import loco.shopper.thailand.sqlite_db.UserLoginInfo;
import loco.shopper.thailand.sqlite_db.UserLoginStatusSQLConnect;
import loco.shopper.thailand.stage1_profile_setup.sign_in.SignIn;
import loco.shopper.thailand.stage4_web_view.HowToWebViewContent;
import loco.shopper.thailand.term_and_condition.TermAndCondition;

public class SettingsContent extends RxFragment {
    private View rootView;
    /**
     * Request codes sent with startActivityForResult and matched in onActivityResult. Code 1 is
     * also used for the social settings screen and code 3 for the coin redemption dialog, so OK
     * results from those reload the profile too. Code 2 has no branch there.
     */
    private int EDIT_PROFILE_RESPONSE_CODE = 0;
    private int ADD_FAVORITE_GROUPS_ACTIVITY_RESPONSE_CODE = 1;
    private int AUTO_ADD_ACTIVITY_RESPONSE_CODE = 2;
    private int BUY_COIN_ACTIVITY_RESPONSE_CODE = 3;
    /**
     * Assigned in setTextAndFonts and later written by setUserInformation and
     * onPageSettingsIsDisplayed; they stay null until onCreateView has run setTextAndFonts.
     */
    private CircleImageView profileImage;
    private TextView profileFullName;
    private TextView profileEmail;
    private TextView profilePhoneNumber;
    private TextView profileCoinAmountText;
    /**
     * Asset paths passed to Typeface.createFromAsset.
     */
    private static final String robotoRegularFont = "fonts/RobotoSlab-Regular.ttf";
    private static final String robotoLightFont = "fonts/RobotoSlab-Light.ttf";
    private static final String fontAwesomeFont = "fonts/FontAwesome.otf";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.stage2_settings, container, false);

        // setTextAndFonts must run first because it assigns the profile view fields that
        // setUserInformation fills. The calls after setUserInformation only attach click listeners
        // and do not depend on each other.
        setTextAndFonts();
        setUserInformation();
        setEditProfileBtn();
        setChooseFavoriteGroupsBtn();
        setAutoAddActivityBtn();
        setSocialSharingBtn();
        setBuyMoreCoinsBtn();
        setCoinRedemptionBtn();
        setTermAndConditionBtn();
        setLogOutBtn();
        setHowto();
        return rootView;
    }

    /**
     * Loads three typefaces from the activity's assets on each call and applies them to the
     * headers, row labels and row icons. It also stores the profile and coin views in fields for
     * later updates. Every id used here must exist in the stage2_settings layout, or the
     * setTypeface call on it fails.
     */
    protected void setTextAndFonts(){
        Typeface fontAwesome = Typeface.createFromAsset(getActivity().getAssets(),fontAwesomeFont);
        Typeface robotoLight = Typeface.createFromAsset(getActivity().getAssets(),robotoLightFont);
        Typeface robotoRegular = Typeface.createFromAsset(getActivity().getAssets(),robotoRegularFont);
        TextView header1 = (TextView) rootView.findViewById(R.id.profile_edit_settings_header1);
        TextView header2 = (TextView) rootView.findViewById(R.id.profile_edit_settings_header2);
        TextView header3 = (TextView) rootView.findViewById(R.id.profile_edit_settings_header3);
        header1.setTypeface(robotoRegular);
        header2.setTypeface(robotoRegular);
        header3.setTypeface(robotoRegular);
        profileImage = (CircleImageView) rootView.findViewById(R.id.profile_image);
        profileFullName = (TextView) rootView.findViewById(R.id.profile_full_name);
        profileEmail = (TextView) rootView.findViewById(R.id.profile_email);
        profilePhoneNumber = (TextView) rootView.findViewById(R.id.profile_phone_number);
        TextView profileGridSettingText = (TextView) rootView.findViewById(R.id.profile_grid_settings_text);
        TextView profileAutoAddActivitySettingText = (TextView) rootView.findViewById(R.id.profile_auto_add_activity_settings_text);
        TextView profileShareSettingText = (TextView) rootView.findViewById(R.id.profile_share_settings_text);
        TextView profileCoinSettingText = (TextView) rootView.findViewById(R.id.profile_coins_settings_text);
        TextView profileAboutSettingText = (TextView) rootView.findViewById(R.id.profile_about_settings_text);
        profileCoinAmountText = (TextView) rootView.findViewById(R.id.profile_coins_settings_amount_text);
        TextView profileLogoutSettingText = (TextView) rootView.findViewById(R.id.profile_logout_settings_text);
        TextView howtoSettingText = (TextView) rootView.findViewById(R.id.howto_settings_text);

        profileFullName.setTypeface(robotoRegular);
        profileEmail.setTypeface(robotoLight);
        profilePhoneNumber.setTypeface(robotoLight);
        profileGridSettingText.setTypeface(robotoLight);
        profileAutoAddActivitySettingText.setTypeface(robotoLight);
        profileShareSettingText.setTypeface(robotoLight);
        profileCoinSettingText.setTypeface(robotoLight);
        profileAboutSettingText.setTypeface(robotoLight);
        profileCoinAmountText.setTypeface(robotoLight);
        profileLogoutSettingText.setTypeface(robotoLight);
        howtoSettingText.setTypeface(robotoLight);

        // The icon views at the end of each row use the FontAwesome typeface, so their text is
        // drawn as glyphs from that font.
        TextView gridIconFaAngleRight = (TextView) rootView.findViewById(R.id.grid_icon_fa_angle_right);
        TextView autoAddActivityIconFaAngleRight = (TextView) rootView.findViewById(R.id.grid_auto_add_activity_fa_angle_right);
        TextView shareIconFaAngleRight = (TextView) rootView.findViewById(R.id.share_icon_fa_angle_right);
        TextView coinsIconFaAngleRight = (TextView) rootView.findViewById(R.id.coins_icon_fa_angle_right);
        TextView aboutIconFaAngleRight = (TextView) rootView.findViewById(R.id.about_icon_fa_angle_right);
        TextView logoutIconFaAngleRight = (TextView) rootView.findViewById(R.id.logout_icon_fa_angle_right);
        TextView howtoIconFaAngleRight = (TextView) rootView.findViewById(R.id.howto_icon_fa_angle_right);
        gridIconFaAngleRight.setTypeface(fontAwesome);
        autoAddActivityIconFaAngleRight.setTypeface(fontAwesome);
        shareIconFaAngleRight.setTypeface(fontAwesome);
        coinsIconFaAngleRight.setTypeface(fontAwesome);
        aboutIconFaAngleRight.setTypeface(fontAwesome);
        logoutIconFaAngleRight.setTypeface(fontAwesome);
        howtoIconFaAngleRight.setTypeface(fontAwesome);
    }

    /**
     * Reads every login row, closes the helper and then uses row 0 only. At least one row must
     * exist, or get(0) throws IndexOutOfBoundsException.
     */
    protected void setUserInformation(){
        UserLoginStatusSQLConnect sqlConnect =  UserLoginStatusSQLConnect.getInstance(getActivity());
        ArrayList<UserLoginInfo> userLoginInfoArrayList = sqlConnect.getAllUserLoginStatus(sqlConnect.getReadableDatabase());
        sqlConnect.close();
        UserLoginInfo userLoginInfoFromDB = userLoginInfoArrayList.get(0);
        if(userLoginInfoFromDB.getPhotoImageUrl()!=null && userLoginInfoFromDB.getPhotoImageUrl().length()>0){
            // Dropping the cached image for this URL makes Picasso fetch it again, so a new photo
            // stored at the same URL shows after an edit.
            Picasso.with(getActivity()).invalidate(userLoginInfoFromDB.getPhotoImageUrl());
            // Both branches resize the image to 300 by 300 before placing it in the circular view.
            Picasso.with(getActivity()).
                    load(userLoginInfoFromDB.getPhotoImageUrl()).resize(300,300).into(profileImage);
        }else{
            // With a null or empty photo URL, the bundled profile icon drawable is shown instead.
            Picasso.with(getActivity()).load(R.drawable.register_profile_icon).resize(300,300).into(profileImage);
        }
        profileFullName.setText(userLoginInfoFromDB.getFullName());
        profileEmail.setText(userLoginInfoFromDB.getEmail());
        // An empty or null phone number clears the view's previous text.
        if(userLoginInfoFromDB.getTelephone()!=null && userLoginInfoFromDB.getTelephone().length()>0){
            profilePhoneNumber.setText(userLoginInfoFromDB.getTelephone());
        }else{
            profilePhoneNumber.setText("");
        }
        // A coin value of 25 is shown as "25 coins".
        profileCoinAmountText.setText(String.valueOf(userLoginInfoFromDB.getCoin()) + " coins");
    }

    /**
     * Each set...Btn method below finds one row layout by id and sends its click to the matching
     * redirect, dialog or logout method.
     */
    protected  void setEditProfileBtn(){
        RelativeLayout editProfileLayout = (RelativeLayout) rootView.findViewById(R.id.profile_edit_settings);
        editProfileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectToEditProfile();
            }
        });
    }

    protected void setChooseFavoriteGroupsBtn(){
        RelativeLayout favoriteGroupLayout = (RelativeLayout) rootView.findViewById(R.id.profile_grid_settings_layout);
        favoriteGroupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectToFavoriteGroupManagement();
            }
        });
    }

    protected void setAutoAddActivityBtn(){
        RelativeLayout autoAddActivityLayout = (RelativeLayout) rootView.findViewById(R.id.profile_auto_add_activity_settings_layout);
        autoAddActivityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectToAutoAddActivityManagement();
            }
        });

    }

    /**
     * The social sharing row calls setSocialSharingSettings, which starts SocialSettings under
     * request code 1.
     */
    protected void setSocialSharingBtn(){
        RelativeLayout socialSharingBtnLayout = (RelativeLayout) rootView.findViewById(R.id.profile_share_settings_layout);
        socialSharingBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSocialSharingSettings();
            }
        });
    }

    protected void setBuyMoreCoinsBtn(){
        RelativeLayout buyMoreCoinsBtnLayout = (RelativeLayout) rootView.findViewById(R.id.profile_coin_settings_layout);
        buyMoreCoinsBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectToInAppPurchaseCoins();
            }
        });
    }

    /**
     * This row opens a dialog over the page rather than a new activity.
     */
    protected void setCoinRedemptionBtn(){
        RelativeLayout coinRedemptionBtnLayout = (RelativeLayout) rootView.findViewById(R.id.profile_coin_redemption_settings_layout);
        coinRedemptionBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coinRedemptionDialog();
            }
        });
    }

    protected void setTermAndConditionBtn(){
        RelativeLayout termAndConditionLayout = (RelativeLayout) rootView.findViewById(R.id.term_and_condition_settings_layout);
        termAndConditionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectToTermAndCondition();
            }
        });
    }

    protected  void setHowto(){
        RelativeLayout howToLayout = (RelativeLayout) rootView.findViewById(R.id.howto_settings_layout);
        howToLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectToHowTo();
            }
        });
    }
    /**
     * One tap starts the logout; logOutProcedure shows no confirmation first.
     */
    protected void setLogOutBtn(){
        RelativeLayout logOutBtnLayout = (RelativeLayout) rootView.findViewById(R.id.profile_logout_settings_layout);
        logOutBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logOutProcedure();
            }
        });
    }

    protected void logOutProcedure(){
        UserLoginStatusSQLConnect sqlConnect = UserLoginStatusSQLConnect.getInstance(getActivity());
        sqlConnect.getToken(sqlConnect.getReadableDatabase());
        String email = sqlConnect.getAllUserLoginStatus(sqlConnect.getReadableDatabase()).get(0).getEmail();
        // Both deletes use the writable database, and the helper is closed only after them.
        sqlConnect.deleteAllUserLoginInfo(sqlConnect.getWritableDatabase());
        sqlConnect.deleteAllTokens(sqlConnect.getWritableDatabase());
        sqlConnect.close();
        // The push topic name is the e-mail with '@' replaced by '_'
        FirebaseMessaging.getInstance().unsubscribeFromTopic(email.replace("@","_"));
        // The sign-in screen starts only after the local tables are cleared and the unsubscribe
        // request is made.
        redirectToSignIn();
    }

    /**
     * Starting the screen from the fragment rather than the activity sends its result to this
     * fragment's onActivityResult. The transition call right after sets the slide-in animation,
     * and the methods below follow the same pattern.
     */
    protected void redirectToEditProfile(){
        Intent redirectToEditProfileIntent = new Intent(getActivity(), EditUser.class);
        this.startActivityForResult(redirectToEditProfileIntent, EDIT_PROFILE_RESPONSE_CODE);
        getActivity().overridePendingTransition(R.anim.right_in,R.anim.left_out);
    }

    protected void redirectToFavoriteGroupManagement(){
        Intent redirectToFavoriteGroupManagementIntent = new Intent(getActivity(), FavoriteGroupManagement.class);
        this.startActivityForResult(redirectToFavoriteGroupManagementIntent, ADD_FAVORITE_GROUPS_ACTIVITY_RESPONSE_CODE);
        getActivity().overridePendingTransition(R.anim.right_in,R.anim.left_out);
    }

    protected void redirectToAutoAddActivityManagement(){
        Intent redirectToAutoAddActivityIntent = new Intent(getActivity(), AutoAddActivity.class);
        this.startActivityForResult(redirectToAutoAddActivityIntent, AUTO_ADD_ACTIVITY_RESPONSE_CODE);
        getActivity().overridePendingTransition(R.anim.right_in,R.anim.left_out);
    }

    protected void setSocialSharingSettings(){
        Intent redirectToSocialSharingSettingsIntent = new Intent(getActivity(), SocialSettings.class);
        // Reuses request code 1, so an OK result from social settings reloads the profile just as
        // one from the favorite groups screen does.
        this.startActivityForResult(redirectToSocialSharingSettingsIntent, ADD_FAVORITE_GROUPS_ACTIVITY_RESPONSE_CODE);
        getActivity().overridePendingTransition(R.anim.right_in,R.anim.left_out);
    }

    protected void redirectToInAppPurchaseCoins(){
        Intent redirectToInAppPurchaseCoinsIntent = new Intent(getActivity(), InAppPurchaseLoco.class);
        // An OK result under code 3 reloads the whole profile, including the coin count.
        this.startActivityForResult(redirectToInAppPurchaseCoinsIntent, BUY_COIN_ACTIVITY_RESPONSE_CODE);
        getActivity().overridePendingTransition(R.anim.right_in,R.anim.left_out);
    }

    /**
     * Builds one transaction that first removes any dialog already shown under the same tag, so a
     * second tap does not leave the earlier copy. The transaction is added to the back stack so
     * Back pops the dialog, and show commits it.
     */
    protected void coinRedemptionDialog(){
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("coinRedemptionDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        CoinRedemption coinRedemption = CoinRedemption.newInstance();
        // A redeemed code comes back as an OK result, so the page shows the new coin count.
        coinRedemption.setTargetFragment(this, BUY_COIN_ACTIVITY_RESPONSE_CODE);
        coinRedemption.show(ft, "coinRedemptionDialog");
    }

    /**
     * This method and redirectToHowTo use plain startActivity, so their screens return no result
     * and no refresh follows.
     */
    protected void redirectToTermAndCondition(){
        Intent redirectToTermAndConditionIntent = new Intent(getActivity(), TermAndCondition.class);
        startActivity(redirectToTermAndConditionIntent);
        getActivity().overridePendingTransition(R.anim.right_in,R.anim.left_out);
    }

    protected void redirectToHowTo(){
        Intent redirectToHowTo = new Intent((getActivity()), HowToWebViewContent.class);
        startActivity(redirectToHowTo);
        getActivity().overridePendingTransition(R.anim.right_in,R.anim.left_out);
    }

    protected void redirectToSignIn(){
        Intent redirectToSignInIntent = new Intent(getActivity(), SignIn.class);
        // NEW_TASK together with CLEAR_TASK ends the current task, so Back from the sign-in screen
        // cannot return to this page.
        redirectToSignInIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(redirectToSignInIntent);
        getActivity().overridePendingTransition(R.anim.right_in,R.anim.left_out);
    }

    /**
     * Refreshes only the coin count when the page is shown, with the same " coins" suffix as
     * setUserInformation.
     */
    public void onPageSettingsIsDisplayed(){
        // Needs onCreateView to have run, because profileCoinAmountText is assigned there, and
        // needs at least one login row for get(0).
        UserLoginStatusSQLConnect sqlConnect =  UserLoginStatusSQLConnect.getInstance(getActivity());
        ArrayList<UserLoginInfo> userLoginInfoArrayList = sqlConnect.getAllUserLoginStatus(sqlConnect.getReadableDatabase());
        sqlConnect.close();
        profileCoinAmountText.setText(String.valueOf(userLoginInfoArrayList.get(0).getCoin()) + " coins");
    }


    /**
     * Request codes 0, 1 and 3 each reload the whole profile on RESULT_OK. Cancelled results and
     * code 2 from the auto-add screen change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if(requestCode == BUY_COIN_ACTIVITY_RESPONSE_CODE){
            if(resultCode == Activity.RESULT_OK) {
                setUserInformation();
            }
        }

        if(requestCode == ADD_FAVORITE_GROUPS_ACTIVITY_RESPONSE_CODE){
            if(resultCode == Activity.RESULT_OK) {
                setUserInformation();
            }
        }

        if(requestCode == EDIT_PROFILE_RESPONSE_CODE){
            if(resultCode == Activity.RESULT_OK) {
                setUserInformation();
            }
        }
    }
}
