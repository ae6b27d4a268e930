// Stand-in for the vendor watch SDK (CoolWear) class of the same name.
package ce.com.cenewbluesdk.entity.k6;

public class K6_DATA_TYPE_HEART_AUTO_SWITCH {
    private final int onOff;

    public K6_DATA_TYPE_HEART_AUTO_SWITCH(int onOff) {
        this.onOff = onOff;
    }
}
