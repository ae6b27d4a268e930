/*
 * Manages one Bluetooth LE link to a watch through the CRP client and retries it after drops. A
 * connect request goes through establishConnection, which hands a non-empty address to connect on
 * the main thread; connect attaches the state listener to the new connection. State callbacks
 * update the connecting and connected flags and are posted on the EventBus. On disconnect, the
 * closeGatt and reconnect flags decide whether the link is closed and whether a retry runs three
 * seconds later. connect sets both flags to true, and disconnect and enableOTA change them before
 * the next drop is reported.
 */
package com.callevex.playfit2021.smart.watchessdk.dafit.newconnectionfile;

import android.text.TextUtils;

import com.crrepa.ble.CRPBleClient;
import com.crrepa.ble.conn.CRPBleConnection;
import com.crrepa.ble.conn.CRPBleDevice;
import com.crrepa.ble.conn.listener.CRPBleConnectionStateListener;
import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.watchessdk.BleConnectStateChangeEvent;
import com.yc.pedometer.utils.LogUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class BleConnectHelper {

    private CRPBleClient bleClient;
    private BleConnectionStateListener bleConnectionStateListener;
    private CRPBleConnection bleConnection;
    private CRPBleDevice bleDevice;
    /**
     * Set when a connection is started and cleared by any connected or disconnected callback or by
     * disconnect; a true value makes canConnect refuse new attempts.
     */
    private boolean connecting;
    private boolean connected;
    private boolean reconnect;
    private boolean closeGatt;
    private String address;
    /**
     * Read in seconds by delayConnect.
     */
    private static final long RECONNECTION_DELAY = 3;

    /**
     * Holds the helper only weakly, so the listener given to the connection does not keep the
     * helper reachable by itself.
     */
    static class BleConnectionStateListener implements CRPBleConnectionStateListener {

        private WeakReference<BleConnectHelper> weakReference;

        public BleConnectionStateListener(BleConnectHelper bleConnectHelper) {
            this.weakReference = new WeakReference<>(bleConnectHelper);
        }

        @Override
        public void onConnectionStateChange(final int newStateCode) {
            LogUtils.d("onConnectionStateChange: " + newStateCode);
            final BleConnectHelper mBleConnectHelper = weakReference.get();
            // state 2 means connected, state 0 means disconnected
            if (newStateCode == 2) {
                mBleConnectHelper.handleConnected();
            } else if (newStateCode == 0) {
                mBleConnectHelper.handleDisconnected();
            }

            // Every state code is posted, including codes other than 0 and 2 that change no flag.
            EventBus.getDefault().post(new BleConnectStateChangeEvent(newStateCode));
        }
    }

    private BleConnectHelper() {
        bleConnectionStateListener = new BleConnectionStateListener(this);
        connecting = false;
        connected = false;
        reconnect = false;
        closeGatt = true;
        bleClient = CRPBleClient.create(SmartApplication.getInstance());
    }

    /**
     * An empty address emits nothing, so the subscriber never runs and no connection is tried; the
     * stream still completes.
     */
    public void establishConnection(final String address) {
        LogUtils.d("establishConnection");
        io.reactivex.rxjava3.core.Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                if (!TextUtils.isEmpty(address)) {
                    e.onNext(address);
                } else {
                    LogUtils.e("address is null!");
                }
                e.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String address) throws Exception {
                        connect(address);
                    }
                });
    }

    /**
     * Synchronized so that the canConnect check and setting connecting to true happen as one step
     * on this instance.
     */
    private synchronized void connect(String address) {
        if (!canConnect()) {
            return;
        }

        LogUtils.d("connect: " + address);
        this.address = address;
        // Each new attempt turns retry and closing back on, which undoes an earlier enableOTA or
        // disconnect(false).
        this.reconnect = true;
        this.closeGatt = true;
        setConnecting(true);

        // The cached device is reused only when its MAC matches; closeGatt sets it to null, so a
        // connect after a closed link always fetches a fresh device.
        if (bleDevice == null || !TextUtils.equals(address, bleDevice.getMacAddress())) {
            LogUtils.d("getBleDevice: " + address);
            bleDevice = bleClient.getBleDevice(address);
        }

        bleConnection = bleDevice.connect();
        bleConnection.setConnectionStateListener(bleConnectionStateListener);
    }

    /**
     * Checks run in order: Bluetooth off, then already connected, then an attempt in progress, and
     * each logs its reason before refusing.
     */
    private boolean canConnect() {
        if (!isBluetoothEnable()) {
            LogUtils.e("Bluetooth disable");
            return false;
        }
        if (isConnected()) {
            LogUtils.d("BLE connected");
            return false;
        }
        if (isConnecting()) {
            LogUtils.d("BLE connecting...");
            return false;
        }
        return true;
    }

    /**
     * Runs after a disconnected callback. For example, after disconnect(true) the drop closes the
     * link, and three seconds later establishConnection(address) calls connect again with the
     * saved address.
     */
    private void reconnect() {
        if (closeGatt) {
            closeGatt();
        }
        LogUtils.d("reconnection: " + reconnect);
        if (reconnect) {
            delayConnect();
        }
    }

    private void closeGatt() {
        if (bleConnection != null) {
            LogUtils.d("closeGatt");
            bleConnection.close();
            // Clearing both references makes isConnected false and forces connect to fetch a new
            // device.
            bleDevice = null;
            bleConnection = null;
        }
    }

    public void delayConnect() {
        Observable.timer(RECONNECTION_DELAY, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        BleConnectHelper.this.establishConnection(address);
                    }
                });
    }

    /**
     * The holder class creates the single instance the first time getInstance reads it.
     */
    private static class BleConnectHelperHolder {
        private static BleConnectHelper INSTANCE = new BleConnectHelper();
    }
    public static BleConnectHelper getInstance() {
        return BleConnectHelperHolder.INSTANCE;
    }

    /**
     * Does nothing when no device is cached. The flag is stored before the device is told to
     * disconnect, so the later state-0 callback reads it in reconnect.
     */
    public void disconnect(boolean reconnect) {
        if (bleDevice == null) {
            return;
        }

        LogUtils.d("disconnect: " + reconnect);
        this.reconnect = reconnect;
        Observable.just(bleDevice)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CRPBleDevice>() {
                    @Override
                    public void accept(CRPBleDevice bleDevice) throws Exception {
                        bleDevice.disconnect();
                        clearConnectState();
                    }
                });
    }

    /**
     * Keeps the connection open and stops retries when the next drop is reported, until connect
     * sets both flags back to true.
     */
    public void enableOTA() {
        closeGatt = false;
        reconnect = false;
    }

    private boolean isBluetoothEnable() {
        return bleClient.isBluetoothEnable();
    }

    private void handleConnected() {
        setConnecting(false);
        setConnected(true);
    }

    /**
     * Flags are cleared first so that canConnect allows the retry that reconnect may schedule.
     */
    private void handleDisconnected() {
        clearConnectState();
        reconnect();
    }

    public boolean isConnecting() {
        return connecting;
    }

    private void setConnecting(boolean connecting) {
        this.connecting = connecting;
    }

    /**
     * True only when a device and a connection are both held and the last callback reported state
     * 2.
     */
    public boolean isConnected() {
        if (bleDevice == null) {
            return false;
        }
        if (bleConnection == null) {
            return false;
        }
        if (!connected) {
            return false;
        }
        return true;
    }

    private void setConnected(boolean connected) {
        this.connected = connected;
    }

    private void clearConnectState() {
        setConnecting(false);
        setConnected(false);
    }

    /**
     * Returns null before the first connect and after closeGatt.
     */
    public CRPBleConnection getBleConnection() {
        return bleConnection;
    }

}
