// Stand-in for the vendor watch SDK (CoolWear) class of the same name.
package ce.com.cenewbluesdk.entity.k6;

/** An alarm: repeat days as bits (Sunday 1 ... Saturday 64), time, switch and label. */
public class K6_SendAlarmInfoStruct {
    private final int days;
    private final int hour;
    private final int minute;
    private final int onOff;
    private final String name;

    public K6_SendAlarmInfoStruct(int days, int hour, int minute, int onOff, String name) {
        this.days = days;
        this.hour = hour;
        this.minute = minute;
        this.onOff = onOff;
        this.name = name;
    }
}
