// Stand-in for the vendor watch SDK (DaFit) class of the same name.
package com.crrepa.ble.conn.listener;

public interface CRPPhoneOperationListener {
    void onOperationChange(int operation);
}
