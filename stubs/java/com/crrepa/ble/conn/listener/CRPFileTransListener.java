// Stand-in for the vendor watch SDK (DaFit) class of the same name.
package com.crrepa.ble.conn.listener;

public interface CRPFileTransListener {
    void onTransProgressStarting();

    void onTransProgressChanged(int percent);

    void onTransCompleted();

    void onError(int error);
}
