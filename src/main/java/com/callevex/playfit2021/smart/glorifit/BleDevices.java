package com.callevex.playfit2021.smart.glorifit;

import android.bluetooth.BluetoothDevice;

/**
 * One watch found by a scan: advertised name, MAC address, signal strength and the device itself.
 */
public class BleDevices {
    private final String name;
    private final String address;
    private final int rssi;
    private final BluetoothDevice bluetoothDevice;

    public BleDevices(String name, String address, int rssi, BluetoothDevice bluetoothDevice) {
        this.name = name;
        this.address = address;
        this.rssi = rssi;
        this.bluetoothDevice = bluetoothDevice;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public int getRssi() {
        return rssi;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }
}
