// Stand-in for the vendor watch SDK (GloryFit) class of the same name.
package com.yc.pedometer.sdk;

import com.yc.pedometer.info.CustomTestStatusInfo;
import com.yc.pedometer.info.HeartRateHeadsetSportModeInfo;
import com.yc.pedometer.info.SportsModesInfo;

/** Results of the watch: OnResult carries a status code (20 connected, 19 disconnected, 2 steps synced ...). */
public interface ICallback {
    void OnResult(boolean isSuccess, int status);

    void OnDataResult(boolean isSuccess, int status, byte[] data);

    void onCharacteristicWriteCallback(int status);

    void onControlDialCallback(boolean isSuccess, int status, int mode);

    void onQueryDialModeCallback(boolean isSuccess, int status, int mode, int total);

    void OnResultCustomTestStatus(boolean isSuccess, int status, CustomTestStatusInfo info);

    void OnResultSportsModes(boolean isSuccess, int status, int mode, int action, SportsModesInfo info);

    void OnResultHeartRateHeadset(boolean isSuccess, int status, int mode, int action, HeartRateHeadsetSportModeInfo info);

    void onSportsTimeCallback(boolean isSuccess, String time, int mode, int action);

    void onIbeaconWriteCallback(boolean isSuccess, int type, int subType, String data);
}
