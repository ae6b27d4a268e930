/*
 * Starts BackgroundListenerService if it is not already running. launchService checks
 * CommonUtils.isMyServiceRunning, then calls startForegroundService on API 26 and above or
 * startService below that. Both paths use the action "action.start". A null context makes the call
 * do nothing.
 */
package com.callevex.playfit2021.smart.service.serviceutil;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.callevex.playfit2021.smart.service.BackgroundListenerService;
import com.callevex.playfit2021.smart.util.CommonUtils;
import com.yc.pedometer.utils.LogUtils;

public class ProcessMainClass {

    public static final String TAG = ProcessMainClass.class.getSimpleName();

    /**
     * Static, so it is created once per process and shared by all instances. The start calls below
     * build their own Intent with the same target and action.
     */
    private static Intent serviceIntent;

    private void setServiceIntent(Context context) {

        // The first context passed in is used; later contexts do not replace the cached Intent.
        if (serviceIntent == null) {
            serviceIntent = new Intent(context, BackgroundListenerService.class);
            serviceIntent.setAction("action.start");
        }

    }

    public void launchService(Context context) {

        if (context != null) {
            setServiceIntent(context);

            /**
             * Start the service only if it is not running yet,
             * using the start call that fits the platform version
             */
            if (!CommonUtils.isMyServiceRunning(context, BackgroundListenerService.class)) {
                final int currentapiVersion = Build.VERSION.SDK_INT;
                LogUtils.v("service restart by reciever");
                // From API 26 a background start must use startForegroundService, and the service
                // then has to call startForeground soon after, or the platform stops it.
                if (currentapiVersion >= Build.VERSION_CODES.O) {
                    Intent intent = new Intent(context, BackgroundListenerService.class);
                    intent.setAction("action.start");
                    context.startForegroundService(intent);

                } else {
                    Intent intent = new Intent(context, BackgroundListenerService.class);
                    intent.setAction("action.start");
                    context.startService(intent);
                }
            } else {
                LogUtils.v("Service already running via process main receiver at");
            }

            Log.d(TAG, "ProcessMainClass: start service go!!!!");
        }
    }
}
