/*
 * Bridges the app and the watch SDK's Bluetooth service: it opens and tracks one connection and
 * turns SDK callbacks into EventBus events, preference writes and reply commands. A lazily created
 * singleton wires the SDK objects together and registers listeners for steps, heart rate, SpO2 and
 * command results. Connection state lives in three flags, connecting, connected and reconnect.
 * Connect requests set them, and the status codes reported through
 * BleConnectionStateListener.OnResult change them again. A disconnect status calls
 * handleDisconnected, which schedules a new attempt through delayConnect only while reconnect is
 * true. Static listener fields and the static mHandler share the last live heart-rate reading
 * through tempRate and tempStatus.
 */
package com.callevex.playfit2021.smart.watchessdk.glorifit;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.events.BatteryEvent;
import com.callevex.playfit2021.smart.events.DndModeEvent;
import com.callevex.playfit2021.smart.events.FirmwareVersionEvent;
import com.callevex.playfit2021.smart.events.GloryFitMenstruationEvent;
import com.callevex.playfit2021.smart.events.GloryFitWristSenseEvent;
import com.callevex.playfit2021.smart.events.HearRateMeasureEvent;
import com.callevex.playfit2021.smart.events.MusicControlEvent;
import com.callevex.playfit2021.smart.events.RunSleepQueryEvent;
import com.callevex.playfit2021.smart.events.Spo2MeasureEvent;
import com.callevex.playfit2021.smart.events.StepSyncingEvent;
import com.callevex.playfit2021.smart.events.TakePhotoEvent;
import com.callevex.playfit2021.smart.events.TimeFormatEvent;
import com.callevex.playfit2021.smart.events.UpdateGpsTimerUI;
import com.callevex.playfit2021.smart.events.UpdateNotificationEvent;
import com.callevex.playfit2021.smart.util.CommonUtils;
import com.callevex.playfit2021.smart.util.SdKManager;
import com.callevex.playfit2021.smart.util.ValidationUtil;
import com.callevex.playfit2021.smart.util.alarm.DeviceControlEventType;
import com.callevex.playfit2021.smart.watchessdk.BleConnectStateChangeEvent;
import com.callevex.playfit2021.smart.watchessdk.GloryFit;
import com.callevex.playfit2021.smart.watchessdk.Logger;
import com.yc.pedometer.info.CustomTestStatusInfo;
import com.yc.pedometer.info.HeartRateHeadsetSportModeInfo;
import com.yc.pedometer.info.OxygenInfo;
import com.yc.pedometer.info.SportsModesInfo;
import com.yc.pedometer.info.StepOneDayAllInfo;
import com.yc.pedometer.listener.OxygenRealListener;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.sdk.DataProcessing;
import com.yc.pedometer.sdk.ICallback;
import com.yc.pedometer.sdk.RateChangeListener;
import com.yc.pedometer.sdk.RateOf24HourRealTimeListener;
import com.yc.pedometer.sdk.ServiceStatusCallback;
import com.yc.pedometer.sdk.StepChangeListener;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.update.Updates;
import com.yc.pedometer.utils.CalendarUtils;
import com.yc.pedometer.utils.LogUtils;
import com.yc.pedometer.utils.SPUtil;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class BleConnectGloryHelper {

    public static final String TAG = BleConnectGloryHelper.class.getSimpleName();

    /**
     * Left null by the constructor when the SDK service is not bound yet; mServiceStatusCallback
     * fills it in later and attaches the listeners then.
     */
    public BluetoothLeService mBluetoothLeService;
    public BLEServiceOperate mBLEServiceOperate;
    public Updates mUpdates;
    public DataProcessing mDataProcessing;
    public UTESQLOperate mySQLOperate;
    public WriteCommandToBLE mWriteCommand;
    /**
     * Only UPDATA_REAL_RATE_MSG of these three what-codes is handled by mHandler below;
     * DISCONNECT_MSG and CONNECTED_MSG are not referenced in this class.
     */
    public static final int DISCONNECT_MSG = 0x12;
    public static final int CONNECTED_MSG = 0x13;
    public static final int UPDATA_REAL_RATE_MSG = 0x14;

    /**
     * Message codes for mHandler, sent from OnResult when the SDK reports status 23 or 82.
     */
    private static final int RATE_SYNC_FINISH_MSG = 21;
    static final int RATE_OF_24_HOUR_SYNC_FINISH_MSG = 43;
    /**
     * Written by mOnRateListener and read by mHandler for UPDATA_REAL_RATE_MSG; static because
     * both listener and handler are static fields.
     */
    private static int tempRate;
    private static int tempStatus;
    /**
     * Stays null until the first connect() call, which loads the last connected address from
     * SPUtil. While it is null, isConnected() returns false and disconnect() does nothing.
     */
    private String bleDevice;
    private String address;
    /**
     * Passed to Handler.postDelayed, so it is read in milliseconds. OnResult sets it to 10 after
     * status 101 and back to 5 after status 20.
     */
    private static long RECONNECTION_DELAY = 5L;
    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    public static SharePrefClass mSharePrefClass;
    /**
     * connecting is true from the start of connect() until a connected or disconnected status
     * arrives, or until the permission check fails; canConnect() refuses new attempts while it is
     * set.
     */
    private boolean connecting = false;
    private boolean connected = false;
    /**
     * Set true by each accepted connect() and changed by disconnect(flag) and logoutFromApp();
     * handleDisconnected() only schedules a retry while it is true.
     */
    private boolean reconnect = false;

    /**
     * Built in a field initializer so it exists before the constructor body hands it to the SDK
     * service; it keeps only a weak reference back to this helper.
     */
    private BleConnectionStateListener bleConnectionStateListener = new BleConnectionStateListener(this);

    /**
     * Instance field initializers, including mServiceStatusCallback and mOxygenRealListener
     * further down, run before this body, so the listeners passed in here are already non-null.
     */
    private BleConnectGloryHelper() {
        mSharePrefClass = new SharePrefClass(SmartApplication.getContext());
        LogUtils.setLogEnable(true);
        mySQLOperate = UTESQLOperate.getInstance(SmartApplication.getContext());
        mBLEServiceOperate = SmartApplication.getBLEServiceOperate();
        // The service may finish binding after this point; the callback then attaches the listener
        // and oxygen listener that the null check below could not.
        mBLEServiceOperate.setServiceStatusCallback(mServiceStatusCallback);
        mWriteCommand = WriteCommandToBLE.getInstance(SmartApplication.getContext());
        mDataProcessing = DataProcessing.getInstance(SmartApplication.getContext());
        mUpdates = Updates.getInstance(SmartApplication.getContext());

        mBluetoothLeService = mBLEServiceOperate.getBleService();
        if (mBluetoothLeService != null) {
            mBluetoothLeService.setICallback(bleConnectionStateListener);
            mBluetoothLeService.setOxygenListener(mOxygenRealListener);
        }

        // Step, rate and 24-hour rate listeners are static fields, so registering them does not
        // depend on the BLE service being bound.
        mDataProcessing.setOnStepChangeListener(mOnStepChangeListener);
        mDataProcessing.setOnRateListener(mOnRateListener);
        mDataProcessing.setOnRateOf24HourListenerRate(rateOf24HourRealTimeListener);
    }


    /**
     * The holder class is loaded on the first call here, so the constructor and its SDK lookups
     * run once, lazily, under the JVM's class-initialization locking.
     */
    public static BleConnectGloryHelper getInstance() {
        return BleConnectHelperHolder.INSTANCE;
    }

    private static class BleConnectHelperHolder {
        private static final BleConnectGloryHelper INSTANCE = new BleConnectGloryHelper();
    }

    /**
     * Public entry for a connection attempt; all checks and state changes happen in connect().
     */
    public void establishConnection(String address) {
        Logger.d("establishConnection");
        connect(address);
    }


    /**
     * Synchronized so that two callers cannot both pass canConnect() before either sets
     * connecting.
     */
    private synchronized void connect(String address) {
        if (!canConnect()) {
            return;
        }

        Logger.d("connect: " + address);

        // reconnect is set true before the permission check, so a later disconnect status would
        // still schedule a retry even if this attempt stops at the permission check.
        this.address = address;
        reconnect = true;
        setConnecting(true);

        // bleDevice is loaded from the SDK's stored last device, not from the address argument; it
        // only acts as a non-null marker for isConnected() and disconnect().
        if (bleDevice == null) {
            Logger.d("getBleDevice: " + address);
            bleDevice = SPUtil.getInstance(SmartApplication.getContext()).getLastConnectDeviceAddress();
        }

        // On Android 12 (API 31) and later, both BLUETOOTH_SCAN and BLUETOOTH_CONNECT must be
        // granted; if either is missing the attempt ends and connecting is cleared so a later call
        // can pass canConnect().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ActivityCompat.checkSelfPermission(SmartApplication.getContext(), Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(SmartApplication.getContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                ValidationUtil.showToast("All BLE permissions no given");
                setConnecting(false);
                return;
            }
        }

        // logoutFromApp() nulls mBLEServiceOperate, so a connect after logout fetches it again and
        // re-registers the service callback.
        if (mBLEServiceOperate == null) {
            mBLEServiceOperate = SmartApplication.getBLEServiceOperate();
            mBLEServiceOperate.setServiceStatusCallback(mServiceStatusCallback);
        }
        // The outcome arrives asynchronously through OnResult, as status 20 for connected or 19 or
        // 101 for a failure, and that is what changes connecting and connected.
        mBLEServiceOperate.connect(address);
    }

    /**
     * Checks run in order. Bluetooth off fails with only a log. An existing connection or an
     * attempt in progress fails with a toast.
     */
    private boolean canConnect() {
        if (!isBluetoothEnable()) {
            Logger.e("Bluetooth disable");
            return false;
        }
        if (isConnected()) {
            Logger.d("BLE connected");
            ValidationUtil.showToast("BLE connected");
            return false;
        }
        if (isConnecting()) {
            Logger.d("BLE connecting...");
            ValidationUtil.showToast("BLE connecting...Please wait");
            return false;
        }
        return true;
    }

    /**
     * Called from handleDisconnected() and logoutFromApp(); it schedules a new attempt only when
     * the last connect/disconnect/logout left reconnect true.
     */
    private void reconnect() {
        Logger.d("reconnection: " + reconnect);
        if (reconnect) {
            delayConnect();
        }
    }

    /**
     * The retry uses the address stored under CONNECTED_DEVICE in SharePrefClass, not the address
     * field, and still goes through canConnect(). With the default delay of 5, a status 19 leads
     * to a retry about 5 ms later on the main thread.
     */
    public void delayConnect() {
        new Handler(Looper.getMainLooper())
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        establishConnection(mSharePrefClass.getString(SharePrefClass.Key.CONNECTED_DEVICE));
                    }
                }, RECONNECTION_DELAY);
    }

    /**
     * Records whether the next disconnect status should trigger a retry. For example,
     * disconnect(true) followed by status 19 leads to handleDisconnected(), then reconnect(), then
     * delayConnect(). Nothing happens if no connect() has ever set bleDevice.
     */
    public void disconnect(boolean reconnect) {
        if (bleDevice == null) {
            return;
        }

        // Logs the previous reconnect value, before it is overwritten on the next line.
        Logger.d("disconnect: " + this.reconnect);
        this.reconnect = reconnect;
        clearConnectState();
        mBLEServiceOperate.disConnect();
    }

    /**
     * Tears the connection down fully: reconnect is cleared first so no retry is scheduled, then
     * the GATT is disconnected and cleared and the service unbound.
     */
    public void logoutFromApp() {
        reconnect = false;
        clearConnectState();
        reconnect();

        mBLEServiceOperate.disConnect();
        BluetoothLeService.ClearGattForDisConnect();
        mBLEServiceOperate.unBindService();


        // After this, getBleConnection() returns null because mWriteCommand is not recreated by
        // connect(), and isConnected() returns false.
        if (mBLEServiceOperate != null) {
            mBLEServiceOperate = null;
        }

        if (mWriteCommand != null) {
            mWriteCommand = null;
        }

        // Any exception from unregistering the update receiver is caught and only logged, so
        // logout always completes.
        try {
            mUpdates.unRegisterBroadcastReceiver();
        } catch (Exception e) {
            Log.e("logout", "null update object");
        }
    }

    private boolean isBluetoothEnable() {
        return mBluetoothAdapter.isEnabled();
    }


    /**
     * Called for status 20; clears connecting and sets connected.
     */
    private void handleConnected() {
        setConnecting(false);
        setConnected(true);
    }


    /**
     * Called for statuses 19 and 101; clears both flags, then may schedule a retry, which is why
     * it must clear connecting first, or canConnect() would refuse the retry.
     */
    public void handleDisconnected() {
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
     * True only when all four hold: a device address was loaded, the service operator exists, the
     * SDK's stored BLE status says connected, and the local connected flag is set.
     */
    public boolean isConnected() {
        if (bleDevice == null) {
            return false;
        }
        if (mBLEServiceOperate == null) {
            return false;
        }

        boolean isBleConnected = SPUtil.getInstance(SmartApplication.getContext()).getBleConnectStatus();
        if (!isBleConnected) {
            return false;
        }

        return connected;
    }

    private void setConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * Both flags are cleared together so that canConnect() accepts the next attempt.
     */
    private void clearConnectState() {
        setConnecting(false);
        setConnected(false);
    }

    /**
     * Callers in OnResult null-check the result before sending commands, since another SDK
     * selection gives null here.
     */
    public WriteCommandToBLE getBleConnection() {
        // Only the GloryFit SDK (0) uses this command writer
        if (SdKManager.selectedSdk() == 0) {
            return mWriteCommand;
        }
        return null;

    }

    /**
     * Receives the SDK's ICallback results and maps status codes to state changes, events and
     * reply commands. Only OnResult and OnResultSportsModes have bodies here.
     */
    static class BleConnectionStateListener implements ICallback {
        private WeakReference<BleConnectGloryHelper> weakReference;
        /**
         * Music volume mirrored for the watch; it starts at 10 and changes in steps of 10 on
         * statuses 155 and 156.
         */
        int volume = 10;

        public BleConnectionStateListener(BleConnectGloryHelper bleConnectGloryHelper) {
            weakReference = new WeakReference<>(bleConnectGloryHelper);
        }

        @Override
        public void onQueryDialModeCallback(boolean b, int i, int i1, int i2) {

        }

        @Override
        public void onControlDialCallback(boolean b, int i, int i1) {

        }

        /**
         * The helper is read from the weak reference on each call. The connect and disconnect
         * branches (19, 20, 101) use it, and other branches reach the singleton through
         * getInstance().
         */
        @Override
        public void OnResult(boolean isSuccess, int status) {

            Logger.v("GLORY command  status::" + status);
            BleConnectGloryHelper bleConnectGloryHelper = weakReference.get();

            // Status codes come from the SDK. Branches either only log, post an EventBus event,
            // update flags or preferences, or answer the watch with a command.
            switch (status) {
                // With MUSIC_CONTROL enabled, status 52 posts a START music event and then logs
                // through the case 1 branch.
                case 52:
                    if (mSharePrefClass != null && mSharePrefClass.getBoolean(SharePrefClass.Key.MUSIC_CONTROL)) {
                        EventBus.getDefault().post(new MusicControlEvent(DeviceControlEventType.START));
                    }
                    // falls through
                case 1:
                    LogUtils.v("GLORY syncing OFFLINE_STEP_SYNCING");
                    break;
                // After offline steps finish syncing, the OK flag is stored and today's step data
                // refreshed; listeners get a syncing event and a notification update with true.
                case 2:
                    Logger.i("GLORY step sync OFFLINE_STEP_SYNC_OK");
                    EventBus.getDefault().post(new StepSyncingEvent());
                    mSharePrefClass.put(SharePrefClass.Key.IS_OFFLINE_SYNC_STEP_OK, true);
                    GloryFit.updateTodayStepData();
                    EventBus.getDefault().post(new UpdateNotificationEvent(true));
                    break;
                case 4:
                    LogUtils.v("OFFLINE_SLEEP_SYNCING ");
                    break;
                case 5:
                    LogUtils.v("sleep sync ok ");
                    EventBus.getDefault().post(new RunSleepQueryEvent());
                    break;
                case 6:
                    Logger.i("GLORY sync time with watch ok");
                    break;
                case 7:
                    EventBus.getDefault().post(new FirmwareVersionEvent());
                    break;
                case 10:
                    EventBus.getDefault().post(new BatteryEvent());
                    break;
                case 19:
                    // Clears the flags and may schedule a retry before any UI is told. The
                    // state-change event is posted only while the app is in the foreground, and
                    // the notification event is always posted.
                    bleConnectGloryHelper.handleDisconnected();
                    if (SmartApplication.isIsAppInForeground()) {
                        EventBus.getDefault().post(new BleConnectStateChangeEvent(status));
                    }
                    EventBus.getDefault().post(new UpdateNotificationEvent(false));
                    break;
                case 20:
                    // A successful connection restores the short retry delay that status 101
                    // lengthened.
                    RECONNECTION_DELAY = 5L;
                    bleConnectGloryHelper.handleConnected();
                    if (SmartApplication.isIsAppInForeground()) {
                        EventBus.getDefault().post(new BleConnectStateChangeEvent(status));
                    }
                    EventBus.getDefault().post(new UpdateNotificationEvent(true));
                    break;
                case 21:
                    if (isSuccess) {
                        EventBus.getDefault().post(new TakePhotoEvent());
                    }

                    break;
                case 23:
                    Logger.v("GLORY 24H heartrate sync TIMEOUT");
                    // Both 23 and 82 go through mHandler rather than calling GloryFit directly, so
                    // the follow-up runs on the handler's thread.
                    mHandler.sendEmptyMessage(RATE_SYNC_FINISH_MSG);
                    break;
                case 27:
                    EventBus.getDefault().post(new TimeFormatEvent());
                    break;
                case 29:
                    Logger.i("GLORY SET_FIRST_ALARM_CLOCK_OK ");
                    break;
                case 30:
                    Logger.i("GLORY SET_SECOND_ALARM_CLOCK_OK ");
                    break;
                case 31:
                    Logger.i("GLORY SET_THIRD_ALARM_CLOCK_OK ");
                    break;
                case 36:
                    // Statuses 36 and 37 answer the watch with sendQQWeChatVibrationCommand(2) and
                    // (10). Nothing is sent when getBleConnection() is null.
                    if (getInstance().getBleConnection() != null)
                        getInstance().getBleConnection().sendQQWeChatVibrationCommand(2);
                    break;
                case 37:
                    if (getInstance().getBleConnection() != null)
                        getInstance().getBleConnection().sendQQWeChatVibrationCommand(10);

                    break;
                case 51:
                    LogUtils.v("weather 7 days sync ok");
                    break;
                case 53:

                    if (mSharePrefClass != null && mSharePrefClass.getBoolean(SharePrefClass.Key.MUSIC_CONTROL)) {
                        EventBus.getDefault().post(new MusicControlEvent(DeviceControlEventType.NEXT));
                    }
                    break;
                case 54:
                    if (mSharePrefClass != null && mSharePrefClass.getBoolean(SharePrefClass.Key.MUSIC_CONTROL)) {
                        EventBus.getDefault().post(new MusicControlEvent(DeviceControlEventType.PREVIOUS));
                    }
                    break;
                case 59:
                    EventBus.getDefault().post(new MusicControlEvent(DeviceControlEventType.REJECT_PHONE));
                    break;
                // Rings the phone only when the FND_MY_PHONE preference is true.
                case 62:
                    if (mSharePrefClass.getBoolean(SharePrefClass.Key.FND_MY_PHONE)) {
                        CommonUtils.ringPhone(SmartApplication.getContext());
                    }
                    break;
                case 73:
                    LogUtils.v("weather sync ok");
                    break;
                case 81:
                    Logger.v("GLORY 24H heartrate syncing in progress");
                    break;
                case 82:
                    Logger.v("GLORY 24H heartrate sync OK");
                    mHandler.sendEmptyMessage(RATE_OF_24_HOUR_SYNC_FINISH_MSG);
                    break;
                case 84:
                    EventBus.getDefault().post(new DndModeEvent(true));

                    break;
                case 85:
                    EventBus.getDefault().post(new DndModeEvent(false));
                    break;
                case 93:
                    Logger.i("GLORY OFFLINE_SLEEP_SYNC_TIMEOUT ");
                    EventBus.getDefault().post(new StepSyncingEvent());
                    break;
                case 95:
                    Logger.v("GLORY 24H heartrate sync TIMEOUT");
                    break;
                // Unlike status 19, a timeout doubles the retry delay to 10 and posts the
                // state-change event whether or not the app is in the foreground.
                case 101:
                    LogUtils.v("Connection timeout");
                    RECONNECTION_DELAY = 10L;
                    bleConnectGloryHelper.handleDisconnected();
                    EventBus.getDefault().post(new BleConnectStateChangeEvent(status));
                    EventBus.getDefault().post(new UpdateNotificationEvent(false));
                    break;
                case 120:
                    Logger.v("GLORY START_OXYGEN_COMMAND_OK");
                    break;
                case 121:
                    Logger.v("GLORY STOP_OXYGEN_COMMAND_OK");
                    break;
                case 123:
                    LogUtils.v("OXYGEN_DATA_SYNCING done");
                    break;
                case 125:
                    LogUtils.v("OXYGEN_DATA_SYNCING auto test done");
                    break;
                case 136:
                    EventBus.getDefault().post(new GloryFitWristSenseEvent());
                    break;
                case 137:
                    LogUtils.v("READ_CHAR_SUCCESS ok");
                    break;
                case 150:
                    Logger.v("Drink Water reminder OPEN");
                    break;
                case 151:
                    Logger.v("Drink water reminder Close");
                    break;
                case 154:
                    EventBus.getDefault().post(new GloryFitMenstruationEvent());
                    break;
                // Volume up adds 10 and sends it with direction 0. Starting from 10, two presses
                // send 20, then 30.
                case 155:
                    EventBus.getDefault().post(new MusicControlEvent(DeviceControlEventType.VOLUME_UP));
                    volume = volume + 10;
                    if (getInstance().getBleConnection() != null)
                        getInstance().getBleConnection().controlBandMusicVolume(volume, 0);
                    break;
                case 156:
                    EventBus.getDefault().post(new MusicControlEvent(DeviceControlEventType.VOLUME_DOWN));
                    // Volume down subtracts 10 but clamps at 0, so from 10 two presses send 0 both
                    // times, with direction 1.
                    volume = Math.max(0, volume - 10);
                    if (getInstance().getBleConnection() != null)
                        getInstance().getBleConnection().controlBandMusicVolume(volume, 1);
                    break;
                case 175:
                    Logger.v("24h heart rate monitoring OPEN");
                    break;
                case 176:
                    Logger.v("24h heart rate monitoring CLOSE");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void OnResultCustomTestStatus(boolean b, int i, CustomTestStatusInfo customTestStatusInfo) {

        }

        /**
         * The SDK's i and i2 arguments and the mode info are forwarded unchanged to the workout UI
         * event.
         */
        @Override
        public void OnResultSportsModes(boolean b,
                                        int i,
                                        int i1,
                                        int i2,
                                        SportsModesInfo sportsModesInfo) {
            // The workout screens (GpsActivity, ActivityNonGps) follow the watch's sport mode
            // through this event: the switch state (stop, pause, resume) and the live values.
            EventBus.getDefault().post(new UpdateGpsTimerUI(i, i2, sportsModesInfo));
        }

        @Override
        public void OnDataResult(boolean b, int i, byte[] bytes) {

        }

        @Override
        public void OnResultHeartRateHeadset(boolean b,
                                             int i,
                                             int i1,
                                             int i2,
                                             HeartRateHeadsetSportModeInfo heartRateHeadsetSportModeInfo) {

        }

        @Override
        public void onSportsTimeCallback(boolean b, String s, int i, int i1) {

        }

        @Override
        public void onCharacteristicWriteCallback(int i) {

        }

        @Override
        public void onIbeaconWriteCallback(boolean b, int i, int i1, String s) {

        }
    }


    public UTESQLOperate getMySQLOperate() {
        return mySQLOperate;
    }

    public Updates getUpdates() {
        return mUpdates;
    }

    public BLEServiceOperate getBLEServiceOperate() {
        return mBLEServiceOperate;
    }


    /**
     * Result 3 and result 1 both post the measured oxygen value; result 2 and any other result
     * post nothing.
     */
    public OxygenRealListener mOxygenRealListener = new OxygenRealListener() {
        @Override
        public void onTestResult(int result, OxygenInfo info) {
            if (result == 3) {
                EventBus.getDefault().post(new Spo2MeasureEvent(info.getOxygenValue()));

            } else if (result == 2) {
            } else if (result == 1) {

                EventBus.getDefault().post(new Spo2MeasureEvent(info.getOxygenValue()));
            }
        }
    };

    /**
     * Every reading is stored in the shared static fields before branching, so mHandler's
     * UPDATA_REAL_RATE_MSG path always sees the latest one.
     */
    static public RateChangeListener mOnRateListener = new RateChangeListener() {

        @Override
        public void onRateChange(int Rate, int tempStatus) {
            Logger.v("GLORY Rate_tempRate = " + Rate);
            tempRate = Rate;
            BleConnectGloryHelper.tempStatus = tempStatus;

            // Status 0 posts the live reading as a HearRateMeasureEvent with fixed values 70, 82
            // and 117. Status 1 refreshes the main rate UI for today's calendar, and other
            // statuses only update the shared fields.
            if (tempStatus == 0) {
                Logger.i("GLORY rate testing in progress" + tempRate);
                EventBus.getDefault().post(new HearRateMeasureEvent(tempRate, 70, 82, 117));

            }
            if (tempStatus == 1) {
                Logger.i("GLORY rate testing finish" + tempRate);
                GloryFit.UpdateUpdataRateMainUI(CalendarUtils.getCalendar(0));
            }
        }
    };

    /**
     * Writes go to SmartApplication.sharePrefClass, not to this class's mSharePrefClass; all
     * values are stored as strings.
     */
    static public RateOf24HourRealTimeListener rateOf24HourRealTimeListener = new RateOf24HourRealTimeListener() {
        @Override
        public void onRateOf24HourChange(int maxHeartRate, int minHeartRate, int restHeartRate, boolean isTest) {
            Logger.v("GLORY real time heart rate :" + maxHeartRate);
            Logger.v("GLORY real time heart rate :" + minHeartRate);
            Logger.v("GLORY real time heart rate :" + restHeartRate);
            // Each real-time callback overwrites the stored rest, min and max values, so only the
            // latest summary is kept.
            SmartApplication.sharePrefClass.put(SharePrefClass.Key.HEART_RATE_REST, String.valueOf(restHeartRate));
            SmartApplication.sharePrefClass.put(SharePrefClass.Key.HEART_RATE_MIN, String.valueOf(minHeartRate));
            SmartApplication.sharePrefClass.put(SharePrefClass.Key.HEART_RATE_MAX, String.valueOf(maxHeartRate));

        }

        // Each history entry overwrites HEART_RATE_LIVE, so after a history sync the stored value
        // is the last entry delivered.
        @Override
        public void onRateOf24HourHistoryChange(String heartDate, int heartTime, int heartRate) {
            Logger.v("GLORY history time heart rate :" + heartRate);
            Logger.v("GLORY history time heart time :" + heartTime);
            Logger.v("GLORY history time heart date :" + heartDate);
            SmartApplication.sharePrefClass.put(SharePrefClass.Key.HEART_RATE_LIVE, String.valueOf(heartRate));

        }
    };

    /**
     * Static Handler that finishes heart-rate syncs: OnResult posts empty messages to it for
     * statuses 23 and 82.
     */
    public static final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Repeats the live-rate event from the shared fields and refreshes the main UI
                // only if the last reading was final (tempStatus 1).
                case UPDATA_REAL_RATE_MSG:

                    EventBus.getDefault().post(new HearRateMeasureEvent(tempRate, 70, 82, 117));

                    if (tempStatus == 1) {
                        GloryFit.UpdateUpdataRateMainUI(CalendarUtils.getCalendar(0));
                    }

                    break;
                case RATE_SYNC_FINISH_MSG:
                    GloryFit.UpdateUpdataRateMainUI(CalendarUtils.getCalendar(0));
                    Logger.v("GLORY Rate sync finish");
                    break;

                // After a full 24-hour sync, the day's rate data is queried again through
                // GloryFit.
                case RATE_OF_24_HOUR_SYNC_FINISH_MSG:
                    GloryFit.queryAllDayRateInfo();
                    Logger.v("GLORY 24 Rate sync finish");
                    break;
            }
        }
    };


    /**
     * Forwards each real-time step update to SdKManager, whatever SDK is selected.
     */
    public static StepChangeListener mOnStepChangeListener =
            new StepChangeListener() {

                @Override
                public void onStepChange(StepOneDayAllInfo baseInfo) {
                    int step = 0;//Steps
                    float distance = 0;
                    float calories = 0;
                    int moveTime = 0;
                    // A null info object still produces an update, with all four values zero.
                    if (baseInfo != null) {
                        step = baseInfo.getStep();
                        distance = baseInfo.getDistance();
                        calories = baseInfo.getCalories();
                        moveTime = baseInfo.getWalkDurationTime();
                    }
                    SdKManager.updateStepsRealTime(step, calories, distance, moveTime);
                }
            };


    /**
     * Attaches the listener and oxygen listener once the SDK reports service status 39, covering
     * the case where the service was not yet bound when the constructor ran.
     */
    public ServiceStatusCallback mServiceStatusCallback = new ServiceStatusCallback() {

        @Override
        public void OnServiceStatuslt(int i) {

            Log.v(TAG, "Gloryfit Service Callback" + i);
            if (i == 39) {

                Log.d(TAG, "OnServiceStatuslt mBluetoothLeService11 =" + mBluetoothLeService);
                // Skipped when the constructor already attached a service, so the listeners are
                // not set twice.
                if (mBluetoothLeService == null) {
                    mBluetoothLeService = mBLEServiceOperate.getBleService();
                    mBluetoothLeService.setICallback(bleConnectionStateListener);
                    mBluetoothLeService.setOxygenListener(mOxygenRealListener);
                    LogUtils.d(TAG, "OnServiceStatuslt mBluetoothLeService22 =" + mBluetoothLeService);
                }


            }
        }

    };
}
