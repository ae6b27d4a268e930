// Stand-in for the vendor watch SDK (CoolWear) class of the same name.
package ce.com.cenewbluesdk.entity.k6;

public class K6_DATA_TYPE_FIND_PHONE_OR_DEVICE {
    private final int status;

    public K6_DATA_TYPE_FIND_PHONE_OR_DEVICE(int status) {
        this.status = status;
    }
}
