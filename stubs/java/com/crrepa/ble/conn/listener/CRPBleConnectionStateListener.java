// Stand-in for the vendor watch SDK (DaFit) class of the same name.
package com.crrepa.ble.conn.listener;

public interface CRPBleConnectionStateListener {
    /** 0 disconnected, 1 connecting, 2 connected. */
    void onConnectionStateChange(int newState);
}
