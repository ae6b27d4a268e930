// Stand-in for the vendor watch SDK (CoolWear) class of the same name.
package ce.com.cenewbluesdk.uitl;

public class ByteUtil {

    /** Two bytes, high byte first, as an unsigned number. */
    public static int byte2ToInt(byte[] bytes) {
        return (bytes[0] & 0xff) << 8 | (bytes[1] & 0xff);
    }
}
