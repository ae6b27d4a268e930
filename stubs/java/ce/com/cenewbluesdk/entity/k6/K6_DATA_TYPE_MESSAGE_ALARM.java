// Stand-in for the vendor watch SDK (CoolWear) class of the same name.
package ce.com.cenewbluesdk.entity.k6;

import ce.com.cenewbluesdk.entity.CEDevData;

/** Whether the watch alerts on messages. */
public class K6_DATA_TYPE_MESSAGE_ALARM {
    /** The stand-in's data-type number for this packet. */
    private static final int DATA_TYPE = 0;
    private byte onoff;

    public byte getOnoff() {
        return onoff;
    }

    public void setOnoff(byte onoff) {
        this.onoff = onoff;
    }

    public CEDevData toCEDevData() {
        CEDevData data = new CEDevData(1, DATA_TYPE);
        data.setData(new byte[]{onoff});
        return data;
    }
}
