// Stand-in for the vendor watch SDK (DaFit) class of the same name.
package com.crrepa.ble.conn;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/** The watch at one MAC address; connect() reaches the stand-in watch when it is on at that address. */
public class CRPBleDevice {
    private final String macAddress;
    private CRPBleConnection connection;

    public CRPBleDevice(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public BluetoothDevice getBluetoothDevice() {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAddress);
    }

    /** The state change (2 connected, or 0 once a connect to a watch not in range times out) arrives later through the connection's state listener. */
    public CRPBleConnection connect() {
        connection = new CRPBleConnection();
        StandInWatch.connect(macAddress, connection);
        return connection;
    }

    /** A live connection reports 0 (disconnected) later. */
    public void disconnect() {
        StandInWatch.link.add("disconnect");
        if (connection != null && StandInWatch.current == connection) StandInWatch.link.drop();
    }
}
