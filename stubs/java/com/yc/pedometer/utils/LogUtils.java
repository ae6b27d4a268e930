// Stand-in for the vendor watch SDK (GloryFit) class of the same name.
package com.yc.pedometer.utils;

import android.util.Log;

/** The SDK's logging switch and log calls, written to android.util.Log. */
public class LogUtils {
    private static final String TAG = "YcSdk";
    private static boolean enabled;

    public static void setLogEnable(boolean enable) {
        enabled = enable;
    }

    public static void v(String message) {
        if (enabled) Log.v(TAG, message);
    }

    public static void d(String tag, String message) {
        if (enabled) Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        if (enabled) Log.i(tag, message);
    }
}
