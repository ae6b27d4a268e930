// Stand-in for the vendor watch SDK (DaFit) class of the same name.
package com.crrepa.ble.conn.bean;

import java.util.List;

public class CRPHeartRateInfo {
    private List<Integer> heartRateList;

    public List<Integer> getHeartRateList() {
        return heartRateList;
    }
}
