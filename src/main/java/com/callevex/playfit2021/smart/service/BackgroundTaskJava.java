/*
 * WorkManager job that, on each run, checks whether BackgroundListenerService is running, starts
 * it if not, and reports success whatever happened.
 */
package com.callevex.playfit2021.smart.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.callevex.playfit2021.smart.util.CommonUtils;

public
class BackgroundTaskJava extends Worker {

    private Context mContext;
    public static final String WORKER_TAG ="CONNECTION_WORKER_TAG";

    public static final   String TAG ="BACKGROUND_TASK";

    public BackgroundTaskJava(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        // The context handed in by WorkManager, kept for the service check and the start call.
        mContext = context;

    }

    @NonNull
    @Override
    public Result doWork() {
        Log.v(TAG ,  "work manager running" );

        checkBackgroundService();

        // Indicate whether the work finished successfully with the Result
        return Result.success();
    }

    /**
     * Starts the service with action "action.start". From API 26 it must go through
     * startForegroundService, which obliges the service to call startForeground promptly, as its
     * onCreate does; older versions use a plain startService.
     */
    private void checkBackgroundService(){
        if(!CommonUtils.isMyServiceRunning(mContext, BackgroundListenerService.class)){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                Intent i = new Intent(mContext,BackgroundListenerService.class);

                i.setAction("action.start");
                ContextCompat.startForegroundService(mContext,i);
            }else{
                Intent intent = new Intent(mContext, BackgroundListenerService.class);
                intent.setAction("action.start");
                mContext.startService(intent);
            }

        }
    }
}
