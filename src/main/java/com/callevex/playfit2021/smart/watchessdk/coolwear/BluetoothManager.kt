/*
 * Keeps one app-wide link between the app and a watch through the BLE SDK. It scans for nearby
 * watches, registers handlers for data the watch sends and for results of data sent to it, and
 * passes the outcomes on as LiveData values and EventBus events. startScan drives setup: it stops
 * any running scan, calls initBLE to register every listener on the SDK proxy, then builds a
 * scanner whose callback fills a de-duplicated device list sorted by signal strength.
 * setCurrentDevice should store an address before the watch reports connect state 1, because that
 * handler reads the stored address to bind the proxy before pairing and time sync.
 */
package com.callevex.playfit2021.smart.watchessdk.coolwear

import android.bluetooth.le.ScanResult
import android.content.Context
import android.util.Log

import androidx.lifecycle.MutableLiveData

import ce.com.cenewbluesdk.entity.CEDevData
import ce.com.cenewbluesdk.entity.k6.K6_CESyncTime
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_DRINK_ALARM
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_HARDWARE_INFO
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_MUSIC_CONTROL
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_WATCH_FACE_START
import ce.com.cenewbluesdk.entity.k6.K6_DevInfoStruct
import ce.com.cenewbluesdk.entity.k6.K6_HeartStruct
import ce.com.cenewbluesdk.entity.k6.K6_MixInfoStruct
import ce.com.cenewbluesdk.entity.k6.K6_SittingRemind
import ce.com.cenewbluesdk.entity.k6.K6_Sport
import ce.com.cenewbluesdk.proxy.BleFactory
import ce.com.cenewbluesdk.proxy.IK6AnalysiDevRcvDataManager
import ce.com.cenewbluesdk.proxy.IK6SendDataManager
import ce.com.cenewbluesdk.scan.CEScanDev_4_Android5
import ce.com.cenewbluesdk.scan.K6ManufacturerInfo
import ce.com.cenewbluesdk.uitl.TimeUtil

import com.callevex.playfit2021.smart.SmartApplication
import com.callevex.playfit2021.smart.data.local.SharePrefClass
import com.callevex.playfit2021.smart.events.HearRateMeasureEvent
import com.callevex.playfit2021.smart.events.MusicControlEvent
import com.callevex.playfit2021.smart.events.TakePhotoEvent
import com.callevex.playfit2021.smart.util.CommonUtils
import com.callevex.playfit2021.smart.util.Constant
import com.callevex.playfit2021.smart.util.SdKManager
import com.callevex.playfit2021.smart.util.alarm.DeviceControlEventType

import java.util.ArrayList
import java.util.TimeZone

import kotlin.jvm.JvmStatic

import org.greenrobot.eventbus.EventBus

/**
 * Singleton holding the scan, connection and incoming-data state. Every field here is shared by
 * the scanner callback, the SDK listeners and any UI that observes the LiveData.
 */
object BluetoothManager {
    /**
     * Address of the watch chosen by the user, read by the connect-state handler. postValue
     * applies the value later on the main thread, so reading .value straight after a post can
     * still return the previous address.
     */
    private var currentDeviceAddress = MutableLiveData<String>()
    /**
     * Scanner built by startScan. It stays null when startScan got a null context, and then
     * stopScan does nothing.
     */
    private var ceScanDev: CEScanDev_4_Android5? = null

    @JvmStatic
    fun setCurrentDevice(address: String?) {
        address?.let {
            currentDeviceAddress.postValue(address)
        }
    }

    /**
     * One optional listener that gets the raw connect state next to connectStatus. Each call to
     * setConnectionCallBack replaces the previous listener.
     */
    var mConnectionCallBack: ConnectionCallBack? = null
    fun setConnectionCallBack(connectionCallBack: ConnectionCallBack) {
        mConnectionCallBack = connectionCallBack
    }

    interface ConnectionCallBack {
        fun connectionStatus(status: Int)
    }

    /**
     * True only while startScan has a scanner running. startScan uses it to stop the old scan
     * before it creates a new scanner.
     */
    private var mScanning = false
    /**
     * Each post sends the same mutable mDeviceList instance, so observers see one list that keeps
     * growing, not separate snapshots.
     */
    var deviceListLiveData = MutableLiveData<ArrayList<ScanDeviceModel>>()
    var connectStatus = MutableLiveData<Int>()
    @JvmField
    var supportAccelerateTransmit = MutableLiveData<Boolean>()
    var hardwareInfo = MutableLiveData<K6_DATA_TYPE_HARDWARE_INFO>()
    /**
     * Watch-face file transfer progress as reported by the download-progress data type.
     */
    var dialFileProgress = MutableLiveData<Int>()
    /**
     * Devices found while scanning, deduplicated by address and sorted strongest signal first.
     * Nothing in this object clears it, so devices from earlier scans stay listed.
     */
    private var mDeviceList: ArrayList<ScanDeviceModel> = arrayListOf()

    @JvmStatic
    fun initBluetoothScanner(context: Context?): CEScanDev_4_Android5? {
        if (context == null) {
            return null
        }
        return CEScanDev_4_Android5(context, object : CEScanDev_4_Android5.OnScanDev_Android5 {
            override fun onNewDevFound(callbackType: Int, scanResult: ScanResult) {
                // Addresses are compared without regard to case, so the same watch advertising
                // again is not added twice and its stored rssi is not updated.
                var isExisted = false

                mDeviceList.forEach {
                    if (it.bluetoothDevice?.address.equals(
                            scanResult.device.address,
                            ignoreCase = true
                        )
                    ) {
                        isExisted = true
                        return@forEach
                    }
                }

                if (!isExisted) {
                    // Parse device info
                    val manufacturerInfo = K6ManufacturerInfo.parse(
                        scanResult.scanRecord?.getServiceUuids(),
                        scanResult.scanRecord?.getManufacturerSpecificData()
                    )
                    // Only advertisements that parse and report a pid of at least 5 are listed.
                    // For example, a device with pid 4 is skipped without being stored, so each
                    // later advertisement from it is parsed again and skipped again.
                    if (manufacturerInfo != null && manufacturerInfo.pid >= 5) {
                        mDeviceList.add(
                            ScanDeviceModel(
                                scanResult.device,
                                manufacturerInfo,
                                scanResult.rssi
                            )
                        )

                        // Rank and refresh devices list
                        if (mDeviceList.size > 1) {
                            // Sorts by rssi in descending order, so -50 comes before -70 and the
                            // nearest watch is listed first.
                            mDeviceList.sortWith { o1: ScanDeviceModel, o2: ScanDeviceModel ->
                                o2.rssiValue!!.compareTo(o1.rssiValue!!)
                            }
                        }

                        deviceListLiveData.postValue(mDeviceList)

                        Log.i("KK","Find device：" + scanResult.device.address + " rssi:"+scanResult.rssi);
                    }

                }
            }
        })
    }

    /**
     * The first call gives the SDK factory the context. Later calls use the instance it created,
     * so the context-taking call must run first. startScan calls this on every scan, and each call
     * registers all listeners again.
     */
    fun initBLE(context: Context?) {
        BleFactory.getInstance(context).k6Proxy
        var mK6AnalysisDevRevDataManager = BleFactory.getInstance().k6Proxy.getK6AnalysiDevManager()
        setBlueToothDataReceiveListener(mK6AnalysisDevRevDataManager)
        var sendHelper = BleFactory.getInstance().k6Proxy.getSendHelper()
        setBlueToothDataSendResultListener(sendHelper)
    }

    /**
     * Registers a handler for each send-result type key. Each handler only logs the result and
     * returns false.
     */
    private fun setBlueToothDataSendResultListener(sendHelper: IK6SendDataManager) {
        sendHelper.addSendDataResultListner(
            "SEND_DATA_TYPE_FIND_PHONE"
        ) { o ->
            Log.v("KK", "FIND_PHONE = $o")
            false
        }

        sendHelper.addSendDataResultListner(
            "SEND_K6_DATA_TYPE_REAL_ECG"
        ) { o ->
            Log.v("KK", "LANGUAGE_SETTING = $o")
            false
        }

        sendHelper.addSendDataResultListner(
            "SEND_PAIR_FINISH_k6"
        ) { o ->
            Log.v("KK", "PAIR_FINISH = $o")
            false
        }
        sendHelper.addSendDataResultListner(
            "SEND_OTA_DATA_k6"
        ) { o ->
            Log.v("KK", "SEND_OTA_DATA = $o")
            false
        }
        sendHelper.addSendDataResultListner(
            "SEND_WATCH_FACE_AND_NOTIFICATION_SET_k6"
        ) { o ->
            Log.v("KK", "SEND_WATCH_FACE_AND_NOTIFICATION_SET = $o")
            false
        }
        sendHelper.addSendDataResultListner(
            "SEND_DATA_TYPE_WATCH_FACE_INFO"
        ) { o ->
            Log.v("KK", "SEND_DATA_TYPE_WATCH_FACE_INFO = $o")
            false
        }
        sendHelper.addSendDataResultListner(
            "SEND_K6_DATA_TYPE_WATCH_FACE_SYNC"
        ) { o ->
            Log.v("KK", "SEND_K6_DATA_TYPE_WATCH_FACE_SYNC = $o")
            false
        }

        sendHelper.addSendDataResultListner(
            "SEND_TIME_k6"
        ) { o ->
            Log.v("KK", "SEND_TIME = $o")
            false
        }
        sendHelper.addSendDataResultListner(
            "SEND_APP_SPORT_STRUCT"
        ) { o ->
            Log.v("KK", "SEND_TIME = $o")
            false
        }

        sendHelper.addSendDataResultListner(
            "SEND_K6_DATA_TYPE_HEART_AUTO_SWITCH"
        ) { o ->
            Log.v("KK", "SEND_TIME = $o")
            false
        }
    }

    /**
     * Volume level sent to the watch. Each volume-up or volume-down press moves it by 10 from a
     * start of 10, with no bounds applied here. For example, two up presses give 10, then 20, then
     * 30.
     */
    var volume = 10
    /**
     * Registers one handler per received data-type key. Each handler casts the payload to the type
     * expected for its key, so a payload of another type throws a ClassCastException inside that
     * handler.
     */
    private fun setBlueToothDataReceiveListener(mK6AnalysisDevRevDataManager: IK6AnalysiDevRcvDataManager) {

        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_DATA_TYPE_DEV_SYNC"
        ) { arg0 ->
            Log.v("kk", "mixInfo = $arg0")
            true
        }

        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_DATA_TYPE_HARDWARE_INFO"
        ) { arg0 ->
            Log.i("Received","Hardware info")
            // Publishes the hardware info record so observers get it on the main thread.
            hardwareInfo.postValue(arg0 as K6_DATA_TYPE_HARDWARE_INFO)
            false
        }

        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_devInfo_k6"
        ) { arg0 ->
            Log.v("kk", "deviceInfo = $arg0")
            // Saves the customer id from the device info as a string in the shared Constant
            // holder, where other code can read it.
            Constant.customId = (arg0 as K6_DevInfoStruct).getCustomer_id().toString()
            true
        }

        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_K6_DATA_TYPE_WATCH_FACE_START"
        ) { arg0 ->
            Log.i("Received","Watch face start")
            val event = arg0 as K6_DATA_TYPE_WATCH_FACE_START
            // Turns the timeout flag around: a reply that did not time out means accelerated
            // transmit is supported.
            val bool = !event.isTimeOut
            supportAccelerateTransmit.postValue(bool)
            false
        }

        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_battery_k6"
        ) { arg0 ->
            Log.v("kk", "battery = $arg0")
            true
        }

        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_ALARM_k6"
        ) { arg0 ->
            Log.v("kk", "alarm clock = $arg0")
            true
        }

        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_SITTING_REMIND_k6"
        ) { arg0 ->
            Log.v("kk", "sedentary reminder = $arg0")
            // Hands the sedentary-reminder settings to SdKManager for processing.
            SdKManager.processSedentaryData(arg0 as K6_SittingRemind)
            true
        }

        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_TYPE_TARGET_ALARM"
        ) { arg0 ->
            Log.d("kk", "goal setting = $arg0")
            true
        }

        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_MUSIC_CONTROL_k6"
        ) { arg0 ->
            Log.v("kk", "music control = $arg0")
            // Maps the watch's music codes: 6 start, 5 next, 4 previous, 8 volume up, 9 volume
            // down. Each one posts an event only while the MUSIC_CONTROL preference is on. Code 10
            // is answered with a music-control reply whatever the preference says.
            if (arg0 != null && (arg0 as Int) == 6) {
                if (SmartApplication.sharePrefClass.getBoolean(SharePrefClass.Key.MUSIC_CONTROL)) {
                    EventBus.getDefault().post(
                        MusicControlEvent(
                            DeviceControlEventType.START
                        )
                    )
                }
            } else if (arg0 != null && (arg0 as Int) == 5) {
                if (SmartApplication.sharePrefClass.getBoolean(SharePrefClass.Key.MUSIC_CONTROL)) {
                    EventBus.getDefault().post(
                        MusicControlEvent(
                            DeviceControlEventType.NEXT
                        )
                    )
                }
            } else if (arg0 != null && (arg0 as Int) == 4) {
                if (SmartApplication.sharePrefClass.getBoolean(SharePrefClass.Key.MUSIC_CONTROL)) {
                    EventBus.getDefault().post(
                        MusicControlEvent(
                            DeviceControlEventType.PREVIOUS
                        )
                    )
                }
            } else if (arg0 != null && (arg0 as Int) == 8) {
                if (SmartApplication.sharePrefClass.getBoolean(SharePrefClass.Key.MUSIC_CONTROL)) {
                    EventBus.getDefault().post(
                        MusicControlEvent(
                            DeviceControlEventType.VOLUME_UP
                        )
                    )
                    // Raises the stored level and sends it to the watch, for example 10 becomes
                    // 20.
                    volume += 10
                    CoolWearCommand.increaseDecreaseVolume(volume)
                }
            } else if (arg0 != null && (arg0 as Int) == 9) {
                if (SmartApplication.sharePrefClass.getBoolean(SharePrefClass.Key.MUSIC_CONTROL)) {
                    EventBus.getDefault().post(
                        MusicControlEvent(
                            DeviceControlEventType.VOLUME_DOWN
                        )
                    )
                    // Lowers the stored level by the same step, for example 20 becomes 10.
                    volume -= 10
                    CoolWearCommand.increaseDecreaseVolume(volume)
                }
            } else if(arg0 != null && (arg0 as Int) == 10){
                val goalProperty = K6_DATA_TYPE_MUSIC_CONTROL(10, byteArrayOf(5))
                BleFactory.getInstance().k6Proxy.sendHelper.sendK6_DATA_TYPE_MUSIC_CONTROL(
                    goalProperty
                )
            }
            true
        }

        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_K6_DATA_TYPE_DRINK_ALARM"
        ) { arg0 ->
            Log.v("kk", "drink water reminder = " + (arg0 as K6_DATA_TYPE_DRINK_ALARM).getStart_hour())
            Log.v("kk", "drink water reminder =" + arg0.getStart_min())
            Log.v("kk", "drink water reminder = " + arg0.getInterval())
            Log.v("kk", "drink water reminder = " + arg0.getEnd_hour())
            Log.v("kk", "drink water reminder = " + arg0.getEnd_min())
            Log.v("kk", "drink water reminder = " + arg0.getOnoff())
            true
        }

        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_TIME_TYPE"
        ) { arg0 ->
            Log.v("kk", "time format = $arg0")
            true
        }

        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_FIND_PHONE_k6"
        ) { arg0 ->
            Log.v("kk", "find phone = $arg0")
            // The phone rings only when the find-my-phone preference is enabled. Otherwise the
            // request is only logged.
            if (SmartApplication.sharePrefClass.getBoolean(SharePrefClass.Key.FND_MY_PHONE)) {
                CommonUtils.ringPhone(SmartApplication.getContext())
            }
            true
        }

        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_NO_DISTURB_k6"
        ) { arg0 ->
            Log.v("kk", "do not disturb = $arg0")
            true
        }

        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_K6_DATA_TYPE_HAND_RISE_SWITCH"
        ) { arg0 ->
            Log.v("kk", "raise wrist setting = $arg0")
            true
        }

        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_K6_DATA_TYPE_HEART_AUTO_SWITCH"
        ) { arg0 ->
            Log.v("kk", "heart rate detection setting = $arg0")
            true
        }

        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_TAKE_PHOTOS_k6"
        ) { arg0 ->
            Log.v("kk", "take photo control = $arg0")
            // Only a payload equal to 1 triggers a photo event. Any other value is only logged.
            if (arg0 != null && arg0 == 1) {
                EventBus.getDefault().post(
                    TakePhotoEvent()
                )
            }
            true
        }

        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_DEV_UNITSET_k6"
        ) { arg0 ->
            Log.v("kk", "unit setting = $arg0")
            true
        }


        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_Daily_Heart_k6"
        ) { arg0 ->
            Log.v("kk", "history heart rate = $arg0")
            true
        }

        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_Sport_Heart_k6"
        ) { arg0 ->
            Log.v("kk", "workout heart rate = $arg0")
            true
        }

        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_dealPhoneControl_k6"
        ) { arg0 ->
            Log.v("kk", "call control = $arg0")
            // Only the value 2 posts a reject-call event. Other call-control values are only
            // logged.
            if (arg0 != null && arg0 == 2) {
                EventBus.getDefault().post(
                    MusicControlEvent(
                        DeviceControlEventType.REJECT_PHONE
                    )
                )
            }
            true
        }

        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_APP_SPORT"
        ) { arg0 ->
            Log.v("kk", "sports  control = $arg0")
            true
        }

        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_MIX_SPORT_DATA_k6"
        ) {
            arg0 ->
            Log.v("Received","mix sport data")
            // Passes the whole list of mixed sport records to SdKManager as workout data.
            SdKManager.processWorkoutData(arg0 as ArrayList<ce.com.cenewbluesdk.entity.k6.K6_Mix_sport_Struct>)
            true
        }

        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_SPORT_DATA_k6"
        ) { arg0 -> arg0 as List<*>
            Log.v("kk", "sport data = $arg0")
            // Reads only the first K6_Sport entry, so the list must hold at least one element.
            // Steps, calories, distance and duration all come from that one entry.
            SdKManager.updateStepsRealTime(
                (arg0[0] as K6_Sport).getWalkSteps(),
                (arg0[0] as K6_Sport).getCalories(),
                (arg0[0] as K6_Sport).getDistance(),
                (arg0[0] as K6_Sport).getDuration()
            )
            false
        }

        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_BLUE_CONNECT_STATE_CHANGE"
        ) { arg0 ->
            Log.i("KK", "connect status = $arg0")
            // State 1 starts the pairing sequence. It binds the proxy to the stored address, sends
            // pair-finish, starts pairing, then sends the phone time.
            if (arg0 != null && (arg0 as Int) == 1) {
                Log.v("KK", "Pairing " + BleFactory.getInstance())
                BleFactory.getInstance().k6Proxy.setBlueAddress(currentDeviceAddress.value)
                // PAIR_FINISH
                BleFactory.getInstance().k6Proxy.sendHelper.sendDevicePairFinish(0x01.toByte())
                // now is passed to getOffset, which reads it as epoch milliseconds and returns the
                // zone offset in milliseconds. For UTC+2 that gives 7,200,000, including daylight
                // saving when it applies.
                val now = TimeUtil.now()
                val k6CeSyncTime = K6_CESyncTime(
                    TimeUtil.now(),
                    TimeZone.getDefault().getOffset(now),
                    1.toByte(),
                    1.toByte()
                )
                val property = K6_MixInfoStruct.Property(
                    0x7c.toByte(), byteArrayOf(
                        0x01,
                        0xFF.toByte(), 0xFF.toByte(), 0x00, 0x00
                    )
                )
                val property1 = CEDevData(1, 0x6d)
                property1.setData(byteArrayOf(0x01.toByte()))
                BleFactory.getInstance().k6Proxy.startPair()
                BleFactory.getInstance().k6Proxy.sendHelper.sendTime(k6CeSyncTime)
            }

            // Every state, including 1 after the pairing steps above, is published to observers
            // and then passed to the optional callback.
            connectStatus.postValue(arg0 as Int)

            mConnectionCallBack?.connectionStatus(arg0 as Int)
            true
        }

        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_BLE_FILE_DOWNLOAD_PROGRESS"
        ) { arg0 ->
            Log.v("KK", "Sync watch face file $arg0 %")
            // Forwards the progress value unchanged to observers of dialFileProgress.
            dialFileProgress.postValue(arg0 as Int)
            true
        }

        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_SLEEP_DATA_k6"
        ) { arg0 -> arg0 as ArrayList<ce.com.cenewbluesdk.entity.k6.K6_Sleep>?
            arg0?.let { SdKManager.getSleepData(it) }
            Log.v("Received","Sleep data" + arg0?.size)
            false
        }

        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_SPORT_HEART_FOR_SHOW"
        ) { arg0 -> arg0 as List<*>
            Log.v("Received","Heart Rate")
            // Unlike the sport-data handler, this checks for an empty list before reading the
            // first heart record.
            if(arg0.size > 0){
                EventBus.getDefault().post(
                    HearRateMeasureEvent(
                        (arg0[0] as K6_HeartStruct).getHeartNums(),67,82,117
                    )
                )
            }
            false
        }

        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_DATA_TYPE_REAL_O2"
        ) { arg0 ->
            Log.v("Received","Blood Oxygen")
            false
        }

        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_DATA_TYPE_REAL_O2"
        ) { arg0 ->
            Log.v("Received","Blood pressure")
            false
        }

    }



    @JvmStatic
    fun startScan(context: Context?) {
        if (mScanning) {
            stopScan()
        }
        initBLE(context)
        ceScanDev = initBluetoothScanner(context)
        ceScanDev?.startScan()
        mScanning = ceScanDev != null
    }

    fun stopScan() {
        // Safe to call with no scanner; it only clears the scanning flag.
        ceScanDev?.stopScan()
        mScanning = false
    }

    fun disconnect(){
        // Does nothing when the proxy already reports a disconnected state, so the stored proxy
        // address stays as it is.
        if (BleFactory.getInstance().k6Proxy.isDisconnect) {
            return
        }
        BleFactory.getInstance().k6Proxy.disConnect()
        // Clears the proxy's bound address after disconnecting. A later connect-state 1 binds it
        // again from currentDeviceAddress.
        BleFactory.getInstance().k6Proxy.setBlueAddress(null)
    }
}
