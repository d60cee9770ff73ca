/*
 * Shows one booking's details and its shop on a map, and lets the user cancel the booking while
 * the presenter reports it as cancelable. onCreate reads the booking id from the intent and asks
 * the presenter for content. The presenter answers through the Contract callbacks: onContentReady
 * fills the views, onReserveCancellationComplete shows or hides the cancel controls, and the
 * cancel callbacks close the screen or show an error. The map loads on its own, so the shop marker
 * is placed by whichever of onMapReady and onContentReady runs last. Clicks on the phone number,
 * the cancel button and the terms text are all handled in onClick.
 */
package loco.shopper.thailand.new_feature.view.booking_detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import loco.shopper.thailand.R;
import loco.shopper.thailand.new_feature.base.BaseActivity;
import loco.shopper.thailand.new_feature.data.Booking;
import loco.shopper.thailand.new_feature.data.Shop;
import loco.shopper.thailand.new_feature.data.request.ReserveStatus;
import loco.shopper.thailand.new_feature.util.IntentUtils;
import loco.shopper.thailand.new_feature.util.ProgressLoadingDialog;
import loco.shopper.thailand.new_feature.view.booking_detail.presenter.BookingReservationDetailContract;
import loco.shopper.thailand.new_feature.view.booking_detail.presenter.BookingReservationDetailPresenter;
import loco.shopper.thailand.sqlite_db.UserLoginInfo;
import loco.shopper.thailand.term_and_condition.TermAndCondition;

public class BookingReservationDetailActivity extends BaseActivity implements BookingReservationDetailContract.View, OnMapReadyCallback, View.OnClickListener {

    private TextView tvBookingShopName;
    private TextView tvBookingDate;
    private TextView tvBookingTime;
    private TextView tvBookingSpecialDeal;
    private TextView tvBookingAccount;
    private TextView tvBookingGuest;
    private TextView tvBookingSpecialRequest;
    private TextView tvCancelBookingTitle;
    private Button btnCancelBooking;
    private TextView tvRestaurantAbout;
    private TextView tvRestaurantTelephone;
    private TextView tvRestaurantSpecialCondition;
    private TextView tvRestaurantTermCondition;

    /**
     * Stays null until onMapReady delivers the map; setShopLocation checks it before drawing.
     */
    private GoogleMap googleMap;
    private BookingReservationDetailPresenter presenter;
    /**
     * shop and booking stay null until onContentReady. The click listeners that use them are
     * attached only after they are set.
     */
    private Shop shop;
    private Booking booking;

    /**
     * Passes the id as an int extra under "bookingId", the key onCreate reads. The slide animation
     * is applied right after startActivity so that it affects this transition.
     */
    public static void start(Activity context, int bookingId) {
        Intent starter = new Intent(context, BookingReservationDetailActivity.class);
        starter.putExtra("bookingId", bookingId);
        context.startActivity(starter);
        context.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Returns an Intent for the caller to start and takes the id as text, parsing it to the same
     * int extra that start uses.
     */
    public static Intent intent(Context context, String bookingId) {
        Intent starter = new Intent(context, BookingReservationDetailActivity.class);
        try {
            starter.putExtra("bookingId", Integer.parseInt(bookingId));
        } catch (NumberFormatException e) {
            // An unparsable id leaves the extra unset; onCreate then finishes the screen
        }
        return starter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_reservation_detail);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        initView();
        initPresenter();
        // -1 is the default when no extra is present; any negative id closes the screen with a
        // toast instead of loading content.
        int bookingId = getIntent().getIntExtra("bookingId", -1);
        if (bookingId < 0) {
            Toast.makeText(this, "Cannot get id from intent()", Toast.LENGTH_SHORT).show();
            // The presenter must be created by initPresenter above before getContent can be called
            // here.
            finish();
        } else presenter.getContent(bookingId);
    }

    private void initView() {
        tvBookingShopName = findViewById(R.id.tvBookingShopName);
        tvBookingDate = findViewById(R.id.tvBookingDate);
        tvBookingTime = findViewById(R.id.tvBookingTime);
        tvBookingSpecialDeal = findViewById(R.id.tvBookingSpecialDeal);
        tvBookingAccount = findViewById(R.id.tvBookingAccount);
        tvBookingGuest = findViewById(R.id.tvBookingGuest);
        tvBookingSpecialRequest = findViewById(R.id.tvBookingSpecialRequest);
        tvCancelBookingTitle = findViewById(R.id.tvCancelBookingTitle);
        btnCancelBooking = findViewById(R.id.btnCancelBooking);
        tvRestaurantAbout = findViewById(R.id.tvRestaurantAbout);
        tvRestaurantTelephone = findViewById(R.id.tvRestaurantTelephone);
        tvRestaurantSpecialCondition = findViewById(R.id.tvRestaurantSpecialCondition);
        tvRestaurantTermCondition = findViewById(R.id.tvRestaurantTermCondition);
        // The cast assumes R.id.map holds a SupportMapFragment. The map arrives later through
        // onMapReady.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    private void initPresenter(){
        presenter = new BookingReservationDetailPresenter(this);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onContentReady(Booking booking, Shop shop) {
        // Asks the presenter whether the booking can still be cancelled; the answer comes back
        // through onReserveCancellationComplete.
        presenter.calculatePeriodOfCancellation(booking);
        UserLoginInfo loginInfo = presenter.getUserInfo(this);
        this.shop = shop;
        this.booking = booking;
        setShopLocation();
        tvBookingShopName.setText(booking.getShopName());
        tvBookingDate.setText(presenter.toDateFormat(booking.getDate()));
        tvBookingTime.setText(presenter.removeSecondInTime(booking.getTime()));
        tvBookingSpecialDeal.setText(booking.getSpecialDeal());
        // The account line shows the logged-in user's email from the presenter, not a value from
        // the booking.
        tvBookingAccount.setText(loginInfo.getEmail());
        tvBookingGuest.setText(String.valueOf(booking.getNumberOfPeople()));
        tvBookingSpecialRequest.setText(booking.getSpecialRequest());
        tvRestaurantAbout.setText(shop.getDescription());
        tvRestaurantTelephone.setText(shop.getAddrTel());
        tvRestaurantSpecialCondition.setText(shop.getPolicy());
        // The terms text is a fixed string set for every booking, whatever the shop. Tapping it
        // opens the full terms screen through onClick.
        tvRestaurantTermCondition.setText("By downloading or using the LOCO app (\"the App\"), these terms will automatically apply to you - you should make sure therefore that you read them carefully before using the App.\n" +
                "\n" +
                "We are offering you this App to use for your own personal use with cost, but you should be aware that you cannot send it on to anyone else, and you're not allowed to copy, or modify the App, any part of the App, or our trademarks in any way.\n" +
                "\n" +
                "You're not allowed to attempt to extract the source code of the App, and you also shouldn't try to translate the App into other languages, or make derivative versions. The App itself, and all the trade marks, copyright, database rights and other intellectual property rights related to it, still belong to the App.\n" +
                "\n" +
                "At the bottom of these terms and conditions you will be able to find links to our website where we set out our Privacy Policy, Acceptable Use of the app, and the general Terms and Conditions for all Users, which will be relevant if you use the App to  reserve any tables in Participating Restaurants or any Services provided on the App in the future.\n" +
                "\n" +
                "The App is committed to ensuring that the App is as useful and efficient as possible. For that reason, we reserve the right to make changes to the App or to charge for its services, at any time and for any reason. We will never charge you for the App or its services without making it very clear to you exactly what you're paying for.\n" +
                "\n" +
                "You should be aware that there are certain things that the App will not take responsibility for. Certain functions of the app will all require the App to have an active internet connection. The connection can be Wi-Fi, or provided by your mobile network provider, but the App cannot take responsibility for the App not working at full functionality if you don't have access to Wi-Fi, and you don't have any of your data allowance left.\n" +
                "\n" +
                "If you're using the app outside of an area with Wi-Fi, you should remember that your terms of agreement with your mobile network provider will still apply. As a result, you may be charged by your mobile provider for the cost of data for the duration of the connection while accessing the App, or other third party charges.\n" +
                "\n" +
                "In using the App, you're accepting responsibility for any such charges, including roaming data charges if you use the App outside of your home territory (i.e. region or country) without turning off data roaming. If you are not the bill payer for the device on which you're using the App, please be aware that we assume that you have received permission from the bill payer for using the App.\n" +
                "\n" +
                "Along the same lines,  The  App cannot always take responsibility for the way you use the app. Lastly, with respect to the App's responsibility for your use of the App, when you're using the mobile host function of the App, it's important to bear in mind that although we endeavor to ensure that it is updated and correct at all times, we do rely on third parties to provide information to us so that we can make it available to you.At some point we may wish to update the App.\n" +
                "\n" +
                "The App is currently available on Android  platform and iOS platform - the requirements for both systems (and for any additional systems we decide to extend the availability of the App to) may change, and you'll need to download the updates if you want to keep using the App.\n" +
                "\n" +
                "The App does not promise that it will always update the App so that it is relevant to you and/or works with the iOS/ Android version that you have installed on your device. However, you promise to always accept updates to the application when offered to you, We may also wish to stop providing the App, and may terminate use of it at any time without giving notice of termination to you. Unless we tell you otherwise, upon any termination, (a) the rights and licenses granted to you in these terms will end; (b) you must stop using the App, and (if needed) delete it from your device.");
        // Listeners are attached only here, once shop has a value, so onClick can read
        // shop.getAddrTel without a null shop.
        tvRestaurantTelephone.setOnClickListener(this);
        tvRestaurantTermCondition.setOnClickListener(this);
    }

    @Override
    public void onContentFailure(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onReserveCancellationComplete(boolean cancelable, String date) {
        btnCancelBooking.setVisibility(cancelable ? View.VISIBLE : View.GONE);
        tvCancelBookingTitle.setVisibility(cancelable ? View.VISIBLE : View.GONE);
        tvCancelBookingTitle.setText(cancelable ? "Free canceled until " +date : "");
        if (cancelable) {
            btnCancelBooking.setOnClickListener(this);
        }
    }

    /**
     * Called from both onContentReady and onMapReady, and it does nothing until both the map and
     * the shop are set. This lets the two arrive in either order.
     */
    private void setShopLocation() {

        if (googleMap != null && shop != null) {
            // The shop keeps its coordinates as strings. Text that does not parse as a number
            // makes parseDouble throw NumberFormatException.
            double shopLat = Double.parseDouble(shop.getLocaLatitude());
            double shopLong = Double.parseDouble(shop.getLocaLongitude());
            LatLng shopLatLng = new LatLng(shopLat, shopLong);

            // Change marker
            BitmapDrawable locoIcon =
                    (BitmapDrawable) getResources().getDrawable(R.drawable.ic_pin_type1);
            Bitmap smallMarker = Bitmap.createScaledBitmap(locoIcon.getBitmap(), 120, 120, false);

            googleMap.addMarker(new MarkerOptions()
                    .position(shopLatLng)
                    .title(shop.getName())
                    .icon(BitmapDescriptorFactory
                            .fromBitmap(smallMarker))
                    .snippet(shop.getName()));

            // Centres on the shop at zoom 16 with a 60-degree tilt, animated over 400 milliseconds
            // with no completion callback.
            CameraPosition cameraPosition = new CameraPosition.Builder().target(shopLatLng)
                    .zoom(16)
                    .tilt(60)
                    .build();
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 400, null);
        }
    }

    @Override
    public void onReserveCancelSuccess() {
        // The loading dialog is dismissed before finish so that it does not outlive the screen.
        onServicePostExecuted();
        finish();
    }

    @Override
    public void onReserveCancelFailure(String errorMessage) {
        // The screen stays open after a failure, so the user can try again.
        onServicePostExecuted();
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onServiceExecuting() {
        // Shows the loading dialog while a request is running; onServicePostExecuted is its
        // counterpart.
        ProgressLoadingDialog.show(getSupportFragmentManager());
    }

    @Override
    public void onServicePostExecuted() {
        ProgressLoadingDialog.dismiss(getSupportFragmentManager());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            // Up closes this screen like Back does, instead of navigating to a parent.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Keeps the map so that a later onContentReady can also draw the marker. setShopLocation
        // here covers content that arrived first.
        BookingReservationDetailActivity.this.googleMap = googleMap;
        setShopLocation();
    }

    @Override
    public void onClick(View v) {
        // Compares each view by identity against the fields set in initView to decide the action.
        if (v == tvRestaurantTelephone) {
            IntentUtils.openPhoneCallIntent(this, shop.getAddrTel());
        } else if (v == btnCancelBooking) {
            // Asks the user to confirm before cancelling. "No" passes a null listener, so it only
            // closes the dialog.
            new AlertDialog.Builder(this)
                    .setMessage("Do you want to cancel the booking?")
                    .setPositiveButton("Cancel booking", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Sends the booking's id with the CANCELED status. The outcome returns
                            // through onReserveCancelSuccess or onReserveCancelFailure.
                            presenter.cancelBooking(new ReserveStatus(booking.getId(), ReserveStatus.CANCELED));
                        }
                    })
                    .setNegativeButton("No", null)
                    .show();
        } else if(v == tvRestaurantTermCondition) {
            // Opens the full terms screen from the terms text.
            TermAndCondition.start(this);
        }
    }
}
