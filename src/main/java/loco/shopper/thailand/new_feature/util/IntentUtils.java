/*
 * Launches system screens from an Activity. It opens the phone dialer with a number filled in, or
 * an email composer addressed to one recipient through an app chooser.
 */
package loco.shopper.thailand.new_feature.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class IntentUtils {

    public static void openPhoneCallIntent(Activity context, String numberPhone) {
        // ACTION_DIAL only fills the dialer and leaves the user to place the call.
        Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + numberPhone));
        context.startActivity(phoneIntent);
    }

    /**
     * The chooser still opens when a single mail app is installed.
     */
    public static void openSendEmailIntent(Activity context, String email) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a mailto URI limits the choices to apps that handle email addresses.
        emailIntent.setData(Uri.parse("mailto:" + email));
        context.startActivity(Intent.createChooser(emailIntent, "Send email"));
    }

}
