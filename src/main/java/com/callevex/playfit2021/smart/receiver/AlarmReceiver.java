/*
 * Restarts BackgroundListenerService when an alarm broadcast arrives, but only if setup is marked
 * done in SharePrefClass and the service is not already running. The start path depends on the
 * platform level: Android 12 and above hand the start to BackupWorker through WorkManager, Android
 * 8 to 11 call startForegroundService, and older versions call startService, each with the
 * "action.start" action.
 */
package com.callevex.playfit2021.smart.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.service.BackgroundListenerService;
import com.callevex.playfit2021.smart.util.CommonUtils;

import timber.log.Timber;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.d("Receiver  alram call");
        // Setup is checked first and && short-circuits, so the running check is skipped entirely
        // until setup has been completed.
        boolean isSetupDone = new SharePrefClass(context).getBoolean(SharePrefClass.Key.ISSETUP_DONE);
        if (isSetupDone && !CommonUtils.isMyServiceRunning(context, BackgroundListenerService.class)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // on Android 12 and above the service is started through WorkManager
                OneTimeWorkRequest uploadWorkRequest =
                        new OneTimeWorkRequest.Builder(BackupWorker.class)
                                .addTag("BACKUP_WORKER_TAG")
                                .build();
                // The running check happens here, before enqueueing, and is not repeated in
                // BackupWorker.doWork. The tag lets WorkManager find or cancel this request by tag
                // later.
                WorkManager.getInstance(context).enqueue(uploadWorkRequest);
            } else {
                // Android 8 and above restrict starting a plain service from the background, so
                // startForegroundService is used from that level up.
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
}
