/*
 * Decodes the device's alarm list (data type 106) into K6_SendAlarmInfoStruct objects and forwards
 * the whole list to the proxy as a single serializable message.
 */
package ce.com.cenewbluesdk.proxy.k6AnalysisDevData.AnalysisReceiveDataHelper.BlueProcessBean;

import ce.com.cenewbluesdk.entity.k6.K6_SendAlarmInfoStruct;
import ce.com.cenewbluesdk.proxy.CEDevK6Proxy;

import java.io.Serializable;
import java.util.ArrayList;

final public class ProcessDATA_TYPE_ALARM extends BaseK6AnalysiDevData<ArrayList<K6_SendAlarmInfoStruct>> {


    protected ProcessDATA_TYPE_ALARM(CEDevK6Proxy ceDevK6Proxy) {
        super(ceDevK6Proxy);
        addDataType(106);
        setDataTypeStr("RCVD_ALARM_k6");
    }


    @Override
    public boolean processResult(ArrayList<K6_SendAlarmInfoStruct> unitSetBean) {

        return false;
    }

    @Override
    protected ArrayList<K6_SendAlarmInfoStruct> realProcess(byte[] bytes) {

        // The count is a signed byte, so a first byte of 0x80 or higher gives a negative len, the
        // loop never runs, and the list comes back empty. An empty array throws here.
        int len = bytes[0];
        ArrayList<K6_SendAlarmInfoStruct> res = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            // Each alarm takes 5 bytes after the count byte, and the first byte of each record is
            // skipped. For example, with len=2 the records span indexes 1..5 and 6..10, and the
            // fields are read from 2..5 and 7..10. An array shorter than 1+5*len throws.
            int indexTmp = i * 5 + 1;
            K6_SendAlarmInfoStruct al = new K6_SendAlarmInfoStruct(bytes[indexTmp + 1]&0xff, bytes[indexTmp + 2]&0xff, bytes[indexTmp + 3]&0xff, bytes[indexTmp + 4]&0xff, "");
            res.add(al);
        }


        return res;
    }

    @Override
    protected boolean sendMsg(ArrayList<K6_SendAlarmInfoStruct> k6_sendAlarmInfoStructs) {
        // ArrayList implements Serializable, so this cast always succeeds. Unlike the other
        // handlers here, this one returns true.
        ceDevK6Proxy.sendMeg(ceDevK6Proxy.createMessage(getDataTypeStr(), (Serializable) k6_sendAlarmInfoStructs));
        return true;
    }
}
