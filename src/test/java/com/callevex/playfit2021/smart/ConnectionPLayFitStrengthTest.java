/*
 * Drives the PLAYFIT Strength connection screen, and in one test the main screen, against the
 * DaFit-side StandInWatch link. Each test builds the activity for the MAC saved in @Before and
 * runs the main looper over fake time. It then checks the next started activity, the shown dialog,
 * the link state or the watch's command log. The DaFit helper singleton outlives each test, so
 * @Before disconnects it and empties the command log first; only this test's traffic is then seen.
 */
package com.callevex.playfit2021.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.TextView;

import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.watchessdk.dafit.BleConnectHelper;
import com.crrepa.ble.conn.StandInWatch;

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

import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ConnectionPLayFitStrengthTest {
    @Rule
    public final AppTestRule app = new AppTestRule();

    @Before
    public void watchChosen() {
        app.bluetoothReady();
        // disconnect(false) drops an earlier test's link before this test connects.
        BleConnectHelper.getInstance().disconnect(false);
        // Emptying the log is what lets locationOffAsksToTurnItOn prove that no command reached
        // the watch.
        StandInWatch.link.clearCommands();
        SmartApplication.isAppInForeground = true;
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.CONNECTED_DEVICE, "AA:BB:CC:DD:EE:01");
    }

    @Test
    public void connectedWatchOpensMain() {
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.CONNECTED_DEVICE_NAME, "PLAYFIT Strength");
        // The watch is in range before the activity starts, so the first connect attempt finds it.
        StandInWatch.link.on("AA:BB:CC:DD:EE:01");

        ConnectionPLayFitStrength activity = Robolectric.buildActivity(ConnectionPLayFitStrength.class).setup().get();
        ShadowLooper.idleMainLooper();

        assertTrue(StandInWatch.link.isConnected());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void audioTwinIsOfferedForPairing() {
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.CONNECTED_DEVICE_NAME, "PLAYFIT DIAL");
        StandInWatch.link.on("AA:BB:CC:DD:EE:01");
        // With the DIAL name saved and a Bluetooth address reported by the watch, the screen is
        // expected to offer the audio pairing prompt.
        StandInWatch.btAddress = "AA:BB:CC:DD:EE:02";

        ConnectionPLayFitStrength activity = Robolectric.buildActivity(ConnectionPLayFitStrength.class).setup().get();
        ShadowLooper.idleMainLooper();
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The prompt text is checked exactly, including the Audio_DIAL name it offers.
        assertEquals("Tap to pair with Audio_DIAL", ((TextView) prompt.findViewById(R.id.dialogText)).getText().toString());
        prompt.findViewById(R.id.tvYes).performClick();
        // Five seconds of fake time after tapping Yes let the screen move on to MainActivity.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNamelessBondedDeviceLeavesTheAudioTwinPromptAlone() {
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.CONNECTED_DEVICE_NAME, "PLAYFIT DIAL");
        StandInWatch.link.on("AA:BB:CC:DD:EE:01");
        StandInWatch.btAddress = "AA:BB:CC:DD:EE:02";
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // This bonded device never gets a name; the test expects the prompt to stay up and no
        // activity to start.
        shadowOf(adapter).setBondedDevices(Collections.singleton(adapter.getRemoteDevice("11:22:33:44:55:66")));

        ConnectionPLayFitStrength activity = Robolectric.buildActivity(ConnectionPLayFitStrength.class).setup().get();
        ShadowLooper.idleMainLooper();

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Tap to pair with Audio_DIAL", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogText)).getText().toString());
    }

    @Test
    public void silentWatchTimesOutToMain() {
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.CONNECTED_DEVICE_NAME, "PLAYFIT Strength");
        ConnectionPLayFitStrength activity = Robolectric.buildActivity(ConnectionPLayFitStrength.class).setup().get();
        // At 13 s nothing has started, and one more second starts MainActivity. The screen's
        // timeout therefore falls after 13 s and no later than 14 s.
        ShadowLooper.idleMainLooper(13, TimeUnit.SECONDS);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void locationOffAsksToTurnItOn() {
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ConnectionPLayFitStrength activity = Robolectric.buildActivity(ConnectionPLayFitStrength.class).setup().get();

        // The location dialog is already showing right after setup, with no looper idling needed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_on_location).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // The log was emptied in @Before, so an empty log means the screen sent nothing to the
        // watch while location was off.
        assertTrue(StandInWatch.link.commands().isEmpty());
    }

    @Test
    public void mainScreenReconnectsTheSavedWatchInANewProcess() {
        app.signUp("Ann", "ann@example.com");
        // 1 selects the DaFit family, so MainActivity reconnects through BleConnectHelper.
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.SELECTED_WATCH_SDK, 1);
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.CONNECTED_DEVICE_NAME, "PLAYFIT Strength");
        StandInWatch.link.on("AA:BB:CC:DD:EE:01");
        // Clearing the helper's stored address makes it look like a fresh process that knows the
        // watch only from the saved prefs.
        AppTestRule.setField(BleConnectHelper.class, BleConnectHelper.getInstance(), "address", null);

        Robolectric.buildActivity(MainActivity.class).setup();
        // One second of fake time is enough for MainActivity's reconnect to finish.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertTrue(BleConnectHelper.getInstance().isConnected());
    }

    @Test
    public void droppedWatchIsReconnectedAlsoAfterBeingAway() {
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.CONNECTED_DEVICE_NAME, "PLAYFIT Strength");
        StandInWatch.link.on("AA:BB:CC:DD:EE:01");
        Robolectric.buildActivity(ConnectionPLayFitStrength.class).setup();
        ShadowLooper.idleMainLooper();

        StandInWatch.link.drop();
        // One second after the drop, the helper is already linked again.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertTrue(BleConnectHelper.getInstance().isConnected());

        // away past the retry delay: each retry's connect fails once it times out, and the next
        // retry connects once the watch is back
        StandInWatch.link.off();
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        StandInWatch.link.on("AA:BB:CC:DD:EE:01");
        // A full connect timeout plus one second covers a retry that began while the watch was off
        // and then timed out, so the next retry can connect.
        ShadowLooper.idleMainLooper(WatchLink.CONNECT_TIMEOUT_MS + 1000, TimeUnit.MILLISECONDS);
        assertTrue(BleConnectHelper.getInstance().isConnected());
    }
}
