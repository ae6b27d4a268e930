// Stand-in for the vendor watch SDK (CoolWear) class of the same name.
package ce.com.cenewbluesdk.entity.k6;

/** The watch's answer to a watch-face transfer request. */
public class K6_DATA_TYPE_WATCH_FACE_START {
    private final boolean timeOut;

    public K6_DATA_TYPE_WATCH_FACE_START(boolean timeOut) {
        this.timeOut = timeOut;
    }

    public boolean isTimeOut() {
        return timeOut;
    }
}
