// Stand-in for the vendor watch SDK (CoolWear) class of the same name.
package ce.com.cenewbluesdk.uitl;

import ce.com.cenewbluesdk.proxy.StandInWatch;

/** What the SDK learnt from the connected watch: its screen size (0 while none is connected). */
public class CEBlueSharedPreference {

    public static int getScreenWidth() {
        return StandInWatch.link.isConnected() ? StandInWatch.screenWidth : 0;
    }

    public static int getScreenHigh() {
        return StandInWatch.link.isConnected() ? StandInWatch.screenHeight : 0;
    }
}
