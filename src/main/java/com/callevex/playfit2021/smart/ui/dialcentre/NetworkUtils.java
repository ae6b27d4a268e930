package com.callevex.playfit2021.smart.ui.dialcentre;

import android.content.Context;

import com.callevex.playfit2021.smart.injection.util.NetworkUtil;

/** Whether the phone is online, for the watch-face screens. */
public class NetworkUtils {
    private static NetworkUtils instance;
    private final Context context;

    private NetworkUtils(Context context) {
        this.context = context;
    }

    public static NetworkUtils getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkUtils(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkConnected(context);
    }
}
