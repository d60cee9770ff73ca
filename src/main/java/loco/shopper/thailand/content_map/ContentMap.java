/*
 * Shows one shop's location as a titled marker on a Google map. Two loads run at once: the
 * presenter fetches the shop named by the SHOPID intent extra, and the map fragment prepares the
 * map through getMapAsync. Either can finish first. onMapReady and pullShopInformationFinished
 * each store their own result, and whichever finds both fields set draws the marker. Back, whether
 * from the action bar or the system button, finishes with a slide-out transition.
 */
package loco.shopper.thailand.content_map;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import loco.shopper.thailand.R;
import loco.shopper.thailand.reservation.model.ShopModel;

public class ContentMap extends RxAppCompatActivity implements OnMapReadyCallback {

    private ContentMapPresenter presenter;

    private GoogleMap googleMap;

    private ShopModel shopModel;
    private Intent receivedIntent;
    private String shopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_map);

        presenter = new ContentMapPresenter(this);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.content_map_action_bar);
        setActionBarTitle();
        setOnBackBtnListener();

        receivedIntent = getIntent();
        if (receivedIntent != null) {
            // shopId is null if the extra is missing; it is passed to the presenter as is.
            shopId = receivedIntent.getStringExtra("SHOPID");
            presenter.getShopWithId(shopId);

            // The layout content_map must hold a SupportMapFragment with id content_map, or this
            // reference is null and getMapAsync throws.
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.content_map);
            mapFragment.getMapAsync(this);
        } else {
            System.out.println("NOO SHOP ID LOCATION");
        }
    }

    protected void setActionBarTitle () {
        TextView txtView = (TextView) findViewById(R.id.content_map_action_bar_title);
        txtView.setText("Location");
    }

    protected void setOnBackBtnListener () {
        RelativeLayout backBtnParent = (RelativeLayout) findViewById(R.id.content_map_action_bar_back_btn_layout);
        backBtnParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redirectBack();
            }
        });

        ImageButton backBtn = (ImageButton) findViewById(R.id.content_map_action_bar_back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redirectBack();
            }
        });
    }

    protected void initiateMapInterface () {
        // Coordinates are stored as strings and parsed here. For example, "13.75" parses to 13.75.
        // A null value throws NullPointerException, and non-numeric text throws
        // NumberFormatException.
        LatLng shopLocation = new LatLng(Double.parseDouble(shopModel.getLocalLatitude()), Double.parseDouble(shopModel.getLocalLongitude()));
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_type1);
        // showInfoWindow opens the marker's title bubble at once instead of waiting for a tap.
        googleMap.addMarker(new MarkerOptions().position(shopLocation).icon(icon).title(shopModel.getName()))
                .showInfoWindow();
        // moveCamera centres on the shop instantly. animateCamera then zooms to level 15 over 2000
        // ms around that centre. The null callback means nothing is told when the animation ends.
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(shopLocation));
        googleMap.animateCamera( CameraUpdateFactory.zoomTo( 15.0f ), 2000, null );
    }

    protected void redirectBack () {
        ContentMap.this.finish();
        // overridePendingTransition right after finish replaces the default exit animation with
        // the slide pair.
        ContentMap.this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity. redirectBack is still called so the
        // custom slide transition is applied.
        super.onBackPressed();
        redirectBack();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // The shop may have been loaded before the map was ready
        if (shopModel != null) {
            initiateMapInterface();
        }
    }

    public void pullShopInformationFinished (ShopModel shopModel) {
        this.shopModel = shopModel;
        // Nothing to show on a failed load; wait for the map otherwise
        if (shopModel != null && googleMap != null) {
            initiateMapInterface();
        }
    }
}
