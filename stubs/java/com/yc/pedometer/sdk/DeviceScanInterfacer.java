// Stand-in for the vendor watch SDK (GloryFit) class of the same name.
package com.yc.pedometer.sdk;

import android.bluetooth.BluetoothDevice;

public interface DeviceScanInterfacer {
    void LeScanCallback(BluetoothDevice device, int rssi, byte[] scanRecord);
}
