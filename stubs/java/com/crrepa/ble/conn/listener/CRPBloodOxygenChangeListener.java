// Stand-in for the vendor watch SDK (DaFit) class of the same name.
package com.crrepa.ble.conn.listener;

import com.crrepa.ble.conn.bean.CRPBloodOxygenInfo;
import com.crrepa.ble.conn.bean.CRPHistoryBloodOxygenInfo;

import java.util.List;

public interface CRPBloodOxygenChangeListener {
    void onContinueState(boolean state);

    void onTimingMeasure(int status);

    void onBloodOxygen(int bloodOxygen);

    void onHistoryBloodOxygen(List<CRPHistoryBloodOxygenInfo> list);

    void onContinueBloodOxygen(CRPBloodOxygenInfo info);
}
