// Stand-in for the vendor watch SDK (DaFit) class of the same name.
package com.crrepa.ble.conn.callback;

import com.crrepa.ble.conn.bean.CRPPhysiologcalPeriodInfo;

public interface CRPDevicePhysiologcalPeriodCallback {
    void onPhysiologcalPeriod(CRPPhysiologcalPeriodInfo info);
}
