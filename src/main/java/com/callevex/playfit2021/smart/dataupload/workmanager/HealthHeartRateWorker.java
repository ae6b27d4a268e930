/*
 * Background job for WorkManager that, on each run, reads the stored user id, pauses one second,
 * builds a map holding the saved token and the heart rate data type, and then reports success. All
 * setup happens in the constructor. It calls connectToRabbitMQ on a new ManagerRabbitMQ, takes the
 * DataManager from the app component, and makes a SharePrefClass and a Gson. Of that state, doWork
 * reads only sharePrefClass.
 */
package com.callevex.playfit2021.smart.dataupload.workmanager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;
import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.client.ManagerRabbitMQ;
import com.callevex.playfit2021.smart.data.DataManager;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;

import java.util.HashMap;

import javax.inject.Inject;

import timber.log.Timber;

@Deprecated
public class HealthHeartRateWorker extends Worker {
    private ManagerRabbitMQ managerRabbitMQ;
    private SharePrefClass sharePrefClass;
    private DataManager manager;
    private Gson gson;
    private String QUEUE_NAME = "processing";
    private boolean isSuccess;
    private Context context;

    @Inject
    public HealthHeartRateWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        this.managerRabbitMQ = new ManagerRabbitMQ(context);
        this.managerRabbitMQ.connectToRabbitMQ();
        if (context.getApplicationContext() instanceof SmartApplication) {
            // Stays null when the application context is not a SmartApplication.
            manager = ((SmartApplication) context.getApplicationContext()).getComponent().apiManager();
        }
        sharePrefClass = new SharePrefClass(context);
        gson = new Gson();
    }


    @NonNull
    @Override
    public Result doWork() {
        Timber.d("Service===>Health heart worker");
        sharePrefClass.getString(SharePrefClass.Key.USER_ID);
        try {
            // Blocks the worker thread for one second. If the thread is interrupted, the trace is
            // printed and the run still goes on to return success.
            Thread.sleep(1000);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        final HashMap<String, String> requestPayload = new HashMap<>();
        requestPayload.put("x-access-token", sharePrefClass.getString(SharePrefClass.Key.TOKEN));
        requestPayload.put("x-data-type", "HEALTH_HEART_RATE");

        // Every run returns success, so WorkManager never reschedules this request on its own.
        return Result.success();
    }


    public void registerCallBack() {

    }
}
