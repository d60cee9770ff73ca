/*
 * Screen that hosts the reservation confirmation fragment in its fragment container and closes
 * itself when the action bar's up arrow is pressed.
 */
package loco.shopper.thailand.new_feature.view.confirm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import loco.shopper.thailand.R;
import loco.shopper.thailand.new_feature.base.BaseActivity;

public class ReserveConfirmActivity extends BaseActivity {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ReserveConfirmActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_confirm);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only on first creation; without this check, two copies would stack.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, ReserveConfirmFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = false;

        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Up simply finishes this activity and returns to whichever activity started it.
            finish();
            flag = true;
        } else {
            flag = super.onOptionsItemSelected(item);
        }

        return flag;
    }

}
