// Stand-in for the vendor watch SDK (CoolWear) class of the same name.
package ce.com.cenewbluesdk.entity.k6;

/** A workout that the app runs, for the watch to show. */
public class K6_SEND_APP_SPORT_STRUCT {
    private final int type;
    private final int status;
    private final int time;
    private final int distance;

    public K6_SEND_APP_SPORT_STRUCT(int type, int status, int time, int distance) {
        this.type = type;
        this.status = status;
        this.time = time;
        this.distance = distance;
    }
}
