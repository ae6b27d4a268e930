// Stand-in for the vendor watch SDK (DaFit) class of the same name.
package com.crrepa.ble.conn.listener;

import com.crrepa.ble.conn.bean.CRPHeartRateInfo;
import com.crrepa.ble.conn.bean.CRPHistoryHeartRateInfo;
import com.crrepa.ble.conn.bean.CRPMovementHeartRateInfo;
import com.crrepa.ble.conn.type.CRPHistoryDynamicRateType;

import java.util.List;

/**
 * Six callbacks with no default bodies, so an implementer must override all of them.
 */
public interface CRPHeartRateChangeListener {
    void onMeasuring(int heartRate);

    void onHistoryHeartRate(List<CRPHistoryHeartRateInfo> list);

    void onOnceMeasureComplete(int heartRate);

    void onMeasureComplete(CRPHistoryDynamicRateType type, CRPHeartRateInfo info);

    void on24HourMeasureResult(CRPHeartRateInfo info);

    void onMovementMeasureResult(List<CRPMovementHeartRateInfo> list);
}
