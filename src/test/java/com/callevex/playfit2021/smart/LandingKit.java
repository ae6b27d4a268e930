package com.callevex.playfit2021.smart;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.watchessdk.coolwear.BleConnectCoolWearHelp;
import com.callevex.playfit2021.smart.watchessdk.coolwear.BleConnectCoolWearHelp;
import com.callevex.playfit2021.smart.watchessdk.dafit.BleConnectHelper;
import com.callevex.playfit2021.smart.watchessdk.glorifit.BleConnectGloryHelper;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Steps the main-screen tests share: a paired watch as the pairing screens leave it, and the main screen. */
public final class LandingKit {
    public static final String MAC = "AA:BB:CC:DD:EE:01";

    private LandingKit() {
    }

    /**
     * Saves a watch of the family (0 GloryFit, 1 DaFit, 2 CoolWear) as pairing does, with the
     * phone's Bluetooth and location ready and the app in the foreground.
     */
    public static void pair(AppTestRule app, int family) {
        SharePrefClass prefs = SmartApplication.sharePrefClass;
        prefs.put(SharePrefClass.Key.SELECTED_WATCH_SDK, family);
        prefs.put(SharePrefClass.Key.CONNECTED_DEVICE, MAC);
        prefs.put(SharePrefClass.Key.CONNECTED_DEVICE_NAME, "PLAYFIT 53");
        prefs.put(SharePrefClass.Key.DEVICE_NAME, "PLAYFIT 53");
        prefs.put(SharePrefClass.Key.MAC_ADDRESS, MAC);
        app.bluetoothReady();
        SmartApplication.isAppInForeground = true;
        // the helpers outlive the test's application: set the link state as a new process has it
        BleConnectHelper.getInstance().disconnect(false);
        BleConnectGloryHelper glory = BleConnectGloryHelper.getInstance();
        for (String flag : new String[]{"connecting", "connected"}) {
            AppTestRule.setField(BleConnectGloryHelper.class, glory, flag, false);
            AppTestRule.setField(BleConnectCoolWearHelp.class, null, flag, false);
        }
        AppTestRule.setField(BleConnectGloryHelper.class, glory, "mBluetoothAdapter", BluetoothAdapter.getDefaultAdapter());
        BleConnectGloryHelper.mSharePrefClass = prefs;
        BleConnectCoolWearHelp.Companion.setBluetoothAdapter(BluetoothAdapter.getDefaultAdapter());
        AppTestRule.setField(BleConnectCoolWearHelp.class, null, "bleDevice", MAC); // read from the prefs once a process
    }

    /** A DaFit watch paired and linked, its log cleared. */
    public static void connectDaFit(AppTestRule app) {
        pair(app, 1);
        app.connectDaFit(MAC);
    }

    public static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper on, 20 ms at a time, until done holds (the server's answers come from
     * other threads); at most 5 s.
     */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        idle();
    }
}
