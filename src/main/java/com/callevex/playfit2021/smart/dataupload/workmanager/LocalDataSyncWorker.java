/*
 * Background job for WorkManager whose doWork sets a default result of retry, waits on a
 * CountDownLatch of count one, and then returns whatever result the array holds. The constructor
 * takes the DataManager from the app component when the application is a SmartApplication, and it
 * creates a SharePrefClass and a Gson. doWork reads none of these.
 */
package com.callevex.playfit2021.smart.dataupload.workmanager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;
import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.data.DataManager;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.util.CommonUtils;

import java.util.concurrent.CountDownLatch;

import timber.log.Timber;

public class LocalDataSyncWorker extends Worker {
    private SharePrefClass sharePrefClass;
    private DataManager manager;
    private Gson gson;
    boolean isSuccess;
    private Context context;

    public LocalDataSyncWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        if (context.getApplicationContext() instanceof SmartApplication) {
            manager = ((SmartApplication) context.getApplicationContext()).getComponent().apiManager();
        }
        sharePrefClass = new SharePrefClass(context);
        gson = new Gson();
    }

    @NonNull
    @Override
    public Result doWork() {
        Timber.d("Service===> Local data sync " + " worker");
        // A one-element array is used because its slot can be assigned from inside an anonymous
        // class or lambda, which a plain local variable cannot.
        final Result[] result = {Worker.Result.retry()};
        final CountDownLatch latch = new CountDownLatch(1);
        try {
            // Returns once the count reaches zero, or throws if the thread is interrupted first.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            // After an interrupt the message goes to CommonUtils.appendLog and the default retry
            // is returned, so WorkManager runs the job again later.
            CommonUtils.appendLog(e.getMessage());
        }
        return result[0];
    }


    public void registerCallBack() {

    }
}
