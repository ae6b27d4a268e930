/*
 * Lazily created singleton that posts an ongoing app notification under id 1003 and returns a
 * built copy of it. It shares the channel id playfit_channel_id with BackgroundListenerService,
 * and from API 26 it creates that channel with its own name on every call. Tapping the
 * notification opens MainActivity.
 */
package com.callevex.playfit2021.smart.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.callevex.playfit2021.smart.MainActivity;
import com.callevex.playfit2021.smart.R;

public class MyNotificationManager {
    public static final int NOTIFICATION_ID = 1003;
    private static final String CHANNEL_ID = "ad_project_01";
    private static final String CHANNEL_NAME = "PlayFit is running";
    private static final String FOREGROUND_CHANNEL_ID = "playfit_channel_id";

    public static final String TAG = "MyNotificationManager";

    private static final String CHANNEL_DESCRIPTION = "ad project desc";
    private static MyNotificationManager mInstance;
    private Context mCtx;

    private MyNotificationManager(Context context) {
        mCtx = context;
    }

    /**
     * Synchronized lazy creation: the context given on the first call is kept for the singleton's
     * lifetime, and contexts passed on later calls are ignored.
     */
    public static synchronized MyNotificationManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MyNotificationManager(context);
        }
        return mInstance;
    }

    /**
     * Each call posts the notification under the fixed NOTIFICATION_ID, replacing any earlier one
     * with that id. It returns a separately built Notification from the same builder, and its
     * content intent uses request code 1.
     */
    public Notification displayNotification(String title, String body) {

        Intent intent = new Intent(mCtx, MainActivity.class);
        int flags = PendingIntent.FLAG_IMMUTABLE;
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent mIntent = PendingIntent.getActivity(mCtx,1, intent, flags);


        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(mCtx, FOREGROUND_CHANNEL_ID)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentText(body)
                        .setContentTitle(title)
                        .setCategory(Notification.CATEGORY_SERVICE)
                        .setOnlyAlertOnce(true)
                        .setOngoing(true).setAutoCancel(true)
                        .setContentIntent(mIntent);
        NotificationManager mNotifyMgr =
                (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Calling createNotificationChannel for an id that already exists does not create a
            // second channel, so repeating it on every call leaves one channel.
            NotificationChannel channel =
                    new NotificationChannel(FOREGROUND_CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            // Configure the notification channel.
            channel.setShowBadge(true);
            mNotifyMgr.createNotificationChannel(channel);
        }
        mBuilder.setColor(mCtx.getResources().getColor(R.color.colorPrimaryDark));
        mBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);


        if (mNotifyMgr != null) {

            mNotifyMgr.notify(NOTIFICATION_ID, mBuilder.build());
        }
        return mBuilder.build();
    }
}
