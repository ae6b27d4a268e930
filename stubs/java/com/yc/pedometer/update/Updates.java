// Stand-in for the vendor watch SDK (GloryFit) class of the same name.
package com.yc.pedometer.update;

import android.content.Context;

/** Firmware update helper; the stand-in watch offers no update, so there is nothing to listen for. */
public class Updates {
    private static Updates instance;

    public static synchronized Updates getInstance(Context context) {
        if (instance == null) instance = new Updates();
        return instance;
    }

    public void registerBroadcastReceiver() {
    }

    public void unRegisterBroadcastReceiver() {
    }
}
