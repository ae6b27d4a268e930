// Stand-in for the vendor watch SDK (DaFit) class of the same name.
package com.crrepa.ble.conn.callback;

import com.crrepa.ble.conn.bean.CRPDrinkWaterPeriodInfo;

public interface CRPDeviceDrinkWaterPeriodCallback {
    void onDrinkWaterPeriod(CRPDrinkWaterPeriodInfo info);
}
