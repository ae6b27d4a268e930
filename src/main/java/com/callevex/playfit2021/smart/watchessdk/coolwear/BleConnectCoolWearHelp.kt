/*
 * Manages one connection to a CoolWear watch through static state in the companion object.
 * establishConnection hands a non-empty address to connect on the main thread; connect checks
 * canConnect, marks the state as connecting and asks the BleFactory proxy to connect. Results come
 * back through the BluetoothManager callback registered in init: status 1 marks the link
 * connected, 0 marks it disconnected, and each change is posted on EventBus. The reconnect flag,
 * set by connect and disconnect, decides whether a drop leads to a new attempt after three seconds
 * or to closing the link.
 */
package com.callevex.playfit2021.smart.watchessdk.coolwear

import android.bluetooth.BluetoothAdapter
import android.text.TextUtils
import ce.com.cenewbluesdk.proxy.BleFactory
import com.callevex.playfit2021.smart.SmartApplication
import com.callevex.playfit2021.smart.data.local.SharePrefClass
import com.callevex.playfit2021.smart.watchessdk.BleConnectStateChangeEvent
import com.callevex.playfit2021.smart.watchessdk.Logger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus

class BleConnectCoolWearHelp {

    companion object {
        /**
         * Set in init from the default adapter; isBluetoothEnable reads it.
         */
        lateinit var bluetoothAdapter: BluetoothAdapter
        /**
         * connecting and connected change only in connect and the two handle methods; together
         * they gate canConnect.
         */
        private var connecting: Boolean = false
        private var connected: Boolean = false
        private const val RECONNECTION_DELAY = 3L
        /**
         * Set to true by connect; disconnect(false) clears it so the next drop is not followed by
         * a reconnect.
         */
        private var reconnect: Boolean = false
        private var bleDevice: String? = null
        var bluetoothManager: BluetoothManager? = null

        /**
         * Stores the BluetoothManager object in bluetoothManager first if that field is null, so
         * the result is never null.
         */
        val bleConnection: BluetoothManager
            get() {
                if (bluetoothManager == null) {
                    bluetoothManager = BluetoothManager
                }
                return bluetoothManager!!
            }

        fun establishConnection(address: String) {
            Logger.d("coolwear connection in establishConnection")
            // An empty address emits nothing and just completes, so connect is not called.
            Observable.create<String> { emitter ->
                if (!TextUtils.isEmpty(address)) {
                    emitter.onNext(address)
                } else
                    Logger.e("address is null!")
                emitter.onComplete()
            }.observeOn(AndroidSchedulers.mainThread()).subscribe {
                connect(it)
            }
        }

        @Synchronized
        private fun connect(addressM: String) {
            val address = addressM
            if (!canConnect()) {
                return
            }
            Logger.d("connect: $address")
            reconnect = true
            connecting = true
            bleDevice = address
            bluetoothManager?.setCurrentDevice(address)
            BleFactory.getInstance().k6Proxy.connectDev(address)
        }

        /**
         * Refuses when Bluetooth is off, a link is already up, or an attempt is in progress; for
         * example, a second call while still connecting returns false.
         */
        private fun canConnect(): Boolean {
            if (!isBluetoothEnable()) {
                Logger.e("Bluetooth disable")
                return false
            }

            if (isConnected) {
                Logger.d("BLE connected")
                return false
            }

            if (isConnecting) {
                Logger.d("BLE connecting...")
                return false
            }

            return true
        }

        private fun isBluetoothEnable(): Boolean {
            return bluetoothAdapter.isEnabled
        }

        val isConnecting: Boolean
            get() = connecting

        /**
         * True only when a device address is known, the proxy reports the link as OK, and the
         * callback has marked it connected; either side alone is not enough.
         */
        val isConnected: Boolean
            get() {
                if (bleDevice == null) {
                    return false
                }

                return if (BleFactory.getInstance() == null) {
                    false
                } else BleFactory.getInstance().k6Proxy.isConnectOK() && connected
            }

        /**
         * Does nothing when no device is known. The flag is stored before disconnecting, so when
         * the callback then reports status 0, reconnect() either schedules a new attempt or closes
         * the link.
         */
        fun disconnect(reconnect: Boolean) {
            if (bleDevice == null) {
                return
            }
            Logger.d("disconnect: $reconnect")
            this.reconnect = reconnect
            BleFactory.getInstance().k6Proxy.disConnect()
        }

        // connection change and status change notify by this callback
        private fun setupConnection() {
            if (bluetoothManager != null) {
                bluetoothManager!!.setConnectionCallBack(object : BluetoothManager.ConnectionCallBack {
                    override fun connectionStatus(status: Int) {
                        var connectState = "not connected"
                        // Status 2 only changes the label; any other unlisted value leaves it as
                        // not connected without touching the flags.
                        when (status) {
                            1 -> {
                                handleConnected()
                                // Sent after handleConnected, so the flags already show the link
                                // as connected.
                                BleFactory.getInstance().k6Proxy.sendHelper.sendDevicePairFinish(1)
                                connectState = "connected"
                                EventBus.getDefault().post(BleConnectStateChangeEvent(20))
                            }
                            2 -> connectState = "connecting"
                            0 -> {
                                handleDisconnected()
                                EventBus.getDefault().post(BleConnectStateChangeEvent(19))
                            }
                        }
                        updateStatus(connectState)
                    }
                })
            }
        }

        private fun reconnect() {
            Logger.d("reconnection: $reconnect")
            if (reconnect) {
                delayConnect()
            } else {
                closeGatt()
            }
        }

        private fun closeGatt() {
            bluetoothManager?.disconnect()
        }

        /**
         * Waits RECONNECTION_DELAY seconds, then retries with the saved device address. If none is
         * saved, the empty string makes establishConnection log an error and stop.
         */
        fun delayConnect() {
            Observable.timer(RECONNECTION_DELAY, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { establishConnection(
                    SmartApplication.sharePrefClass.getString(SharePrefClass.Key.CONNECTED_DEVICE)
                        ?: ""
                ) }
        }

        fun updateStatus(status: String) {
        }

        /**
         * Clearing both flags first lets canConnect pass when reconnect() leads back to connect.
         */
        fun handleDisconnected() {
            connecting = false
            connected = false
            reconnect()
        }

        fun handleConnected() {
            connecting = false
            connected = true
            setListener()
        }

        private fun setListener() {
        }

        /**
         * Runs when the companion is first used, so the first access reads preferences,
         * initialises the BLE manager with the saved device and registers the status callback.
         */
        init {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            bleDevice = ""
            // If nothing is saved, bleDevice stays null until a connect, so isConnected reports
            // false and disconnect does nothing.
            bleDevice = SmartApplication.sharePrefClass.getString(SharePrefClass.Key.CONNECTED_DEVICE)
          bluetoothManager = BluetoothManager
            bluetoothManager?.initBLE(SmartApplication.getContext())
            bluetoothManager?.setCurrentDevice(bleDevice)
            setupConnection()
        }
    }
}
