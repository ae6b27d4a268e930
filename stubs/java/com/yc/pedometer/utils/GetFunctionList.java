// Stand-in for the vendor watch SDK (GloryFit) class of the same name.
package com.yc.pedometer.utils;

import android.content.Context;

import com.yc.pedometer.sdk.StandInWatch;

/** Whether the connected watch reports a function: a bit of one of its five function masks. */
public class GetFunctionList {

    private static boolean has(int mask, int function) {
        return StandInWatch.link.isConnected() && (StandInWatch.functions[mask] & function) != 0;
    }

    public static boolean isSupportFunction(Context context, int function) {
        return has(0, function);
    }

    public static boolean isSupportFunction_Second(Context context, int function) {
        return has(1, function);
    }

    public static boolean isSupportFunction_Third(Context context, int function) {
        return has(2, function);
    }

    public static boolean isSupportFunction_Fourth(Context context, int function) {
        return has(3, function);
    }

    public static boolean isSupportFunction_Fifth(Context context, int function) {
        return has(4, function);
    }
}
