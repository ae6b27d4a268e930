/*
 * Runs as a notification listener that also stays in the foreground, forwarding posted
 * notifications to NotificationReceivedReceiver and showing a step-count notification. It
 * subscribes to EventBus on creation. Connection, step and message events redraw or act on the
 * foreground notification, while MusicControlEvent feeds handleControlEvent, which turns watch
 * commands into media keys, volume changes, camera broadcasts and call answer or reject actions.
 * Each redraw calls startForeground with the same id, so the one notification is replaced in
 * place. When destroyed, or when its task is removed, it schedules a wakeup broadcast to
 * AlarmReceiver about five seconds later.
 */
package com.callevex.playfit2021.smart.service;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.session.MediaSession;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.callevex.playfit2021.smart.MainActivity;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.events.MusicControlEvent;
import com.callevex.playfit2021.smart.events.StepEvents;
import com.callevex.playfit2021.smart.events.UpdateNotificationEvent;
import com.callevex.playfit2021.smart.receiver.AlarmReceiver;
import com.callevex.playfit2021.smart.receiver.NotificationReceivedReceiver;
import com.callevex.playfit2021.smart.service.notifications.InterceptedNotificationCode;
import com.callevex.playfit2021.smart.ui.camera.CamerXActivity;
import com.callevex.playfit2021.smart.util.CommonUtils;
import com.callevex.playfit2021.smart.util.MessageEvent;
import com.callevex.playfit2021.smart.util.SdKManager;
import com.callevex.playfit2021.smart.util.alarm.DeviceControlEventType;
import com.callevex.playfit2021.smart.watchessdk.Logger;
import com.callevex.playfit2021.smart.watchessdk.dafit.BleConnectHelper;
import com.callevex.playfit2021.smart.watchessdk.glorifit.BleConnectGloryHelper;

import java.lang.reflect.Method;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public
class BackgroundListenerService extends NotificationListenerService {
    /**
     * Channel id also used by MyNotificationManager, so both classes post under one channel.
     */
    private static final String FOREGROUND_CHANNEL_ID = "playfit_channel_id";
    private        Context              mContext;
    private        NotificationManager  mNotificationManager;
    /**
     * Guard flag that is set and cleared around the previous and next media-key dispatch.
     */
    private boolean isCommndSent = false;
    private        MediaSession         mediaSession2;
    public static final String          TAG              = "BackgroundListenerService";

    @Override
    public IBinder onBind(Intent intent) {

        return super.onBind(intent);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification statusBarNotification) {
        // Notifications posted by the system package itself are ignored before any logging or
        // matching.
        if(statusBarNotification.getPackageName().equalsIgnoreCase("android")){return;}
        Log.v(TAG, "**********  onNotificationPosted");
        Log.v(TAG,
                "ID :" + statusBarNotification.getId() + "t" + statusBarNotification.getNotification().tickerText + "t" +
                        statusBarNotification.getPackageName());

        // The matcher classifies the source notification; 900 is the value that stops forwarding,
        // and any other value sends the notification on.
        int notificationCode =
                InterceptedNotificationCode.matchNotificationCode(statusBarNotification);
        Timber.d("Notification" + statusBarNotification.toString()+" Notification code"+notificationCode);
        if (notificationCode!=900) {
            // Explicit broadcast to the app's own receiver; the code, title and text travel as
            // extras under these keys.
            Intent intent = new Intent(BackgroundListenerService.this, NotificationReceivedReceiver.class)
                    .setAction("com.callevex.playfit2021.smart");
            intent.putExtra("Notification Code", notificationCode);
            Bundle   extras = statusBarNotification.getNotification().extras;

            // Nothing is broadcast when the notification carries no extras bundle.
            if (null != extras) {
                String     notificationTitle = extras.getString(Notification.EXTRA_TITLE);
                CharSequence notificationText = extras.getCharSequence(Notification.EXTRA_TEXT);

                // The text is flattened to a String so the extra is a plain string; it stays null
                // when the notification has no text.
                String notificationText2 = null;

                if(notificationText!=null){
                    notificationText2 = notificationText.toString();
                }
                intent.putExtra("title", notificationTitle);
                intent.putExtra("text", notificationText2);
                Timber.d("Notification" +notificationTitle+"=="+notificationText);
                if(notificationText!=null){
                    // Skip summary notifications about pending messages
                    String[] checkingNew =
                            {"messages from", "checking for new message", " new message"};
                    // Text is lowercased before matching, so case never matters. For example "You
                    // have 2 new messages" contains " new message" and is dropped, while "New
                    // message received" lacks the leading space and is forwarded.
                    String check = notificationText.toString();
                    if (!check.toLowerCase().contains(checkingNew[0])&&
                            !check.toLowerCase().contains(checkingNew[1]) &&
                            !check.toLowerCase().contains(checkingNew[2])) {
                        sendBroadcast(intent);
                    }
                }else{
                    // A notification with no text is still forwarded, with a null text extra and
                    // whatever title it has.
                    sendBroadcast(intent);
                }


            }

        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Registering here means the sticky StepEvents subscriber also receives the latest stored
        // step event right away.
        EventBus.getDefault().register(this);

        Log.v(TAG, "onCreate");
        // Entering the foreground at creation is required when the service is launched through
        // startForegroundService, as BackgroundTaskJava does on API 26 and above; later updates
        // reuse this id to replace the notification.
        startForeground(8503,
                prepareNotification(getString(R.string.service_title),
                        getString(R.string.service_label)));

    }




    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        return START_STICKY; // START_STICKY restarts service if it was terminated by the system
    }

    @Override
    public void onDestroy() {
        // Unsubscribes so no handler runs on a destroyed service, then queues the AlarmReceiver
        // wakeup.
        EventBus.getDefault().unregister(this);
        initAlarm();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void connectionCheck(UpdateNotificationEvent event) {
        if (event.isConnected()) {
            // The stored walk count is read twice; a null value is shown as "0", so the title
            // reads "Steps: 0" until a count is saved.
            String step = SmartApplication.sharePrefClass.getString(SharePrefClass.Key.WALK_COMPLETED)==null?"0":SmartApplication.sharePrefClass.getString(SharePrefClass.Key.WALK_COMPLETED);
            startForeground(8503,prepareNotification("Steps: " + step, "Today's Goal:"+SdKManager.getTodayStepTarget(
                    SmartApplication.sharePrefClass)));
        } else {
            // While disconnected the title always reads "Steps: 0", whatever count is stored.
            startForeground(8503,prepareNotification("Steps: " + 0, "Today's Goal:"+SdKManager.getTodayStepTarget(
                    SmartApplication.sharePrefClass)));
        }
    }
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(MessageEvent event) {
        Log.v(TAG, "message event called in service");

        // Only SDK selection 0 reacts to a MessageEvent; other selections do nothing here.
        if (SdKManager.selectedSdk() == 0) {
            setBleCallback(  );
        }
    }

    /**
     * Ends the active call through the getITelephony interface, found by reflection on the runtime
     * TelephonyManager class, and then its endCall method. Returns true only when every reflective
     * step succeeds. Any exception, such as a missing method or denied access, yields false so the
     * caller can try TelecomManager instead.
     */
    public boolean killCall(Context context) {
        try {
            // Get the boring old TelephonyManager.
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // Get the getITelephony() method
            Class classTelephony = Class.forName(telephonyManager.getClass().getName());
            Method methodGetITelephony = classTelephony.getDeclaredMethod("getITelephony");

            // Ignore that the method is supposed to be private
            methodGetITelephony.setAccessible(true);

            // Invoke getITelephony() to get the ITelephony interface
            Object telephonyInterface = methodGetITelephony.invoke(telephonyManager);

            // Get the endCall method from ITelephony
            Class telephonyInterfaceClass = Class.forName(telephonyInterface.getClass().getName());
            Method methodEndCall = telephonyInterfaceClass.getDeclaredMethod("endCall");

            // Invoke endCall()
            methodEndCall.invoke(telephonyInterface);

        } catch (Exception ex) { // Many things can go wrong with reflection calls
            return false;
        }
        return true;
    }

    public void setBleCallback() {
    }




    /**
     * Sticky subscription on the main thread: the last posted StepEvents is delivered at
     * registration as well as on each new post, and the notification title takes its step count,
     * e.g. "Steps: 4200".
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStepEventOccur(StepEvents stepEvents) {
        Log.v(TAG, "Step event occur service");

        startForeground(8503,prepareNotification("Steps: " + stepEvents.mStepInfo.getStep(), " Today's Goal:"+SdKManager.getTodayStepTarget(
                SmartApplication.sharePrefClass)));

    }


    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Only on API 24 and above (SDK_INT greater than 23) does removing the task schedule the
        // wakeup alarm.
        if (Build.VERSION.SDK_INT > 23) {
            Log.v(TAG, "Service task removed");
            initAlarm();
        }
        super.onTaskRemoved(rootIntent);
    }

    /**
     * Schedules one AlarmReceiver broadcast 5000 ms of elapsed time from now, waking the device if
     * it is asleep. The PendingIntent always uses request code 0 and the same intent, so a second
     * call replaces the pending alarm rather than adding another.
     */
    private void initAlarm() {


        AlarmManager alarmSvc = (AlarmManager) getSystemService(ALARM_SERVICE);

        Intent intent = new Intent(this, AlarmReceiver.class);
        int flags = PendingIntent.FLAG_IMMUTABLE;

        PendingIntent alarmIntent = PendingIntent.getBroadcast(this, 0, intent, flags);
        alarmSvc.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() +5000,
                alarmIntent);

    }

    /**
     * Builds the foreground notification with the given title and message. On API 26 and above the
     * channel is created only if it is absent, with vibration off. Tapping the notification opens
     * MainActivity in a fresh task, and setOnlyAlertOnce keeps frequent step updates from alerting
     * again.
     */
    private Notification prepareNotification(String title, String message) {
        if (Build.VERSION.SDK_INT >= 26 &&
                mNotificationManager.getNotificationChannel(FOREGROUND_CHANNEL_ID) == null) {
            String channelName = getString(R.string.service_label);
            NotificationChannel chan =
                    new NotificationChannel(FOREGROUND_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            chan.enableVibration(false);
            mNotificationManager.createNotificationChannel(chan);


        }

        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction("action.main");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        int flags = PendingIntent.FLAG_IMMUTABLE;

        PendingIntent pi = PendingIntent.getActivity(this, 0, intent, flags);


        NotificationCompat.Builder builder;
        // Channels do not exist below API 26, so there the builder is created without a channel
        // id.
        if (Build.VERSION.SDK_INT >= 26) {

            builder = new NotificationCompat.Builder(this, FOREGROUND_CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(this);
        }
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentText(message)
                .setContentTitle(title)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setOnlyAlertOnce(true)
                .setOngoing(true).setAutoCancel(true)
                .setContentIntent(pi);
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);

        return builder.build();
    }

    /**
     * this function is used to open default music player
     */
    private void startMusicPlayer(Intent intent) {
        try {
            startActivity(intent);
        } catch (Exception e) {
            CommonUtils.writeLog(e);
        }
    }



    ///Music control pkt get from here

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void musicModeInCaseSlimFit(MusicControlEvent musicControlEvent) {
        handleControlEvent(musicControlEvent.getMusicMode());
    }

    /**
     * Maps one watch command to a phone action. Each enum value has its own branch, and an
     * unmatched value does nothing.
     */
    public void handleControlEvent(DeviceControlEventType deviceControlEventType) {

        if (deviceControlEventType == DeviceControlEventType.START) {
            // The saved default-player choice is matched by substring in a fixed order, so the
            // first phrase found decides which launch intent is used. A null preference skips
            // launching, but the play/pause toggle below still runs.
            final String event = SmartApplication.sharePrefClass.getString(SharePrefClass.Key.DEFAULT_SELECTED_APPS);

            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            if (event != null) {
                if (event.contains("amazon music")) {

                    // getLaunchIntentForPackage returns null when that app is not installed, and
                    // in that case nothing is launched.
                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.amazon.mp3");
                    if (intent != null) {
                        startMusicPlayer(intent);
                    }

                } else if (event.contains("google play music")) {

                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.google.android.music");
                    if (intent != null) {
                        startMusicPlayer(intent);
                    }
                } else if (event.contains("jio saavn")) {

                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.jio.media.jiobeats");
                    if (intent != null) {
                        startMusicPlayer(intent);
                    }
                } else if (event.contains("share it music")) {
                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.lenovo.anyshare.gps");
                    if (intent != null) {
                        startMusicPlayer(intent);
                    }
                } else if (event.contains("music default")) {
                    if (null != audioManager) {

                        // Default mode launches a player only when nothing is playing and
                        // isDeviceFlaunt is false.
                        if (!audioManager.isMusicActive() && !SdKManager.isDeviceFlaunt()) {


                            // The player is chosen by substrings of the lowercased getDeviceName
                            // result, checked in this order.
                            if (getDeviceName().toLowerCase(Locale.ROOT).contains("mi")) {
                                Intent intent = getPackageManager().getLaunchIntentForPackage("com.miui.player");
                                if (intent != null) {
                                    startMusicPlayer(intent);
                                }
                            } else if (getDeviceName().toLowerCase(Locale.ROOT).contains("oppo")) {
                                Intent intent = getPackageManager().getLaunchIntentForPackage("com.google.android.apps.wellbeing");
                                if (intent != null) {
                                    startMusicPlayer(intent);
                                }
                            } else if (getDeviceName().toLowerCase(Locale.ROOT).contains("vivo")) {
                                Intent intent = getPackageManager().getLaunchIntentForPackage("com.android.bbkmusic");
                                if (intent != null) {
                                    startMusicPlayer(intent);
                                }
                            } else {
                                // The fallback uses the generic music player action; NEW_TASK is
                                // needed to start an activity from a service context.
                                Intent intent = new Intent("android.intent.action.MUSIC_PLAYER");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startMusicPlayer(intent);
                            }
                        }
                    }
                }
            }
            // This toggle runs after any launch. Active music gets a pause key and otherwise a
            // play key, so a just-launched idle player is told to play. For SDK selection 1 with
            // isChamp2 or isDial3 and a live connection, the watch player state is mirrored. When
            // isDeviceFlaunt is true, the band gets controlBandMusic(2) on pause and
            // controlBandMusic(1) on play.
            if (audioManager != null) {

                if (audioManager.isMusicActive()) {
                    audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE));


                    Timber.d("Device Event => device control app event pause");

                  if(SdKManager.selectedSdk()== 1&&(SdKManager.isChamp2()||SdKManager.isDial3())){
                      if (null != BleConnectHelper.getInstance()
                              .getBleConnection()) {
                          BleConnectHelper.getInstance().setPlayerSate(false);
                      }
                  }
                    if (SdKManager.isDeviceFlaunt() && BleConnectGloryHelper.getInstance().getBleConnection()!=null) {
                        BleConnectGloryHelper.getInstance().getBleConnection().controlBandMusic(2);
                    }
                } else {
                    audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY));

                    if(SdKManager.selectedSdk()==1&&(SdKManager.isChamp2()||SdKManager.isDial3())){
                        if (null != BleConnectHelper.getInstance()
                                .getBleConnection()) {
                            BleConnectHelper.getInstance().setPlayerSate(true);
                            BleConnectHelper.getInstance().setSongTitle("Song Playing");
                        }
                    }
                    if (SdKManager.isDeviceFlaunt() && BleConnectGloryHelper.getInstance().getBleConnection()!=null) {
                        BleConnectGloryHelper.getInstance().getBleConnection().controlBandMusic(1);
                    }

                    Timber.d("Device Event => device control app event start");
                }
            }


        } else if (deviceControlEventType == DeviceControlEventType.PAUSE) {

            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                // Pause sends the key whatever the current state is, then marks the watch player
                // stopped under the same SDK and model check used above.
                audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE));
                Timber.d("Device Event =>  device control app event pause");
            }
            if (SdKManager.selectedSdk() == 1&&(SdKManager.isChamp2()||SdKManager.isDial3())) {
                if (null != BleConnectHelper.getInstance().getBleConnection()) {
                    BleConnectHelper.getInstance().setPlayerSate(false);
                }
            }

        } else if (deviceControlEventType == DeviceControlEventType.STOP) {

            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                // Stop only sends the media key; no watch state is updated.
                audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP));
                Timber.d("Device Event =>  device control app event stop");
            }

        } else if (deviceControlEventType == DeviceControlEventType.PREVIOUS) {
                if (!isCommndSent) {
                    isCommndSent = true;
                    final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    if (audioManager != null) {

                        audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
                        Timber.d("Device Event => device control app event pre");

                    }
                    isCommndSent = false;
                }
                // After a track skip the watch player state is set to playing, under the same SDK,
                // model and connection conditions as the other branches.
                if (SdKManager.selectedSdk() == 1) {

                    if (SdKManager.selectedSdk()== 1&&(SdKManager.isChamp2()||SdKManager.isDial3())) {
                        if (null != BleConnectHelper.getInstance().getBleConnection()) {
                            BleConnectHelper.getInstance().setPlayerSate(true);
                        }
                    }
                }

                Timber.d("Device Event => device control app event pre");

        } else if (deviceControlEventType == DeviceControlEventType.NEXT) {
                if (!isCommndSent) {

                    isCommndSent = true;
                    AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    if (audioManager != null) {
                        audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
                        Timber.d("Device Event => device control app event next");
                    }
                    isCommndSent = false;
                }

                // Same watch update as for the previous-track command: the player is marked
                // playing after the skip.
                if (SdKManager.selectedSdk() == 1&&(SdKManager.isChamp2()||SdKManager.isDial3())) {
                    if (null != BleConnectHelper.getInstance().getBleConnection()) {
                        BleConnectHelper.getInstance().setPlayerSate(true);
                    }
                }

        }else if (deviceControlEventType==DeviceControlEventType.TAKE_ONE_PHOTO){
            Timber.d("Device Event => device control app event single photo");
            // The photo and close-camera commands share the in-process camera_click action and
            // differ only in the message extra: "capture" here and "close.camera" below.
            Intent intent = new Intent("camera_click");
            // You can also include some extra data.
            intent.putExtra("message", "capture");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }else if (deviceControlEventType==DeviceControlEventType.TAKE_MULTI_PHOTO){
            Timber.d("Device Event => device control app event mutil photo");
        }else if (deviceControlEventType == DeviceControlEventType.VOLUME_UP) {
            // adjustVolume changes whichever stream the system treats as active and plays the
            // feedback sound; the log reads the music stream's current and maximum levels.
            AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);
                Logger.v(
                        "current volume:" + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) +
                                "  " + "Max volume:" +
                                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            }
            Timber.d("Device Event => string device control app event vol up");
        } else if (deviceControlEventType == DeviceControlEventType.VOLUME_DOWN) {
            AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.adjustVolume(AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND);

                Logger.v(
                        "current volume:" + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) +
                                "  " + "Max volume:" +
                                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            }
            Timber.d("Device Event => string device control app event vol down");

        } else if (deviceControlEventType == DeviceControlEventType.OPEN_CAMERA) {
            Timber.d("Device Event => device control app event open camera");
            Intent intent = new Intent(this, CamerXActivity.class);
            // NEW_TASK is required because the activity is started from a service, not from an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);


        } else if (deviceControlEventType == DeviceControlEventType.CLOSE_CAMERA) {

            Intent intent = new Intent("camera_click");
            // You can also include some extra data.
            intent.putExtra("message", "close.camera");

            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            Timber.d("Device Event => device control app event close camera");

        } else if (deviceControlEventType == DeviceControlEventType.ANSWER_PHONE) {
            Timber.d("device control app event answer phone");

            // A missing TelecomManager is treated as an error and thrown rather than ignored.
            TelecomManager tm = (TelecomManager) getSystemService(TELECOM_SERVICE);
            if (tm == null) {
                throw new NullPointerException("tm == null");
            }
            // Answering needs API 26 and the ANSWER_PHONE_CALLS permission; without either one the
            // command is dropped silently.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


                if (checkSelfPermission(
                        Manifest.permission.ANSWER_PHONE_CALLS) != PackageManager.PERMISSION_GRANTED) {

                    return;
                }
                tm.acceptRingingCall();
            }
        } else if (deviceControlEventType == DeviceControlEventType.REJECT_PHONE) {

            Timber.d("device control app event hand up phone");
            TelecomManager tm = (TelecomManager) getSystemService(TELECOM_SERVICE);
            if (tm == null) {
                throw new NullPointerException("tm == null");
            }
            try {
                // The fallback runs only when reflection reports failure. A throw from endCall,
                // such as a permission error, is caught and logged, not rethrown.
                if (!killCall(BackgroundListenerService.this)) { // Try killing with the TelephonyManager endCall using reflection

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { // TelecomManager.endCall() added in API level 28
                        tm.endCall();
                    }
                }
            } catch (Exception ex) {
                Timber.d("Exception ex kill call"+ex);
            }

        }

    }

    /**
     * Builds a readable device name. With manufacturer "acme" and model "acme x1" it returns "Acme
     * x1"; with model "Z5" it returns "Acme Z5".
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Uppercases only the first character and leaves the rest as it is. Null or empty input gives
     * an empty string, and a string that already starts in uppercase is returned unchanged.
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }
}
