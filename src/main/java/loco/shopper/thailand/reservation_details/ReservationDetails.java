/*
 * Shows one reservation and its shop: onCreate binds the views and asks the presenter for the
 * reservation whose id arrives in the launching intent. onPullReservationDetailsFinished stores
 * that reservation and asks for its shop. onPullShopInformationFinished stores the shop and calls
 * displayInformation, which fills the screen. The reservationDetails and shopInformation fields
 * are the shared state, and every display step reads both, so none may run before both callbacks
 * have stored non-null values. The cancel and confirm buttons show the loading panel and call the
 * presenter, and their ...Finished callbacks toast the outcome and close the screen.
 */
package loco.shopper.thailand.reservation_details;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import loco.shopper.thailand.R;
import loco.shopper.thailand.location_aware.TrackingManager;
import loco.shopper.thailand.reservation.model.ShopModel;
import loco.shopper.thailand.reservation.model.ShopVacationModel;
import loco.shopper.thailand.reservation_details.model.ReturnReservationDetailsWebService;
import loco.shopper.thailand.sqlite_db.Global;
import loco.shopper.thailand.stage2_contents.reserve_contents.model.ReserveListObject;

public class ReservationDetails extends RxAppCompatActivity {

    /**
     * Created in onCreate with this activity; every server request on this screen (reservation,
     * shop, cancel, confirm) goes through it.
     */
    private ReservationDetailsPresenter presenter;

    private Typeface montserratRegular;

    /**
     * Asset path loaded once in onCreate into montserratRegular, which only the action bar title
     * uses.
     */
    private String  montserratRegularFont = "fonts/Montserrat-Regular.otf";

    /**
     * Null until onPullShopInformationFinished receives a non-null shop; the set... and display...
     * methods all dereference it.
     */
    private ShopModel shopInformation;

    /**
     * Set from the web service result before the shop is requested, so it is always filled before
     * shopInformation.
     */
    private ReserveListObject reservationDetails;

    /**
     * reservationId comes from the "ReservationId" intent extra and is reused for cancel, confirm
     * and tracking removal; shopId is the reservation's numeric shop id turned into a string.
     */
    private String reservationId, shopId;

    /**
     * One list per weekday of "open - close" strings, rebuilt by initiateShopOpenHours; an empty
     * list means the day is shown as closed.
     */
    private ArrayList<String> mondayOpenTimeArray;
    private ArrayList<String> tuesdayOpenTimeArray;
    private ArrayList<String> wednesdayOpenTimeArray;
    private ArrayList<String> thursdayOpenTimeArray;
    private ArrayList<String> fridayOpenTimeArray;
    private ArrayList<String> saturdayOpenTimeArray;
    private ArrayList<String> sundayOpenTimeArray;

    private TextView openDateMondayLabel;
    private TextView openDateTuesdayLabel;
    private TextView openDateWednesdayLabel;
    private TextView openDateThursdayLabel;
    private TextView openDateFridayLabel;
    private TextView openDateSaturdayLabel;
    private TextView openDateSundayLabel;

    /**
     * Targets that receive either the joined hours of a day or DATE_OPEN_HOURS_CLOSED.
     */
    private TextView openTimeMonday;
    private TextView openTimeTuesday;
    private TextView openTimeWednesday;
    private TextView openTimeThursday;
    private TextView openTimeFriday;
    private TextView openTimeSaturday;
    private TextView openTimeSunday;


    /**
     * Text shown for any weekday whose hours list ends up empty.
     */
    private static final String DATE_OPEN_HOURS_CLOSED = "CLOSED";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view id looked up later with findViewById must exist in this layout, or the casts
        // and calls on the result fail.
        setContentView(R.layout.reservation_details_request_and_guest_layout);

        presenter = new ReservationDetailsPresenter(this);

        montserratRegular = Typeface.createFromAsset(getAssets(), montserratRegularFont);

        openDateMondayLabel     = (TextView) findViewById(R.id.reservation_dialog_open_date_monday_label);
        openTimeMonday          = (TextView) findViewById(R.id.reservation_dialog_open_date_monday);
        openDateTuesdayLabel    = (TextView) findViewById(R.id.reservation_dialog_open_date_tuesday_label);
        openTimeTuesday         = (TextView) findViewById(R.id.reservation_dialog_open_date_tuesday);
        openDateWednesdayLabel  = (TextView) findViewById(R.id.reservation_dialog_open_date_wednesday_label);
        openTimeWednesday       = (TextView) findViewById(R.id.reservation_dialog_open_date_wednesday);
        openDateThursdayLabel   = (TextView) findViewById(R.id.reservation_dialog_open_date_thursday_label);
        openTimeThursday        = (TextView) findViewById(R.id.reservation_dialog_open_date_thursday);
        openDateFridayLabel     = (TextView) findViewById(R.id.reservation_dialog_open_date_friday_label);
        openTimeFriday          = (TextView) findViewById(R.id.reservation_dialog_open_date_friday);
        openDateSaturdayLabel   = (TextView) findViewById(R.id.reservation_dialog_open_date_saturday_label);
        openTimeSaturday        = (TextView) findViewById(R.id.reservation_dialog_open_date_saturday);
        openDateSundayLabel     = (TextView) findViewById(R.id.reservation_dialog_open_date_sunday_label);
        openTimeSunday          = (TextView) findViewById(R.id.reservation_dialog_open_date_sunday);

        // The custom action bar view must be set before setActionBarTitle, because the title and
        // back button views live in that custom layout.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.reservation_details_action_bar);

        // Null if the extra is missing; the value is passed to the presenter unchecked.
        reservationId = getIntent().getStringExtra("ReservationId");

        System.out.println("reservationId = " + reservationId);

        // Relies on montserratRegular being loaded above and on the custom action bar view set at
        // 98.
        setActionBarTitle();

        setOnBackBtnListener();

        // Starts the load chain: reservation first, then shop, then display.
        presenter.getReserveInfoWithId(reservationId);
    }

    /**
     * Rebuilds all seven lists from scratch on each call, so calling it again does not duplicate
     * entries.
     */
    protected void initiateShopOpenHours(){
        mondayOpenTimeArray = new ArrayList<String>();
        tuesdayOpenTimeArray = new ArrayList<String>();
        wednesdayOpenTimeArray = new ArrayList<String>();
        thursdayOpenTimeArray = new ArrayList<String>();
        fridayOpenTimeArray = new ArrayList<String>();
        saturdayOpenTimeArray = new ArrayList<String>();
        sundayOpenTimeArray = new ArrayList<String>();

        // Each open/close model carries several day codes sharing one time range; an empty model
        // array leaves every list empty, so all days read CLOSED.
        for(int index = 0; index < shopInformation.getShopOpenCloseTimeModel().length; index++){

            // Example: a model with open dates ["Mon","Tue"], open "09:00" and close "17:00" adds
            // "09:00 - 17:00" to both the Monday and Tuesday lists.
            for(int indexDay = 0; indexDay < shopInformation.getShopOpenCloseTimeModel()[index].getOpenDate().length; indexDay++){
                openTimeFilter(shopInformation.getShopOpenCloseTimeModel()[index].getOpenDate()[indexDay],
                        shopInformation.getShopOpenCloseTimeModel()[index].getOpenTime(),
                        shopInformation.getShopOpenCloseTimeModel()[index].getCloseTime());
            }
        }

        displayShopOpenHours();
    }

    /**
     * Each day is rendered independently; the order only affects which view is written first.
     */
    protected void displayShopOpenHours(){
        displayMondayOpenHours();
        displayTuesdayOpenHours();
        displayWednesdayOpenHours();
        displayThursdayOpenHours();
        displayFridayOpenHours();
        displaySaturdayOpenHours();
        displaySundayOpenHours();
    }

    /**
     * Same pattern for all seven days: an empty list shows CLOSED; otherwise the strings are
     * joined by displayDateOpenHours.
     */
    protected void displayMondayOpenHours(){
        if(mondayOpenTimeArray.size() == 0){
            openTimeMonday.setText(DATE_OPEN_HOURS_CLOSED);
        }
        else{
            displayDateOpenHours(openTimeMonday,mondayOpenTimeArray);
        }
    }

    protected void displayTuesdayOpenHours(){
        if(tuesdayOpenTimeArray.size() == 0){
            openTimeTuesday.setText(DATE_OPEN_HOURS_CLOSED);
        }
        else{
            displayDateOpenHours(openTimeTuesday,tuesdayOpenTimeArray);
        }
    }

    protected void displayWednesdayOpenHours(){
        if(wednesdayOpenTimeArray.size() == 0){
            openTimeWednesday.setText(DATE_OPEN_HOURS_CLOSED);
        }
        else{
            displayDateOpenHours(openTimeWednesday,wednesdayOpenTimeArray);
        }
    }

    protected void displayThursdayOpenHours(){
        if(thursdayOpenTimeArray.size() == 0){
            openTimeThursday.setText(DATE_OPEN_HOURS_CLOSED);
        }
        else{
            displayDateOpenHours(openTimeThursday,thursdayOpenTimeArray);
        }
    }

    protected void displayFridayOpenHours(){
        if(fridayOpenTimeArray.size() == 0){
            openTimeFriday.setText(DATE_OPEN_HOURS_CLOSED);
        }
        else{
            displayDateOpenHours(openTimeFriday,fridayOpenTimeArray);
        }
    }

    protected void displaySaturdayOpenHours(){
        if(saturdayOpenTimeArray.size() == 0){
            openTimeSaturday.setText(DATE_OPEN_HOURS_CLOSED);
        }
        else{
            displayDateOpenHours(openTimeSaturday,saturdayOpenTimeArray);
        }
    }

    protected void displaySundayOpenHours(){
        if(sundayOpenTimeArray.size() == 0){
            openTimeSunday.setText(DATE_OPEN_HOURS_CLOSED);
        }
        else{
            displayDateOpenHours(openTimeSunday,sundayOpenTimeArray);
        }
    }

    /**
     * A single range gets one trailing space; several are joined by newlines, e.g. ["09:00 -
     * 12:00","13:00 - 18:00"] becomes "09:00 - 12:00\n13:00 - 18:00". Callers never pass an empty
     * list.
     */
    protected void displayDateOpenHours(TextView openHoursView, ArrayList<String> openHoursArray){
        String openHours = "";

        if(openHoursArray.size() == 1){
            openHours = openHoursArray.get(0) + " ";
        }
        else{

            for(int index = 0; index < openHoursArray.size(); index++){
                if(index == 0)
                    openHours = openHoursArray.get(index);
                else
                    openHours = openHours + "\n" + openHoursArray.get(index);
            }
        }

        openHoursView.setText(openHours);
    }

    /**
     * Matches exact, case-sensitive three-letter codes; any other value is dropped without error,
     * and a null day makes the string switch throw NullPointerException.
     */
    protected void openTimeFilter(String day, String openTime, String closeTime){

        switch (day){
            case "Mon":
                mondayOpenTimeArray.add(openTime + " - " + closeTime);
                break;
            case "Tue":
                tuesdayOpenTimeArray.add(openTime + " - " + closeTime);
                break;
            case "Wed":
                wednesdayOpenTimeArray.add(openTime + " - " + closeTime);
                break;
            case "Thu":
                thursdayOpenTimeArray.add(openTime + " - " + closeTime);
                break;
            case "Fri":
                fridayOpenTimeArray.add(openTime + " - " + closeTime);
                break;
            case "Sat":
                saturdayOpenTimeArray.add(openTime + " - " + closeTime);
                break;
            case "Sun":
                sundayOpenTimeArray.add(openTime + " - " + closeTime);
                break;
        }
    }

    /**
     * The title is fixed text; only the font depends on the loaded typeface.
     */
    protected void setActionBarTitle() {
        TextView actionBarTitle = (TextView) findViewById(R.id.reservation_details_action_bar_title);

        actionBarTitle.setText("Details");
        actionBarTitle.setTypeface(montserratRegular);
    }

    /**
     * Both the surrounding layout and the image button route to redirectBack, so a tap on either
     * region leaves the screen.
     */
    protected void setOnBackBtnListener() {
        RelativeLayout backBtnLayout = (RelativeLayout) findViewById(R.id.reservation_details_action_bar_back_btn_layout);
        backBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectBack();
            }
        });


        ImageButton backBtn = (ImageButton) findViewById(R.id.reservation_details_action_bar_back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectBack();
            }
        });
    }

    /**
     * Requires both reservationDetails and shopInformation, so displayInformation calls it.
     */
    protected void setReservationDetails() {
        // A null or empty image URL falls back to the bundled placeholder drawable; both paths are
        // resized to 150x150.
        CircleImageView shopImage = (CircleImageView) findViewById(R.id.reservation_details_shop_image);
        if (shopInformation.getShopImage() != null && shopInformation.getShopImage().length() > 0)
            Picasso.with(this).load(shopInformation.getShopImage()).resize(150, 150).into(shopImage);
        else
            Picasso.with(this).load(R.drawable.shop_dummy).resize(150, 150).into(shopImage);

        TextView reservationStatus = (TextView) findViewById(R.id.reservation_details_status);
        // Any status other than "REQUEST" hides the status progress bar; "REQUEST" keeps it
        // spinning and offers only the guest cancel button.
        if(!reservationDetails.getStatus().equals("REQUEST")){
            ProgressBar statusProgress = (ProgressBar) findViewById(R.id.reservation_details_status_progress_bar);
            statusProgress.setVisibility(View.GONE);

            if (reservationDetails.getStatus().equals("REJECTED")) {
                boolean foundRejectionMatch = false;
                // Linear search of the global reject reasons by id, stopping at the first match.
                for (int i = 0; i < Global.rejectReasonsList.size() && !foundRejectionMatch; i++) {
                    if (Global.rejectReasonsList.get(i).getId() == reservationDetails.getReasonId()){
                        reservationStatus.setText(Global.rejectReasonsList.get(i).getReason());
                        foundRejectionMatch = true;
                    }
                }

                // Shown when no reason id matches, including when the global list is empty.
                if(!foundRejectionMatch)
                    reservationStatus.setText("No Response From Shop");

                reservationStatus.setTextColor(Color.parseColor("#D50000"));
                setRejectBtn();
            }
            else if(reservationDetails.getStatus().equals("GUEST")){
                reservationStatus.setText(reservationDetails.getStatus());
                reservationStatus.setTextColor(Color.parseColor("#64DD17"));
                setCancelBtn();
            }
            else if(reservationDetails.getStatus().equals("CANCELED")){
                reservationStatus.setText(reservationDetails.getStatus());
                reservationStatus.setTextColor(Color.parseColor("#D50000"));
                setRejectBtn();
            }
            else{
                // Every status other than REQUEST, REJECTED, GUEST and CANCELED is treated as a
                // waiting offer, e.g. a waiting time of 15 gives "Would you wait 15 minutes?".
                reservationStatus.setText("Would you wait " + reservationDetails.getWaitingTime() + " minutes?");
                reservationStatus.setTextColor(Color.parseColor("#FB8C00"));
                setWaitingBtn();
            }
        }
        else{
            setCancelBtn();
        }

        TextView reserveDate = (TextView) findViewById(R.id.reservation_details_date);
        // Assumes a date-time string shaped like "YYYY-MM-DD hh:mm..." with the date in the first
        // 10 characters and the time from index 11 on; a shorter string throws
        // StringIndexOutOfBoundsException.
        reserveDate.setText(reservationDetails.getReserveDateTime().substring(0,10));

        TextView reserveTime = (TextView) findViewById(R.id.reservation_details_time);
        reserveTime.setText(reservationDetails.getReserveDateTime().substring(11, reservationDetails.getReserveDateTime().length()));

        TextView reserveAmount = (TextView) findViewById(R.id.reservation_details_reservation_amount);
        reserveAmount.setText(String.valueOf(reservationDetails.getNumberOfPeople()));

        TextView totalCoinUsed = (TextView) findViewById(R.id.reservation_details_total_coins);
        totalCoinUsed.setText(String.valueOf(reservationDetails.getSubtotalCoin()));

        // The promotion row is revealed only by fading its alpha to 1 when the discount is
        // positive; otherwise it keeps whatever alpha the layout gives it.
        if (reservationDetails.getDiscountPercent() > 0.0) {
            TextView promotionLabel = (TextView) findViewById(R.id.reservation_details_promotion_label);
            TextView discount = (TextView) findViewById(R.id.reservation_details_promotion);

            promotionLabel.animate().alpha(1);
            discount.animate().alpha(1);

            discount.setText(String.valueOf(reservationDetails.getDiscountPercent()));

        }

        // The same reveal-by-alpha approach, applied only when a non-empty special request exists.
        if (reservationDetails.getSpecialRequest() != null && reservationDetails.getSpecialRequest().length() > 0) {
            TextView specialRequestLabel = (TextView) findViewById(R.id.reservation_details_special_request_label);
            TextView specialRequest = (TextView) findViewById(R.id.reservation_details_special_request);

            specialRequestLabel.animate().alpha(1);
            specialRequest.animate().alpha(1);

            specialRequest.setText(reservationDetails.getSpecialRequest());
        }
    }

    /**
     * Hides both the guest cancel button and the waiting options, leaving no action; used for the
     * REJECTED and CANCELED states.
     */
    protected void setRejectBtn() {
        Button guestCancelBtn = (Button) findViewById(R.id.reservation_details_guest_cancel_btn);
        guestCancelBtn.setVisibility(View.GONE);

        LinearLayout waitingOptBtn = (LinearLayout) findViewById(R.id.reservation_details_waiting_option_btn_layout);
        waitingOptBtn.setVisibility(View.GONE);
    }

    /**
     * Keeps the waiting options visible and wires them: cancel sends a cancellation, confirm
     * accepts the proposed waiting time.
     */
    protected void setWaitingBtn() {
        Button guestCancelBtn = (Button) findViewById(R.id.reservation_details_guest_cancel_btn);
        guestCancelBtn.setVisibility(View.GONE);

        Button waitingCancelBtn = (Button) findViewById(R.id.reservation_details_waiting_cancel_btn);
        Button waitingConfirmBtn = (Button) findViewById(R.id.reservation_details_waiting_confirm_btn);

        waitingCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCancelReservationRequestToServer();
            }
        });

        waitingConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendConfirmWaitingReservationToServer();
            }
        });
    }

    /**
     * Used for the REQUEST and GUEST states: hides the waiting options and lets the guest cancel.
     */
    protected void setCancelBtn() {
        LinearLayout waitingOptBtn = (LinearLayout) findViewById(R.id.reservation_details_waiting_option_btn_layout);
        waitingOptBtn.setVisibility(View.GONE);

        Button guestCancelBtn = (Button) findViewById(R.id.reservation_details_guest_cancel_btn);
        guestCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCancelReservationRequestToServer();
            }
        });

    }

    /**
     * Shows the loading overlay before the request so the result callbacks can close the screen on
     * success.
     */
    protected void sendConfirmWaitingReservationToServer(){
        showProgressLabelLoadingInformationLayout();
        presenter.confirmReservation(reservationId);
    }

    /**
     * Shared by the guest cancel button and the waiting cancel button.
     */
    protected void sendCancelReservationRequestToServer() {
        showProgressLabelLoadingInformationLayout();
        presenter.cancelReservation(reservationId);
    }

    /**
     * The address parts are joined with single spaces; a null part would appear as the text "null"
     * through string concatenation.
     */
    protected void setShopInformation() {
        TextView shopName = (TextView) findViewById(R.id.reservation_details_shop_name);
        shopName.setText(shopInformation.getName());

        TextView shopEmail = (TextView) findViewById(R.id.reservation_details_shop_email);
        shopEmail.setText(shopInformation.getEmail());

        TextView shopTelephone = (TextView) findViewById(R.id.reservation_details_shop_telephone);
        shopTelephone.setText(shopInformation.getTelephone());

        TextView shopAddress = (TextView) findViewById(R.id.reservation_details_shop_address);
        shopAddress.setText(shopInformation.getAddressDescription() + " " + shopInformation.getAddressProvince() + " " + shopInformation.getAddressZipCode());
    }

    /**
     * Lists only active vacations, one per line as "begin - end (description) \n"; if every entry
     * is inactive the text is empty but the section stays visible. A null or empty array hides the
     * whole section.
     */
    protected void setVacations() {
        RelativeLayout vacationInformationLayout = (RelativeLayout) findViewById(R.id.reservation_details_shop_vacations_information_layout);

        TextView shopVacations = (TextView) findViewById(R.id.reservation_details_shop_vacations);
        if (shopInformation.getShopVacationModels() != null && shopInformation.getShopVacationModels().length > 0) {
            String vacation = "";
            for (ShopVacationModel shopVacationModel : shopInformation.getShopVacationModels()) {
                if (shopVacationModel.isActive())
                    vacation = vacation + shopVacationModel.getBeginDate() + " - " + shopVacationModel.getEndDate() + " (" + shopVacationModel.getDescription() + ") \n";
            }

            shopVacations.setText(vacation);
        }
        else
            vacationInformationLayout.setVisibility(View.GONE);
    }

    /**
     * Must only run after both reservationDetails and shopInformation are set; the loading panel
     * is faded out last so it covers the screen while the views are filled.
     */
    protected void displayInformation() {
        setShopInformation();

        setReservationDetails();

        initiateShopOpenHours();

        setVacations();

        hideProgressLabelLoadingInformationLayout();
    }

    /**
     * Fades the panel to alpha 0 over 250 ms; the view's visibility is not changed.
     */
    protected void hideProgressLabelLoadingInformationLayout() {
        RelativeLayout progressBarInformationLayout = (RelativeLayout) findViewById(R.id.reservation_details_loading_panel_layout);
        progressBarInformationLayout.animate().alpha(0).setDuration(250);
    }

    /**
     * Fades the same panel back in and swaps its label to the sending text used for cancel and
     * confirm.
     */
    protected void showProgressLabelLoadingInformationLayout() {
        RelativeLayout progressBarInformationLayout = (RelativeLayout) findViewById(R.id.reservation_details_loading_panel_layout);
        progressBarInformationLayout.animate().alpha(1).setDuration(250);

        TextView progressLabel = (TextView) findViewById(R.id.reservation_details_loading_progress_label);
        progressLabel.setText("Sending Answer ");
    }

    /**
     * finish() followed by overridePendingTransition replaces the default exit with the
     * left-in/right-out animation.
     */
    protected void redirectBack() {
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    /**
     * The system back key takes the same exit path and animation as the action bar back button.
     */
    @Override
    public void onBackPressed() {
        redirectBack();
    }

    /**
     * A null result only shows a toast; no shop request is made and the loading panel stays.
     * Otherwise the shop is requested with the reservation's shop id.
     */
    public void onPullReservationDetailsFinished(ReturnReservationDetailsWebService returnReservationDetails,int responseCode){
        if(returnReservationDetails == null){
            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
        }
        else{
            reservationDetails = returnReservationDetails.getReserveListObject();
            shopId = String.valueOf(reservationDetails.getShopId());
            presenter.getShopWithId(shopId);
        }
    }

    /**
     * A null shop is ignored without feedback, so the screen stays in its loading state.
     */
    public void onPullShopInformationFinished(ShopModel shopInformation, int responseCode){
        if(shopInformation != null){
            this.shopInformation = shopInformation;
            displayInformation();
        }
    }

    /**
     * On success the reservation is removed from TrackingManager by its id before leaving;
     * Integer.parseInt throws NumberFormatException if the id string is not numeric.
     */
    public void cancelReservationFinished(ReserveListObject reserveListObject,int responseCode){
        if(reserveListObject == null){
            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
        }
        else{
            Toast.makeText(getApplicationContext(), "Cancel Reservation Complete", Toast.LENGTH_SHORT).show();
            TrackingManager trackingManager = new TrackingManager(this);
            trackingManager.removeReservation(Integer.parseInt(reservationId));
            redirectBack();
        }
    }

    /**
     * On success the confirmation is reported and the screen closes; unlike cancellation, no
     * tracking entry is removed.
     */
    public void confirmWaitingReservationFinished(ReserveListObject reserveListObject,int responseCode){
        if(reserveListObject == null){
            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
        }
        else{
            Toast.makeText(getApplicationContext(), "Send Confirmation to Shop Complete", Toast.LENGTH_SHORT).show();
            redirectBack();
        }
    }
}
