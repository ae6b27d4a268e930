// Stand-in for the vendor watch SDK (GloryFit) class of the same name.
package com.yc.pedometer.info;

public class OxygenInfo {
    private final int oxygenValue;

    public OxygenInfo(int oxygenValue) {
        this.oxygenValue = oxygenValue;
    }

    public int getOxygenValue() {
        return oxygenValue;
    }
}
