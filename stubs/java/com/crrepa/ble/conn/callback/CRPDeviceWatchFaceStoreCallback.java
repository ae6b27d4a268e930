// Stand-in for the vendor watch SDK (DaFit) class of the same name.
package com.crrepa.ble.conn.callback;

import com.crrepa.ble.conn.bean.CRPWatchFaceInfo;

public interface CRPDeviceWatchFaceStoreCallback {
    void onWatchFaceStoreChange(CRPWatchFaceInfo info);

    void onError(String error);
}
