// Stand-in for the vendor watch SDK (CoolWear) class of the same name.
package ce.com.cenewbluesdk.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.SystemClock;

import ce.com.cenewbluesdk.proxy.StandInWatch;
import standin.WatchLink;

/** BLE scanner: the stand-in watch, when on, is found with its advertisement (service f618, manufacturer data). */
public class CEScanDev_4_Android5 {
    /** The signal strength that a scan reports. */
    private static final int RSSI = -60;
    private final OnScanDev_Android5 listener;
    private boolean scanning;

    public CEScanDev_4_Android5(Context context, OnScanDev_Android5 listener) {
        this.listener = listener;
    }

    public void startScan() {
        scanning = true;
        String mac = StandInWatch.link.mac();
        if (mac == null) return;
        int id = StandInWatch.manufacturerId;
        int model = StandInWatch.model;
        byte[] advertisement = {
                2, 0x01, 0x06,
                3, 0x03, 0x18, (byte) 0xf6,
                5, (byte) 0xff, (byte) id, (byte) (id >> 8), (byte) (model >> 8), (byte) model};
        ScanResult result = new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac),
                ScanRecord.parseFromBytes(advertisement), RSSI, SystemClock.elapsedRealtimeNanos());
        WatchLink.later(() -> {
            if (scanning) listener.onNewDevFound(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        });
    }

    public void stopScan() {
        scanning = false;
    }

    public interface OnScanDev_Android5 {
        void onNewDevFound(int callbackType, ScanResult result);
    }
}
