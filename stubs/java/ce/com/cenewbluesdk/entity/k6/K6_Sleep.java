// Stand-in for the vendor watch SDK (CoolWear) class of the same name.
package ce.com.cenewbluesdk.entity.k6;

/** A change of sleep state: type 1 asleep, 2 deep, 3 light, 4 awake; time in seconds since 1970. */
public class K6_Sleep {
    private final int sleepType;
    private final int sleepTime;

    public K6_Sleep(int sleepType, int sleepTime) {
        this.sleepType = sleepType;
        this.sleepTime = sleepTime;
    }

    public int getSleepType() {
        return sleepType;
    }

    public int getSleepTime() {
        return sleepTime;
    }
}
