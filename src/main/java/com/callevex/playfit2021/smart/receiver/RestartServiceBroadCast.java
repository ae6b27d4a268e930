/*
 * Restarts BackgroundListenerService when its broadcast arrives, using the same gate as
 * AlarmReceiver: setup must be marked done and the service must not already be running. It has no
 * WorkManager path, so Android 8 and above always call startForegroundService directly and older
 * versions call startService.
 */
package com.callevex.playfit2021.smart.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.service.BackgroundListenerService;
import com.callevex.playfit2021.smart.util.CommonUtils;

public class RestartServiceBroadCast extends BroadcastReceiver {

    private final String TAG = "RestartServiceBroadCast";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "onReceive");


        boolean isSetupDone = new SharePrefClass(context).getBoolean(SharePrefClass.Key.ISSETUP_DONE);
        // && short-circuits, so the running check is skipped until setup is done.
        if (isSetupDone && !CommonUtils.isMyServiceRunning(context, BackgroundListenerService.class)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent i = new Intent(context, BackgroundListenerService.class);
                i.setAction("action.start");
                context.startForegroundService(i);
            } else {
                Intent i = new Intent(context, BackgroundListenerService.class);
                i.setAction("action.start");
                context.startService(i);
            }
        }
    }
}
