// Stand-in for the vendor watch SDK (CoolWear) class of the same name.
package ce.com.cenewbluesdk.proxy;

import android.content.Context;

/** Holds the SDK's one proxy; getInstance() is null until getInstance(Context) ran. */
public class BleFactory {
    private static BleFactory instance;
    private final CEDevK6Proxy k6Proxy = new CEDevK6Proxy();

    private BleFactory() {
    }

    public static synchronized BleFactory getInstance(Context context) {
        if (instance == null) instance = new BleFactory();
        return instance;
    }

    public static BleFactory getInstance() {
        return instance;
    }

    public CEDevK6Proxy getK6Proxy() {
        return k6Proxy;
    }
}
