// Stand-in for the vendor watch SDK (CoolWear) class of the same name.
package ce.com.cenewbluesdk.entity.k6;

import java.util.List;

/** Several settings sent in one packet. */
public class K6_MixInfoStruct {
    private final List<Property> properties;

    public K6_MixInfoStruct(List<Property> properties) {
        this.properties = properties;
    }

    public static class Property {
        private final byte type;
        private final byte[] data;

        public Property(byte type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }
}
