// Stand-in for the vendor watch SDK (DaFit) class of the same name.
package com.crrepa.ble.conn.listener;

public interface CRPContactListener {
    void onSavedSuccess(int id);

    void onSavedFail(int id);
}
