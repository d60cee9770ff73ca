package loco.shopper.thailand.stage4_web_view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import loco.shopper.thailand.R;

/**
 * The "How to" page opened from the settings page: the app's how-to guide, bundled with the app,
 * in a WebView.
 */
public class HowToWebViewContent extends AppCompatActivity
{
    public static final String HOW_TO_URL = "file:///android_asset/how_to.html";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.how_to_web_view_content);
        setTitle(R.string.main_drawer_how_to);

        WebView webView = (WebView) findViewById(R.id.how_to_web_view);
        webView.loadUrl(HOW_TO_URL);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Same slide-back transition as the other pages opened from the settings page.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }
}
