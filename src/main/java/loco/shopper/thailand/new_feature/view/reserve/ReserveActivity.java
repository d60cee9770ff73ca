/*
 * Hosts the offer-booking fragment for one shop, whose id arrives as an Intent extra through
 * start. A missing or negative id closes the screen at once. It also serves the fragment's
 * callbacks, setting the action-bar title and restarting itself with the same shop id.
 */
package loco.shopper.thailand.new_feature.view.reserve;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import loco.shopper.thailand.R;
import loco.shopper.thailand.new_feature.base.BaseActivity;

public class ReserveActivity extends BaseActivity implements ReserveOfferFragment.FragmentActionInteractor {

    private static final String KEY_SHOP_ID = "shop_id";

     public static void start(Activity activity, int shopId) {
         Intent starter = new Intent(activity, ReserveActivity.class);
         starter.putExtra(KEY_SHOP_ID, shopId);
         activity.startActivity(starter);
     }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_offer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        int shopId = getIntent().getIntExtra(KEY_SHOP_ID, -1);
        // The -1 default means an absent extra lands here too; the return keeps the fragment from
        // being added to a finishing activity.
        if(shopId < 0) {
            Toast.makeText(this, "cannot get shopId", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // After a configuration change the fragment manager restores the fragment itself, so
        // adding it again would put a second copy in the container.
        if(savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, ReserveOfferFragment.newInstance(shopId))
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate just closes this screen.
        if(item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setToolbarTitle(String title) {
        if(getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public void recreateActivity() {
        // Relaunches with the same shop id and no transition animation, then finishes the old
        // instance so only the new one remains.
        int shopId = getIntent().getIntExtra(KEY_SHOP_ID, -1);
        Intent intent = new Intent(this, ReserveActivity.class);
        intent.putExtra(KEY_SHOP_ID, shopId);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }
}
