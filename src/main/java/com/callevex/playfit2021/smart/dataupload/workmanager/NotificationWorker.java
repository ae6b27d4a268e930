/*
 * Self-rescheduling WorkManager job. Each run calls CommonUtils.launchService with the stored
 * setup-done flag, then enqueues another one-time run of this same class one minute later, and it
 * does so whether or not the launch threw. The chain goes on for as long as each run reaches
 * StartNewRequest. ShowNotification builds and posts a high-priority notification on its own
 * channel, but doWork does not call it.
 */
package com.callevex.playfit2021.smart.dataupload.workmanager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.receiver.RestartServiceBroadCast;
import com.callevex.playfit2021.smart.util.CommonUtils;

import java.util.concurrent.TimeUnit;

public class NotificationWorker extends Worker {
    Context context;
    /**
     * Static, so a single reference is shared by all instances and outlives any one run.
     */
    public static RestartServiceBroadCast restartSensorServiceReceiver;
    SharePrefClass sharePrefClass;

    public NotificationWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
        context = appContext;
        // The field of a fresh instance is always null at this point, so each worker gets its own
        // SharePrefClass.
        if (sharePrefClass == null) {
            sharePrefClass = new SharePrefClass(context);
        }

    }

    @NonNull
    @Override
    public Result doWork() {
        try {

            // The flag is read again on every run, so a change to ISSETUP_DONE takes effect on the
            // next scheduled run.
            CommonUtils.launchService(context, sharePrefClass.getBoolean(SharePrefClass.Key.ISSETUP_DONE));
            // WorkManager does not repeat a one-time request by itself, so the next run is queued
            // here before this one returns.
            StartNewRequest(context);
            return Result.success();

        } catch (Exception e) {
            e.printStackTrace();
            //Start New request in case of Exception or success
            StartNewRequest(context);
            Log.d("PlayfitNotification", "ERERERERERERERERERERERERERERERERERERERERERERERERERERERE");

            // Failure ends this request without a retry. The chain carries on only through the
            // request enqueued just above.
            return Result.failure();
        }
    }


    private void StartNewRequest(Context context) {
        OneTimeWorkRequest notificationWork;

        // Each call makes a new request with its own id. The PlayFit_Service tag is what lets
        // every run of the chain be found or cancelled together, for example through
        // cancelAllWorkByTag.
        notificationWork = new OneTimeWorkRequest.Builder(NotificationWorker.class)
                .setInitialDelay(1, TimeUnit.MINUTES)
                .addTag("PlayFit_Service").build();

        WorkManager.getInstance(context).enqueue(notificationWork);
    }

    private void ShowNotification(String status, String title, String desc) {

        NotificationManager notificationManager = (NotificationManager)
                getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. On those versions a notification posted without a
        // registered channel is not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String NOTIFICATION_CHANNEL_ID = "my_channel_id_01";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Stock Market", importance);
            notificationChannel.setDescription("Channel description");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.GREEN);
            // The pattern is wait, on, off, on in milliseconds: start at once, vibrate 1000, pause
            // 500, vibrate 1000.
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationChannel.enableVibration(true);

            // On API 26 and later the channel's sound governs, so this silent channel overrides
            // setSound(uri) below. The builder's sound only applies on older versions.
            notificationChannel.setSound(null, null);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // Creating a channel whose id already exists does not reset the sound, vibration or
            // importance the user has changed.
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The id string must equal NOTIFICATION_CHANNEL_ID above, which is scoped to the if-block
        // and so is repeated here.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "my_channel_id_01");
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // status becomes the title, title the body text and desc the small info text. With
        // autoCancel false, the notification stays after the user taps it.
        notificationBuilder = notificationBuilder.setAutoCancel(false)
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setSound(uri)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentTitle(status)
                .setContentText(title)
                .setContentInfo(desc);
        // The fixed id 1 means each call replaces the previous notification from this method
        // instead of adding another.
        notificationManager.notify(1, notificationBuilder.build());
    }
}
