// Stand-in for the vendor watch SDK (DaFit) class of the same name.
package com.crrepa.ble.conn.type;

/** Kind of a dynamic heart-rate record (the stand-in watch keeps no such records). */
public class CRPHistoryDynamicRateType {
    private int value;

    public int getValue() {
        return value;
    }
}
