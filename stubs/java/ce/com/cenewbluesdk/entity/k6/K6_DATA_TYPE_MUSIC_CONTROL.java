// Stand-in for the vendor watch SDK (CoolWear) class of the same name.
package ce.com.cenewbluesdk.entity.k6;

public class K6_DATA_TYPE_MUSIC_CONTROL {
    private final int type;
    private final byte[] data;

    public K6_DATA_TYPE_MUSIC_CONTROL(int type, byte[] data) {
        this.type = type;
        this.data = data;
    }
}
