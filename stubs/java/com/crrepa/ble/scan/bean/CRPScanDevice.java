// Stand-in for the vendor watch SDK (DaFit) class of the same name.
package com.crrepa.ble.scan.bean;

/** A watch seen by a scan (the app only prints it). */
public class CRPScanDevice {
}
