/*
 * Builds the full set of device-packet handlers for one proxy and dispatches incoming device data
 * to them. Each handler registers a numeric data type and a string key in its constructor; the
 * manager matches result listeners to handlers by that string key. Every call to process hands the
 * same CEDevData to every handler in list order, so handlers must filter out data that is not
 * theirs. The dev-sync handler receives this manager, so it can reach the other handlers through
 * it.
 */
package ce.com.cenewbluesdk.proxy.k6AnalysisDevData.AnalysisReceiveDataHelper.BlueProcessBean;

import ce.com.cenewbluesdk.entity.CEDevData;
import ce.com.cenewbluesdk.proxy.CEDevK6Proxy;
import ce.com.cenewbluesdk.proxy.IK6AnalysiDevRcvDataManager;
import ce.com.cenewbluesdk.proxy.K6BleDataResult;

import java.util.ArrayList;
import java.util.List;

public class K6AnalysiDevRcvDataManager implements IK6AnalysiDevRcvDataManager {

    /**
     * Starts as an empty list so a call made before the constructor's assignment finds nothing to
     * iterate. The constructor then replaces it with the populated list.
     */
    List<BaseK6AnalysiDevData> allProcess = new ArrayList<>();

    public K6AnalysiDevRcvDataManager(CEDevK6Proxy ceDevK6Proxy) {
        List<BaseK6AnalysiDevData> list = new ArrayList<>();
        list.add(new ProcessDATA_TYPE_ALARM(ceDevK6Proxy));
        list.add(new ProcessDATA_TYPE_APP_SPORT(ceDevK6Proxy));
        list.add(new ProcessDATA_TYPE_BATTERY_INFO(ceDevK6Proxy));
        list.add(new ProcessDATA_TYPE_CALL_CONTROL_TO_APP(ceDevK6Proxy));
        list.add(new ProcessDATA_TYPE_DEVINFO(ceDevK6Proxy));
        list.add(new ProcessDATA_TYPE_DRINK_ALARM(ceDevK6Proxy));
        list.add(new ProcessDATA_TYPE_FIND_PHONE(ceDevK6Proxy));
        list.add(new ProcessDATA_TYPE_FORGET_DISTURB(ceDevK6Proxy));
        list.add(new ProcessDATA_TYPE_HAND_RISE_SWITCH(ceDevK6Proxy));
        list.add(new ProcessDATA_TYPE_HEART_EXERCISE(ceDevK6Proxy));
        list.add(new ProcessDATA_TYPE_HEART_HISTORY(ceDevK6Proxy));
        list.add(new ProcessDATA_TYPE_HEART_REAL(ceDevK6Proxy));
        list.add(new ProcessDATA_TYPE_HEART_AUTO_SWITCH(ceDevK6Proxy));
        list.add(new ProcessDATA_TYPE_MESSAGE_DISPLAY(ceDevK6Proxy));
        list.add(new ProcessDATA_TYPE_MIX_SPORT(ceDevK6Proxy));
        list.add(new ProcessDATA_TYPE_OTA_DATA(ceDevK6Proxy));
        list.add(new ProcessDATA_TYPE_OTA_STATUS(ceDevK6Proxy));
        list.add(new ProcessDATA_TYPE_PHOTOGRAPH_ONOFF(ceDevK6Proxy));
        list.add(new ProcessDATA_TYPE_REAL_BP(ceDevK6Proxy));
        list.add(new ProcessDATA_TYPE_SITTING_REMIND(ceDevK6Proxy));
        list.add(new ProcessDATA_TYPE_SLEEP(ceDevK6Proxy));
        list.add(new ProcessDATA_TYPE_SPORT(ceDevK6Proxy));
        list.add(new ProcessDATA_TYPE_TARGET_ALARM(ceDevK6Proxy));
        list.add(new ProcessDATA_TYPE_TIME(ceDevK6Proxy));
        list.add(new ProcessDATA_TYPE_UNIT_SETTING(ceDevK6Proxy));
        list.add(new ProcessDATA_TYPE_REAL_O2(ceDevK6Proxy));
        list.add(new ProcessDATA_TYPE_REAL_ECG(ceDevK6Proxy));
        list.add(new ProcessRCVD_BLUE_CONNECT_STATE_CHANGE(ceDevK6Proxy));

        list.add(new PROCESSDATA_TYPE_MUSIC_CONTROL(ceDevK6Proxy));
        list.add(new ProcessDATA_TYPE_HR_CONTROL(ceDevK6Proxy));

        list.add(new ProcessDATA_TYPE_WATCH_FACE_SYNC(ceDevK6Proxy));
        list.add(new ProcessDATA_TYPE_WATCH_FACE_INFO(ceDevK6Proxy));
        list.add(new ProcessDATA_TYPE_FUNCTION_CONTROL(ceDevK6Proxy));
        list.add(new ProcessDATA_TYPE_WOMAN_STAGE_INFO(ceDevK6Proxy));

        list.add(new ProcessDATA_TYPE_WATCH_FACE_START(ceDevK6Proxy));
        list.add(new PROCESSDATA_TYPE_PROGRESS(ceDevK6Proxy));

        list.add(new ProcessDATA_TYPE_HARDWARE_INFO(ceDevK6Proxy));

        list.add(new ProcessDATA_TYPE_CONTACT_SYNC(ceDevK6Proxy));
        list.add(new ProcessDATA_TYPE_OTA_PROGRESS(ceDevK6Proxy));
        list.add(new PROCESSDATA_TYPE_ALLOW_WATCH(ceDevK6Proxy));
        list.add(new ProcessDATA_TYPE_BTEDR_ADDR(ceDevK6Proxy));
        list.add(new ProcessDATA_TYPE_QR_CODE_INFO(ceDevK6Proxy));
        // allProcess now refers to the same list object, not a copy, so anything added to list
        // afterwards still reaches allProcess.
        allProcess = list;


        // This handler is added after the assignment and still ends up in allProcess, because both
        // names refer to the same list. It takes this manager as well as the proxy.
        list.add(new ProcessDATA_TYPE_DEV_SYNC(ceDevK6Proxy,this));
    }

    /**
     * Every handler whose isMyStr matches receives the listener, not just the first one. A key
     * that matches no handler is silently ignored.
     */
    @Override
    public <M> void addBleDataResultListner(String dataTypeStr, K6BleDataResult<M> K6BleDataResult) {
        for (BaseK6AnalysiDevData baseK6AnalysiDevData : allProcess) {
            if (baseK6AnalysiDevData.isMyStr(dataTypeStr)) {
                baseK6AnalysiDevData.setMK6BleDataResult(K6BleDataResult);
            }
        }
    }

    /**
     * Returns the first handler, in registration order, whose isMyStr matches the given key, or
     * null if none matches. Despite the name, it returns the handler itself rather than its
     * listener.
     */
    public BaseK6AnalysiDevData getResultListnerByDataTypeStr(String type) {

        for (BaseK6AnalysiDevData baseK6AnalysiDevData : allProcess) {
            if (baseK6AnalysiDevData.isMyStr(type)) {
                return baseK6AnalysiDevData;
            }
        }
        return null;
    }

    @Override
    public void process(CEDevData data) {
        // Guards against a missing or empty handler list, so the loop below never runs on null.
        if (null == allProcess || allProcess.size() == 0) {
            return;
        }
        for (BaseK6AnalysiDevData baseK6AnalysiDevData : allProcess) {
            baseK6AnalysiDevData.process(data);

        }
    }
}
