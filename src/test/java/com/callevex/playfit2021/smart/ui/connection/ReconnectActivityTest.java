package com.callevex.playfit2021.smart.ui.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevex.playfit2021.smart.AppTestRule;
import com.callevex.playfit2021.smart.ConnectionPLayFitStrength;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.service.BackgroundListenerService;
import com.callevex.playfit2021.smart.ui.connection.viewmodel.ConnectionViewModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReconnectActivityTest {
    @Rule
    public final AppTestRule app = new AppTestRule();

    @Test
    public void scanListsOnlyPlayfitWatches() {
        app.bluetoothReady();
        ReconnectActivity activity = Robolectric.buildActivity(ReconnectActivity.class).setup().get();

        advertise("PLAYFIT Strength", "AA:BB:CC:DD:EE:01", -50);
        advertise("Other Band", "AA:BB:CC:DD:EE:02", -40);

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertTrue(list.isShown());
        assertEquals(1, list.getChildCount());
        assertEquals("PLAYFIT Strength", ((TextView) list.getChildAt(0).findViewById(R.id.tvDeviceName)).getText().toString());
        assertEquals("RSSI: -50", ((TextView) list.getChildAt(0).findViewById(R.id.tvDeviceRssi)).getText().toString());
        assertEquals("AA:BB:CC:DD:EE:01", ((TextView) list.getChildAt(0).findViewById(R.id.tvMacAddress)).getText().toString().trim());
    }

    @Test
    public void choosingAWatchRegistersItAndOpensItsConnectScreen() throws Exception {
        app.signUp("Ann", "ann@example.com");
        app.bluetoothReady();
        ConnectionViewModel profile = new ConnectionViewModel();
        profile.setUserName("Ann Lee");
        profile.setGender("Female");
        profile.setAge("1990-05-12");
        ReconnectActivity activity = Robolectric.buildActivity(ReconnectActivity.class,
                new Intent().putExtra("SCREEN_FROM", "SignupScreen")).setup().get();
        advertise("PLAYFIT Strength", "AA:BB:CC:DD:EE:01", -50);

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.getChildAt(0).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConnectionPLayFitStrength.class.getName(), next.getComponent().getClassName());
        assertEquals(BackgroundListenerService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertEquals(1, SmartApplication.sharePrefClass.getInt(SharePrefClass.Key.SELECTED_WATCH_SDK));
        assertEquals("AA:BB:CC:DD:EE:01", SmartApplication.sharePrefClass.getString(SharePrefClass.Key.CONNECTED_DEVICE));
        for (int i = 0; i < 100 && !app.server.isDeviceAdded("ann@example.com"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        System.out.println(app.server.devices("ann@example.com") + " " + app.server.profile("ann@example.com"));
        for (int i = 0; i < 50 && !SmartApplication.sharePrefClass.getBoolean(SharePrefClass.Key.ISDEVICE_ADDED); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(SmartApplication.sharePrefClass.getBoolean(SharePrefClass.Key.ISDEVICE_ADDED));
    }

    private static void advertise(String name, String mac, int rssi) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
            callback.onLeScan(device, rssi, new byte[0]);
        }
        ShadowLooper.idleMainLooper();
    }
}
