// Stand-in for the vendor watch SDK (CoolWear) class of the same name.
package ce.com.cenewbluesdk.entity.k6;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** The phone's time for the watch. */
public class K6_CESyncTime {
    private final long timeMillis;
    private final int zoneOffsetMillis;
    private final byte timeFormat;
    private final byte flag;

    public K6_CESyncTime(long timeMillis, int zoneOffsetMillis, byte timeFormat, byte flag) {
        this.timeMillis = timeMillis;
        this.zoneOffsetMillis = zoneOffsetMillis;
        this.timeFormat = timeFormat;
        this.flag = flag;
    }

    /** Seconds since 1970 and the zone offset in seconds (little-endian), then the format and flag bytes. */
    public byte[] getBytes() {
        return ByteBuffer.allocate(10).order(ByteOrder.LITTLE_ENDIAN).putInt((int) (timeMillis / 1000))
                .putInt(zoneOffsetMillis / 1000).put(timeFormat).put(flag).array();
    }
}
