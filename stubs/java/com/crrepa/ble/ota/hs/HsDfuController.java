// Stand-in for the vendor watch SDK (DaFit) class of the same name.
package com.crrepa.ble.ota.hs;

/** Firmware update controller; the app only declares a field of this type. */
public class HsDfuController {
}
