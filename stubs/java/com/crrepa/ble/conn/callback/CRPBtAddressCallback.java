// Stand-in for the vendor watch SDK (DaFit) class of the same name.
package com.crrepa.ble.conn.callback;

public interface CRPBtAddressCallback {
    void onAddress(String address);
}
