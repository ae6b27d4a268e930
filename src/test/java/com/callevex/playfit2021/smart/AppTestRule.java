package com.callevex.playfit2021.smart;

import androidx.lifecycle.MutableLiveData;
import androidx.work.testing.WorkManagerTestInitHelper;

import backend.BackendServer;

import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.ui.connection.viewmodel.ConnectionViewModel;
import com.callevex.playfit2021.smart.util.CommonUtils;
import com.callevex.playfit2021.smart.watchessdk.dafit.BleConnectHelper;
import com.callevex.playfit2021.smart.watchessdk.glorifit.BleConnectGloryHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Test set-up shared by the app's tests: the server stand-in on 127.0.0.1 with the app's server
 * setting pointed at it, WorkManager's test instance, the three stand-in watches off and empty,
 * and the process-wide singletons that would carry one test's application into the next cleared.
 */
public class AppTestRule extends ExternalResource {
    public BackendServer server;

    @Override
    protected void before() throws Throwable {
        clearSingletons();
        server = BackendServer.start(0);
        System.setProperty("app.server.url", server.baseUrl());
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication());
    }

    @Override
    protected void after() {
        System.clearProperty("app.server.url");
        server.stop();
        clearSingletons();
        // Each application's crash handler wraps the one before: keep none for the next test.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** Signs a user up on the server and saves the session as the app does after a login. */
    public String signUp(String name, String email) {
        String answer = server.request("POST", "/API/v1/user/signup", null,
                "{\"name\":\"" + name + "\",\"email_id\":\"" + email + "\",\"password\":\"hash\"}");
        String token = com.google.gson.JsonParser.parseString(answer).getAsJsonObject().get("token").getAsString();
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.TOKEN, token);
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.NAME, name);
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.ISLOGGEDIN, true);
        return token;
    }

    /** The file name of the first signed upload the app PUT on the server. */
    public String uploadedFileName() {
        String put = server.requests().stream().filter(r -> r.startsWith("PUT /upload/")).findFirst().get();
        return put.substring("PUT /upload/".length(), put.indexOf('?'));
    }

    /** Bluetooth and location permissions granted, Bluetooth and location services on. */
    public void bluetoothReady() {
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.BLUETOOTH_CONNECT, android.Manifest.permission.BLUETOOTH_SCAN);
        org.robolectric.Shadows.shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        org.robolectric.Shadows.shadowOf((android.location.LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE)).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
    }

    /** A watch with this name and address answers the phone's Bluetooth scan. */
    public void advertise(String name, String mac, int rssi) {
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        android.bluetooth.BluetoothDevice device = adapter.getRemoteDevice(mac);
        org.robolectric.Shadows.shadowOf(device).setName(name);
        for (android.bluetooth.BluetoothAdapter.LeScanCallback callback : org.robolectric.Shadows.shadowOf(adapter).getLeScanCallbacks()) {
            callback.onLeScan(device, rssi, new byte[0]);
        }
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /**
     * Idles the main looper until the condition holds, for answers that come on the app's own
     * background threads (OkHttp, Rx io); fails after 10 s.
     */
    public void await(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("the app did not get there in 10 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Puts the DaFit stand-in watch in range and connects the app to it as the saved watch; empties its log. */
    public void connectDaFit(String mac) {
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.SELECTED_WATCH_SDK, 1);
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.CONNECTED_DEVICE, mac);
        bluetoothReady();
        com.crrepa.ble.conn.StandInWatch.link.on(mac);
        BleConnectHelper.getInstance().disconnect(false);
        BleConnectHelper.getInstance().establishConnection(mac);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        com.crrepa.ble.conn.StandInWatch.link.clearCommands();
    }

    /**
     * Puts the GloryFit stand-in watch in range and connects the app to it as the saved watch;
     * empties its log. The helper lives across tests: the Bluetooth adapter it kept from the test
     * that first used it is switched on, and a connect an earlier test left waiting is dropped.
     */
    public void connectGloryFit(String mac) {
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.SELECTED_WATCH_SDK, 0);
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.CONNECTED_DEVICE, mac);
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.CONNECTED_DEVICE_NAME, "PLAYFIT");
        bluetoothReady();
        BleConnectGloryHelper helper = BleConnectGloryHelper.getInstance();
        try {
            Field adapter = BleConnectGloryHelper.class.getDeclaredField("mBluetoothAdapter");
            Field connecting = BleConnectGloryHelper.class.getDeclaredField("connecting");
            adapter.setAccessible(true);
            connecting.setAccessible(true);
            org.robolectric.Shadows.shadowOf((android.bluetooth.BluetoothAdapter) adapter.get(helper)).setEnabled(true);
            connecting.set(helper, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        com.yc.pedometer.utils.SPUtil.getInstance(RuntimeEnvironment.getApplication()).setLastConnectDeviceAddress(mac);
        com.yc.pedometer.sdk.StandInWatch.link.on(mac);
        helper.disconnect(false);
        helper.establishConnection(mac);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        com.yc.pedometer.sdk.StandInWatch.link.clearCommands();
    }

    private static void clearSingletons() {
        com.crrepa.ble.conn.StandInWatch.reset();
        com.yc.pedometer.sdk.StandInWatch.reset();
        ce.com.cenewbluesdk.proxy.StandInWatch.reset();
        setField(SharePrefClass.class, null, "sSharedPrefs", null);
        setField(EventBus.class, null, "defaultInstance", null);
        SmartApplication.isAppInForeground = false;
        for (String name : new String[]{"gender", "dob", "userName", "profileImage"}) {
            setField(ConnectionViewModel.class, null, name, new MutableLiveData<String>());
        }
        setField(CommonUtils.class, null, "findPhoneRingtone", null);
        // the file provider keeps each test's own storage folders, which change between tests
        setField(androidx.core.content.FileProvider.class, null, "sCache", new java.util.HashMap<>());
    }

    /** Sets a private field of the app or a library (target null: a static field). */
    public static void setField(Class<?> type, Object target, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
