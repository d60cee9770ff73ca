/*
 * Shows one dialog after a permission is refused. Its Settings button opens this app's system
 * details page, and Cancel only closes the dialog.
 */
package loco.shopper.thailand.new_feature.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

/**
 * Tells the user that a permission was denied and offers the app's system settings page, where it
 * can still be granted.
 */
public class PermissionDialogUtils
{
    /**
     * permissionName must not be null, since it is lowercased for the message. "Camera" gives the
     * title "Camera permission denied" and the text "Without the camera permission…".
     */
    public static void showPermissionDeniedDialog(final Activity activity, String permissionName)
    {
        new AlertDialog.Builder(activity)
                .setTitle(permissionName + " permission denied")
                .setMessage("Without the " + permissionName.toLowerCase()
                        + " permission some features will not work. You can allow it in the app settings.")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The "package" URI with this app's package name makes the settings screen
                        // open on this app's own details page.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
