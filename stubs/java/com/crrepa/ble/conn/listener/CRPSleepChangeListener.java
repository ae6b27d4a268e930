// Stand-in for the vendor watch SDK (DaFit) class of the same name.
package com.crrepa.ble.conn.listener;

import com.crrepa.ble.conn.bean.CRPSleepInfo;

public interface CRPSleepChangeListener {
    void onSleepChange(CRPSleepInfo info);

    void onPastSleepChange(int day, CRPSleepInfo info);
}
