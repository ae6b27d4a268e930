/*
 * Holds one scan result: the Bluetooth device, its manufacturer info and signal strength, the last
 * two set in init.
 */
package com.callevex.playfit2021.smart.watchessdk.coolwear

import android.bluetooth.BluetoothDevice

import ce.com.cenewbluesdk.scan.K6ManufacturerInfo

class ScanDeviceModel(var bluetoothDevice: BluetoothDevice, manufacturerInfo: K6ManufacturerInfo, rssiValue:Int) {

    var rssiValue: Int? = null
    var manufacturerInfo : K6ManufacturerInfo
    init {
         this.rssiValue =rssiValue
        this.manufacturerInfo = manufacturerInfo
    }

}
