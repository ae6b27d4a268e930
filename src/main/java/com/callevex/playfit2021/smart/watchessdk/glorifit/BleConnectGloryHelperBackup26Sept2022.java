/*
 * Manages one Bluetooth LE connection to a smartwatch through the watch SDK and passes the watch's
 * results to the rest of the app as EventBus events. A lazily created singleton builds the SDK
 * objects and shared preferences. connect() checks the adapter and the state flags, asks the SDK
 * to connect, and registers BleConnectionStateListener as its callback. That listener maps each
 * result code to an event, a preference write or a command, and its connect and disconnect codes
 * drive handleConnected and handleDisconnected, which update the connecting and connected flags
 * and then either schedule a reconnect or tear down the SDK service. Static step and heart-rate
 * listeners are attached on each connection and pass live readings onward.
 */
package com.callevex.playfit2021.smart.watchessdk.glorifit;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.events.BatteryEvent;
import com.callevex.playfit2021.smart.events.CreateAlarmEvent;
import com.callevex.playfit2021.smart.events.DndModeEvent;
import com.callevex.playfit2021.smart.events.FirmwareVersionEvent;
import com.callevex.playfit2021.smart.events.MusicControlEvent;
import com.callevex.playfit2021.smart.events.RunSleepQueryEvent;
import com.callevex.playfit2021.smart.events.StepSyncingEvent;
import com.callevex.playfit2021.smart.events.TakePhotoEvent;
import com.callevex.playfit2021.smart.events.TimeFormatEvent;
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
import com.yc.pedometer.info.SportsModesInfo;
import com.yc.pedometer.info.StepOneDayAllInfo;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.sdk.DataProcessing;
import com.yc.pedometer.sdk.ICallback;
import com.yc.pedometer.sdk.RateChangeListener;
import com.yc.pedometer.sdk.StepChangeListener;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.update.Updates;
import com.yc.pedometer.utils.CalendarUtils;
import com.yc.pedometer.utils.GlobalVariable;
import com.yc.pedometer.utils.LogUtils;
import com.yc.pedometer.utils.SPUtil;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class BleConnectGloryHelperBackup26Sept2022  {

    public static final String TAG = BleConnectGloryHelperBackup26Sept2022.class.getSimpleName();

    /**
     * Message codes for Handler.what; the only one mHandler in this class acts on is
     * UPDATA_REAL_RATE_MSG (20).
     */
    public static final int UPDATE_STEP_UI_MSG = 0;

    private final int UPDATE_SLEEP_UI_MSG = 1;
    private final int SERVER_CALL_BACK_OK_MSG = 31;
    public static final int DISCONNECT_MSG = 18;
    public static final int CONNECTED_MSG = 19;
    public static final int UPDATA_REAL_RATE_MSG = 20;
    private static final int RATE_SYNC_FINISH_MSG = 21;
    static final int RATE_OF_24_HOUR_SYNC_FINISH_MSG = 43;

    // SharedPrefs
    public static SharePrefClass mSharePrefClass;

    /**
     * Device address, loaded once from SPUtil by connect(). While it is null, isConnected()
     * reports false and disconnect() returns without doing anything.
     */
    private String bleDevice;
    /**
     * True while a connection attempt is running, and canConnect() refuses new attempts until
     * then. It is cleared by handleConnected(), by clearConnectState(), or in connect() when the
     * service lookup fails.
     */
    private boolean connecting = false;
    /**
     * Set by handleConnected() and cleared by clearConnectState(); isConnected() returns it only
     * after its other checks pass.
     */
    private boolean connected = false;

    /**
     * SDK callback that turns result codes into app events. It holds the helper through a
     * WeakReference, so the SDK keeping this callback does not by itself keep the helper
     * reachable.
     */
    static class BleConnectionStateListener implements ICallback {

        private WeakReference<BleConnectGloryHelperBackup26Sept2022> weakReference;

        public BleConnectionStateListener(BleConnectGloryHelperBackup26Sept2022 helper) {
            weakReference = new WeakReference<BleConnectGloryHelperBackup26Sept2022>(helper);
        }

        /**
         * Dispatches on dataType alone; boo is read only for code 21. Codes not listed reach the
         * default branch and are ignored. Several cases read the static mSharePrefClass, which the
         * helper's constructor assigns, so getInstance() must have run before callbacks arrive.
         */
        @Override
        public void OnResult(boolean boo, int dataType) {
            BleConnectGloryHelperBackup26Sept2022 helper = weakReference.get();

            // dataType is the result code reported by the watch SDK
            switch (dataType) {
                case 1:
                    LogUtils.v("syncing");
                    break;
                case 2:
                    LogUtils.v("step sync ok");
                    EventBus.getDefault().post(new StepSyncingEvent());
                    // The flag is stored in shared preferences, so it outlasts this callback;
                    // GloryFit then reloads today's step data.
                    mSharePrefClass.put(SharePrefClass.Key.IS_OFFLINE_SYNC_STEP_OK,true);
                    GloryFit.updateTodayStepData();
                    break;
                case 4:
                    LogUtils.v("OFFLINE_SLEEP_SYNCING ");
                    break;
                case 5:
                    LogUtils.v("sleep sync ok ");
                    EventBus.getDefault().post(new RunSleepQueryEvent());
                    break;
                case 7:
                    EventBus.getDefault().post(new FirmwareVersionEvent());
                    break;
                case 10:
                    EventBus.getDefault().post(new BatteryEvent());
                    break;
                case 93:
                    LogUtils.v("OFFLINE_SLEEP_SYNC_TIMEOUT ");
                    // This timeout code posts StepSyncingEvent, like success code 2, but it does
                    // not set IS_OFFLINE_SYNC_STEP_OK.
                    EventBus.getDefault().post(new StepSyncingEvent());
                    break;
                case 54:
                    // Music commands from the watch are forwarded only when the MUSIC_CONTROL
                    // preference is on. The reject-phone code 59 below has no such check.
                    if (BleConnectGloryHelperBackup26Sept2022.mSharePrefClass != null && BleConnectGloryHelperBackup26Sept2022.mSharePrefClass.getBoolean(SharePrefClass.Key.MUSIC_CONTROL)) {
                        EventBus.getDefault().post(new MusicControlEvent(DeviceControlEventType.PREVIOUS));
                    }
                    break;
                case 53:
                    if (BleConnectGloryHelperBackup26Sept2022.mSharePrefClass != null && BleConnectGloryHelperBackup26Sept2022.mSharePrefClass.getBoolean(SharePrefClass.Key.MUSIC_CONTROL)) {
                        EventBus.getDefault().post(new MusicControlEvent(DeviceControlEventType.NEXT));
                    }
                    break;
                case 19:
                    // Code 19 clears the state flags and, through reconnect(), either schedules a
                    // reconnect or closes the service before listeners are told of the state
                    // change.
                    helper.handleDisconnected();
                    EventBus.getDefault().post(new BleConnectStateChangeEvent(dataType));
                    EventBus.getDefault().post(new UpdateNotificationEvent(false));
                    break;
                case 137:
                    LogUtils.v("READ_CHAR_SUCCESS ok");
                    break;
                case 20:
                    // Code 20 marks the link connected and attaches the step and heart-rate
                    // listeners before the events are posted.
                    helper.handleConnected();
                    EventBus.getDefault().post(new BleConnectStateChangeEvent(dataType));
                    EventBus.getDefault().post(new UpdateNotificationEvent(true));
                    break;
                case 27:
                    EventBus.getDefault().post(new TimeFormatEvent());
                    break;
                case 59:
                    EventBus.getDefault().post(new MusicControlEvent(DeviceControlEventType.REJECT_PHONE));
                    break;
                case 21:
                    if (boo) {
                        EventBus.getDefault().post(new TakePhotoEvent());
                    }
                    break;
                case 29:
                // Codes 29, 30 and 31 share one branch and all post the same alarm event.
                case 30:
                case 31:
                    EventBus.getDefault().post(new CreateAlarmEvent());
                    break;
                case 62:
                    // The phone rings only when the FND_MY_PHONE preference is enabled.
                    if (mSharePrefClass.getBoolean(SharePrefClass.Key.FND_MY_PHONE)) {
                        CommonUtils.ringPhone(SmartApplication.getContext());
                    }
                    break;
                case 73:
                    LogUtils.v("weather sync ok");
                    break;
                case 101:
                    LogUtils.v("Connection timeout");
                    break;
                case 52:
                    if (mSharePrefClass != null && mSharePrefClass.getBoolean(SharePrefClass.Key.MUSIC_CONTROL)) {
                        EventBus.getDefault().post(new MusicControlEvent(DeviceControlEventType.START));
                    }
                    break;
            case 51:
                LogUtils.v("weather 7 days sync ok");
                break;
            case 84:
                EventBus.getDefault().post(new DndModeEvent(true));
                break;
            case 85:
                EventBus.getDefault().post(new DndModeEvent(false));
                break;
            case 123:
                LogUtils.v("OXYGEN_DATA_SYNCING done");
                break;
            case 125:
                LogUtils.v("OXYGEN_DATA_SYNCING auto test done");
                break;
            case 37:
                // getBleConnection() returns null unless SDK 0 is selected, and it returns the
                // null writer left by closeGatt(). The vibration command with argument 10 is
                // therefore sent only after this check.
                if (BleConnectGloryHelperBackup26Sept2022.getInstance().getBleConnection() != null) {
                    BleConnectGloryHelperBackup26Sept2022.getInstance().getBleConnection().sendQQWeChatVibrationCommand(10);
                }
                break;
            case 36:
                // Same check as code 37, but this one sends argument 2.
                if (BleConnectGloryHelperBackup26Sept2022.getInstance().getBleConnection() != null) {
                    BleConnectGloryHelperBackup26Sept2022.getInstance().getBleConnection().sendQQWeChatVibrationCommand(2);
                }
                break;
                    default:
                        break;

            }

        }

        /**
         * This and the remaining ICallback methods have empty bodies, so those SDK results are
         * dropped.
         */
        @Override
        public void OnDataResult(boolean b, int i, byte[] bytes) {

        }

        @Override
        public void OnResultSportsModes(boolean b, int i, int i1, int i2, SportsModesInfo sportsModesInfo) {

        }

        @Override
        public void OnResultHeartRateHeadset(boolean b, int i, int i1, int i2, HeartRateHeadsetSportModeInfo heartRateHeadsetSportModeInfo) {

        }

        @Override
        public void OnResultCustomTestStatus(boolean b, int i, CustomTestStatusInfo customTestStatusInfo) {

        }

        @Override
        public void onCharacteristicWriteCallback(int i) {

        }

        @Override
        public void onControlDialCallback(boolean b, int i, int i1) {

        }

        @Override
        public void onIbeaconWriteCallback(boolean b, int i, int i1, String s) {

        }

        @Override
        public void onQueryDialModeCallback(boolean b, int i, int i1, int i2) {

        }

        @Override
        public void onSportsTimeCallback(boolean b, String s, int i, int i1) {

        }
    }

    /**
     * Stores the status in the static tempStatus and lets mHandler decide whether to update the
     * UI; tempRate is only logged.
     */
    public static RateChangeListener mOnRateListener = new RateChangeListener() {
        @Override
        public void onRateChange(int tempRate, int status) {
            LogUtils.i(TAG, "Rate_tempRate =" + tempRate);
            tempStatus = status;
            mHandler.sendEmptyMessage(UPDATA_REAL_RATE_MSG);
        }
    };

    /**
     * Written by the rate listener and read by mHandler. Each rate change overwrites it, so the
     * handler sees whatever status is latest when it runs.
     */
    private static int tempStatus;

    /**
     * Created without an explicit Looper, so it uses the looper of the thread that first loads
     * this class. For a real-time rate message, it updates the main UI with the current calendar
     * time only when the last status is 0x01.
     */
    public static final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case UPDATA_REAL_RATE_MSG:
                    if (tempStatus == 0x01) {
                        GloryFit.UpdateUpdataRateMainUI(CalendarUtils.getCalendar(0));
                    }
                    break;

            }
        }
    };

    /**
     * Forwards live step totals to SdKManager. A null info object is reported as all zeros instead
     * of being skipped.
     */
    public static StepChangeListener mOnStepChangeListener = new StepChangeListener() {
        @Override
        public void onStepChange(StepOneDayAllInfo oneDaySportInfo) {
            int step;
            float distance;
            float calories;
            int walkDurationTime;
            if (oneDaySportInfo != null) {
                step = oneDaySportInfo.getStep();
                distance = oneDaySportInfo.getDistance();
                calories = oneDaySportInfo.getCalories();
                walkDurationTime = oneDaySportInfo.getWalkDurationTime();
            } else {
                step = 0;
                distance = 0;
                calories = 0;
                walkDurationTime = 0;
            }
            SdKManager.updateStepsRealTime(step, calories, distance, walkDurationTime);
        }
    };

    /**
     * Holder-class idiom: INSTANCE is created on the first call, and JVM class initialization
     * ensures that happens once, even under concurrent calls.
     */
    public static BleConnectGloryHelperBackup26Sept2022 getInstance() {
        return BleConnectHelperHolder.INSTANCE;
    }

    private static class BleConnectHelperHolder {
        private static final BleConnectGloryHelperBackup26Sept2022 INSTANCE = new BleConnectGloryHelperBackup26Sept2022();
    }

    /**
     * Builds the SDK singletons from the application context and assigns the static
     * mSharePrefClass, which the callbacks and delayConnect() read. mBluetoothLeService may be
     * null here; connect() looks it up again when it is.
     */
    private BleConnectGloryHelperBackup26Sept2022() {

        mSharePrefClass = new SharePrefClass(SmartApplication.getContext());

        LogUtils.setLogEnable(true);
        mySQLOperate = UTESQLOperate.getInstance(SmartApplication.getContext());
        mBLEServiceOperate = BLEServiceOperate.getInstance(SmartApplication.getContext());
        mWriteCommand = WriteCommandToBLE.getInstance(SmartApplication.getContext());
        mDataProcessing = DataProcessing.getInstance(SmartApplication.getContext());
        mUpdates = Updates.getInstance(SmartApplication.getContext());
        mBluetoothLeService = mBLEServiceOperate.getBleService();
    }

    public UTESQLOperate mySQLOperate;
    public BLEServiceOperate mBLEServiceOperate;
    public WriteCommandToBLE mWriteCommand;
    public BluetoothLeService mBluetoothLeService;
    public DataProcessing mDataProcessing;
    public Updates mUpdates;


    /**
     * Public entry point; canConnect() inside connect() may still refuse the attempt.
     */
    public void establishConnection(String address) {
        Logger.d("establishConnection");
        connect(address);
    }

    private boolean closeGatt = true;
    /**
     * When true, a disconnect callback leads to a delayed reconnect; when false, it leads to
     * closeGatt(). connect() sets it to true, while disconnect() and enableOTA() can set it to
     * false.
     */
    private boolean reconnect = false;
    private String address;


    /**
     * Being synchronized, two callers cannot both pass canConnect() and start attempts together.
     * The connecting flag set here then blocks later callers until the attempt resolves.
     */
    private synchronized void connect(String address) {
        if (!canConnect()) {
            return;
        }
        Logger.d("connect: " + address);
        this.address = address;
        // Turns on automatic reconnection for any later drop of this link.
        reconnect = true;
        closeGatt = true;

        setConnecting(true);
        // bleDevice is loaded only once; later calls keep the first value, whatever address is
        // passed.
        if (bleDevice == null){
            Logger.d("getBleDevice: " + address);
            bleDevice = SPUtil.getInstance(SmartApplication.getContext()).getLastConnectDeviceAddress();
        }


        // closeGatt() nulls these fields, so they are recreated before connecting again.
        if (mBLEServiceOperate == null) {
            mBLEServiceOperate = BLEServiceOperate.getInstance(SmartApplication.getContext());
        }
        if (mWriteCommand == null) {
            mWriteCommand = WriteCommandToBLE.getInstance(SmartApplication.getContext());
        }
        // The SDK connect call is made before the callback is registered, or registered again,
        // below.
        mBLEServiceOperate.connect(address);
        if (mBluetoothLeService == null) {
            mBluetoothLeService = mBLEServiceOperate.getBleService();
            // If the service is still unavailable, no callback is registered and the connecting
            // flag is cleared so a later attempt can proceed.
            if (mBluetoothLeService == null){setConnecting(false); return;}
            mBluetoothLeService.setICallback(bleConnectionStateListener);
        } else {
            mBluetoothLeService.setICallback(bleConnectionStateListener);
        }
    }

    /**
     * The checks run in this order: adapter enabled, not already connected, not connecting. Only
     * the last one shows a toast.
     */
    private boolean canConnect() {

        if (!isBluetoothEnable()) {
            Logger.e("Bluetooth disable");
            return false;
        }

        if (isConnected()) {
            Logger.d("BLE connected");
            return false;
        }

        if (isConnecting()) {
            Logger.d("BLE connecting...");
            ValidationUtil.showToast("BLE connecting..." + "Please wait");
            return false;

        }
        return true;
    }


    /**
     * Called only from handleDisconnected(). The reconnect flag left by connect(), disconnect() or
     * enableOTA() decides what follows a drop.
     */
    private void reconnect() {
        Logger.d("reconnection: " + reconnect);
        if (reconnect) {
            delayConnect();
        } else {
            closeGatt();
        }
    }


    /**
     * Fetched once when the helper is created; isBluetoothEnable() reads it on each connect
     * attempt.
     */
    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();


    /**
     * One callback instance, reused for every connect and tied to this helper through its
     * WeakReference.
     */
    private BleConnectionStateListener bleConnectionStateListener = new BleConnectionStateListener(this);

    /**
     * Unregisters the update receiver and tolerates any exception from that. Unless the disconnect
     * came from a Bluetooth state change, it then disconnects, clears the GATT, unbinds the
     * service and nulls the operate and writer fields. After that, isConnected() reports false
     * until connect() rebuilds them. mBluetoothLeService is left as it is.
     */
    private void closeGatt() {
        try {
            mUpdates.unRegisterBroadcastReceiver();
        } catch (Exception ex) {
            Log.e("logout", "null update object");
        }
        if (!isFromBluetoothStateChange) {
            mBLEServiceOperate.disConnect();
            BluetoothLeService.ClearGattForDisConnect();
            // After this, connect() recreates mBLEServiceOperate and mWriteCommand before
            // connecting again.
            mBLEServiceOperate.unBindService();
            if (mBLEServiceOperate != null) {
                mBLEServiceOperate = null;
            }
            if (mWriteCommand != null) {
                mWriteCommand = null;
            }
        }

    }

    /**
     * Posts to the main looper and reconnects to the address stored under CONNECTED_DEVICE, not
     * the address field. The attempt still goes through canConnect().
     */
    public void delayConnect() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                establishConnection(mSharePrefClass.getString(SharePrefClass.Key.CONNECTED_DEVICE));
            }
        }, RECONNECTION_DELAY);


    }

    /**
     * Handler.postDelayed takes milliseconds, so the reconnect runs after 5 ms.
     */
    private static final long RECONNECTION_DELAY = 5L;

    /**
     * Only records the flags and clears local state; it makes no connection call itself. The
     * recorded values take effect when the SDK reports code 19 and handleDisconnected() runs
     * reconnect(). For example, disconnect(false, false) followed by code 19 leads to closeGatt()
     * doing the full teardown.
     */
    public void disconnect(boolean reconnect, boolean isFromBluetoothStateChange) {

        if (bleDevice == null) {
            return;
        }
        Logger.d("disconnect: " + reconnect);
        this.reconnect = reconnect;
        this.isFromBluetoothStateChange = isFromBluetoothStateChange;
        GlobalVariable.BLE_UPDATE = false;
        clearConnectState();
    }

    /**
     * With reconnect cleared, the next disconnect callback tears down through closeGatt() instead
     * of scheduling a reconnect.
     */
    public void enableOTA() {
        closeGatt = false;
        reconnect = false;
    }

    /**
     * When true, closeGatt() only unregisters the update receiver and leaves the SDK connection
     * objects in place.
     */
    private boolean isFromBluetoothStateChange = false;

    private boolean isBluetoothEnable() {
        return mBluetoothAdapter.isEnabled();
    }




    /**
     * Called from callback code 20. It clears connecting before setting connected, then attaches
     * the data listeners.
     */
    private void handleConnected() {
        setConnecting(false);
        setConnected(true);
        setListener();
    }

    public DataProcessing getDataProcessing() {
        return mDataProcessing;
    }

    /**
     * Goes through getInstance() instead of this; both refer to the same singleton. It attaches
     * nothing when no DataProcessing exists.
     */
    private void setListener() {
        if (BleConnectGloryHelperBackup26Sept2022.getInstance().getDataProcessing() == null) {
            return;
        }
        // 运动步数监听
        BleConnectGloryHelperBackup26Sept2022.getInstance().getDataProcessing().setOnStepChangeListener(mOnStepChangeListener);
        // 心率监听
        BleConnectGloryHelperBackup26Sept2022.getInstance().getDataProcessing().setOnRateListener(mOnRateListener);

    }

    /**
     * Public, and also reached from callback code 19.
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
     * Returns true only if all four hold: a known device address, a live service-operate object,
     * the SDK's stored connect status and the connected flag. For example, after closeGatt() nulls
     * mBLEServiceOperate, it returns false even if connected is still true.
     */
    public boolean isConnected() {
        if (bleDevice == null) {
            return false;
        }
        if (mBLEServiceOperate == null){return false;}
        if (!SPUtil.getInstance(SmartApplication.getContext()).getBleConnectStatus()){return false;}


        return connected;
    }

    private void setConnected(boolean connected) {
        this.connected = connected;
    }

    private void clearConnectState() {
        setConnecting(false);
        setConnected(false);
    }

    /**
     * Returns the writer only when SdKManager.selectedSdk() is 0; any other SDK gets null, so
     * callers must check for null.
     */
    public WriteCommandToBLE getBleConnection() {

        if (SdKManager.selectedSdk() == 0) {
            return mWriteCommand;
        } else {
            return null;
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
     * May be null if the service lookup failed both in the constructor and in connect().
     */
    public BluetoothLeService getBluetoothLeService() {
        return mBluetoothLeService;
    }

}
