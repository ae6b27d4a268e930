// Stand-in for the vendor watch SDK (GloryFit) class of the same name.
package com.yc.pedometer.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yc.pedometer.sdk.StandInWatch;

/** The SDK's saved values: the last watch's address (kept in preferences) and what the watch last reported. */
public class SPUtil {
    private final SharedPreferences preferences;

    private SPUtil(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("yc_sdk", Context.MODE_PRIVATE);
    }

    public static SPUtil getInstance(Context context) {
        return new SPUtil(context);
    }

    public String getLastConnectDeviceAddress() {
        return preferences.getString("last_connect_device_address", null);
    }

    public void setLastConnectDeviceAddress(String address) {
        preferences.edit().putString("last_connect_device_address", address).apply();
    }

    public boolean getBleConnectStatus() {
        return StandInWatch.link.isConnected();
    }

    /** The battery level of the connected watch; 0 when it reports none. */
    public int getBleBatteryValue() {
        Integer battery = StandInWatch.battery;
        return StandInWatch.link.isConnected() && battery != null ? battery : 0;
    }

    public int getResolutionWidth() {
        return StandInWatch.link.isConnected() ? StandInWatch.resolutionWidth : 0;
    }

    public int getResolutionHeight() {
        return StandInWatch.link.isConnected() ? StandInWatch.resolutionHeight : 0;
    }
}
