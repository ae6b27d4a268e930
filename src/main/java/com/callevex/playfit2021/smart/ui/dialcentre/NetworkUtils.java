/*
 * A thin wrapper asking the injection layer's NetworkUtil whether the phone is online.
 */
package com.callevex.playfit2021.smart.ui.dialcentre;

import android.content.Context;

import com.callevex.playfit2021.smart.injection.util.NetworkUtil;

/** Whether the phone is online, for the watch-face screens. */
public class NetworkUtils {
    private final Context context;

    private NetworkUtils(Context context) {
        this.context = context;
    }

    public static NetworkUtils getInstance(Context context) {
        // Each call makes a new instance that holds the application context rather than the
        // caller's.
        return new NetworkUtils(context.getApplicationContext());
    }

    public boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkConnected(context);
    }
}
