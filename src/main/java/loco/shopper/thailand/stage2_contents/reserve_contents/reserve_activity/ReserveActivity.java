/*
 * Inflates the reserve layout and attaches its ViewPager to a ReserveActivityAdapter, whose single
 * page holds the booking list fragment.
 */
package loco.shopper.thailand.stage2_contents.reserve_contents.reserve_activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import loco.shopper.thailand.R;

/**
 * Show booking list
 */
public class ReserveActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private ReserveActivityAdapter reserveActivityAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stage2_reserve_activity);

        viewPager = (ViewPager) findViewById(R.id.reservation_view_pager);
        // The support fragment manager is required because the adapter extends the support
        // library's FragmentStatePagerAdapter.
        reserveActivityAdapter = new ReserveActivityAdapter(getSupportFragmentManager());
        viewPager.setAdapter(reserveActivityAdapter);
    }
}
