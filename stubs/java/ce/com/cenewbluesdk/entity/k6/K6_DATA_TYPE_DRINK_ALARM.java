// Stand-in for the vendor watch SDK (CoolWear) class of the same name.
package ce.com.cenewbluesdk.entity.k6;

/** The drink-water reminder. */
public class K6_DATA_TYPE_DRINK_ALARM {
    private final int onoff;
    private final int start_hour;
    private final int start_min;
    private final int end_hour;
    private final int end_min;
    private final int interval;

    public K6_DATA_TYPE_DRINK_ALARM(int onoff, int start_hour, int start_min, int end_hour, int end_min, int interval) {
        this.onoff = onoff;
        this.start_hour = start_hour;
        this.start_min = start_min;
        this.end_hour = end_hour;
        this.end_min = end_min;
        this.interval = interval;
    }

    public int getOnoff() {
        return onoff;
    }

    public int getStart_hour() {
        return start_hour;
    }

    public int getStart_min() {
        return start_min;
    }

    public int getEnd_hour() {
        return end_hour;
    }

    public int getEnd_min() {
        return end_min;
    }

    public int getInterval() {
        return interval;
    }
}
