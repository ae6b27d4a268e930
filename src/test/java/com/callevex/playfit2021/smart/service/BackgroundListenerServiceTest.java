/*
 * Exercises BackgroundListenerService against the watch libraries' StandInWatch classes and
 * Robolectric's shadows of the system services. Each test sets preferences, starts the service or
 * connects a watch, makes the watch report something and idles the main looper so the callbacks
 * run. The result is then read from the foreground notification, the preferences, the watch link's
 * command log, the audio shadow or the alarm. Two shadows of this class, registered through
 * @Config, change system behaviour the tests depend on: adjustVolume acts on the music stream, and
 * ended calls are counted.
 */
package com.callevex.playfit2021.smart.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.telecom.TelecomManager;
import android.view.KeyEvent;

import ce.com.cenewbluesdk.entity.k6.K6_Sleep;
import ce.com.cenewbluesdk.entity.k6.K6_Sport;

import com.callevex.playfit2021.smart.AppTestRule;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.model.SleepDataCool;
import com.callevex.playfit2021.smart.watchessdk.coolwear.BleConnectCoolWearHelp;
import com.crrepa.ble.conn.StandInWatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The notification listener service: it keeps the step count in its notification, forwards app
 * notifications to the watch and carries out the watch's controls on the phone (media keys,
 * volume, ending a call); find-phone rings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BackgroundListenerServiceTest.SystemVolume.class, BackgroundListenerServiceTest.CallEnding.class})
public class BackgroundListenerServiceTest {
    private static final String WATCH = "AA:BB:CC:DD:EE:01";

    @Rule
    public final AppTestRule app = new AppTestRule();

    private final SharePrefClass prefs = SmartApplication.sharePrefClass;
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void stepsFromTheWatchUpdateTheForegroundNotification() {
        // Bluetooth is made ready before the service is built, so the adapter is already on when
        // the service starts.
        app.bluetoothReady();
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.CONNECTED_DEVICE, "AA:BB:CC:DD:EE:04");
        // Started with action.start, which puts the service in the foreground; before any steps
        // arrive its title is the service_title string.
        BackgroundListenerService service = Robolectric.buildService(BackgroundListenerService.class,
                new Intent().setAction("action.start")).create().startCommand(0, 1).get();
        assertEquals(service.getString(R.string.service_title), title(service));

        // The CoolWear library's StandInWatch, separate from the com.crrepa one used in the other
        // tests of this class.
        ce.com.cenewbluesdk.proxy.StandInWatch.link.on("AA:BB:CC:DD:EE:04");
        // The helper keeps the adapter in a static field, which is set here before connecting.
        BleConnectCoolWearHelp.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Disconnecting first makes establishConnection start a fresh connection.
        BleConnectCoolWearHelp.Companion.disconnect(false);
        BleConnectCoolWearHelp.Companion.establishConnection("AA:BB:CC:DD:EE:04");
        ShadowLooper.idleMainLooper();
        // A sport record of 1234 steps, which is expected in the notification title and saved
        // under COOL_STEP.
        ce.com.cenewbluesdk.proxy.StandInWatch.report("RCVD_SPORT_DATA_k6", Collections.singletonList(new K6_Sport(1234, 0.9f, 45f, 20)));
        ShadowLooper.idleMainLooper();

        assertEquals("Steps: 1234", title(service));
        assertEquals(1234, SmartApplication.sharePrefClass.getInt(SharePrefClass.Key.COOL_STEP));
    }

    @Test
    public void nightFromTheCoolWearWatchIsSummedInMinutes() {
        app.bluetoothReady();
        ce.com.cenewbluesdk.proxy.StandInWatch.link.on("AA:BB:CC:DD:EE:04");
        BleConnectCoolWearHelp.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        BleConnectCoolWearHelp.Companion.establishConnection("AA:BB:CC:DD:EE:04");
        ShadowLooper.idleMainLooper();
        // asleep, deep sleep after half an hour, awake after an hour; times in seconds since 1970
        int night = 1_702_951_400;
        // Stages start at night, night + 1800 and night + 3600; the night runs from the first
        // record to the last, 3600 seconds, which is the 60 minutes expected.
        ce.com.cenewbluesdk.proxy.StandInWatch.report("RCVD_SLEEP_DATA_k6", new ArrayList<>(Arrays.asList(
                new K6_Sleep(1, night), new K6_Sleep(2, night + 1800), new K6_Sleep(4, night + 3600))));
        ShadowLooper.idleMainLooper();

        // The last entry is read because it is the night just reported.
        List<SleepDataCool> nights = prefs.getSleep(SharePrefClass.Key.COOl_WEAR_SLEEP);
        assertEquals(60, nights.get(nights.size() - 1).getTotSleepTime());
    }

    @Test
    public void forwardsOnlyEnabledAppsNotificationsToTheSelectedWatch() {
        // SDK 0 selects the watch whose library logs sendTextToBle, the one under
        // com.yc.pedometer.
        prefs.put(SharePrefClass.Key.SELECTED_WATCH_SDK, 0);
        prefs.put(SharePrefClass.Key.SHOW_NEW_MESSAGE, true);
        prefs.put(SharePrefClass.Key.TYPE_WHATSAPP, true);
        BackgroundListenerService service = Robolectric.setupService(BackgroundListenerService.class);

        // Only the enabled package's notification is expected to reach the watch, as title and
        // text joined by " : ", with 7 as the second argument.
        service.onNotificationPosted(posted("com.whatsapp", "Ann", "See you at 6"));
        service.onNotificationPosted(posted("com.google.android.gm", "Bob", "Invoice"));
        idle();

        assertEquals(Arrays.asList("sendTextToBle(Ann : See you at 6, 7)"),
                com.yc.pedometer.sdk.StandInWatch.link.commands());
    }

    @Test
    public void watchButtonsControlMusicAndVolume() {
        app.connectDaFit(WATCH);
        prefs.put(SharePrefClass.Key.MUSIC_CONTROL, true);
        Robolectric.setupService(BackgroundListenerService.class);
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);

        // This first press of 6 comes while no music is active and is expected to give PLAY; once
        // music is active, the next 6 gives PAUSE, 2 gives NEXT and 1 gives PREVIOUS.
        press(6);
        shadowOf(audio).setIsMusicActive(true);
        // The presses of 4 and 5 change the volume and dispatch no media keys.
        for (int button : new int[]{6, 2, 1, 4, 4, 5}) {
            press(button);
        }

        List<Integer> keys = new ArrayList<>();
        for (KeyEvent key : shadowOf(audio).getDispatchedMediaKeyEvents()) {
            keys.add(key.getKeyCode());
        }
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_MEDIA_PLAY, KeyEvent.KEYCODE_MEDIA_PAUSE,
                KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_PREVIOUS), keys);
        // Starting from 5, two presses of 4 and one of 5 end at 6: 5 + 1 + 1 - 1, so 4 is expected
        // to raise the volume by one step and 5 to lower it, on the music stream through
        // SystemVolume.
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void messageSummariesAndAllAlertsOffAreNotForwarded() {
        prefs.put(SharePrefClass.Key.SELECTED_WATCH_SDK, 0);
        prefs.put(SharePrefClass.Key.SHOW_NEW_MESSAGE, true);
        prefs.put(SharePrefClass.Key.TYPE_WHATSAPP, true);
        BackgroundListenerService service = Robolectric.setupService(BackgroundListenerService.class);

        // Posted while alerts are on; a title that matches the app with a count of messages in its
        // text is expected to be dropped.
        service.onNotificationPosted(posted("com.whatsapp", "WhatsApp", "3 new messages"));
        // Turned off between the two posts, so the second, ordinary message is dropped by this
        // setting alone.
        prefs.put(SharePrefClass.Key.SHOW_NEW_MESSAGE, false);
        service.onNotificationPosted(posted("com.whatsapp", "Ann", "See you at 6"));
        idle();

        assertEquals(Collections.emptyList(), com.yc.pedometer.sdk.StandInWatch.link.commands());
    }

    @Test
    public void findPhoneRingsUntilTheWatchStopsIt() {
        app.connectDaFit(WATCH);
        prefs.put(SharePrefClass.Key.FND_MY_PHONE, true);
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // The ring stream is given a volume above zero, and the default ringtone is registered as
        // 3000 ms of playable media so the shadow player knows that data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Captures each MediaPlayer the code creates, so the test can check the one that rings.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        // true starts the ringing and false stops it; the same player is expected to stop rather
        // than be replaced.
        StandInWatch.reportFindPhone(true);
        idle();
        assertTrue(players.get(0).isPlaying());

        StandInWatch.reportFindPhone(false);
        idle();
        assertFalse(players.get(0).isPlaying());
    }

    @Test
    public void rejectingOnTheWatchEndsTheCall() {
        // The counter is static, so it is reset before use in case another test left it above
        // zero.
        CallEnding.ended = 0;
        app.connectDaFit(WATCH);
        Robolectric.setupService(BackgroundListenerService.class);

        // Operation 3 is the reject named in the test; CallEnding counts the endCall it causes.
        StandInWatch.reportPhoneOperation(3);
        idle();

        assertEquals(1, CallEnding.ended);
    }

    @Test
    public void stoppedServiceIsRestartedByItsAlarmThroughTheBackupWorker() throws Exception {
        prefs.put(SharePrefClass.Key.ISSETUP_DONE, true);
        // Created then destroyed; the stopped service is expected to leave an alarm behind.
        Robolectric.buildService(BackgroundListenerService.class).create().destroy();

        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Fires the alarm's PendingIntent by hand; per the test's name it goes through the backup
        // worker, which then starts the service with action.start.
        shadowOf(alarms).peekNextScheduledAlarm().operation.send();
        idle();

        Intent started = shadowOf(context).getNextStartedService();
        assertEquals(BackgroundListenerService.class.getName(), started.getComponent().getClassName());
        assertEquals("action.start", started.getAction());
    }

    private static void press(int button) {
        StandInWatch.reportPhoneOperation(button);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The title of the last notification passed to startForeground, read from its extras.
    private static String title(BackgroundListenerService service) {
        return shadowOf(service).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE);
    }

    // Builds the posted form of a notification from another package; pkg is used as both package
    // and op package, and the other values are fixed.
    private StatusBarNotification posted(String pkg, String title, String text) {
        Notification notification = new Notification.Builder(context, "chat")
                .setContentTitle(title).setContentText(text).build();
        return new StatusBarNotification(pkg, pkg, 1, null, Process.myUid(), 0, 0, notification,
                Process.myUserHandle(), System.currentTimeMillis());
    }

    /** The system applies adjustVolume to the stream in use: music here. */
    @Implements(AudioManager.class)
    public static class SystemVolume extends ShadowAudioManager {
        @Implementation
        protected void adjustVolume(int direction, int flags) {
            // The real AudioManager picks the stream in use; this shadow always uses music, the
            // stream the volume test sets and reads.
            adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, flags);
        }
    }

    /** Counts the calls that the telecom service ends. */
    @Implements(TelecomManager.class)
    public static class CallEnding extends ShadowTelecomManager {
        /**
         * Static because Robolectric, not the test, creates the shadow instance, so the test reads
         * the count through the class.
         */
        static int ended;

        @Override
        public boolean endCall() {
            ended++;
            return true;
        }
    }
}
