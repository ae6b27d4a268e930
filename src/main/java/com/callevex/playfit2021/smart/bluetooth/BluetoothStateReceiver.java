/*
 * Keeps at most one receiver, in a static field. register does nothing while one exists, and
 * unregister clears the field even when the system rejects the call, so a later register can start
 * over.
 */
package com.callevex.playfit2021.smart.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;

import com.callevex.playfit2021.smart.receiver.BluetoothBroadcastReceiver;

/**
 * Registers the app's BluetoothBroadcastReceiver for adapter state and link changes while the
 * main screen lives.
 */
public class BluetoothStateReceiver {

    private static BluetoothBroadcastReceiver receiver;

    public static void register(Context context) {
        if (receiver != null) {
            return;
        }
        // Covers the adapter being switched on or off and remote devices linking or unlinking.
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        receiver = new BluetoothBroadcastReceiver();
        // The receiver stays registered on the context passed here, and the system must accept the
        // context later passed to unregister.
        context.registerReceiver(receiver, filter);
    }

    public static void unregister(Context context) {
        if (receiver == null) {
            return;
        }
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
            // Registered on another context that is already gone.
        }
        receiver = null;
    }
}
