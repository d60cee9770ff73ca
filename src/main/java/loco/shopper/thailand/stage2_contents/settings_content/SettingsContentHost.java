package loco.shopper.thailand.stage2_contents.settings_content;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows the settings page, SettingsContent, on its own screen. The page reads the stored shopper,
 * so it is for a signed-in user.
 */
public class SettingsContentHost extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // On a re-creation the fragment manager restores the page itself.
        if (savedInstanceState == null)
        {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SettingsContent()).commit();
        }
    }
}
