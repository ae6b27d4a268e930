// Stand-in for the vendor watch SDK (CoolWear) class of the same name.
package ce.com.cenewbluesdk.entity.k6;

/** The watch's hardware details; rgb is the colour format of its screen. */
public class K6_DATA_TYPE_HARDWARE_INFO {
    private final int rgb;

    public K6_DATA_TYPE_HARDWARE_INFO(int rgb) {
        this.rgb = rgb;
    }

    public int getRgb() {
        return rgb;
    }
}
