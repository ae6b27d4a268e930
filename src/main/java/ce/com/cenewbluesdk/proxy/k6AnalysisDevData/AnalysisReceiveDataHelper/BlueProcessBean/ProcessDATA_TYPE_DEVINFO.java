/*
 * Decodes device info (data type 2) and, while parsing, saves the customer id to shared
 * preferences and pushes the software version to the proxy. The parsed struct is kept in a field
 * and also forwarded as a message.
 */
package ce.com.cenewbluesdk.proxy.k6AnalysisDevData.AnalysisReceiveDataHelper.BlueProcessBean;

import ce.com.cenewbluesdk.entity.k6.K6_DevInfoStruct;
import ce.com.cenewbluesdk.proxy.CEDevK6Proxy;
import ce.com.cenewbluesdk.uitl.CEBlueSharedPreference;

public final class ProcessDATA_TYPE_DEVINFO extends BaseK6AnalysiDevData<K6_DevInfoStruct> {

    public ProcessDATA_TYPE_DEVINFO(CEDevK6Proxy ceDevK6Proxy) {
        super(ceDevK6Proxy);
        addDataType(2);
        setDataTypeStr("RCVD_devInfo_k6");
    }

    /**
     * Holds the most recently parsed device info and is overwritten on each packet.
     */
    private K6_DevInfoStruct dev_Info_Struct;


    @Override
    public boolean processResult(K6_DevInfoStruct struct) {

        return false;
    }

    @Override
    public K6_DevInfoStruct realProcess(byte[] bytes) {

        // A first byte of 0x0c selects the 7-byte layout, and any other value selects 6. The
        // length is written to a static field shared by every K6_DevInfoStruct user, and it is set
        // before parseDevInfo runs.
        K6_DevInfoStruct.devInfoByteLen = bytes[0] == 0x0c ? 7 : 6;
        byte[] bytesDev = new byte[K6_DevInfoStruct.devInfoByteLen];
        // Only the leading 6 or 7 bytes are copied, so any trailing bytes are dropped. An input
        // shorter than that length throws.
        System.arraycopy(bytes, 0, bytesDev, 0, K6_DevInfoStruct.devInfoByteLen);
        this.dev_Info_Struct = K6_DevInfoStruct.parseDevInfo(bytesDev);

        CEBlueSharedPreference.setCustomerId(dev_Info_Struct.getCustomer_id()+"");
        ceDevK6Proxy.setDevVersion(dev_Info_Struct.getSoftwareVer());

        return dev_Info_Struct;
    }

    @Override
    protected boolean sendMsg(K6_DevInfoStruct dev_Info_Struct) {
        ceDevK6Proxy.sendMeg(ceDevK6Proxy.createMessage(getDataTypeStr(), dev_Info_Struct));
        return false;
    }

}
