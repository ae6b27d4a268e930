// Stand-in for the vendor watch SDK (DaFit) class of the same name.
package com.crrepa.ble.conn.bean;

/** The coming days' weather; built by the app's weather code and handed to the watch as it is. */
public class CRPFutureWeatherInfo {
}
