// Stand-in for the vendor watch SDK (GloryFit) class of the same name.
package com.yc.pedometer.sdk;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

/** Connection and scan front of the SDK; the Bluetooth service is bound at once. */
public class BLEServiceOperate {
    private static BLEServiceOperate instance;
    private final BluetoothLeService service = new BluetoothLeService();
    /** The application of the latest caller, where the SDK keeps its saved values. */
    Context context;
    DeviceScanInterfacer scanListener;

    private BLEServiceOperate() {
    }

    public static synchronized BLEServiceOperate getInstance(Context context) {
        if (instance == null) instance = new BLEServiceOperate();
        instance.context = context.getApplicationContext();
        return instance;
    }

    static BLEServiceOperate current() {
        return instance;
    }

    public void setServiceStatusCallback(ServiceStatusCallback callback) {
    }

    public BluetoothLeService getBleService() {
        return service;
    }

    /** Reaches the stand-in watch when it is on at this address; OnResult(true, 20) follows later, else OnResult(true, 19) once the connect times out. */
    public boolean connect(String macAddress) {
        StandInWatch.link.add("connect", macAddress);
        return StandInWatch.connect(macAddress);
    }

    /** A live connection reports OnResult(true, 19) later. */
    public void disConnect() {
        StandInWatch.link.add("disConnect");
        StandInWatch.link.drop();
    }

    public void unBindService() {
    }

    public boolean isSupportBle4_0() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    public boolean isBleEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void setDeviceScanListener(DeviceScanInterfacer listener) {
        scanListener = listener;
    }

    /** The stand-in watch, when on, is found later through the scan listener. */
    public void startLeScan() {
        StandInWatch.scan();
    }

    public void stopLeScan() {
    }
}
