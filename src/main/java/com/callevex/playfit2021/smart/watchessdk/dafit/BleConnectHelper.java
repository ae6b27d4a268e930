/*
 * Keeps one Bluetooth LE link to a watch through the CRP client library and passes what the watch
 * reports to the rest of the app. connect() opens a link only when canConnect allows it. The
 * shared state listener then calls handleConnected, which sets the flags and registers the data
 * listeners, or handleDisconnected, which clears the flags, may close the connection and, if the
 * reconnect flag is still set, schedules a new establishConnection on the main looper. The data
 * listeners turn step, sleep, heart-rate, blood-oxygen, find-phone and button events into EventBus
 * posts, local saves, or calls to DaFitSDk and SdKManager. The public command methods send over
 * the current connection and do nothing while it is null.
 */
package com.callevex.playfit2021.smart.watchessdk.dafit;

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
import com.crrepa.ble.conn.bean.CRPMessageInfo;
import com.crrepa.ble.conn.bean.CRPMovementHeartRateInfo;
import com.crrepa.ble.conn.bean.CRPPhysiologcalPeriodInfo;
import com.crrepa.ble.conn.bean.CRPSleepInfo;
import com.crrepa.ble.conn.bean.CRPStepInfo;
import com.crrepa.ble.conn.callback.CRPDevicePhysiologcalPeriodCallback;
import com.crrepa.ble.conn.listener.CRPBleConnectionStateListener;
import com.crrepa.ble.conn.listener.CRPBloodOxygenChangeListener;
import com.crrepa.ble.conn.listener.CRPFindPhoneListener;
import com.crrepa.ble.conn.listener.CRPHeartRateChangeListener;
import com.crrepa.ble.conn.listener.CRPPhoneOperationListener;
import com.crrepa.ble.conn.listener.CRPSleepChangeListener;
import com.crrepa.ble.conn.listener.CRPStepChangeListener;
import com.crrepa.ble.conn.type.CRPHistoryDynamicRateType;
import com.crrepa.ble.scan.bean.CRPScanDevice;
import com.crrepa.ble.scan.callback.CRPScanCallback;
import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.events.HearRateMeasureEvent;
import com.callevex.playfit2021.smart.events.MusicControlEvent;
import com.callevex.playfit2021.smart.events.SleepChangeEvent;
import com.callevex.playfit2021.smart.events.Spo2MeasureEvent;
import com.callevex.playfit2021.smart.events.UpdateNotificationEvent;
import com.callevex.playfit2021.smart.util.CommonUtils;
import com.callevex.playfit2021.smart.util.SdKManager;
import com.callevex.playfit2021.smart.util.alarm.DeviceControlEventType;
import com.callevex.playfit2021.smart.watchessdk.BleConnectStateChangeEvent;
import com.callevex.playfit2021.smart.watchessdk.DaFitSDk;
import com.callevex.playfit2021.smart.watchessdk.Logger;
import com.yc.pedometer.utils.CalendarUtils;
import com.yc.pedometer.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BleConnectHelper {

    public static final String TAG = "BleConnectHelper";
    /**
     * Passed to Handler.postDelayed, which reads it as milliseconds, so a retry is posted 5 ms
     * after a disconnect.
     */
    private static final long RECONNECTION_DELAY = 5;

    /**
     * Created once in the private constructor from the application context and used for the
     * Bluetooth check and device lookup.
     */
    public CRPBleClient bleClient;
    /**
     * Cached device, reused by connect while its MAC equals the requested address; closeGatt sets
     * it to null, which forces a new lookup next time.
     */
    private CRPBleDevice bleDevice;
    private CRPBleConnection bleConnection;
    /**
     * One listener instance is attached to every new connection; it holds this helper only through
     * a weak reference.
     */
    private BleConnectionStateListener bleConnectionStateListener = new BleConnectionStateListener(this);
    /**
     * Set true in connect and cleared by either state callback or by disconnect, so canConnect
     * refuses a second attempt while one is in flight.
     */
    private boolean connecting = false;
    private boolean connected = false;
    private String address;
    /**
     * Read by reconnect() after a drop: true schedules another connect, false leaves the watch
     * disconnected; disconnect(false) and enableOTA clear it.
     */
    private boolean reconnect = false;
    /**
     * When false, a drop keeps the device and connection objects instead of closing them; only
     * enableOTA sets it false.
     */
    private boolean closeGatt = true;

    private BleConnectHelper() {
        bleClient = CRPBleClient.create(SmartApplication.getContext());
    }

    /**
     * Holder idiom: the instance is built the first time getInstance runs, and JVM class
     * initialisation makes that creation happen once even across threads.
     */
    public static BleConnectHelper getInstance() {
        return BleConnectHelperHolder.INSTANCE;
    }

    public void establishConnection(String address) {
        Logger.d("Dafit establishConnection");
        connect(address);
    }

    /**
     * Synchronized so two callers cannot both pass canConnect before the connecting flag is set.
     */
    private synchronized void connect(String address) {
        if (!canConnect()) return;

        Logger.d("Dafit connect: " + address);

        this.address = address;

        // Re-arms both flags on every attempt, so a drop after this connect retries even if an
        // earlier disconnect(false) or enableOTA had turned them off.
        reconnect = true;
        closeGatt = true;

        setConnecting(true);

        // TextUtils.equals treats two nulls as equal, so the cached device is reused only when it
        // exists and has the same MAC.
        if (bleDevice == null || !TextUtils.equals(address, bleDevice.getMacAddress())) {
            Logger.d("getBleDevice: " + address);
            bleDevice = bleClient.getBleDevice(address);
        }
        // Any previous connection is closed first, so only the newest connection keeps the state
        // listener.
        if (bleConnection != null) {
            bleConnection.close();
            bleConnection = null;
        }
        bleConnection = bleDevice.connect();

        bleConnection.setConnectionStateListener(bleConnectionStateListener);
    }

    /**
     * Checks run in order: Bluetooth off, already connected, already connecting; any of these
     * makes connect return before it touches any field.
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
     * Called only from handleDisconnected, after the flags are cleared, so the delayed connect can
     * pass canConnect.
     */
    private void reconnect() {
        if (closeGatt) closeGatt();

        if (reconnect) delayConnect();
        Logger.d("reconnection: " + reconnect);
    }

    /**
     * Nulling the device as well as the connection makes the next connect fetch a fresh device
     * from bleClient.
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
     * The retry goes through establishConnection, so canConnect can still reject it, for example
     * when Bluetooth was turned off in the meantime.
     */
    public void delayConnect() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The saved watch, as the GloryFit and CoolWear helpers read it: MainActivity calls
                // this in a process where no connect has set the address field yet.
                establishConnection(SmartApplication.sharePrefClass.getString(SharePrefClass.Key.CONNECTED_DEVICE));
            }
        }, RECONNECTION_DELAY);
    }

    /**
     * Builds a message with fixed type, text, flags and version values and pushes it to the watch.
     */
    public void sendCricketSMS() {
        CRPMessageInfo crpMessageInfo = new CRPMessageInfo();

        crpMessageInfo.setType(128);

        crpMessageInfo.setMessage("India Score 252/4");
        crpMessageInfo.setHs(false);

        crpMessageInfo.setSmallScreen(true);

        crpMessageInfo.setVersionCode(174);

        // Sent through the singleton's current connection, when there is one.
        if (BleConnectHelper.getInstance().getBleConnection() != null) {
            BleConnectHelper.getInstance().getBleConnection().sendMessage(crpMessageInfo);
        }

    }

    /**
     * Does nothing before any device exists. The argument is stored so the disconnected callback
     * that follows decides whether to retry, and the flags are cleared at once instead of waiting
     * for that callback.
     */
    public void disconnect(boolean reconnect) {
        if (bleDevice == null) {
            return;
        }
        Logger.d("disconnect: " + reconnect);

        this.reconnect = reconnect;
        bleDevice.disconnect();

        clearConnectState();
    }

    /**
     * After this, a drop neither closes the connection nor retries; the next connect() sets both
     * flags back to true.
     */
    public void enableOTA() {
        closeGatt = false;
        reconnect = false;
    }

    private boolean isBluetoothEnable() {
        return bleClient.isBluetoothEnable();
    }

    /**
     * The flags are set before the listeners are registered, so isConnected already reports true
     * to code that runs inside those listeners.
     */
    private void handleConnected() {
        setConnecting(false);

        setConnected(true);
        setListener();
    }

    /**
     * Goes through getInstance, which returns this same singleton. Listeners must be registered
     * again on each new connection object, which is why this runs on every connected callback.
     */
    private void setListener() {
        BleConnectHelper.getInstance().getBleConnection().setStepChangeListener(mStepChangeListener);
        BleConnectHelper.getInstance().getBleConnection().setSleepChangeListener(mSleepChangeListener);
        BleConnectHelper.getInstance().getBleConnection().setHeartRateChangeListener(mHeartRateChangListener);
        BleConnectHelper.getInstance().getBleConnection().setPhoneOperationListener(mCRPPhoneOperationListener);
        BleConnectHelper.getInstance().getBleConnection().setBloodOxygenChangeListener(mCRPBloodOxygenChangeListener);
        BleConnectHelper.getInstance().getBleConnection().setFindPhoneListener(crpFindPhoneListener);

    }

    /**
     * Clearing first matters: reconnect() may post establishConnection, and canConnect would
     * refuse it while connecting was still true.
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
     * True only when a device and an open connection exist, the library reports the link as up,
     * and the connected callback has run. After closeGatt, for example, bleDevice is null, so this
     * returns false whatever the flag says.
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
     * Shared by disconnect and the disconnected callback; it touches only the flags and leaves the
     * device and connection objects alone.
     */
    private void clearConnectState() {
        setConnecting(false);
        setConnected(false);
    }

    /**
     * Null before the first connect and after closeGatt; every command method in this class checks
     * for that.
     */
    public CRPBleConnection getBleConnection() {
        return bleConnection;
    }

    /**
     * The answer comes back later through mCRPDevicePhysiologcalPeriodCallback, which only logs
     * the fields.
     */
    public void queryMenstruationSettings() {
        if (BleConnectHelper.getInstance().getBleConnection() != null) {
            BleConnectHelper.getInstance().getBleConnection().queryPhysiologcalPeriod(mCRPDevicePhysiologcalPeriodCallback);
        }
    }

    private static class BleConnectHelperHolder {
        private static final BleConnectHelper INSTANCE = new BleConnectHelper();
    }

    /**
     * Static so it holds no strong reference to the helper; the weak reference is read on each
     * callback.
     */
    static class BleConnectionStateListener implements CRPBleConnectionStateListener {
        private WeakReference<BleConnectHelper> weakReference;

        public BleConnectionStateListener(BleConnectHelper bleConnectHelper) {
            weakReference = new WeakReference<>(bleConnectHelper);
        }

        @Override
        public void onConnectionStateChange(int newState) {
            Logger.d("onConnectionStateChange: " + newState);
            BleConnectHelper bleConnectHelper = weakReference.get();
            switch (newState) {
                // connected
                case 2:
                    bleConnectHelper.handleConnected();
                    // The screen-level state event is posted only while the app is in the
                    // foreground, but UpdateNotificationEvent is posted in every case.
                    if (SmartApplication.isIsAppInForeground()) {
                        EventBus.getDefault().post(new BleConnectStateChangeEvent(2));
                    }

                    EventBus.getDefault().post(new UpdateNotificationEvent(true));

                    break;
                // disconnected
                case 0:
                    bleConnectHelper.handleDisconnected();

                    if (SmartApplication.isIsAppInForeground()) {
                        EventBus.getDefault().post(new BleConnectStateChangeEvent(0));
                    }
                    EventBus.getDefault().post(new UpdateNotificationEvent(false));


                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Uploads when no last-sync date is stored, or when isDateOneBigger returns 1 for today
     * against the stored date; any other result skips the upload. This method reads the stored
     * date but does not write it.
     */
    private static void syncPastSleepData(CRPSleepInfo crpSleepInfo) {

        if (crpSleepInfo == null) {
            return;
        }

        String todayDate = CalendarUtils.getCalendar(0);

        // A missing key gives the empty default, which takes the always-upload branch.
        String lastSyncDate = SmartApplication.sharePrefClass.getString(SharePrefClass.Key.LAST_SYNC_SLEEP_DATE, "");

        if (lastSyncDate.isEmpty()) {
            DaFitSDk.uploadSleepDataToServer(crpSleepInfo);
        } else {

            int resultFlag = CalendarUtils.isDateOneBigger(todayDate, lastSyncDate);

            if (resultFlag == 1) {
                DaFitSDk.uploadSleepDataToServer(crpSleepInfo);
            }
        }

    }

    /**
     * Sends byte 1 for playing and 0 for anything else; it is ignored while there is no
     * connection.
     */
    public void setPlayerSate(boolean isPlaying) {
        if (bleConnection == null) {
            return;
        }
        if (isPlaying) {
            bleConnection.setMusicPlayerState((byte) 1);
        } else {
            bleConnection.setMusicPlayerState((byte) 0);
        }
    }

    public void setSongTitle(String title) {
        if (bleConnection != null) {
            bleConnection.sendSongTitle(title);
        }
    }

    /**
     * Both callbacks only log the scan results.
     */
    CRPScanCallback mCRPScanCallback = new CRPScanCallback() {
        @Override
        public void onScanning(CRPScanDevice crpScanDevice) {
            Log.v(TAG, "onScanComplete" + crpScanDevice.toString());
        }

        @Override
        public void onScanComplete(List<CRPScanDevice> list) {
            Log.v(TAG, "onScanComplete" + list.toString());
        }
    };

    /**
     * Only onBloodOxygen passes the reading on, as a Spo2MeasureEvent; the other callbacks just
     * log.
     */
    public CRPBloodOxygenChangeListener mCRPBloodOxygenChangeListener = new CRPBloodOxygenChangeListener() {
        @Override
        public void onContinueState(boolean b) {
            Log.v(TAG, "blood onContinueState:" + b);
        }

        @Override
        public void onTimingMeasure(int status) {
            Log.v(TAG, "blood onTimingMeasure:" + status);
        }

        @Override
        public void onBloodOxygen(int bloodOxygen) {
            Log.v(TAG, "blood onBloodOxygen:" + bloodOxygen);

            EventBus.getDefault().post(new Spo2MeasureEvent(bloodOxygen));
        }

        @Override
        public void onHistoryBloodOxygen(List<CRPHistoryBloodOxygenInfo> list) {
            Log.v(TAG, "blood oxygen list:" + list.toString());
        }

        @Override
        public void onContinueBloodOxygen(CRPBloodOxygenInfo crpBloodOxygenInfo) {
            Log.v(TAG, "blood oxygen:" + crpBloodOxygenInfo.getType());
        }
    };

    public CRPDevicePhysiologcalPeriodCallback mCRPDevicePhysiologcalPeriodCallback = new CRPDevicePhysiologcalPeriodCallback() {

        @Override
        public void onPhysiologcalPeriod(CRPPhysiologcalPeriodInfo crpPhysiologcalPeriodInfo) {
            Log.v(TAG, "cycle period length:" + crpPhysiologcalPeriodInfo.getPhysiologcalPeriod());
            Log.v(TAG, "period length:" + crpPhysiologcalPeriodInfo.getMenstrualPeriod());
            Log.v(TAG, "date:" + crpPhysiologcalPeriodInfo.getStartDate());
            Log.v(TAG, "reminder hour:" + crpPhysiologcalPeriodInfo.getReminderHour());
            Log.v(TAG, "reminder minute:" + crpPhysiologcalPeriodInfo.getReminderMinute());
            Log.v(TAG, "mensuration reminder:" + crpPhysiologcalPeriodInfo.isMenstrualReminder());
            Log.v(TAG, "ovu reminder:" + crpPhysiologcalPeriodInfo.isOvulationReminder());
            Log.v(TAG, "ovu day reminder:" + crpPhysiologcalPeriodInfo.isOvulationDayReminder());
            Log.v(TAG, "ovu end reminder:" + crpPhysiologcalPeriodInfo.isOvulationEndReminder());
        }
    };

    /**
     * Static listener. Live and single readings are both posted as HearRateMeasureEvent, with the
     * reading followed by three fixed numbers; history and 24-hour results are only logged.
     */
    public static CRPHeartRateChangeListener mHeartRateChangListener = new CRPHeartRateChangeListener() {

        @Override
        public void onMeasuring(int heartRate) {
            Log.d(TAG, "onMeasuring: " + heartRate);

            EventBus.getDefault().post(new HearRateMeasureEvent(heartRate, 67, 82, 117));
        }

        @Override
        public void onHistoryHeartRate(List<CRPHistoryHeartRateInfo> historyHeartRate) {
            Log.d(TAG, "onHistoryHeartRate: " + historyHeartRate.size());
        }

        @Override
        public void onOnceMeasureComplete(int heartRate) {
            Log.d(TAG, "onOnceMeasureComplete: " + heartRate);

            EventBus.getDefault().post(new HearRateMeasureEvent(heartRate, 67, 82, 117));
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
        public void onMovementMeasureResult(List<CRPMovementHeartRateInfo> crpMovementHeartRateInfoList) {
            Log.d(TAG, "onMovementMeasureResult: " + crpMovementHeartRateInfoList.size());
            // Null entries are skipped; for example, an entry with 0 calories is logged but not
            // saved.
            for (CRPMovementHeartRateInfo item : crpMovementHeartRateInfoList) {
                if (item != null) {
                    // only entries with non-zero calories are saved locally
                    if (item.getCalories() != 0) {
                        DaFitSDk.saveSportModeDataIntoLocal(item);
                    }
                    Log.d(TAG, "onMovementMeasureResult: " + item.getStartTime());
                }
            }
        }
    };

    /**
     * Static listener. Today's sleep is posted only when detail segments exist; past days go to
     * syncPastSleepData.
     */
    public static CRPSleepChangeListener mSleepChangeListener = new CRPSleepChangeListener() {
        @Override
        public void onSleepChange(CRPSleepInfo crpSleepInfo) {


            List<CRPSleepInfo.DetailBean> detail = crpSleepInfo.getDetails();

            if (detail != null && detail.size() != 0) {
                Log.d(TAG, "sleep time: " + crpSleepInfo.getTotalTime());                       //总睡眠时长
                Log.d(TAG, "sleep time: " + crpSleepInfo.getLightTime());                       //浅睡时长


                // The span runs from the first segment's start to the last segment's end; with
                // segments 100–160 and 160–400, the event gets start 100 and end 400, plus the
                // type of the first segment.
                int startTime = detail.get(0).getStartTime();
                int endTime = detail.get(detail.size() - 1).getEndTime();
                EventBus.getDefault().post(new SleepChangeEvent(crpSleepInfo.getTotalTime(), crpSleepInfo.getRestfulTime(), crpSleepInfo.getLightTime(), crpSleepInfo.getSoberTime(),startTime,endTime,detail.get(0).getType()));
            }


        }

        @Override
        public void onPastSleepChange(int i, CRPSleepInfo crpSleepInfo) {
            Log.d(TAG, "onPastSleepChange: " + crpSleepInfo.getTotalTime());
            syncPastSleepData(crpSleepInfo);
        }
    };

    /**
     * Both callbacks act only when the FND_MY_PHONE preference is true; the find request calls
     * ringPhone with false and completion calls it with true.
     */
    public static CRPFindPhoneListener crpFindPhoneListener = new CRPFindPhoneListener() {
        @Override
        public void onFindPhone() {

            if (SmartApplication.sharePrefClass.getBoolean(SharePrefClass.Key.FND_MY_PHONE)) {
                CommonUtils.ringPhone(SmartApplication.getContext(), false);
            }
        }

        @Override
        public void onFindPhoneComplete() {

            if (SmartApplication.sharePrefClass.getBoolean(SharePrefClass.Key.FND_MY_PHONE)) {
                CommonUtils.ringPhone(SmartApplication.getContext(), true);
            }

        }
    };

    /**
     * Live step counts go to SdKManager together with calories, distance and time; past-day totals
     * go to DaFitSDk for upload.
     */
    public static CRPStepChangeListener mStepChangeListener = new CRPStepChangeListener() {
        @Override
        public void onStepChange(CRPStepInfo crpStepInfo) {

            Log.d(TAG, "time: " + crpStepInfo.getTime());
            Log.d(TAG, "time: " + crpStepInfo.getSteps());

            SdKManager.updateStepsRealTime(crpStepInfo.getSteps(), crpStepInfo.getCalories(), crpStepInfo.getDistance(), crpStepInfo.getTime());
        }

        @Override
        public void onPastStepChange(int day, CRPStepInfo crpStepInfo) {
            Log.d(TAG, "onPastStepChange: " + crpStepInfo.getSteps());

            DaFitSDk.syncPastStepDataToServer(crpStepInfo);
        }
    };

    /**
     * Code 0x03 posts REJECT_PHONE whatever the MUSIC_CONTROL preference says. The other codes are
     * mapped only when that preference is true, with 0x00 and 0x06 both giving START, and any
     * unlisted code is ignored.
     */
    public CRPPhoneOperationListener mCRPPhoneOperationListener = new CRPPhoneOperationListener() {

        @Override
        public void onOperationChange(int operation) {

            LogUtils.v("background status:" + operation);

            if (operation == 0x03) {
                EventBus.getDefault().post(new MusicControlEvent(DeviceControlEventType.REJECT_PHONE));
            }

            if (SmartApplication.sharePrefClass.getBoolean(SharePrefClass.Key.MUSIC_CONTROL)) {
                if (operation == 0x02) {
                    EventBus.getDefault().post(new MusicControlEvent(DeviceControlEventType.NEXT));
                } else if (operation == 0x01) {
                    EventBus.getDefault().post(new MusicControlEvent(DeviceControlEventType.PREVIOUS));
                } else if (operation == 0x06) {
                    EventBus.getDefault().post(new MusicControlEvent(DeviceControlEventType.START));

                } else if (operation == 0x07) {
                    EventBus.getDefault().post(new MusicControlEvent(DeviceControlEventType.PAUSE));
                } else if (operation == 0x00) {
                    EventBus.getDefault().post(new MusicControlEvent(DeviceControlEventType.START));
                } else if (operation == 0x04) {
                    EventBus.getDefault().post(new MusicControlEvent(DeviceControlEventType.VOLUME_UP));
                } else if (operation == 0x05) {
                    EventBus.getDefault().post(new MusicControlEvent(DeviceControlEventType.VOLUME_DOWN));
                }
            }


        }

    };

    /**
     * Does nothing without a connection.
     */
    public void startMeasureBloodOxygen() {
        if (bleConnection != null) {
            bleConnection.startMeasureBloodOxygen();
        }
    }

    public void stopMeasureBloodOxygen() {
        if (bleConnection != null) {
            bleConnection.stopMeasureBloodOxygen();
        }
    }


}
