package com.callevex.playfit2021.smart.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for one set of runtime permissions on behalf of an activity. The result arrives in the
 * activity's onRequestPermissionsResult under the request code given here; showRational records
 * whether a rationale was due when the request was made, which tells a plain denial from one the
 * system now blocks.
 */
public class PermissionHelperJava {

    private final Activity activity;
    private final String[] permissions;
    private final int requestCode;
    public boolean showRational;

    public PermissionHelperJava(Activity activity, String[] permissions, int requestCode) {
        this.activity = activity;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    /**
     * Calls back at once when everything is already granted, otherwise shows the system prompt.
     */
    public void request(PermissionCallback permissionCallback) {
        if (checkSelfPermission(permissions)) {
            permissionCallback.onPermissionGranted();
            return;
        }
        showRational = shouldShowRational(permissions);
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public boolean checkSelfPermission(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True if the system would show a rationale for any of the permissions.
     */
    public boolean shouldShowRational(String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens this app's page in the system settings, where blocked permissions can be granted.
     */
    public void openAppDetailsActivity() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public interface PermissionCallback {
        void onPermissionGranted();

        void onIndividualPermissionGranted(String[] grantedPermission);

        void onPermissionDenied();

        void onPermissionDeniedBySystem();
    }
}
