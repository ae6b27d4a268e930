/*
 * Handles incoming data type -200 under the key RCVD_ALLOW_WATCH. Parsing yields null, and sendMsg
 * forwards the value to the proxy as a message.
 */
package ce.com.cenewbluesdk.proxy.k6AnalysisDevData.AnalysisReceiveDataHelper.BlueProcessBean;

import ce.com.cenewbluesdk.proxy.CEDevK6Proxy;

public class PROCESSDATA_TYPE_ALLOW_WATCH extends BaseK6AnalysiDevData<Integer> {


    public PROCESSDATA_TYPE_ALLOW_WATCH(CEDevK6Proxy ceDevK6Proxy) {
        super(ceDevK6Proxy);
        addDataType(-200);
        setDataTypeStr("RCVD_ALLOW_WATCH");
    }

    @Override
    protected boolean processResult(Integer integer) {
        return false;
    }

    @Override
    protected Integer realProcess(byte[] bytes) {
        return null;
    }

    @Override
    protected boolean sendMsg(Integer value) {
        // The value passed in is posted as it is, including null.
        ceDevK6Proxy.sendMeg(ceDevK6Proxy.createMessage(getDataTypeStr(), value));
        return false;
    }
}
