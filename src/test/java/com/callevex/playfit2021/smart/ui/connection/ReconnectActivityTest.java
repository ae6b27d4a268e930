/*
 * Robolectric tests for the watch scan-and-pick screen, with app.advertise feeding scan results
 * into it. Picking a row stores the address, the name and a SELECTED_WATCH_SDK number in shared
 * preferences, registers the device with the test server, starts BackgroundListenerService, and
 * opens a connect screen chosen from the advertised name. Other tests cover a refresh that rescans
 * across pause and resume, a denied permission that leads to app settings, and the order of the
 * Bluetooth-enable prompt and the location prompt.
 */
package com.callevex.playfit2021.smart.ui.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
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

        app.advertise("PLAYFIT Strength", "AA:BB:CC:DD:EE:01", -50);
        // The second advertisement has the stronger signal, -40, yet only the first one gets a
        // row, so signal strength does not decide what is listed.
        app.advertise("Other Band", "AA:BB:CC:DD:EE:02", -40);

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertTrue(list.isShown());
        assertEquals(1, list.getChildCount());
        assertEquals("PLAYFIT Strength", ((TextView) list.getChildAt(0).findViewById(R.id.tvDeviceName)).getText().toString());
        assertEquals("RSSI: -50", ((TextView) list.getChildAt(0).findViewById(R.id.tvDeviceRssi)).getText().toString());
        // trim() makes the check ignore any padding around the address in the row's label.
        assertEquals("AA:BB:CC:DD:EE:01", ((TextView) list.getChildAt(0).findViewById(R.id.tvMacAddress)).getText().toString().trim());
    }

    @Test
    public void choosingAWatchRegistersItAndOpensItsConnectScreen() {
        app.signUp("Ann", "ann@example.com");
        app.bluetoothReady();
        ConnectionViewModel profile = new ConnectionViewModel();
        profile.setUserName("Ann Lee");
        profile.setGender("Female");
        profile.setAge("1990-05-12");
        // SCREEN_FROM is set to SignupScreen, the same extra ConnectionActivity sends after saving
        // the profile.
        ReconnectActivity activity = Robolectric.buildActivity(ReconnectActivity.class,
                new Intent().putExtra("SCREEN_FROM", "SignupScreen")).setup().get();
        app.advertise("PLAYFIT Strength", "AA:BB:CC:DD:EE:01", -50);

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.getChildAt(0).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConnectionPLayFitStrength.class.getName(), next.getComponent().getClassName());
        // getNextStartedService reads the recorded service intent, so the service itself is not
        // created here.
        assertEquals(BackgroundListenerService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertEquals(1, SmartApplication.sharePrefClass.getInt(SharePrefClass.Key.SELECTED_WATCH_SDK));
        assertEquals("AA:BB:CC:DD:EE:01", SmartApplication.sharePrefClass.getString(SharePrefClass.Key.CONNECTED_DEVICE));
        assertEquals("PLAYFIT Strength", SmartApplication.sharePrefClass.getString(SharePrefClass.Key.DEVICE_NAME));
        // Registration with the server finishes asynchronously, so the flag is awaited. After
        // that, the account's first device on the server must carry the chosen address in
        // device_mac.
        app.await(() -> SmartApplication.sharePrefClass.getBoolean(SharePrefClass.Key.ISDEVICE_ADDED));
        assertEquals("AA:BB:CC:DD:EE:01", app.server.devices("ann@example.com").get(0).get("device_mac").getAsString());
        assertTrue(SmartApplication.sharePrefClass.getBoolean(SharePrefClass.Key.ISDEVICE_ADDED));
    }

    @Test
    public void familyFollowsTheName() {
        app.bluetoothReady();
        // Each row holds an advertised name, the expected SELECTED_WATCH_SDK value and the
        // expected connect screen. The last row differs from the first only in letter case, yet it
        // expects 1 and a different screen, so the name match is case-sensitive.
        String[][] cases = {{"PLAYFIT G28", "0", "com.callevex.playfit2021.smart.ConnectionPLayFitSlim"},
                {"PlayFit Flaunt", "0", "com.callevex.playfit2021.smart.ConnectionPLayFitSlim"},
                {"PLAYFIT SW78", "2", "com.callevex.playfit2021.smart.watchessdk.coolwear.ConnectionCoolWear"},
                {"playfit g28", "1", ConnectionPLayFitStrength.class.getName()}};
        for (String[] watch : cases) {
            // A fresh screen is built for each case, so its list holds only the watch advertised
            // next, and child 0 is that watch.
            ReconnectActivity activity = Robolectric.buildActivity(ReconnectActivity.class).setup().get();
            app.advertise(watch[0], "AA:BB:CC:DD:EE:05", -60);
            ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
            // The advertised name is passed as the assertion message, so a failure shows which
            // case broke.
            assertEquals(watch[0], Integer.parseInt(watch[1]), SmartApplication.sharePrefClass.getInt(SharePrefClass.Key.SELECTED_WATCH_SDK));
            assertEquals(watch[0], watch[2], shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void refreshScansAgain() {
        app.bluetoothReady();
        ActivityController<ReconnectActivity> controller = Robolectric.buildActivity(ReconnectActivity.class).setup();
        app.advertise("PLAYFIT Strength", "AA:BB:CC:DD:EE:01", -50);

        // Refresh shows its toast, and the pause and resume that follow restart the scan. The
        // final count of 2 shows the row found before the refresh is kept next to the new one.
        controller.get().findViewById(R.id.tvRefresh).performClick();
        assertEquals("Refreshing devices", ShadowToast.getTextOfLatestToast());
        controller.pause().resume();
        app.advertise("PLAYFIT DIAL", "AA:BB:CC:DD:EE:02", -70);

        assertEquals(2, ((RecyclerView) controller.get().findViewById(R.id.recyclerView)).getChildCount());
    }

    @Test
    public void deniedPermissionLeadsToSettings() {
        // Without app.bluetoothReady(), the screen asks for permissions at launch with request
        // code 1003.
        ReconnectActivity activity = Robolectric.buildActivity(ReconnectActivity.class).setup().get();
        assertEquals(1003, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Empty arrays answer the request with nothing granted. The screen then shows its own
        // dialog titled with required_permissions, whose tvOk opens the app's details settings.
        activity.onRequestPermissionsResult(1003, new String[0], new int[0]);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.required_permissions), ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.tvOk).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void bluetoothOffAsksToTurnItOnThenLocation() {
        app.bluetoothReady();
        // Bluetooth and GPS are both switched off before launch. The screen asks to enable
        // Bluetooth first, and it shows the location dialog only after that request returns
        // RESULT_OK.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ReconnectActivity activity = Robolectric.buildActivity(ReconnectActivity.class).setup().get();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());

        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the start of location settings, queued by the dialog button, be recorded
        // before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
