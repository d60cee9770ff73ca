/*
 * The last screen of the booking flow. The Done button and the back key both clear the shared
 * booking state and reopen the main content screen through cleanStart.
 */
package loco.shopper.thailand.new_feature.view.success;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import loco.shopper.thailand.R;
import loco.shopper.thailand.new_feature.base.BaseActivity;
import loco.shopper.thailand.new_feature.database.ReserveBookingProvider;
import loco.shopper.thailand.stage2_contents.ContentMainActivity;

public class ReserveSuccessActivity extends BaseActivity {

    /**
     * Static helper so callers start this screen without building the Intent themselves.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ReserveSuccessActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_success);
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMainPage();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not just finish this screen; it goes to the main page
        // instead.
        openMainPage();
    }

    private void openMainPage() {
        // The booking state is cleared before leaving, so the next booking starts empty.
        ReserveBookingProvider.get().clear();
        ContentMainActivity.cleanStart(this, true);
    }
}
