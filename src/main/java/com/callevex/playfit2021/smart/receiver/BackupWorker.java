/*
 * Runs as the one-time WorkManager job that AlarmReceiver enqueues, and starts
 * BackgroundListenerService in the foreground with the "action.start" action.
 */
package com.callevex.playfit2021.smart.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.callevex.playfit2021.smart.service.BackgroundListenerService;

public class BackupWorker extends Worker {

    private static final String TAG = "BackupService";
    private final Context mContext;

    public BackupWorker(Context context, WorkerParameters params) {
        super(context, params);
        mContext = context;
    }

    @Override
    public Result doWork() {
        // Below Android 8 no start is attempted, yet success is still returned. Returning success
        // tells WorkManager the request is finished and needs no retry.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final Intent i = new Intent(mContext, BackgroundListenerService.class);
            i.setAction("action.start");
            mContext.startForegroundService(i);
        }

        // Indicate whether the work finished successfully with the Result
        return Result.success();
    }


}
