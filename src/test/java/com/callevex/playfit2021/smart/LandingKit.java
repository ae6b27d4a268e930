package com.callevex.playfit2021.smart;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.watchessdk.dafit.BleConnectHelper;
import com.callevex.playfit2021.smart.watchessdk.glorifit.BleConnectGloryHelper;
import com.crrepa.ble.conn.StandInWatch;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Steps the main-screen tests share: a paired watch as the pairing screens leave it, and the main screen. */
public final class LandingKit {
    public static final String MAC = "AA:BB:CC:DD:EE:01";

    private LandingKit() {
    }

    /**
     * Saves a watch of the family (0 GloryFit, 1 DaFit, 2 CoolWear) as pairing does, with the
     * phone's Bluetooth on, its permissions granted and the app in the foreground.
     */
    public static void pair(int family) {
        SharePrefClass prefs = SmartApplication.sharePrefClass;
        prefs.put(SharePrefClass.Key.SELECTED_WATCH_SDK, family);
        prefs.put(SharePrefClass.Key.CONNECTED_DEVICE, MAC);
        prefs.put(SharePrefClass.Key.CONNECTED_DEVICE_NAME, "PLAYFIT 53");
        prefs.put(SharePrefClass.Key.DEVICE_NAME, "PLAYFIT 53");
        prefs.put(SharePrefClass.Key.MAC_ADDRESS, MAC);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
        android.location.LocationManager locations = (android.location.LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        SmartApplication.isAppInForeground = true;
        // the helpers outlive the test's application: drop the link state an earlier test left
        BleConnectHelper.getInstance().disconnect(false);
        BleConnectGloryHelper glory = BleConnectGloryHelper.getInstance();
        for (String flag : new String[]{"connecting", "connected"}) set(glory, flag, false);
        set(glory, "mBluetoothAdapter", BluetoothAdapter.getDefaultAdapter());
        BleConnectGloryHelper.mSharePrefClass = prefs;
    }

    private static void set(Object target, String name, Object value) {
        try {
            java.lang.reflect.Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A DaFit watch paired and linked, its log cleared. */
    public static void connectDaFit() {
        pair(1);
        StandInWatch.link.on(MAC);
        BleConnectHelper.getInstance().establishConnection(MAC);
        idle();
        StandInWatch.link.clearCommands();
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
