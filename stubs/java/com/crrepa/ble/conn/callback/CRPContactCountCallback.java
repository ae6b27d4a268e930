// Stand-in for the vendor watch SDK (DaFit) class of the same name.
package com.crrepa.ble.conn.callback;

public interface CRPContactCountCallback {
    void onContactCount(int count);
}
