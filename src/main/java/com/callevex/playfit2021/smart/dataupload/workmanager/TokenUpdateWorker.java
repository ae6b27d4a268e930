/*
 * WorkManager job that refreshes the stored token. After a one-second pause it calls
 * updateTokenNew on the Retrofit service from SmartApplication.createRetroFitNew, waits for the
 * answer on its own thread, and writes the returned token into SmartApplication.sharePrefClass. An
 * anonymous Callback holds the response handling and sets the isSuccess field, and that field
 * picks between success and retry. The constructor also sets up a DataManager link, a
 * SharePrefClass, a Gson and a CompositeDisposable.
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
import com.callevex.playfit2021.smart.model.CommonResponseModel;
import com.callevex.playfit2021.smart.watchessdk.Logger;

import io.reactivex.disposables.CompositeDisposable;

import java.io.IOException;
import java.util.HashMap;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class TokenUpdateWorker extends Worker  {
    private SharePrefClass sharePrefClass;
    private DataManager manager;
    private Gson gson;
    /**
     * Written only by the callback below. WorkManager builds a new worker for each run, so the
     * field starts false, and any path that does not set it true yields retry.
     */
    boolean isSuccess;
    private Context context;
    CompositeDisposable compositeDisposable;

    @Inject
    public TokenUpdateWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        if (context.getApplicationContext() instanceof SmartApplication) {
            manager = ((SmartApplication) context.getApplicationContext()).getComponent().apiManager();
        }
        sharePrefClass = new SharePrefClass(context);
        gson = new Gson();
        compositeDisposable=new CompositeDisposable();
    }


    @NonNull
    @Override
    public Result doWork() {
        Timber.d("Service===> Token update"+  " worker");
        try {
            // One-second pause before the request. If the thread is interrupted, the trace is
            // printed and the request still goes ahead.
            Thread.sleep(1000);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        Logger.i("updating old token");
        final HashMap<String, String> requestPayload = new HashMap<>();
        requestPayload.put("", sharePrefClass.getString(SharePrefClass.Key.TOKEN));

        Logger.v("updating old token");

        Call<CommonResponseModel> call = SmartApplication.createRetroFitNew().updateTokenNew();
        Callback<CommonResponseModel> callback = new Callback<CommonResponseModel>() {
            @Override
            public void onResponse(Call<CommonResponseModel> call, Response<CommonResponseModel> response) {
                try {
                    // Retrofit gives a null body for non-2xx answers. A 401, for example, leaves
                    // isSuccess false and the job retries.
                    if (response.body() != null) {
                        isSuccess=true;
                        Logger.v("updateToken  response:"+ String.valueOf(response.body()));
                        CommonResponseModel updateTokenModel=response.body();
                        // Writes through the app-wide SmartApplication.sharePrefClass, not this
                        // worker's own instance. If this line throws, the catch below resets
                        // isSuccess to false.
                        SmartApplication.sharePrefClass.put(SharePrefClass.Key.TOKEN,updateTokenModel.getToken());
                        Logger.v("new token saved");

                    }

                } catch (Exception e) {
                    isSuccess=false;
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CommonResponseModel> call, Throwable t) {
                isSuccess=false;
            }
        };
        // The request runs on this worker thread, so the result below follows its answer.
        try {
            // execute blocks until the answer arrives. Only IOException is caught here, so any
            // other runtime error from the call propagates out of doWork.
            callback.onResponse(call, call.execute());
        } catch (IOException e) {
            callback.onFailure(call, e);
        }
        // Retry lets WorkManager run the job again later under its backoff policy, while success
        // ends it.
        return isSuccess?Result.success():Result.retry();
    }

    public void registerCallBack() {

    }

}
