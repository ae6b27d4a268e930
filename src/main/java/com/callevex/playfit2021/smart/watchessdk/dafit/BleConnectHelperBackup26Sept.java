/*
 * Manages one Bluetooth LE link to a watch through CRPBleClient, kept as a single lazily created
 * instance. connect checks that Bluetooth is on and no link is up or pending, then gets a
 * CRPBleDevice for the address, opens a CRPBleConnection and attaches a state listener. State 2
 * marks the link connected and registers the step, sleep, heart-rate, phone-operation and
 * blood-oxygen listeners. State 0 clears the flags and, depending on the reconnect and closeGatt
 * flags, closes the connection and schedules a new connect on the main looper. Readings are sent
 * on as EventBus events or passed to DaFitSDk and SdKManager.
 */
package com.callevex.playfit2021.smart.watchessdk.dafit;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.crrepa.ble.CRPBleClient;
import com.crrepa.ble.conn.CRPBleConnection;
import com.crrepa.ble.conn.CRPBleDevice;
import com.crrepa.ble.conn.bean.CRPBloodOxygenInfo;
import com.crrepa.ble.conn.bean.CRPHeartRateInfo;
import com.crrepa.ble.conn.bean.CRPHistoryBloodOxygenInfo;
import com.crrepa.ble.conn.bean.CRPHistoryHeartRateInfo;
import com.crrepa.ble.conn.bean.CRPMovementHeartRateInfo;
import com.crrepa.ble.conn.bean.CRPPhysiologcalPeriodInfo;
import com.crrepa.ble.conn.bean.CRPSleepInfo;
import com.crrepa.ble.conn.bean.CRPStepInfo;
import com.crrepa.ble.conn.callback.CRPDevicePhysiologcalPeriodCallback;
import com.crrepa.ble.conn.listener.CRPBleConnectionStateListener;
import com.crrepa.ble.conn.listener.CRPBloodOxygenChangeListener;
import com.crrepa.ble.conn.listener.CRPHeartRateChangeListener;
import com.crrepa.ble.conn.listener.CRPPhoneOperationListener;
import com.crrepa.ble.conn.listener.CRPSleepChangeListener;
import com.crrepa.ble.conn.listener.CRPStepChangeListener;
import com.crrepa.ble.conn.type.CRPHistoryDynamicRateType;
import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.events.HearRateMeasureEvent;
import com.callevex.playfit2021.smart.events.MusicControlEvent;
import com.callevex.playfit2021.smart.events.SleepChangeEvent;
import com.callevex.playfit2021.smart.events.UpdateNotificationEvent;
import com.callevex.playfit2021.smart.util.SdKManager;
import com.callevex.playfit2021.smart.util.alarm.DeviceControlEventType;
import com.callevex.playfit2021.smart.watchessdk.BleConnectStateChangeEvent;
import com.callevex.playfit2021.smart.watchessdk.DaFitSDk;
import com.callevex.playfit2021.smart.watchessdk.Logger;
import com.yc.pedometer.utils.CalendarUtils;
import com.yc.pedometer.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BleConnectHelperBackup26Sept {

    /**
     * Public and static so the static listener objects below can log with it too.
     */
    public static final String TAG = BleConnectHelperBackup26Sept.class.getSimpleName();
    /**
     * Passed to Handler.postDelayed, which takes milliseconds, so a reconnect is posted 5 ms after
     * the disconnect callback.
     */
    private static final long RECONNECTION_DELAY = 5;
    /**
     * Created once in the constructor and used to look up devices and read the Bluetooth state.
     */
    private CRPBleClient bleClient;
    /**
     * Cached and reused while the requested address matches its MAC; closeGatt sets it to null, so
     * the next connect fetches a fresh device.
     */
    private CRPBleDevice bleDevice;
    /**
     * Replaced on every connect and set to null by closeGatt, so getBleConnection returns null
     * before the first connect and after a close.
     */
    private CRPBleConnection bleConnection;
    /**
     * Remembered so delayConnect reconnects to the last requested address.
     */
    private String address;
    /**
     * One listener object serves every connection this helper opens.
     */
    private BleConnectionStateListener bleConnectionStateListener = new BleConnectionStateListener(this);

    /**
     * connecting is true from connect until a state callback arrives; connected is only set by
     * handleConnected.
     */
    private boolean connecting = false;
    private boolean connected = false;
    /**
     * reconnect and closeGatt decide what reconnect() does after a drop; connect sets both to
     * true, and enableOTA clears both.
     */
    private boolean reconnect = false;
    private boolean closeGatt = true;

    /**
     * Static, so the same object is attached to each new connection by setListener. Single and
     * continuous readings post a HearRateMeasureEvent with the current value; the history, dynamic
     * and 24-hour results are only logged.
     */
    public static CRPHeartRateChangeListener mHeartRateChangListener =
            new CRPHeartRateChangeListener() {
                @Override
                public void onMeasuring(int hr) {
                    Log.d(TAG, "onMeasuring: " + hr);
                    EventBus.getDefault().post(new HearRateMeasureEvent(hr, 67, 82, 117));
                }

                @Override
                public void onOnceMeasureComplete(int hr) {
                    Log.d(TAG, "onOnceMeasureComplete: " + hr);
                    EventBus.getDefault().post(new HearRateMeasureEvent(hr, 67, 82, 117));
                }

                @Override
                public void onHistoryHeartRate(List<CRPHistoryHeartRateInfo> historyHeartRateInfoList) {
                    Log.d(TAG, "onHistoryHeartRate: " + historyHeartRateInfoList.size());
                }

                @Override
                public void onMeasureComplete(CRPHistoryDynamicRateType dynamicRateType, CRPHeartRateInfo heartRateInfo) {
                    Log.d(TAG, "onMeasureComplete type: " + dynamicRateType.getValue());
                    Log.d(TAG, "onMeasureComplete hr list: " + heartRateInfo.getHeartRateList().toString());
                }

                @Override
                public void on24HourMeasureResult(CRPHeartRateInfo heartRateInfo) {
                    List<Integer> heartRateList = heartRateInfo.getHeartRateList();
                    Log.d(TAG, "on24HourMeasureResult: " + heartRateList.size());
                    Log.d(TAG, "on24HourMeasureResult: " + heartRateList.toString());
                }

                @Override
                public void onMovementMeasureResult(List<CRPMovementHeartRateInfo> movementHeartRateInfoList) {
                    Log.d(TAG, "onMovementMeasureResult: " + movementHeartRateInfoList.size());
                    // Null entries are skipped, and only entries with non-zero calories are saved
                    // locally; zero-calorie entries are still logged.
                    for (CRPMovementHeartRateInfo rateInfo : movementHeartRateInfoList) {
                        if (rateInfo != null) {
                            if (rateInfo.getCalories() != 0) {
                                DaFitSDk.saveSportModeDataIntoLocal(rateInfo);
                            }
                            Log.d(TAG, "onMovementMeasureResult: " + rateInfo.getStartTime());
                        }
                    }
                }
            };
    /**
     * Posts nothing when the record has no detail segments. Otherwise the start time comes from
     * the first segment, the end time from the last, and the type from the first. Example:
     * segments 100–160 and 160–400 give start 100 and end 400.
     */
    public static CRPSleepChangeListener mSleepChangeListener = new CRPSleepChangeListener() {
        @Override
        public void onSleepChange(CRPSleepInfo sleepInfo) {
            List<CRPSleepInfo.DetailBean> detailBeans = sleepInfo.getDetails();
            if (detailBeans == null || detailBeans.size() == 0) {
                return;
            }
            Log.d(TAG, "sleep time: " + sleepInfo.getTotalTime());
            Log.d(TAG, "sleep time: " + sleepInfo.getLightTime());

            int startTime = detailBeans.get(0).getStartTime();
            int endTime = detailBeans.get(detailBeans.size() - 1).getEndTime();
            EventBus.getDefault().post(new SleepChangeEvent(sleepInfo.getTotalTime(), sleepInfo.getRestfulTime(),
                    sleepInfo.getLightTime(), sleepInfo.getSoberTime(), startTime, endTime, detailBeans.get(0).getType()));
        }

        // Past-day sleep is only logged here and is not posted or uploaded.
        @Override
        public void onPastSleepChange(int i, CRPSleepInfo sleepInfo) {
            Log.d(TAG, "onPastSleepChange: " + sleepInfo.getTotalTime());
        }
    };

    /**
     * Live values go to SdKManager for real-time display; each past day's record is handed to
     * DaFitSDk for the server sync.
     */
    public static CRPStepChangeListener mStepChangeListener = new CRPStepChangeListener() {
        @Override
        public void onStepChange(CRPStepInfo stepInfo) {
            Log.d(TAG, "time: " + stepInfo.getTime());
            Log.d(TAG, "time: " + stepInfo.getSteps());
            SdKManager.updateStepsRealTime(stepInfo.getSteps(), stepInfo.getCalories(), stepInfo.getDistance(), stepInfo.getTime());
        }

        @Override
        public void onPastStepChange(int day, CRPStepInfo pastStepInfo) {
            Log.d(TAG, "onPastStepChange: " + pastStepInfo.getSteps());
            DaFitSDk.syncPastStepDataToServer(pastStepInfo);
        }
    };

    /**
     * An instance field rather than static. setListener registers it, and every callback only
     * logs.
     */
    public CRPBloodOxygenChangeListener mCRPBloodOxygenChangeListener = new CRPBloodOxygenChangeListener() {
        @Override
        public void onContinueState(boolean state) {
            Log.v(TAG, "blood onContinueState:" + state);
        }

        @Override
        public void onTimingMeasure(int result) {
            Log.v(TAG, "blood onTimingMeasure:" + result);
        }

        @Override
        public void onBloodOxygen(int result) {
            Log.v(TAG, "blood onBloodOxygen:" + result);
        }

        @Override
        public void onHistoryBloodOxygen(List<CRPHistoryBloodOxygenInfo> bloodoxygenInfos) {

        }

        @Override
        public void onContinueBloodOxygen(CRPBloodOxygenInfo bloodOxygenInfo) {
            Log.v(TAG, "blood oxygen:" + bloodOxygenInfo.getType());
        }
    };
    /**
     * Used only by queryMenstruationSettings; it just logs the fields the watch reports.
     */
    public CRPDevicePhysiologcalPeriodCallback mCRPDevicePhysiologcalPeriodCallback = new CRPDevicePhysiologcalPeriodCallback() {
        @Override
        public void onPhysiologcalPeriod(CRPPhysiologcalPeriodInfo period) {
            Log.v(TAG, "cycle period length:" + period.getPhysiologcalPeriod());
            Log.v(TAG, "period length:" + period.getMenstrualPeriod());
            Log.v(TAG, "date:" + period.getStartDate());
            Log.v(TAG, "reminder hour:" + period.getReminderHour());
            Log.v(TAG, "reminder minute:" + period.getReminderMinute());
            Log.v(TAG, "mensuration reminder:" + period.isMenstrualReminder());
            Log.v(TAG, "ovu reminder:" + period.isOvulationReminder());
            Log.v(TAG, "ovu day reminder:" + period.isOvulationDayReminder());
            Log.v(TAG, "ovu end reminder:" + period.isOvulationEndReminder());
        }
    };

    public CRPBleConnection getBleConnection() {
        return bleConnection;
    }

    /**
     * Private, so getInstance is the only way to get an instance; the client is bound to the
     * application context.
     */
    private BleConnectHelperBackup26Sept() {
        bleClient = CRPBleClient.create(SmartApplication.getContext());
    }

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and class
     * initialization runs once.
     */
    private static class BleConnectHelperHolder {
        private static final BleConnectHelperBackup26Sept INSTANCE = new BleConnectHelperBackup26Sept();
    }

    public static BleConnectHelperBackup26Sept getInstance() {
        return BleConnectHelperHolder.INSTANCE;
    }

    /**
     * Public entry point; all gating happens in connect, so repeated calls while connected or
     * connecting do nothing.
     */
    public void establishConnection(String address) {
        Logger.d("establishConnection");
        connect(address);
    }

    /**
     * Synchronized so concurrent callers run the canConnect check and the setConnecting(true) step
     * one at a time on this instance.
     */
    private synchronized void connect(String address) {
        if (!canConnect()) {
            return;
        }

        Logger.d("connect: " + address);

        this.address = address;
        // Each new attempt re-enables automatic reconnect and closing, undoing an earlier
        // enableOTA or disconnect(false).
        reconnect = true;
        closeGatt = true;

        // Set before connecting so canConnect turns away more calls until the state listener
        // reports back.
        setConnecting(true);
        if (bleDevice == null || !TextUtils.equals(address, bleDevice.getMacAddress())) {
            Logger.d("getBleDevice: " + address);
            bleDevice = bleClient.getBleDevice(address);
        }

        // Any earlier connection object is replaced by the one returned below; only closeGatt
        // calls close on a connection.
        if (bleConnection != null) {
            bleConnection = null;
        }

        bleConnection = bleDevice.connect();
        // From here, state changes arrive in BleConnectionStateListener, which routes them to
        // handleConnected or handleDisconnected.
        bleConnection.setConnectionStateListener(bleConnectionStateListener);
    }

    /**
     * Checks, in order, Bluetooth off, already connected, and connecting; it returns true only
     * when all three pass.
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
            return false;
        }

        return true;
    }

    /**
     * Called after each reported disconnect. After a normal drop both flags are true, so it closes
     * and schedules a connect. After disconnect(false) it only closes. After enableOTA it only
     * logs.
     */
    private void reconnect() {
        if (closeGatt) {
            closeGatt();
        }

        if (reconnect) {
            delayConnect();
        }

        Logger.d("reconnection: " + reconnect);
    }

    /**
     * Setting both fields to null makes isConnected false and forces connect to fetch a new
     * device.
     */
    private void closeGatt() {
        if (bleConnection != null) {
            Logger.d("closeGatt");
            bleConnection.close();
            bleDevice = null;
            bleConnection = null;
        }
    }

    /**
     * Posts to the main looper, so establishConnection runs on the main thread whatever thread
     * calls this; the address field is read when the task runs.
     */
    public void delayConnect() {

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                establishConnection(address);
            }
        }, RECONNECTION_DELAY);

    }

    /**
     * Does nothing if no device is cached. The argument sets whether the disconnect callback will
     * schedule a reconnect, and the local flags are cleared at once rather than waiting for that
     * callback.
     */
    public void disconnect(boolean reconnected) {
        if (bleDevice == null) {
            return;
        }

        Logger.d("disconnect: " + reconnected);

        reconnect = reconnected;
        bleDevice.disconnect();
        clearConnectState();
    }

    /**
     * Call before the link drops so the next disconnect neither closes the connection nor
     * reconnects; the next connect sets both flags back to true.
     */
    public void enableOTA() {
        closeGatt = false;
        reconnect = false;
    }

    private boolean isBluetoothEnable() {
        return bleClient.isBluetoothEnable();
    }

    /**
     * A static nested class holding only a weak reference, so the listener keeps no strong
     * reference to the helper.
     */
    static class BleConnectionStateListener implements CRPBleConnectionStateListener {

        private WeakReference<BleConnectHelperBackup26Sept> weakReference;

        public BleConnectionStateListener(BleConnectHelperBackup26Sept bleConnectHelper) {
            weakReference = new WeakReference<>(bleConnectHelper);
        }

        @Override
        public void onConnectionStateChange(int newState) {
            Logger.d("onConnectionStateChange: " + newState);

            // The helper is looked up again on each callback.
            BleConnectHelperBackup26Sept bleConnectHelper = weakReference.get();

            // 2 = connected, 0 = disconnected
            switch (newState) {
                // The helper is updated before the events are posted, so subscribers see the
                // connected flag already set. The UI event is posted only while the app is in the
                // foreground, while the notification event is always posted. States other than 2
                // and 0 are ignored.
                case 2:
                    bleConnectHelper.handleConnected();
                    if (SmartApplication.isIsAppInForeground())
                        EventBus.getDefault().post(new BleConnectStateChangeEvent(2));
                    EventBus.getDefault().post(new UpdateNotificationEvent(true));
                    break;
                case 0:
                    bleConnectHelper.handleDisconnected();
                    if (SmartApplication.isIsAppInForeground())
                        EventBus.getDefault().post(new BleConnectStateChangeEvent(0));
                    EventBus.getDefault().post(new UpdateNotificationEvent(false));
                    break;
            }
        }
    }

    /**
     * Clears connecting before setting connected, then attaches the data listeners to the live
     * connection.
     */
    private void handleConnected() {
        setConnecting(false);
        setConnected(true);
        setListener();
    }

    /**
     * Goes through getInstance, which returns this same singleton; it needs bleConnection to be
     * non-null, as it is after a connect.
     */
    private void setListener() {
        getInstance().getBleConnection().setStepChangeListener(mStepChangeListener);
        getInstance().getBleConnection().setSleepChangeListener(mSleepChangeListener);
        getInstance().getBleConnection().setHeartRateChangeListener(mHeartRateChangListener);
        getInstance().getBleConnection().setPhoneOperationListener(mCRPPhoneOperationListener);
        getInstance().getBleConnection().setBloodOxygenChangeListener(mCRPBloodOxygenChangeListener);
    }

    /**
     * Operation 3 always posts REJECT_PHONE. The music mapping applies only when the preferences
     * object exists and MUSIC_CONTROL is true: 2 gives NEXT, 1 gives PREVIOUS, and 6 and 0 both
     * give START. Other values post nothing. Example: operation 2 with MUSIC_CONTROL off posts
     * nothing.
     */
    public CRPPhoneOperationListener mCRPPhoneOperationListener = new CRPPhoneOperationListener() {
        @Override
        public void onOperationChange(int operation) {
            LogUtils.v("background status:" + operation);

            if (operation == 3) {

                EventBus.getDefault().post(new MusicControlEvent(DeviceControlEventType.REJECT_PHONE));
            }
            if (SmartApplication.sharePrefClass != null && SmartApplication.sharePrefClass.getBoolean(SharePrefClass.Key.MUSIC_CONTROL)) {
                if (operation == 2) {
                    EventBus.getDefault().post(new MusicControlEvent(DeviceControlEventType.NEXT));
                } else if (operation == 1) {
                    EventBus.getDefault().post(new MusicControlEvent(DeviceControlEventType.PREVIOUS));
                } else if (operation == 6) {
                    EventBus.getDefault().post(new MusicControlEvent(DeviceControlEventType.START));
                } else if (operation == 0) {
                    EventBus.getDefault().post(new MusicControlEvent(DeviceControlEventType.START));
                }
            }
        }
    };

    /**
     * Flags are cleared first, so canConnect accepts the delayed connect that reconnect() may
     * schedule.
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
     * Returns true only when a device and a connection exist, the SDK reports the link up, and
     * handleConnected has set the local flag. Example: if the SDK link is up but the state
     * callback has not arrived yet, it returns false.
     */
    public boolean isConnected() {
        if (bleDevice == null) {
            return false;
        }

        if (bleConnection == null) {
            return false;
        }

        if (!bleConnection.isConnected()) {
            return false;
        }

        return connected;
    }

    private void setConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * Resets only the two status flags, leaving reconnect and closeGatt as they are.
     */
    private void clearConnectState() {
        setConnecting(false);
        setConnected(false);
    }

    // 处理配对
    public static void pairDevice(BluetoothDevice dev) {
        // Calls BluetoothDevice.createBond through reflection. Any exception is logged and not
        // rethrown, and the second log only shows that the invoke call returned.
        try {
            Log.d("pairDevice()", "Start Pairing...");
            Method m = dev.getClass().getMethod("createBond", (Class[]) null);
            m.invoke(dev, (Object[]) null);
            Log.d("pairDevice()", "Pairing finished.");
        } catch (Exception e) {
            Log.e("pairDevice()", String.valueOf(e.getMessage()), e);
        }
    }

    /**
     * Needs an open connection; the watch's reply goes to mCRPDevicePhysiologcalPeriodCallback.
     */
    public void queryMenstruationSettings() {
        getInstance().getBleConnection().queryPhysiologcalPeriod(mCRPDevicePhysiologcalPeriodCallback);
    }

    /**
     * Returns on null input. It uploads when no last sync date is stored, or when
     * CalendarUtils.isDateOneBigger(current, last) returns 1. It does not write
     * LAST_SYNC_SLEEP_DATE itself.
     */
    private static void syncPastSleepData(CRPSleepInfo sleepInfo) {
        if (sleepInfo == null) {
            return;
        }
        String currentDate = CalendarUtils.getCalendar(0);
        String lastSavedDate = SmartApplication.sharePrefClass.getString(SharePrefClass.Key.LAST_SYNC_SLEEP_DATE, "");
        if (lastSavedDate.isEmpty()) {
            DaFitSDk.uploadSleepDataToServer(sleepInfo);
        } else {
            if (CalendarUtils.isDateOneBigger(currentDate, lastSavedDate) == 1) {
                DaFitSDk.uploadSleepDataToServer(sleepInfo);
            }
        }
    }


}
