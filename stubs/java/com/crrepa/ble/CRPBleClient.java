// Stand-in for the vendor watch SDK (DaFit) class of the same name.
package com.crrepa.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.crrepa.ble.conn.CRPBleDevice;

/** Entry point of the SDK: hands out the device for a MAC address. */
public class CRPBleClient {

    private CRPBleClient() {
    }

    public static CRPBleClient create(Context context) {
        return new CRPBleClient();
    }

    public CRPBleDevice getBleDevice(String macAddress) {
        return new CRPBleDevice(macAddress);
    }

    public boolean isBluetoothEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
