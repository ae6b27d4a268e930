/*
 * Converts between pixels and density-independent pixels using the system display metrics, and
 * dismisses the soft keyboard of an activity's window.
 */
package com.callevex.playfit2021.smart.injection.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;

public final class ViewUtil {

    public static float pxToDp(float px) {
        // The float cast makes this fractional division, so a densityDpi of 420 gives a factor of
        // 2.625 instead of 2, and 420 px becomes 160 dp.
        return px / ((float) Resources.getSystem().getDisplayMetrics().densityDpi /
                DisplayMetrics.DENSITY_DEFAULT);
    }

    public static int dpToPx(int dp) {
        // Math.round rounds half up, so density 2.75 times 10 dp is 27.5, which gives 28 px.
        return (int) Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's token is used, so the activity must already have a window attached.
        // Flag 0 asks to hide the keyboard whether it was shown explicitly or implicitly.
        inputManager.hideSoftInputFromWindow(activity.getWindow()
                        .getDecorView().getWindowToken(),
                0);
    }
}
