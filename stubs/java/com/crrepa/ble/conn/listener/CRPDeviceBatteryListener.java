// Stand-in for the vendor watch SDK (DaFit) class of the same name.
package com.crrepa.ble.conn.listener;

public interface CRPDeviceBatteryListener {
    void onSubscribe(boolean subscribed);

    void onDeviceBattery(int battery);
}
