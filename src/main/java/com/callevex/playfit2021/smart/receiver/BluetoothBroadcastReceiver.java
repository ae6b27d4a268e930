/*
 * Reacts to Bluetooth adapter and link broadcasts. When the adapter turns on,
 * checkServiceStatusAndStart starts BackgroundListenerService if setup is done and the service is
 * not running; otherwise it falls back to connectToBluetooth. An ACL disconnect also goes to
 * connectToBluetooth. The sharePrefClass field is assigned at the top of onReceive and is what
 * connectToBluetooth reads, so that method must only run after onReceive has set it.
 */
package com.callevex.playfit2021.smart.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.service.BackgroundListenerService;
import com.callevex.playfit2021.smart.util.CommonUtils;

import timber.log.Timber;

public class BluetoothBroadcastReceiver extends BroadcastReceiver {
    /**
     * Reassigned on every broadcast and read by connectToBluetooth, which does not create its own
     * instance.
     */
    SharePrefClass sharePrefClass;

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        Log.d("BroadcastActions", "Action " + action + "received");
        sharePrefClass = new SharePrefClass(context);
        switch (action) {
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                // -1 is the fallback when the extra is absent; it matches no case, so such a
                // broadcast is ignored. Only STATE_ON leads to action. The off and turning-off
                // states are only logged, and other states such as STATE_TURNING_ON pass through
                // with no effect.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        Timber.d("BroadcastActions", "Bluetooth is off");
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Timber.d("BroadcastActions", "Bluetooth is turning off");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        checkServiceStatusAndStart(context);
                        Timber.d("BroadcastActions", "Bluetooth is on");
                        break;
                }
                break;
            case BluetoothDevice.ACTION_ACL_CONNECTED:
                BluetoothDevice deviceConnected = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                break;
            case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                BluetoothDevice deviceDisconnected = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                connectToBluetooth();
                break;
        }
    }


    private void checkServiceStatusAndStart(Context context) {
        // Same gate as AlarmReceiver and RestartServiceBroadCast. When it fails, because setup is
        // not done or the service is already running, control goes to connectToBluetooth instead.
        if (new SharePrefClass(context).getBoolean(SharePrefClass.Key.ISSETUP_DONE) && !CommonUtils.isMyServiceRunning(context, BackgroundListenerService.class)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                final Intent i = new Intent(context, BackgroundListenerService.class);
                i.setAction("action.start");
                context.startForegroundService(i);
            } else {
                final Intent i = new Intent(context, BackgroundListenerService.class);
                i.setAction("action.start");
                context.startService(i);
            }
        } else {
            connectToBluetooth();
        }

    }

    private void connectToBluetooth() {
        if (sharePrefClass.getBoolean(SharePrefClass.Key.ISSETUP_DONE)) {
            Gson gson = new Gson();
            String emp = sharePrefClass.getString(SharePrefClass.Key.BLE_DEVICE);

        }

    }
}
