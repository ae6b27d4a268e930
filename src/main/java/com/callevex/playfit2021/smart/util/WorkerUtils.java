/*
 * Registers periodic background jobs with WorkManager, each as unique work under a caller-given
 * name. Every method builds a PeriodicWorkRequest for a worker class and an interval, then
 * enqueues it with the KEEP policy. Calling again with a name that is already queued leaves the
 * existing request in place.
 */
package com.callevex.playfit2021.smart.util;

import android.content.Context;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.callevex.playfit2021.smart.dataupload.workmanager.CheckServiceStatusWorker;
import com.callevex.playfit2021.smart.dataupload.workmanager.LocalDataSyncWorker;
import com.callevex.playfit2021.smart.dataupload.workmanager.TokenUpdateWorker;

import java.util.concurrent.TimeUnit;

public class WorkerUtils {

    public static void scheduleWork(Context context, String TAG) {
        // 500 * 10 * 60 = 300000, read as minutes, so TokenUpdateWorker repeats about every 208
        // days.
        PeriodicWorkRequest uploadWorkRequest = new PeriodicWorkRequest.Builder(TokenUpdateWorker.class, 500 * 10 * 60, TimeUnit.MINUTES).build();
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(TAG, ExistingPeriodicWorkPolicy.KEEP, uploadWorkRequest);
    }

    /**
     * TAG must be a ListenableWorker subclass, and repeatInterval is in milliseconds; for example,
     * 3600000 gives an hourly run.
     */
    public static void scheduleWork(Context context, Class<?> TAG, String uniqueWorkName, long repeatInterval) {
        PeriodicWorkRequest uploadWorkRequest = new PeriodicWorkRequest.Builder((Class<? extends ListenableWorker>) TAG, repeatInterval, TimeUnit.MILLISECONDS).build();

        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                uniqueWorkName, ExistingPeriodicWorkPolicy.KEEP, uploadWorkRequest);
    }

    public static void scheduleTokenWorker(Context context, String TAG) {
        PeriodicWorkRequest uploadWorkRequest = new PeriodicWorkRequest.Builder(TokenUpdateWorker.class, 1, TimeUnit.DAYS).build();
        // Because of KEEP, changing this one-day interval does not affect work already queued
        // under the same TAG.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(TAG, ExistingPeriodicWorkPolicy.KEEP, uploadWorkRequest);
    }

    public static void scheduleServiceWorker(Context context, String TAG) {
        // 15 minutes is WorkManager's minimum periodic interval, so this check runs as often as
        // periodic work allows.
        PeriodicWorkRequest uploadWorkRequest = new PeriodicWorkRequest.Builder(CheckServiceStatusWorker.class, 15, TimeUnit.MINUTES).build();
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(TAG, ExistingPeriodicWorkPolicy.KEEP, uploadWorkRequest);
    }

    public static void scheduleLocalSyncWorker(Context context, String TAG) {
        PeriodicWorkRequest uploadWorkRequest = new PeriodicWorkRequest.Builder(LocalDataSyncWorker.class, 2, TimeUnit.HOURS).build();
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(TAG, ExistingPeriodicWorkPolicy.KEEP, uploadWorkRequest);
    }
}
