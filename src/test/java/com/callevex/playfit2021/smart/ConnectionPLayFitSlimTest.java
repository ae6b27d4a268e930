/*
 * Drives the PLAYFIT Slim connection screen against the GloryFit-side StandInWatch link, with the
 * saved watch chosen in @Before. Each test builds the activity and runs the main looper over a
 * span of fake time. It then checks which activity starts next or whether the helper's link is up.
 * The GloryFit helper singleton outlives each test, so @Before points it at this test's adapter
 * and prefs and drops any link before a test begins.
 */
package com.callevex.playfit2021.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.provider.Settings;

import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.watchessdk.glorifit.BleConnectGloryHelper;
import com.yc.pedometer.sdk.StandInWatch;
import com.yc.pedometer.utils.SPUtil;

import standin.WatchLink;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ConnectionPLayFitSlimTest {
    @Rule
    public final AppTestRule app = new AppTestRule();

    @Before
    public void watchChosen() {
        app.bluetoothReady();
        // the helper keeps the adapter of the test that created it
        AppTestRule.setField(BleConnectGloryHelper.class, BleConnectGloryHelper.getInstance(), "mBluetoothAdapter", BluetoothAdapter.getDefaultAdapter());
        // The helper reads prefs through this static field; resetting it keeps it from holding the
        // prefs of an earlier test's application.
        BleConnectGloryHelper.mSharePrefClass = SmartApplication.sharePrefClass;
        // Drops a link an earlier test left up, so each test starts disconnected.
        BleConnectGloryHelper.getInstance().disconnect(false);
        SmartApplication.isAppInForeground = true;
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.CONNECTED_DEVICE, "AA:BB:CC:DD:EE:03");
        // 0 selects the GloryFit family, the one served by the helper this screen is tested with.
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.SELECTED_WATCH_SDK, 0);
        // The GloryFit library keeps its own last address, so it is set to the same MAC as the
        // app's pref.
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).setLastConnectDeviceAddress("AA:BB:CC:DD:EE:03");
    }

    @Test
    public void connectedWatchOpensMain() {
        StandInWatch.link.on("AA:BB:CC:DD:EE:03");
        ConnectionPLayFitSlim activity = Robolectric.buildActivity(ConnectionPLayFitSlim.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The link is up after one idle of the looper because the watch was in range before the
        // activity was built.
        assertTrue(StandInWatch.link.isConnected());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void silentWatchTimesOutToMain() {
        ConnectionPLayFitSlim activity = Robolectric.buildActivity(ConnectionPLayFitSlim.class).setup().get();
        // No watch answers, so only the screen's own timeout can start MainActivity; 14 s of fake
        // time is enough for it to fire.
        ShadowLooper.idleMainLooper(14, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deniedPermissionLeadsToSettings() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.BLUETOOTH_SCAN);
        ConnectionPLayFitSlim activity = Robolectric.buildActivity(ConnectionPLayFitSlim.class).setup().get();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;

        // Replies under request code 1003 with the permissions the activity actually asked for;
        // the grant results are the zeros that a new int array holds.
        activity.onRequestPermissionsResult(1003, asked, new int[asked.length]);
        // The dialog that appears after the reply has an OK button that leads to the app's details
        // page in system settings.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void droppedWatchIsReconnectedAlsoAfterBeingAway() {
        StandInWatch.link.on("AA:BB:CC:DD:EE:03");
        Robolectric.buildActivity(ConnectionPLayFitSlim.class).setup();
        ShadowLooper.idleMainLooper();
        StandInWatch.link.drop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(BleConnectGloryHelper.getInstance().isConnected());

        // away past the retry delay: each retry's connect fails once it times out, and the next
        // retry connects once the watch is back
        StandInWatch.link.off();
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        StandInWatch.link.on("AA:BB:CC:DD:EE:03");
        // A full connect timeout plus one second lets a retry that began while the watch was off
        // fail, and lets the next one connect.
        ShadowLooper.idleMainLooper(WatchLink.CONNECT_TIMEOUT_MS + 1000, TimeUnit.MILLISECONDS);
        assertTrue(BleConnectGloryHelper.getInstance().isConnected());
    }
}
