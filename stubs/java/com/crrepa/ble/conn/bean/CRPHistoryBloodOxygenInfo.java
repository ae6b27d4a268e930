// Stand-in for the vendor watch SDK (DaFit) class of the same name.
package com.crrepa.ble.conn.bean;

public class CRPHistoryBloodOxygenInfo {
}
