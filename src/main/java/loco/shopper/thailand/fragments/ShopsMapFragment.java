/*
 * Shows shops as pins on a Google map. onCreateView creates the presenter, finds the child map
 * fragment and requests the map asynchronously. onMapReady stores the map and only then asks the
 * presenter for nearby shops, so googleMap is set before renderAllMarkersForShops draws into it.
 * Each render adds a marker per shop and recentres on a fixed point.
 */
package loco.shopper.thailand.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.ArrayList;

import loco.shopper.thailand.R;
import loco.shopper.thailand.models.ShopMapLocation;
import loco.shopper.thailand.presenters.ShopsMapPresenter;

public class ShopsMapFragment extends RxFragment implements OnMapReadyCallback, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Fixed point that the camera recentres on after markers are added, whatever the markers'
     * positions.
     */
    public static final Double CENTER_BANGKOK_LATITUDE = 13.738948;
    public static final Double CENTER_BANGKOK_LONGITUDE = 100.582633;

    private GoogleMap googleMap;
    private ShopsMapPresenter presenter;

    private SupportMapFragment mapFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.map_activity, container, false);
        presenter = new ShopsMapPresenter(this);
        bindViews(view);
        mapFragment.getMapAsync(this);
        return view;
    }

    private void bindViews(View view) {
        // The map is a child fragment, so it must be declared with id map inside map_activity.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Returning false reports every navigation item as not handled.
        return false;
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        Log.d(getClass().getSimpleName(), "onMapReady");
        this.googleMap = googleMap;
        if (presenter != null) {
            presenter.getShopsNearBy();
        }
    }

    public void renderAllMarkersForShops(ArrayList<ShopMapLocation> shopsLocation) {
        try {
            if (shopsLocation == null || shopsLocation.size() >= 0) {
                Log.d(getClass().getSimpleName(), "renderAllMarkersForShops: " + shopsLocation.size());
                BitmapDrawable locoIcon = (BitmapDrawable) getResources().getDrawable(R.drawable.ic_pin_type1);
                // The pin is scaled once to 120 by 120 pixels, without filtering, and the same
                // bitmap is shared by every marker.
                final Bitmap smallMarker = Bitmap.createScaledBitmap(locoIcon.getBitmap(), 120, 120, false);
                for (ShopMapLocation shopLocation : shopsLocation) {
                    // Each marker opens its info window, but the map keeps only one open at a
                    // time, so the last shop's title stays shown.
                    googleMap.addMarker(new MarkerOptions()
                            .position(shopLocation.getLocation())
                            .icon(BitmapDescriptorFactory.fromBitmap(smallMarker))
                            .title(shopLocation.getShop().getName()))
                            .showInfoWindow();
                }

                LatLng centerBangkok = new LatLng(CENTER_BANGKOK_LATITUDE, CENTER_BANGKOK_LONGITUDE);
                // The camera jumps to the centre at once, then zooms to level 12 over 2000 ms with
                // no completion callback.
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(centerBangkok));
                googleMap.animateCamera(CameraUpdateFactory.zoomTo(12), 2000, null);
            }
        } catch (Exception e) {
            // Any exception is only logged, and markers added before it stay on the map.
            Log.e(getClass().getSimpleName(), "renderAllMarkersForShops", e);
        }
    }

}
