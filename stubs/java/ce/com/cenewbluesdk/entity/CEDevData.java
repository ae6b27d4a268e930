// Stand-in for the vendor watch SDK (CoolWear) class of the same name.
package ce.com.cenewbluesdk.entity;

/** A raw packet for the watch: command, data type and payload. */
public class CEDevData {
    private final int cmd;
    private final int dataType;
    private byte[] data;

    public CEDevData(int cmd, int dataType) {
        this.cmd = cmd;
        this.dataType = dataType;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
