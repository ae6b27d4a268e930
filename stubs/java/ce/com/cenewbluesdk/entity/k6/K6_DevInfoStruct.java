// Stand-in for the vendor watch SDK (CoolWear) class of the same name.
package ce.com.cenewbluesdk.entity.k6;

/** The watch's device information. */
public class K6_DevInfoStruct {
    private final int customer_id;

    public K6_DevInfoStruct(int customer_id) {
        this.customer_id = customer_id;
    }

    public int getCustomer_id() {
        return customer_id;
    }
}
