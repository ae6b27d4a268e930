/*
 * Deprecated worker for the HEALTH_SLEEP data type. The constructor calls connectToRabbitMQ on a
 * new ManagerRabbitMQ, fetches the DataManager only from a SmartApplication, and creates the
 * shared-preference and Gson helpers. doWork reads the user id, pauses one second, and fills a
 * header map with the stored token and the HEALTH_SLEEP tag before returning success.
 */
package com.callevex.playfit2021.smart.dataupload.workmanager;

import android.content.Context;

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
public class HealthDataWorker extends Worker {

    private Context context;
    private DataManager manager;
    private SharePrefClass sharePrefClass;
    private boolean isSuccess;
    private Gson gson;
    private String QUEUE_NAME = "processing";

    /***
     * RabbitMQ connection
     */

    private ManagerRabbitMQ managerRabbitMQ;


    @Inject
    public HealthDataWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;

        managerRabbitMQ = new ManagerRabbitMQ(context);
        // Runs at construction, so each worker instance connects before doWork is called.
        managerRabbitMQ.connectToRabbitMQ();


        if (context.getApplicationContext() instanceof SmartApplication) {
            manager = ((SmartApplication) context.getApplicationContext()).getComponent().apiManager();
        }
        sharePrefClass = new SharePrefClass(context);
        gson = new Gson();
    }

    @Override
    public Result doWork() {
        Timber.d("Service===>Health data worker ");
        sharePrefClass.getString(SharePrefClass.Key.USER_ID);
        try {
            // The one-second pause blocks the worker thread. If it is interrupted, the stack trace
            // is printed and execution continues to the success result.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        HashMap<String, Object> header = new HashMap<>();
        header.put("x-access-token", sharePrefClass.getString(SharePrefClass.Key.TOKEN));
        header.put("x-data-type", "HEALTH_SLEEP");
        return Result.success();
    }

    public void registerCallBack() {

    }


}
