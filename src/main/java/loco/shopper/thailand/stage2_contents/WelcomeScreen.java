package loco.shopper.thailand.stage2_contents;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import loco.shopper.thailand.R;
import loco.shopper.thailand.new_feature.base.BaseActivity;
import loco.shopper.thailand.new_feature.util.LocoUtils;

/**
 * The how-to screen. Started as the launcher it shows the how-to only on the app's first run and
 * then goes on to the main screen; opened from the drawer's "How to" it shows the how-to and
 * closes.
 */
public class WelcomeScreen extends BaseActivity
{
    private boolean launchedAsStart;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        launchedAsStart = Intent.ACTION_MAIN.equals(getIntent().getAction());
        LocoUtils locoUtils = new LocoUtils();
        if (launchedAsStart && !locoUtils.isFirstTimeAccess())
        {
            redirectToContentMain();
            return;
        }
        if (launchedAsStart)
        {
            locoUtils.setFirstTimeAccess();
        }

        setContentView(R.layout.welcome_screen);
        Button doneButton = (Button) findViewById(R.id.welcome_screen_done_btn);
        doneButton.setText(launchedAsStart ? R.string.main_welcome_start : R.string.main_welcome_close);
        doneButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                leaveHowTo();
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        leaveHowTo();
    }

    private void leaveHowTo()
    {
        if (launchedAsStart)
        {
            redirectToContentMain();
        }
        else
        {
            finish();
        }
    }

    private void redirectToContentMain()
    {
        startActivity(new Intent(this, ContentMainActivity.class));
        finish();
    }
}
