/*
 * WorkManager task that starts BackgroundListenerService when it is not running and the user is
 * logged in. doWork asks CommonUtils whether the service runs and reads the login flag from shared
 * preferences. It starts the service with action.start, as a foreground service on API 26 and
 * above and as a plain service below that, logs the outcome, and reports success.
 */
package com.callevex.playfit2021.smart.dataupload.workmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;
import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.data.DataManager;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.service.BackgroundListenerService;
import com.callevex.playfit2021.smart.util.CommonUtils;

import java.util.Date;

import javax.inject.Inject;

import timber.log.Timber;

public class CheckServiceStatusWorker extends Worker {


    private Context context;
    private DataManager manager;
    private SharePrefClass sharePrefClass;
    boolean isSuccess;
    private Gson gson;

    @Inject
    public CheckServiceStatusWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        // The DataManager is fetched only when the application object is a SmartApplication;
        // otherwise manager stays null.
        if (context.getApplicationContext() instanceof SmartApplication) {
            manager = ((SmartApplication) context.getApplicationContext()).getComponent().apiManager();
        }
        sharePrefClass = new SharePrefClass(context);

    }

    @Override
    public Result doWork() {
        Timber.d("Service===> Check service status");
        if (CommonUtils.isMyServiceRunning(context, BackgroundListenerService.class) || !sharePrefClass.getBoolean(SharePrefClass.Key.ISLOGGEDIN)) {
            CommonUtils.appendLog("Service is already running status via worker time =>" + new Date());
        } else {
            // From Android 8.0, background components must use startForegroundService, and the
            // started service must then call startForeground promptly or the system stops it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent startService = new Intent(context, BackgroundListenerService.class);
                startService.setAction("action.start");
                context.startForegroundService(startService);
                CommonUtils.appendLog("Service restarted via removed receiver at" + new Date() + "Above 0");
            } else {
                Intent serviceIntent = new Intent(context, BackgroundListenerService.class);
                serviceIntent.setAction("action.start");
                context.startService(serviceIntent);
                CommonUtils.appendLog("Service restarted via removed receiver at" + new Date() + "below 0");
            }
        }

        // Success is returned on every path, so WorkManager does not retry this run.
        return Result.success();

    }

    public void registerCallBack() {
    }
}
