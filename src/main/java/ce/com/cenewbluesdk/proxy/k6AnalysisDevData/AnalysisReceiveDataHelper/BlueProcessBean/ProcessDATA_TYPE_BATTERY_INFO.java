/*
 * Reads the battery level (data type 3) from the first byte, stores it as a string in shared
 * preferences, and forwards it to the proxy as a message.
 */
package ce.com.cenewbluesdk.proxy.k6AnalysisDevData.AnalysisReceiveDataHelper.BlueProcessBean;

import ce.com.cenewbluesdk.proxy.CEDevK6Proxy;
import ce.com.cenewbluesdk.uitl.CEBlueSharedPreference;

final public class ProcessDATA_TYPE_BATTERY_INFO extends BaseK6AnalysiDevData<Integer> {

    public ProcessDATA_TYPE_BATTERY_INFO(CEDevK6Proxy ceDevK6Proxy) {
        super(ceDevK6Proxy);
        addDataType(3);
        setDataTypeStr("RCVD_battery_k6");
    }

    @Override
    public boolean processResult(Integer integer) {
        // The level is stored as a decimal string, for example 85 becomes "85".
        CEBlueSharedPreference.setKEY_DEVICEBATTERY(integer+"");

        return false;
    }

    @Override
    public Integer realProcess(byte[] bytes) {
        // Masking makes the byte unsigned, so 0xFF becomes 255 rather than -1.
        return bytes[0]&0xff;

    }

    @Override
    protected boolean sendMsg(Integer integer) {
        ceDevK6Proxy.sendMeg(ceDevK6Proxy.createMessage(getDataTypeStr(), integer));
        return false;
    }
}
