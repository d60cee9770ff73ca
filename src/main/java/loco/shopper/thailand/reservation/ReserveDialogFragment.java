/*
 * Runs the reservation dialog for one shop. onCreateDialog builds an AlertDialog around the
 * inflated layout and asks the presenter for the shopper. pullUserInformationFromServerFinished
 * then asks for the shop, and pullShopInformationFromServerFinished fills the view through
 * setReservationDialogView. Confirm goes through reserveShopProcedure, which may first send a new
 * telephone number, and then sendReservationToServer. madeReservationToServerComplete adds a
 * calendar event and asks for fresh user data. refreshUserInformationFromServerFinished stores
 * that data locally, starts tracking, notifies the main activity and dismisses the dialog. Every
 * helper finds its views through rowView, and the shared fields latestUserLoginInfo,
 * shopInformation and displayedValues must be set before the Confirm and verify paths read them.
 */
package loco.shopper.thailand.reservation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.trello.rxlifecycle2.components.RxDialogFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import loco.shopper.thailand.R;
import loco.shopper.thailand.content_map.ContentMap;
import loco.shopper.thailand.edit_user.model.EditModel;
import loco.shopper.thailand.in_app_purchase_coins.InAppPurchaseLoco;
import loco.shopper.thailand.location_aware.TrackingManager;
import loco.shopper.thailand.reservation.model.CalendarModel;
import loco.shopper.thailand.reservation.model.ReservationModel;
import loco.shopper.thailand.reservation.model.ReturnReservationModel;
import loco.shopper.thailand.reservation.model.ReturnServiceVerifyPromotionCodeModel;
import loco.shopper.thailand.reservation.model.ShopModel;
import loco.shopper.thailand.sqlite_db.Global;
import loco.shopper.thailand.sqlite_db.UserLoginInfo;
import loco.shopper.thailand.sqlite_db.UserLoginStatusSQLConnect;

import org.joda.time.LocalDateTime;

/**
 * Create it through newInstance so the shop id is in the arguments. onCreateDialog calls
 * getArguments().getInt without a null check. The public methods with Finished or Complete names
 * are the ones the presenter is given (it is built with this), and they carry the chain of server
 * calls forward.
 */
public class ReserveDialogFragment extends RxDialogFragment{

    /**
     * Read from the arguments in onCreateDialog. It is passed as a string to the presenter's shop
     * and reservation calls and to the map screen.
     */
    private int shopId;

    //HOLD PRESENTER FROM MVP ARCHITECTURE
    private ReserveDialogPresenter presenter;
    private AlertDialog.Builder builder;
    /**
     * The inflated dialog layout. Every view lookup after onCreateDialog goes through it, so no
     * helper may run before onCreateDialog has assigned it.
     */
    private View rowView;
    private AlertDialog alertDialog = null; //USED FOR DISMISS DIALOG
    /**
     * Assigned only in refreshUserInformationFromServerFinished, where it replaces the stored
     * login rows with the refreshed user.
     */
    private UserLoginStatusSQLConnect userLoginStatusSQLConnect;

    //USED TO HOLD SHOP INFO AND USER INFO
    private ShopModel shopInformation;
    /**
     * Null until pullUserInformationFromServerFinished receives a non-null user. The shop is
     * requested only after that, so once shopInformation is set this field is set too. The Confirm
     * guard and setReservationDialogView depend on that order.
     */
    private UserLoginInfo latestUserLoginInfo;
    /**
     * Labels for the minute spinner. The TimePicker's current minute is used as an index into this
     * list in formatTime and madeReservationToServerComplete, so it must be filled in
     * setReservationDialogView before either runs.
     */
    private List<String> displayedValues;

    //QUICK DECLARATION TO AVOID TOO MUCH CALLING
    private TextView userRemainingCoins;
    /**
     * Cached in setShopInformationInDialog and showing the shop's coin cost. userRemainingCoins is
     * cached in setReservationDialogView and is rewritten when a promotion code adds coins.
     */
    private TextView amountOfCoinsUseForReserve;
    /**
     * Request code given to startActivityForResult in redirectToPurchase.
     */
    private int BUY_COIN_ACTIVITY_RESPONSE_CODE = 2;

    //UI VIEW NEED FOR UPDATE
    private EditText specialRequestEditText;
    private ImageView locationBtn;
    private TextView openDateMondayLabel;
    private TextView openDateTuesdayLabel;
    private TextView openDateWednesdayLabel;
    private TextView openDateThursdayLabel;
    private TextView openDateFridayLabel;
    private TextView openDateSaturdayLabel;
    private TextView openDateSundayLabel;
    private TextView openTimeMonday;
    private TextView openTimeTuesday;
    private TextView openTimeWednesday;
    private TextView openTimeThursday;
    private TextView openTimeFriday;
    private TextView openTimeSaturday;
    private TextView openTimeSunday;
    /**
     * One list per weekday of "open - close" strings. They are rebuilt from scratch by
     * initiateShopOpenHours, and an empty list is displayed as CLOSED.
     */
    private ArrayList<String> mondayOpenTimeArray;
    private ArrayList<String> tuesdayOpenTimeArray;
    private ArrayList<String> wednesdayOpenTimeArray;
    private ArrayList<String> thursdayOpenTimeArray;
    private ArrayList<String> fridayOpenTimeArray;
    private ArrayList<String> saturdayOpenTimeArray;
    private ArrayList<String> sundayOpenTimeArray;
    /**
     * Text shown for a weekday that has no entries after filtering.
     */
    private final static String DATE_OPEN_HOURS_CLOSED = "CLOSED";

    //USED TO HOLD RETURN RESERVATION ID TO ADD TRACKING WHEN RESERVATION COMPLETE
    private int reservationIdAfterReserveSuccess;

    //USED TO VALIDATE PROMOTION CODE
    private boolean alreadyValidatePromotionCode = false;

    //ONCE POSTED, KEEPS INCREASING THE AMOUNT EVERY 100 MS
    final Handler reservationAmountIncreaseHandler = new Handler();
    Runnable reservationAmountIncreaseLongPressed = new Runnable(){
        @Override
        public void run(){
            increaseReservationAmount();
            reservationAmountIncreaseHandler.postDelayed(reservationAmountIncreaseLongPressed, 100);
        }
    };

    /**
     * The "shopId" key written here must match the key onCreateDialog reads back.
     */
    public static ReserveDialogFragment newInstance(int shopId){
        ReserveDialogFragment reserveDialogFragment = new ReserveDialogFragment();
        Bundle args = new Bundle();
        args.putInt("shopId", shopId);
        reserveDialogFragment.setArguments(args);
        return reserveDialogFragment;
    }

    /**
     * Only the static parts are set up here. The shop and user data arrive asynchronously and are
     * filled in by setReservationDialogView. That method ends with deleteNotifiedProgressBar,
     * which fades in the shop sections and fades out the loading panel.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //SETTING UP DIALOG
        shopId = getArguments().getInt("shopId");
        // The presenter receives this fragment and reports back through its public callback
        // methods, starting with pullUserInformationFromServerFinished.
        presenter = new ReserveDialogPresenter(this);
        builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        rowView = getActivity().getLayoutInflater().inflate(R.layout.stage5_reservation_dialog_layout, null, false);

        //REFERENCE XML
        specialRequestEditText = (EditText) rowView.findViewById(R.id.reservation_special_request);
        locationBtn = (ImageView) rowView.findViewById(R.id.reservation_dialog_location);

        //HOURS REFERENCE
        openDateMondayLabel     = (TextView) rowView.findViewById(R.id.reservation_dialog_open_date_monday_label);
        openTimeMonday          = (TextView) rowView.findViewById(R.id.reservation_dialog_open_date_monday);
        openDateTuesdayLabel    = (TextView) rowView.findViewById(R.id.reservation_dialog_open_date_tuesday_label);
        openTimeTuesday         = (TextView) rowView.findViewById(R.id.reservation_dialog_open_date_tuesday);
        openDateWednesdayLabel  = (TextView) rowView.findViewById(R.id.reservation_dialog_open_date_wednesday_label);
        openTimeWednesday       = (TextView) rowView.findViewById(R.id.reservation_dialog_open_date_wednesday);
        openDateThursdayLabel   = (TextView) rowView.findViewById(R.id.reservation_dialog_open_date_thursday_label);
        openTimeThursday        = (TextView) rowView.findViewById(R.id.reservation_dialog_open_date_thursday);
        openDateFridayLabel     = (TextView) rowView.findViewById(R.id.reservation_dialog_open_date_friday_label);
        openTimeFriday          = (TextView) rowView.findViewById(R.id.reservation_dialog_open_date_friday);
        openDateSaturdayLabel   = (TextView) rowView.findViewById(R.id.reservation_dialog_open_date_saturday_label);
        openTimeSaturday        = (TextView) rowView.findViewById(R.id.reservation_dialog_open_date_saturday);
        openDateSundayLabel     = (TextView) rowView.findViewById(R.id.reservation_dialog_open_date_sunday_label);
        openTimeSunday          = (TextView) rowView.findViewById(R.id.reservation_dialog_open_date_sunday);

        //INITIATE LISTENERS
        initiateLocationBtnListener();

        //PULL LATEST USER INFORMATION FROM SERVER
        pullingUserInformationFromServer();

        // Set the layout for the dialog
        builder.setView(rowView)
                .setPositiveButton("Confirm", null)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        //CANCEL DIALOG
                        ReserveDialogFragment.this.getDialog().cancel();
                    }
                });

        // The Cancel button keeps the normal AlertDialog listener, because closing is exactly what
        // it should do.
        alertDialog = builder.create();
        // The Confirm click handler is attached here instead of through setPositiveButton. An
        // AlertDialog button listener always dismisses the dialog, and this way the dialog stays
        // open for validation messages and progress. It is dismissed only in
        // refreshUserInformationFromServerFinished.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener(){
            @Override
            public void onShow(DialogInterface dialogInterface){
                // getButton is read inside onShow because the dialog's buttons are available only
                // once it is shown.
                Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view){
                        //NOTHING TO RESERVE UNTIL THE SHOPPER AND THE SHOP HAVE LOADED
                        if(shopInformation != null){
                            reserveShopProcedure();
                        }
                    }
                });
            }
        });

        //LET SCROLL VIEW TAKE FOCUS BEFORE ITS CHILDREN
        ScrollView scrollView = (ScrollView) rowView.findViewById(R.id.reservation_scroll_view);
        scrollView.setFocusableInTouchMode(true);
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        return alertDialog;
    }

    /**
     * The map screen is opened with the shopId field, not with the id inside shopInformation, so
     * it works even before the shop has loaded.
     */
    protected void initiateLocationBtnListener(){
        locationBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                redirectToContentMap(String.valueOf(shopId));
            }
        });
    }

    /**
     * When no network reports CONNECTED, only a toast is shown. Nothing is requested, so
     * shopInformation stays null and Confirm keeps doing nothing.
     */
    private void pullingUserInformationFromServer(){
        //PULL INFORMATION
        if(checkInternetConnection()){
            // refreshUserInformation makes the same call with true after a reservation succeeds.
            // Here false is passed for the first load.
            presenter.getUserWithEmailIsRefresh(false);
        }else{
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Precondition: latestUserLoginInfo and shopInformation are both non-null. It is called only
     * from pullShopInformationFromServerFinished after a non-null shop arrives. Each call rebuilds
     * the open hours, the pickers and the button listeners from the current models.
     */
    protected void setReservationDialogView(){

        //INSERT DATA INTO DIALOG
        setShopInformationInDialog();
        userRemainingCoins  = (TextView) rowView.findViewById(R.id.reservation_profile_my_coins);
        userRemainingCoins.setText(String.valueOf(latestUserLoginInfo.getCoin()));

        //INITIATE DATE TIME PICKER
        LocalDateTime currentDateTime = new LocalDateTime();
        // Joda months run from 1 to 12 while DatePicker and Calendar use 0 to 11, so 1 is
        // subtracted; for example Joda month 3 becomes index 2.
        int currentYear = currentDateTime.getYear(); int currentMonth = (currentDateTime.getMonthOfYear() - 1); int currentDay = currentDateTime.getDayOfMonth();
        DatePicker datePicker = (DatePicker) rowView.findViewById(R.id.reservation_date);
        datePicker.setMaxDate(initiateMaxYearReservation(currentDay, currentMonth, currentYear));
        // The minimum lies 50 seconds before the current instant, so earlier days are blocked and
        // today is still selectable.
        datePicker.setMinDate(System.currentTimeMillis() - 50000);
        // No date-change listener is needed, because the chosen date is read directly from the
        // picker when verifying or reserving.
        datePicker.init(currentYear, currentMonth, currentDay, null);

        //INITIATE TIME PICKER
        TimePicker timePicker = (TimePicker) rowView.findViewById(R.id.reservation_time);
        // 60 / 15 gives four minute slots, so the spinner's range becomes 0..3.
        final int TIME_PICKER_INTERVAL=15;
        try {

            // Looks up the internal minute spinner of TimePicker through reflection so it can step
            // in 15-minute slots. If the lookup throws, the exception is printed, the picker keeps
            // its normal 0..59 minutes, and displayedValues lists all 60 of them.
            Class<?> classForid = Class.forName("com.android.internal.R$id");
            Field field = classForid.getField("minute");

            NumberPicker mMinuteSpinner = (NumberPicker) timePicker
                    .findViewById(field.getInt(null));
            mMinuteSpinner.setMinValue(0);
            mMinuteSpinner.setMaxValue((60 / TIME_PICKER_INTERVAL) - 1);
            displayedValues = new ArrayList<>();
            // With an interval of 15 the loop yields "00", "15", "30" and "45", one label per
            // spinner index.
            for ( int i = 0; i < 60; i += TIME_PICKER_INTERVAL) {
                displayedValues.add(String.format("%02d", i));
            }
            mMinuteSpinner.setDisplayedValues(displayedValues.toArray(new String[0]));
        } catch (Exception e) {
            e.printStackTrace();
            displayedValues = new ArrayList<>();
            for ( int i = 0; i < 60; i++) {
                displayedValues.add(String.format("%02d", i));
            }
        }
        //NOTE: timePicker.getCurrentMinute() will now return an index 0..3 (0..59 without the spinner) into displayedValues.
        timePicker.setCurrentHour(timePicker.getCurrentHour() + 1);
        // 24-hour view keeps getCurrentHour in 0..23, which formatTime then writes directly as HH.
        timePicker.setIs24HourView(true);

        //INCREASE AND DECREASE BUTTON
        Button increaseAmountBtn = (Button) rowView.findViewById(R.id.reservation_amount_increase_btn);
        Button decreaseAmountBtn = (Button) rowView.findViewById(R.id.reservation_amount_decrease_btn);

        Button btnToBuyCoin = (Button) rowView.findViewById(R.id.button_to_buycoin);

        //SET CALLBACK IF USER CLICKED NORMAL
        increaseAmountBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                increaseReservationAmount();
            }
        });
        decreaseAmountBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                decreaseReservationAmount();
            }
        });
        btnToBuyCoin.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                redirectToPurchase();
            }
        });

        //VERIFY PROMOTION CODE
        Button verifyPromotionCodeBtn = (Button) rowView.findViewById(R.id.reservation_promotion_code_verify_btn);
        // Builds the amount and the "dd/MM/yyyy HH:mm:00" time in the same way as
        // sendReservationToServer, but without the special request, and passes them with the code
        // so the presenter can validate it against this booking.
        verifyPromotionCodeBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                DatePicker datePicker           = (DatePicker) rowView.findViewById(R.id.reservation_date);
                TimePicker timePicker           = (TimePicker) rowView.findViewById(R.id.reservation_time);
                TextView amountReserve          = (TextView) rowView.findViewById(R.id.reservation_amount);
                EditText promotionCode          = (EditText) rowView.findViewById(R.id.reservation_promotion_code);

                ReservationModel reservationModel = new ReservationModel();
                // parseInt on the amount label is safe as long as the label only ever holds the
                // 1..99 values written by the increase and decrease helpers.
                reservationModel.setAmountOfReservation(Integer.parseInt(amountReserve.getText().toString()));
                reservationModel.setReservationTime(formatDate(datePicker) + " " + formatTime(timePicker));

                // Takes the shop id from shopInformation here, while reservations use the shopId
                // field.
                verifyPromotionCodeProcedure(latestUserLoginInfo.getEmail(), String.valueOf(shopInformation.getId()), promotionCode.getText().toString(), reservationModel);
            }
        });

        //CHECK LATEST USER TELEPHONE IF EMPTY DISPLAY NEW LAYOUT
        if (latestUserLoginInfo.getTelephone() != null) {
            if (latestUserLoginInfo.getTelephone().length() > 0) {
                //DO NOTHING
            } else {
                RelativeLayout telephoneLayout = (RelativeLayout) rowView.findViewById(R.id.reservation_telephone_layout);
                telephoneLayout.animate().alpha(1.0f);
                telephoneLayout.setVisibility(View.VISIBLE);
            }
        } else {
            RelativeLayout telephoneLayout = (RelativeLayout) rowView.findViewById(R.id.reservation_telephone_layout);
            telephoneLayout.animate().alpha(1.0f);
            telephoneLayout.setVisibility(View.VISIBLE);
        }

        // Fades in the now-filled shop sections and removes the loading panel.
        deleteNotifiedProgressBar();
    }


    /*@Link
    * max selectable date: two years and one month after the given date
    * */
    protected long initiateMaxYearReservation(int day, int month, int year){
        Calendar calendar = Calendar.getInstance();
        calendar.set(year + 2, month + 1, day);
        long maxYearReservation = calendar.getTimeInMillis();
        System.out.println("MAX YEAR RESERVATION: " + maxYearReservation);
        return maxYearReservation;
    }

    /**
     * A null or empty image URL falls back to the bundled placeholder drawable. Both paths load
     * through Picasso at 100x100.
     */
    protected void setShopInformationInDialog(){
        CircleImageView shopImage               = (CircleImageView) rowView.findViewById(R.id.reservation_shop_image);
        TextView shopName                       = (TextView) rowView.findViewById(R.id.reservation_shop_name);
        amountOfCoinsUseForReserve       = (TextView) rowView.findViewById(R.id.reservation_coins_purchase_amount); //declare class instance for quick call
        TextView shopDescription                = (TextView) rowView.findViewById(R.id.reservation_shop_description);

        if (shopInformation.getShopImage() != null && shopInformation.getShopImage().length() > 0) {
            Picasso.with(getActivity()).load(shopInformation.getShopImage()).resize(100, 100).into(shopImage);
        } else {
            Picasso.with(getActivity()).load(R.drawable.shop_dummy).resize(100, 100).into(shopImage);
        }
        shopName.setText(shopInformation.getName());
        amountOfCoinsUseForReserve.setText(String.valueOf(shopInformation.getCoinUseToReserve()));
        shopDescription.setText(shopInformation.getDescription());

        initiateShopOpenHours();
    }

    /**
     * The seven lists are recreated first, so loading the shop again does not append duplicate
     * hours. Each open-close model can list several day names, and each named day gets one entry
     * per model. For example, days {"Mon","Tue"} with open "10:00" and close "22:00" add "10:00 -
     * 22:00" to both the Monday and Tuesday lists.
     */
    protected void initiateShopOpenHours(){

        mondayOpenTimeArray     = new ArrayList<String>();
        tuesdayOpenTimeArray    = new ArrayList<String>();
        wednesdayOpenTimeArray  = new ArrayList<String>();
        thursdayOpenTimeArray   = new ArrayList<String>();
        fridayOpenTimeArray     = new ArrayList<String>();
        saturdayOpenTimeArray   = new ArrayList<String>();
        sundayOpenTimeArray     = new ArrayList<String>();

        for(int index = 0; index < shopInformation.getShopOpenCloseTimeModel().length; index++){
            for(int indexDay = 0; indexDay < shopInformation.getShopOpenCloseTimeModel()[index].getOpenDate().length; indexDay++) {
                openTimeFilter(
                        shopInformation.getShopOpenCloseTimeModel()[index].getOpenDate()[indexDay],
                        shopInformation.getShopOpenCloseTimeModel()[index].getOpenTime(),
                        shopInformation.getShopOpenCloseTimeModel()[index].getCloseTime()
                );
            }
        }

        displayShopOpenHours();
    }

    protected void displayShopOpenHours(){
        /*
        @Link: DISPLAY MONDAY TO SUNDAY WITH CORRESPOND DATE
        * */
        displayMondayOpenHours();
        displayTuesdayOpenHours();
        displayWednesdayOpenHours();
        displayThursdayOpenHours();
        displayFridayOpenHours();
        displaySaturdayOpenHours();
        displaySundayOpenHours();
    }

    /**
     * Each of these seven day methods follows the same rule: an empty list shows CLOSED, and
     * otherwise the entries are joined by displayDateOpenHours into that day's TextView.
     */
    protected void displayMondayOpenHours(){
        if(mondayOpenTimeArray.size() == 0){
            openTimeMonday.setText(DATE_OPEN_HOURS_CLOSED);
        }else{
            displayDateOpenHours(openTimeMonday, mondayOpenTimeArray);
        }
    }
    protected void displayTuesdayOpenHours(){
        if(tuesdayOpenTimeArray.size() == 0){
            openTimeTuesday.setText(DATE_OPEN_HOURS_CLOSED);
        }else{
            displayDateOpenHours(openTimeTuesday, tuesdayOpenTimeArray);
        }
    }
    protected void displayWednesdayOpenHours(){
        if(wednesdayOpenTimeArray.size() == 0){
            openTimeWednesday.setText(DATE_OPEN_HOURS_CLOSED);
        }else{
            displayDateOpenHours(openTimeWednesday, wednesdayOpenTimeArray);
        }
    }
    protected void displayThursdayOpenHours(){
        if(thursdayOpenTimeArray.size() == 0){
            openTimeThursday.setText(DATE_OPEN_HOURS_CLOSED);
        }else{
            displayDateOpenHours(openTimeThursday, thursdayOpenTimeArray);
        }
    }
    protected void displayFridayOpenHours(){
        if(fridayOpenTimeArray.size() == 0){
            openTimeFriday.setText(DATE_OPEN_HOURS_CLOSED);
        }else{
            displayDateOpenHours(openTimeFriday, fridayOpenTimeArray);
        }
    }
    protected void displaySaturdayOpenHours(){
        if(saturdayOpenTimeArray.size() == 0){
            openTimeSaturday.setText(DATE_OPEN_HOURS_CLOSED);
        }else{
            displayDateOpenHours(openTimeSaturday, saturdayOpenTimeArray);
        }
    }
    protected void displaySundayOpenHours(){
        if(sundayOpenTimeArray.size() == 0){
            openTimeSunday.setText(DATE_OPEN_HOURS_CLOSED);
        }else{
            displayDateOpenHours(openTimeSunday, sundayOpenTimeArray);
        }
    }

    /**
     * Callers only pass non-empty lists. A single entry is shown with a trailing space, and
     * several entries are joined one per line. For example, ["09:00 - 12:00", "17:00 - 22:00"]
     * becomes two lines.
     */
    protected void displayDateOpenHours(TextView openHoursView, ArrayList<String> openHoursArray){
        String openHours = "";
        if(openHoursArray.size() == 1){
            openHours = openHoursArray.get(0) + " ";
        }else {
            //DISPLAY ALL OPEN HOURS
            for (int index = 0; index < openHoursArray.size(); index++) {
                if (index == 0) {
                    openHours = openHoursArray.get(index);
                } else {
                    openHours = openHours + "\n" + openHoursArray.get(index);
                }
            }
        }

        openHoursView.setText(openHours);

    }

    /**
     * Matching is exact and case-sensitive against three-letter English day names, and any other
     * value is ignored. Switching on a null String throws a NullPointerException.
     */
    protected void openTimeFilter(String day, String openTime, String closeTime){
        switch(day){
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

    /*
    * @link Promotion code
    * */
    protected void hideDisplayVerifyPromotionCodeCompleteMessage(){
        TextView verifiedPromotionCodeCompleteMessage = (TextView) rowView.findViewById(R.id.reservation_promotion_code_verified_complete_message);
        verifiedPromotionCodeCompleteMessage.animate().alpha(0.0f).setDuration(250);
    }

    /**
     * It must run before verifyPromotionCodeProcedure sets alreadyValidatePromotionCode to true.
     * Otherwise the first call would skip shifting the verify button and everything below it down
     * by 130 dp, which makes room for the progress indicator and the result message.
     */
    protected void displayVerifyPromotionCodeInProgressMessage(){
        if(!alreadyValidatePromotionCode) {
            RelativeLayout verifyPromotionCodeBtnAndBelowLayout = (RelativeLayout) rowView.findViewById(R.id.reservation_promotion_code_verify_btn_and_below);
            verifyPromotionCodeBtnAndBelowLayout.animate().translationYBy(dpToPx(130)).setDuration(250);
        }
        RelativeLayout verifyProgressLayout = (RelativeLayout) rowView.findViewById(R.id.reservation_promotion_code_verifying_progress_layout);
        verifyProgressLayout.animate().alpha(1.0f).setDuration(250);
    }

    /**
     * Hides the progress indicator and shows the result text in the space opened by the first
     * shift.
     */
    protected void displayVerifyPromotionCodeCompleteMessage(String message){
        RelativeLayout verifyProgressLayout = (RelativeLayout) rowView.findViewById(R.id.reservation_promotion_code_verifying_progress_layout);
        verifyProgressLayout.animate().alpha(0.0f).setDuration(250);

        TextView verifiedPromotionCodeCompleteMessage = (TextView) rowView.findViewById(R.id.reservation_promotion_code_verified_complete_message);
        verifiedPromotionCodeCompleteMessage.setText(message);
        verifiedPromotionCodeCompleteMessage.animate().alpha(1.0f).setDuration(250);
    }

    /**
     * Converts with the horizontal dpi divided by 160. For example, with xdpi 320, 130 dp becomes
     * round(130 * 2) = 260 px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    /**
     * Wraps upward: 99 + 1 = 100 is above 99, so the label becomes 1.
     */
    protected void increaseReservationAmount(){
        TextView amountReserve = (TextView) rowView.findViewById(R.id.reservation_amount);
        amountReserve.setText(String.valueOf(Integer.parseInt(amountReserve.getText().toString()) + 1));
        if(Integer.parseInt(amountReserve.getText().toString()) > 99){
            amountReserve.setText("1");
        }
    }

    /**
     * Wraps downward: 1 - 1 = 0 is not above 0, so the label becomes 99.
     */
    protected void decreaseReservationAmount(){
        TextView amountReserve = (TextView) rowView.findViewById(R.id.reservation_amount);
        amountReserve.setText(String.valueOf(Integer.parseInt(amountReserve.getText().toString()) - 1));
        if(Integer.parseInt(amountReserve.getText().toString()) <= 0){
            amountReserve.setText("99");
        }
    }

    /*
    * HELPER FUNCTION ACTIONS
    * */
    protected void displayOverAllNotificationMessage(String notifiedMessage){
        TextView notifiedOverAllMessage = (TextView) rowView.findViewById(R.id.reservation_overall_notification_message);
        notifiedOverAllMessage.setText(notifiedMessage);

        RelativeLayout notifiedOverAll = (RelativeLayout) rowView.findViewById(R.id.reservation_overall_notification_layout);
        notifiedOverAll.animate().alpha(1.0f).setDuration(250);

    }

    protected void hideOverAllNotificationMessage(){
        RelativeLayout notifiedOverAll = (RelativeLayout) rowView.findViewById(R.id.reservation_overall_notification_layout);
        notifiedOverAll.animate().alpha(0.0f).setDuration(250);
    }

    /**
     * Returns true if at least one network the ConnectivityManager reports is in the CONNECTED
     * state. It returns false when the service or its network list is null.
     */
    private boolean checkInternetConnection()
    {
        // get Connectivity Manager object to check connection
        boolean flagInternetConnection = false;
        ConnectivityManager cm =(ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null)
        {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                        flagInternetConnection = true;
        }
        return flagInternetConnection;
    }

    /**
     * The progress panel is shown first, and each failing branch must hide it again before showing
     * the banner. A stored non-empty telephone goes straight to the reservation. Otherwise a typed
     * number of 3 or more characters is sent as a profile update and the reservation is sent right
     * after, without waiting for the update to return.
     */
    private void reserveShopProcedure(){
        hideOverAllNotificationMessage(); //hide error and success message every time user is click reserve button
        notifiedProgressBarMakingReservation();
        EditText userTelephone = (EditText) rowView.findViewById(R.id.reservation_telephone);
        if (latestUserLoginInfo.getTelephone() != null) {
            if (latestUserLoginInfo.getTelephone().length() > 0) {
                sendReservationToServer();
            } else {
                if (userTelephone.getText().length() >= 3) {
                    updateUserTelephoneInformationToServer(userTelephone.getText().toString());
                    sendReservationToServer();
                } else {
                    deleteNotifiedProgressBarMakingReservation(); //go back to original layout
                    displayOverAllNotificationMessage("Please enter telephone number.");
                }
            }
        } else {
            if(userTelephone.getText().length() >= 3) {
                updateUserTelephoneInformationToServer(userTelephone.getText().toString());
                sendReservationToServer();
            }else{
                deleteNotifiedProgressBarMakingReservation(); //go back to original layout
                displayOverAllNotificationMessage("Please enter telephone number.");
            }
        }
    }

    /**
     * The profile update carries the stored authentication type, email as username and full name,
     * with only the telephone replaced.
     */
    protected void updateUserTelephoneInformationToServer(String telephone){
        EditModel newProfile = new EditModel();
        newProfile.setAuthenticationType(latestUserLoginInfo.getAuthenticationType());
        newProfile.setUsername(latestUserLoginInfo.getEmail());
        newProfile.setFullname(latestUserLoginInfo.getFullName());
        newProfile.setTelephone(telephone);

        //SEND DATA
        presenter.updateProfile(newProfile);
    }

    /**
     * An empty special request is left off the model. An empty promotion code selects
     * makeReservation, and any other code selects makeReservationWithPromotionCode with the typed
     * text.
     */
    protected void sendReservationToServer(){

        DatePicker datePicker           = (DatePicker) rowView.findViewById(R.id.reservation_date);
        TimePicker timePicker           = (TimePicker) rowView.findViewById(R.id.reservation_time);
        EditText promotionCode          = (EditText) rowView.findViewById(R.id.reservation_promotion_code);
        TextView amountReserve          = (TextView) rowView.findViewById(R.id.reservation_amount);

        ReservationModel reservationModel = new ReservationModel();
        reservationModel.setAmountOfReservation(Integer.parseInt(amountReserve.getText().toString()));
        reservationModel.setReservationTime(formatDate(datePicker) + " " + formatTime(timePicker));
        if(specialRequestEditText.getText().length() > 0){
            reservationModel.setSpecialRequest(specialRequestEditText.getText().toString());
        }

        String promotionCodeValue = promotionCode.getText().toString();
        if(promotionCodeValue.length() <= 0){
            presenter.makeReservation(String.valueOf(shopId), reservationModel);
        }else{
            presenter.makeReservationWithPromotionCode(String.valueOf(shopId), promotionCodeValue, reservationModel);
        }
    }

    /**
     * Produces dd/MM/yyyy. getMonth is zero-based, so the < 9 test pads indexes 0..8 (months
     * 1..9): index 8 gives "09" and index 9 gives "10". For example, day 5, month index 0 and year
     * Y give "05/01/Y".
     */
    private String formatDate(DatePicker datePicker){
        String reformatDateComplete = "";
        if(datePicker.getDayOfMonth() < 10){
            reformatDateComplete += "0" + datePicker.getDayOfMonth();
        }else{
            reformatDateComplete += datePicker.getDayOfMonth();
        }

        reformatDateComplete += "/";

        if(datePicker.getMonth() < 9){
            reformatDateComplete += "0" + (datePicker.getMonth() + 1);
        }else{
            reformatDateComplete += (datePicker.getMonth() + 1);
        }
        reformatDateComplete += "/";
        reformatDateComplete += datePicker.getYear();
        return reformatDateComplete;
    }

    /**
     * Produces HH:mm:00, with the minutes taken from displayedValues by spinner index. For
     * example, hour 9 with index 2 gives "09:30:00" when the 15-minute spinner is active.
     */
    private String formatTime(TimePicker timePicker){
        String reformatTimeComplete = "";
        if(timePicker.getCurrentHour() < 10){
            reformatTimeComplete += "0" + timePicker.getCurrentHour();
        }else{
            reformatTimeComplete += timePicker.getCurrentHour();
        }
        reformatTimeComplete += ":";
        reformatTimeComplete += displayedValues.get(timePicker.getCurrentMinute());
        reformatTimeComplete += ":";
        reformatTimeComplete += "00";
        return reformatTimeComplete;
    }

    /*
    * @link Promotion code
    * */
    protected void verifyPromotionCodeProcedure(String email, String shopId, String promotionCode, ReservationModel reservationModel){

        if(!alreadyValidatePromotionCode) {
            //INITIATE DISPLAY PROGRESS
            displayVerifyPromotionCodeInProgressMessage();
            alreadyValidatePromotionCode = true; //for user validate code in first time to shift promotion code down
        }else{ //ALREADY VALIDATED
            hideDisplayVerifyPromotionCodeCompleteMessage();
            displayVerifyPromotionCodeInProgressMessage();
        }
        presenter.validatePromotionCode(promotionCode, shopId, reservationModel);
    }


    /*
    * @Link LOADING PROGRESS
    * */
    protected void notifiedProgressBarMakingReservation(){
        ScrollView view = (ScrollView) rowView.findViewById(R.id.reservation_scroll_view);
        TextView loadingProgressTextView = (TextView) rowView.findViewById(R.id.reservation_dialog_loading_progress_label);
        loadingProgressTextView.setText("Making Reservation");
        RelativeLayout loadingPanel = (RelativeLayout) rowView.findViewById(R.id.reservation_dialog_loading_panel_layout);
        loadingPanel.animate().alpha(1.0f).setDuration(150);
    }
    /**
     * Scrolls to the bottom before fading the panel out, then returns the form to its editable
     * state after a failure or on completion.
     */
    protected void deleteNotifiedProgressBarMakingReservation(){
        ScrollView view = (ScrollView) rowView.findViewById(R.id.reservation_scroll_view);
        view.fullScroll(View.FOCUS_DOWN);
        RelativeLayout loadingPanel = (RelativeLayout) rowView.findViewById(R.id.reservation_dialog_loading_panel_layout);
        loadingPanel.animate().alpha(0.0f).setDuration(150);
    }
    /**
     * Fades the loading panel in without changing its label.
     */
    protected void notifiedProgressBar(){
        RelativeLayout loadingPanel = (RelativeLayout) rowView.findViewById(R.id.reservation_dialog_loading_panel_layout);
        loadingPanel.animate().alpha(1.0f).setDuration(150);
    }
    /**
     * Ends the initial loading state by fading in the shop sections and fading out the loading
     * panel.
     */
    protected void deleteNotifiedProgressBar(){
        RelativeLayout shopDetailsLayout = (RelativeLayout) rowView.findViewById(R.id.reservation_shop_details_layout);
        RelativeLayout shopDescriptionLayout = (RelativeLayout) rowView.findViewById(R.id.reservation_shop_description_layout);
        shopDetailsLayout.animate().alpha(1.0f).setDuration(150);
        shopDescriptionLayout.animate().alpha(1.0f).setDuration(150);
        RelativeLayout loadingPanel = (RelativeLayout) rowView.findViewById(R.id.reservation_dialog_loading_panel_layout);
        loadingPanel.animate().alpha(0.0f).setDuration(150);
    }
    /**
     * Second user request, made only after a reservation succeeds.
     */
    protected void refreshUserInformation(){
        presenter.getUserWithEmailIsRefresh(true);
    }

    /*
    * @Link add event to android calendar
    * Insert new event
    * */
    protected void addEventToCalendar(String shopName, int year, int month, int day, int hour, int min){
        CalendarModel calendarModel = queryACalendarProcedure();

        Calendar startTime = Calendar.getInstance();
        startTime.set(year, month, day, hour, min);
        long startMillis = startTime.getTimeInMillis();
        Calendar endTime = Calendar.getInstance();
        endTime.set(year, month, day, hour, min);
        long endMillis = endTime.getTimeInMillis();

        ContentResolver contentResolver = getActivity().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.DTSTART, startMillis);
        values.put(CalendarContract.Events.DTEND, endMillis);
        values.put(CalendarContract.Events.TITLE, shopName);
        values.put(CalendarContract.Events.DESCRIPTION, "Dining");
        values.put(CalendarContract.Events.CALENDAR_ID, calendarModel.getId());
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        Uri uri = contentResolver.insert(CalendarContract.Events.CONTENT_URI, values);

        // GET EVENT ID
        long eventID = Long.parseLong(uri.getLastPathSegment());

        values.clear();
        values.put(CalendarContract.Reminders.EVENT_ID, eventID);
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        values.put(CalendarContract.Reminders.MINUTES, 15);
        contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, values);
    }

    /**
     * Takes the visible calendar with the lowest _id, because the query sorts by _id ascending and
     * the flag stops the loop after the first row. If no calendar is visible, the model is
     * returned as newly constructed.
     */
    protected CalendarModel queryACalendarProcedure(){
        CalendarModel calendarModel = new CalendarModel();

        ContentResolver contentResolver = getActivity().getContentResolver();
        final Cursor cursor = contentResolver.query(CalendarContract.Calendars.CONTENT_URI, EVENT_PROJECTION, "visible = 1", null, "_id ASC");
        boolean flagFoundFirstEmail = false;
        while (cursor.moveToNext() && flagFoundFirstEmail == false) {
            final long id = cursor.getLong(PROJECTION_ID_INDEX);
            final String displayName = cursor.getString(PROJECTION_DISPLAY_NAME_INDEX);
            final String accountName = cursor.getString(PROJECTION_ACCOUNT_NAME_INDEX);
            final String ownerName = cursor.getString(PROJECTION_OWNER_ACCOUNT_INDEX);
            final String name = cursor.getString(PROJECTION_NAME_INDEX);
            final String accountType = cursor.getString(PROJECTION_ACCOUNT_TYPE_INDEX);
            calendarModel.setId(id);
            calendarModel.setDisplayName(displayName);
            calendarModel.setAccountName(accountName);
            calendarModel.setOwnerName(ownerName);
            calendarModel.setName(name);
            calendarModel.setAccountType(accountType);
            flagFoundFirstEmail = true;
        }
        cursor.close();

        return calendarModel;
    }
    /**
     * The array order defines the column indexes, and the PROJECTION_*_INDEX constants below must
     * stay in step with it.
     */
    public static final String[] EVENT_PROJECTION = new String[] {
            CalendarContract.Calendars._ID,                           // 0
            CalendarContract.Calendars.ACCOUNT_NAME,                  // 1
            CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,         // 2
            CalendarContract.Calendars.OWNER_ACCOUNT,                 // 3
            CalendarContract.Calendars.NAME,                          // 4
            CalendarContract.Calendars.ACCOUNT_TYPE                   // 5

    };
    private static final int PROJECTION_ID_INDEX = 0;
    private static final int PROJECTION_ACCOUNT_NAME_INDEX = 1;
    private static final int PROJECTION_DISPLAY_NAME_INDEX = 2;
    private static final int PROJECTION_OWNER_ACCOUNT_INDEX = 3;
    private static final int PROJECTION_NAME_INDEX = 4;
    private static final int PROJECTION_ACCOUNT_TYPE_INDEX = 5;

    /**
     * Reads the stored login rows, takes the first, updates its coins, deletes all rows and
     * re-inserts that one, so the table ends with a single row. An empty table makes get(0) throw
     * IndexOutOfBoundsException.
     */
    protected void saveUserInfoCoinsToDB(int coin){
        UserLoginStatusSQLConnect sqlConnect = UserLoginStatusSQLConnect.getInstance(getActivity());
        ArrayList<UserLoginInfo> userLoginInfos = sqlConnect.getAllUserLoginStatus(sqlConnect.getReadableDatabase());
        userLoginInfos.get(0).setCoin(coin);
        sqlConnect.deleteAllUserLoginInfo(sqlConnect.getWritableDatabase());
        sqlConnect.addUserLoginInfo(sqlConnect.getWritableDatabase(), userLoginInfos.get(0));
        sqlConnect.close();
    }

    /**
     * Registers the reservation id saved in madeReservationToServerComplete together with the
     * shop's id, name and local coordinates.
     */
    protected void startTrackingManagerBackgroundService(){
        TrackingManager trackingManager = new TrackingManager(getActivity());
        trackingManager.addReservation(reservationIdAfterReserveSuccess,
                shopInformation.getId(),
                shopInformation.getName(),
                shopInformation.getLocalLatitude(),
                shopInformation.getLocalLongitude()
        );
    }

    /*
    * FROM CALLBACK INTERFACE
    * */
    //CALL THIS FUNCTION AFTER INITIATE DIALOG
    public void pullUserInformationFromServerFinished(UserLoginInfo userLoginInfo, int responseCode){
        if(userLoginInfo != null){
            latestUserLoginInfo = userLoginInfo;
            presenter.getShopWithId(String.valueOf(shopId));
        }
    }

    /**
     * A null shop likewise leaves the view unfilled and Confirm disabled.
     */
    public void pullShopInformationFromServerFinished(ShopModel shopModel, int responseCode){
        if(shopModel != null){
            shopInformation = shopModel;
            setReservationDialogView();
        }
    }

    /**
     * With a 200 response, the redemption type picks the message. REDUCE_PERCENT shows the
     * discount. ADD_COIN also writes the new balance to the coin label and the local database
     * through saveUserInfoCoinsToDB. Any other type is echoed as unknown. Any other response code
     * shows the server's message instead.
     */
    public void verifyPromotionCodeFromServerFinished(ReturnServiceVerifyPromotionCodeModel returnServiceVerifyPromotionCodeModel, int responseCode){
        if(responseCode == 200){
            if(returnServiceVerifyPromotionCodeModel.getVerifyPromotionCodeModel().getRedemption().equals("REDUCE_PERCENT")){
                displayVerifyPromotionCodeCompleteMessage("Verify Complete: Reserved using this code will get a "
                        + returnServiceVerifyPromotionCodeModel.getVerifyPromotionCodeModel().getDiscountPercent() + "% discount");
            }else if(returnServiceVerifyPromotionCodeModel.getVerifyPromotionCodeModel().getRedemption().equals("ADD_COIN")){
                displayVerifyPromotionCodeCompleteMessage("Coin received, current coins is "
                        + returnServiceVerifyPromotionCodeModel.getUserInfo().getCoin());
                userRemainingCoins.setText(String.valueOf(returnServiceVerifyPromotionCodeModel.getUserInfo().getCoin()));
                saveUserInfoCoinsToDB(returnServiceVerifyPromotionCodeModel.getUserInfo().getCoin());
            }else{ //UNKNOWN
                displayVerifyPromotionCodeCompleteMessage("Unknown Code: " +
                        returnServiceVerifyPromotionCodeModel.getVerifyPromotionCodeModel().getRedemption());
            }
        }else{ //ERROR OCCURRED
            displayVerifyPromotionCodeCompleteMessage(returnServiceVerifyPromotionCodeModel.getMessage());
        }
    }

    /**
     * Only logs. The reservation does not depend on this reply.
     */
    public void updateUserInformationToServer(UserLoginInfo userLoginInfo, int responseCode){
        System.out.println("=============+++++++=================");
        System.out.println("Update Complete");
        System.out.println("=============+++++++=================");
    }

    /**
     * With a 200 response and a non-null shop id, the reservation id is parsed and kept for
     * tracking. A calendar event is then added from the current picker values, with the minute
     * index converted through displayedValues (index 2 becomes 30), and the user refresh that ends
     * the chain is requested. A non-200 response hides the progress panel and shows the server's
     * error.
     */
    public void madeReservationToServerComplete(ReturnReservationModel returnReservationModel, int responseCode){
        if(responseCode == 200){
            if(returnReservationModel.getShopId() != null) {
                reservationIdAfterReserveSuccess = Integer.parseInt(returnReservationModel.getReservationId());


                DatePicker datePicker           = (DatePicker) rowView.findViewById(R.id.reservation_date);
                TimePicker timePicker           = (TimePicker) rowView.findViewById(R.id.reservation_time);
                //ADD EVENT TO USER CALENDAR
                addEventToCalendar(
                        returnReservationModel.getShopName(),
                        datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                        timePicker.getCurrentHour(), Integer.parseInt(displayedValues.get(timePicker.getCurrentMinute())));

                refreshUserInformation();
            }else{
                displayOverAllNotificationMessage("Not match server time");
            }
        }else{
            deleteNotifiedProgressBarMakingReservation(); //go back to original layout
            displayOverAllNotificationMessage(returnReservationModel.getErrorMessage());
        }
    }

    /**
     * Last step of a successful reservation. It replaces the stored login rows with the refreshed
     * user, hides progress, starts tracking with the saved reservation id, and notifies the main
     * activity through the static Global reference before closing the dialog.
     */
    public void refreshUserInformationFromServerFinished(UserLoginInfo userLoginInfo, int responseCode){
        userLoginStatusSQLConnect = UserLoginStatusSQLConnect.getInstance(getActivity());
        userLoginStatusSQLConnect.deleteAllUserLoginInfo(userLoginStatusSQLConnect.getWritableDatabase());
        userLoginStatusSQLConnect.addUserLoginInfo(userLoginStatusSQLConnect.getWritableDatabase(), userLoginInfo);
        userLoginStatusSQLConnect.close();

        deleteNotifiedProgressBarMakingReservation();
        startTrackingManagerBackgroundService(); //start new tracking after reserve complete
        Global.contentMainActivity.onReservationComplete();
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }


    /*
    * REDIRECT TO CONTENT MAP
    * */
    protected void redirectToContentMap(String shopId){
        Intent contentLocationIntent = new Intent(getActivity(), ContentMap.class);
        contentLocationIntent.putExtra("SHOPID", shopId);
        getActivity().startActivity(contentLocationIntent);
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /*
    * REDIRECT TO PURCHASE COIN PAGE
    * */
    protected void redirectToPurchase(){
        Intent redirectToInAppPurchaseCoinsIntent = new Intent(getActivity(), InAppPurchaseLoco.class);
        startActivityForResult(redirectToInAppPurchaseCoinsIntent, BUY_COIN_ACTIVITY_RESPONSE_CODE);
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
}
