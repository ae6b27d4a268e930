/*
 * Static permission checks: the permissions passed in are tested in order against the context, and
 * the first one that is not granted decides the answer.
 */
package com.callevex.playfit2021.smart.ui.connection.connectionfrag;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public final class PermissionUtils {

    private PermissionUtils() {
    }

    /**
     * True when every one of the permissions is granted.
     */
    public static boolean hasSelfPermissions(Context context, String... permissions) {
        // With no permissions passed, the loop never runs and the result is true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
