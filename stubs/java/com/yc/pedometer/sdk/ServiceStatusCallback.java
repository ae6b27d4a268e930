// Stand-in for the vendor watch SDK (GloryFit) class of the same name.
package com.yc.pedometer.sdk;

public interface ServiceStatusCallback {
    /** 39: the SDK's Bluetooth service is bound. */
    void OnServiceStatuslt(int status);
}
