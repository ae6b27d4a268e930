// Stand-in for the vendor watch SDK (GloryFit) class of the same name.
package com.yc.pedometer.dial;

import android.util.Log;

public class OnlineDialUtil {

    public static void LogI(String message) {
        Log.i("OnlineDialUtil", message);
    }
}
