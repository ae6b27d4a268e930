/*
 * Shows two alert dialogs on a given activity. Each one starts another activity when its positive
 * button is pressed and otherwise just closes.
 */
package com.callevex.playfit2021.smart.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.callevex.playfit2021.smart.R;

public class DialogUtils {

    /**
     * Asks the user to switch location services on; yes opens the location settings.
     */
    public static void showLocationDialog(Activity activity) {
        AlertDialog alert = new AlertDialog.Builder(activity)
                .setTitle(R.string.gps_not_enabled)
                .setMessage(R.string.open_location_settings)
                .setPositiveButton(R.string.yes, (dialog, which) ->
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel())
                .create();
        // Made non-cancelable after it is built, so back presses and outside taps do nothing and
        // only Yes or Cancel close it.
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Tells the user a newer version is out; Update opens its store page.
     */
    public static void newVersionDialog(Activity activity, String updateUrl) {
        // Left cancelable, so unlike the location dialog it can be dismissed with back.
        new AlertDialog.Builder(activity)
                .setTitle("New version available")
                .setMessage("Please, update app to new version to continue reposting.")
                .setPositiveButton("Update", (dialog, which) -> {
                    // The URI is built straight from updateUrl, so its scheme decides which app
                    // opens it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
                    // Asks for the viewer to start in a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                })
                .setNegativeButton("No, thanks", (dialog, which) -> dialog.dismiss())
                .create().show();
    }
}
