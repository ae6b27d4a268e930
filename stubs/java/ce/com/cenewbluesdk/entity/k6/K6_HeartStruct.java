// Stand-in for the vendor watch SDK (CoolWear) class of the same name.
package ce.com.cenewbluesdk.entity.k6;

/** A heart-rate reading. */
public class K6_HeartStruct {
    private final int heartNums;

    public K6_HeartStruct(int heartNums) {
        this.heartNums = heartNums;
    }

    public int getHeartNums() {
        return heartNums;
    }
}
