// Stand-in for the vendor watch SDK (CoolWear) class of the same name.
package ce.com.cenewbluesdk.uitl;

public class TimeUtil {

    /** Now, in milliseconds since 1970. */
    public static long now() {
        return System.currentTimeMillis();
    }
}
