/*
 * Robolectric tests that drive the remote camera screen through the whole app under the shared
 * AppTestRule. One test starts from a signed-up, connected state, goes through the main screen's
 * bottom navigation to the camera card, and checks which activity the card starts. The other posts
 * watch events on the default EventBus and checks three things: a photo is written, its toast
 * names that file, and the screen finishes. Between each action and its assertions, the main
 * looper is idled so that queued main-thread work runs first.
 */
package com.callevex.playfit2021.smart.ui.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;

import com.callevex.playfit2021.smart.AppTestRule;
import com.callevex.playfit2021.smart.MainActivity;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.events.MusicControlEvent;
import com.callevex.playfit2021.smart.events.TakePhotoEvent;
import com.callevex.playfit2021.smart.service.BackgroundListenerService;
import com.callevex.playfit2021.smart.util.alarm.DeviceControlEventType;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The remote camera: opened from the settings tab's camera card, its shutter is the watch's
 * photo event, and the watch's close-camera control closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class CamerXActivityTest {
    @Rule
    public final AppTestRule app = new AppTestRule();

    @Test
    public void settingsCameraCardOpensTheCamera() {
        app.signUp("Ann", "ann@example.com");
        app.connectDaFit("AA:BB:CC:DD:EE:01");
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.CONNECTED_DEVICE_NAME, "playfit dial");
        // Android 13 and later never grant the storage write permission
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Switching tabs queues work on the main looper, and idle() runs it before cvCamera is
        // looked up and clicked.
        main.bottomNavigationView.setSelectedItemId(R.id.bnLeaderBoard);
        idle();
        main.findViewById(R.id.cvCamera).performClick();

        // getNextStartedActivity only reads the intent Robolectric recorded, so the camera screen
        // itself is never created in this test.
        assertEquals(CamerXActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void watchShutterSavesAPhotoAndCloseCameraClosesTheScreen() {
        Robolectric.setupService(BackgroundListenerService.class);
        CamerXActivity camera = Robolectric.buildActivity(CamerXActivity.class).setup().get();

        EventBus.getDefault().post(new TakePhotoEvent());
        idle();

        // Exactly one file must land in the app-specific Pictures folder, and the toast must embed
        // that file's name. This ties the message to the file actually written.
        File[] photos = camera.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, photos.length);
        assertEquals("Photo saved: " + photos[0].getName(), ShadowToast.getTextOfLatestToast());

        // Closing the camera arrives as a MusicControlEvent carrying CLOSE_CAMERA, not as its own
        // event type. isFinishing turns true once the screen has called finish().
        EventBus.getDefault().post(new MusicControlEvent(DeviceControlEventType.CLOSE_CAMERA));
        idle();
        assertTrue(camera.isFinishing());
    }

    /**
     * Runs every task queued on the main looper, so work posted while handling an event is done
     * before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
