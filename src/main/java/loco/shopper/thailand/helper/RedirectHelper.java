/*
 * Starts the web-view screen for one home content item. The item's fields travel as string extras,
 * and the screen change uses a slide animation.
 */
package loco.shopper.thailand.helper;

import android.app.Activity;
import android.content.Intent;

import loco.shopper.thailand.R;
import loco.shopper.thailand.stage2_contents.home_contents.model.HomeContentObject;
import loco.shopper.thailand.stage4_web_view.WebViewContents;

/**
 * Redirect to other pages
 */
public class RedirectHelper {

    /**
     * Redirect To web view
     */
    public static void redirectToWebView(Activity activity, HomeContentObject content) {

        Intent redirectToStage4WebView = new Intent(activity, WebViewContents.class);
        // Each extra is sent as a String. The fields prefixed with "" become the text "null" when
        // they are null. ShopWebURL is passed as it is, so it can stay null.
        redirectToStage4WebView.putExtra("ShopId", String.valueOf(content.getShopId()));
        redirectToStage4WebView.putExtra("ContentId", "" + content.getContentId());
        redirectToStage4WebView.putExtra("ContentPicUrl", "" + content.getContentPicURL());
        redirectToStage4WebView.putExtra("ContentTitle", "" + content.getOriginalTitle());
        redirectToStage4WebView.putExtra("ContentDescription", "" + content.getDescription());
        redirectToStage4WebView.putExtra("ShopWebURL", content.getWebUrl());
        activity.startActivity(redirectToStage4WebView);
        // Called right after startActivity so the new screen slides in from the right.
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
}
