/*
 * Sends past step or sleep days to the server through the Retrofit service from
 * SmartApplication.createRetroFit. When the reply has a 2xx status, it stores today under that
 * kind's last-sync key. enqueue returns at once, so the date is written later on the callback,
 * never before the upload method returns.
 */
package com.callevex.playfit2021.smart.dataupload.previousdataupload;

import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.yc.pedometer.utils.CalendarUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Uploads the watch's past days. A successful upload stores today (CalendarUtils form, as the
 * watch helpers compare it) as the last sync date, so the same days are not sent again today.
 */
public class SyncDataToServer {

    public static void uploadPreviousStepData(StepDataRequestDto stepDataRequestDto) {
        SmartApplication.createRetroFit().syncOldStepData(stepDataRequestDto)
                .enqueue(saveSyncDateOnSuccess(SharePrefClass.Key.LAST_SYNC_STEP_DATE));
    }

    public static void uploadPreviousSleepData(SleepDataRequestDto sleepDataRequestDto) {
        SmartApplication.createRetroFit().syncOldSleepData(sleepDataRequestDto)
                .enqueue(saveSyncDateOnSuccess(SharePrefClass.Key.LAST_SYNC_SLEEP_DATE));
    }

    /**
     * One builder serves both uploads; only the preference key differs.
     */
    private static Callback<ResponseBody> saveSyncDateOnSuccess(SharePrefClass.Key lastSyncKey) {
        return new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Timber.d("%s upload: %d", lastSyncKey, response.code());
                // A reply such as 401 or 500 is only logged and leaves the stored date as it was,
                // the same as a network failure in onFailure.
                if (response.isSuccessful()) {
                    SmartApplication.sharePrefClass.put(lastSyncKey, CalendarUtils.getCalendar(0));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Timber.d("%s upload failed: %s", lastSyncKey, t.getMessage());
            }
        };
    }
}
