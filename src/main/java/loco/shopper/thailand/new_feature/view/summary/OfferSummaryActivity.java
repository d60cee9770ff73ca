/*
 * Hosts the offer summary screen and shows an Up arrow in the action bar. start needs no arguments
 * because the fragment reads the booking elsewhere.
 */
package loco.shopper.thailand.new_feature.view.summary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import loco.shopper.thailand.R;
import loco.shopper.thailand.new_feature.base.BaseActivity;

/**
 * Hosts OfferSummaryFragment; the booking being made travels in ReserveBookingProvider, not in
 * extras.
 */
public class OfferSummaryActivity extends BaseActivity
{
    public static void start(Activity activity)
    {
        activity.startActivity(new Intent(activity, OfferSummaryActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_summary);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing one, so adding it again would stack a second copy.
        if (savedInstanceState == null)
        {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, OfferSummaryFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // Up just finishes, which returns to whichever activity started this one rather than
            // to a fixed parent.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
