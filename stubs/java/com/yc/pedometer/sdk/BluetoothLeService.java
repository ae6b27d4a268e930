// Stand-in for the vendor watch SDK (GloryFit) class of the same name.
package com.yc.pedometer.sdk;

import com.yc.pedometer.listener.OnContactsListener;
import com.yc.pedometer.listener.OxygenRealListener;

/** The SDK's Bluetooth service: holds the app's result listeners. */
public class BluetoothLeService {
    ICallback callback;
    OxygenRealListener oxygenListener;
    OnContactsListener contactsListener;

    BluetoothLeService() {
    }

    public void setICallback(ICallback callback) {
        this.callback = callback;
    }

    public void setOxygenListener(OxygenRealListener listener) {
        oxygenListener = listener;
    }

    public void setOnContactSelectListener(OnContactsListener listener) {
        contactsListener = listener;
    }

    public static void ClearGattForDisConnect() {
    }
}
