package com.callevex.playfit2021.smart.watchessdk.coolwear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.callevex.playfit2021.smart.AppTestRule;
import com.callevex.playfit2021.smart.MainActivity;
import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;

import ce.com.cenewbluesdk.proxy.StandInWatch;

import standin.WatchLink;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Each test starts from watchChosen: Bluetooth ready, address saved and SDK index 2.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionCoolWearTest {
    @Rule
    public final AppTestRule app = new AppTestRule();

    @Before
    public void watchChosen() {
        app.bluetoothReady();
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.CONNECTED_DEVICE, "AA:BB:CC:DD:EE:04");
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.SELECTED_WATCH_SDK, 2);
        // The helper keeps its adapter and connection state in static fields, so they are reset
        // before each test; disconnect(false) leaves no link from an earlier test.
        BleConnectCoolWearHelp.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        BleConnectCoolWearHelp.Companion.disconnect(false);
    }

    private ConnectionCoolWear launch() {
        // The extra names the reconnect screen as the caller.
        return Robolectric.buildActivity(ConnectionCoolWear.class,
                new Intent().putExtra("SCREEN_FROM", "ReconnectionScreen")).setup().get();
    }

    @Test
    public void connectedWatchOpensMain() {
        StandInWatch.link.on("AA:BB:CC:DD:EE:04");
        ConnectionCoolWear activity = launch();
        // Idling runs the posted connect callbacks so the status text and the next screen are set
        // before the checks.
        ShadowLooper.idleMainLooper();
        assertTrue(StandInWatch.link.isConnected());
        assertEquals("connected", activity.tvConnectionStatus.getText().toString());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void silentWatchTimesOutToMain() {
        ConnectionCoolWear activity = launch();
        // No watch answers; after 12 seconds of looper time the screen gives up and opens main
        // anyway.
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bluetoothOffAsksToTurnItOn() {
        // With the adapter off, the screen starts the system request to enable Bluetooth.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ConnectionCoolWear activity = launch();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void droppedWatchIsReconnectedAlsoAfterBeingAway() {
        StandInWatch.link.on("AA:BB:CC:DD:EE:04");
        launch();
        ShadowLooper.idleMainLooper();
        // drop cuts the live link; the screen must reconnect without being reopened.
        StandInWatch.link.drop();
        ShadowLooper.idleMainLooper();
        app.await(StandInWatch.link::isConnected);
        assertTrue(StandInWatch.link.isConnected());

        // away past the retry delay (3 s on a timer): the retry's connect fails once it times out,
        // and the next retry connects once the watch is back
        StandInWatch.link.clearCommands();
        // Clearing the log first means contains below matches only a connect sent after the watch
        // went away.
        StandInWatch.link.off();
        // This waits until a retry is trying the watch while it is still off.
        app.await(() -> StandInWatch.link.commands().contains("connectDev(AA:BB:CC:DD:EE:04)"));
        StandInWatch.link.on("AA:BB:CC:DD:EE:04");
        // Idling CONNECT_TIMEOUT_MS lets that pending connect fail, so the next retry finds the
        // watch on.
        ShadowLooper.idleMainLooper(WatchLink.CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        app.await(StandInWatch.link::isConnected);
        assertTrue(StandInWatch.link.isConnected());
    }
}
