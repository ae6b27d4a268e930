// Stand-in for the vendor watch SDK (CoolWear) class of the same name.
package ce.com.cenewbluesdk.entity.k6;

/** Raise to wake: switch and active period. */
public class K6_DATA_TYPE_HAND_RISE_SWITCH {
    private final int onOff;
    private final int startHour;
    private final int startMinute;
    private final int endHour;
    private final int endMinute;

    public K6_DATA_TYPE_HAND_RISE_SWITCH(int onOff, int startHour, int startMinute, int endHour, int endMinute) {
        this.onOff = onOff;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
    }
}
