/*
 * Brings the app to a live watch connection before opening MainActivity. When the connection
 * helper already reports a link, it moves on at once. Otherwise it walks a chain: runtime
 * permissions, a Bluetooth enable request, a location-services check, then a connection attempt to
 * the saved address under a loading dialog and a timeout. Connection events arrive over EventBus
 * while the screen is started. For some watch models a second Bluetooth address is then queried,
 * and a pair prompt is shown when no bonded device matches it. The loading dialog is the shared
 * gate: the first hideProgressDialog call that dismisses it opens MainActivity.
 */
package com.callevex.playfit2021.smart;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.crrepa.ble.conn.callback.CRPBtAddressCallback;
import com.crrepa.ble.ota.hs.HsDfuController;
import com.google.android.material.button.MaterialButton;
import com.liulishuo.filedownloader.FileDownloader;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.ui.connection.connectionfrag.PermissionUtils;
import com.callevex.playfit2021.smart.util.CommonUtils;
import com.callevex.playfit2021.smart.util.SdKManager;
import com.callevex.playfit2021.smart.watchessdk.BleConnectStateChangeEvent;
import com.callevex.playfit2021.smart.watchessdk.Logger;
import com.callevex.playfit2021.smart.watchessdk.dafit.BleConnectHelper;

import java.lang.reflect.Method;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectionPLayFitStrength extends AppCompatActivity {

    public static final String TAG = ConnectionPLayFitStrength.class.getSimpleName();

    /**
     * Request code for the system Bluetooth-enable prompt; onActivityResult continues on it only
     * when the result is RESULT_OK.
     */
    private final int REQUEST_ENABLE_BT = 100;
    /**
     * Request code for the location settings screen; on return the permission check is rerun
     * whatever the result code is.
     */
    private final int REQUEST_ENABLE_LOCATION = 101;
    private SharePrefClass mSharePrefClass;
    BluetoothAdapter btAdapter;
    BluetoothDevice mBluetoothDevice;
    /**
     * Read from preferences in onCreate and passed to establishConnection; nothing on this screen
     * updates it.
     */
    private String deviceAddress;
    /**
     * Static, so it keeps the last queried second address across instances of this activity; set
     * by the address callback and read by isDeviceAlreadyPaired and showPairDialog.
     */
    private static String deviceAddress1 = "";
    /**
     * Used by requestPermission and matched in onRequestPermissionsResult.
     */
    private static final int permissionRequestCode = 1003;
    private Dialog dialogSettings;
    /**
     * Delay in milliseconds, 14000 ms or 14 s, read at the moment checkTimerFor10Seconds posts its
     * timer.
     */
    private int CONNECTION_WAITING_TIME = 14000;
    /**
     * While this dialog is showing, the first hideProgressDialog call moves on to MainActivity;
     * once it is dismissed, later calls do nothing.
     */
    private ProgressDialog progressDialog;

    HsDfuController dfuController;
    /**
     * Registration lasts from start to stop, so events reach this screen only while it is started,
     * and it is registered once per start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connection_test);
        mSharePrefClass = new SharePrefClass(this);
        deviceAddress = mSharePrefClass.getString(SharePrefClass.Key.CONNECTED_DEVICE);
        mBluetoothDevice = getIntent().getParcelableExtra(SharePrefClass.Key.BLUETOOTH_DEVICE_OBJ.name());
        btAdapter = BluetoothAdapter.getDefaultAdapter();
        FileDownloader.setup(this);
        // Must run last: it may finish the activity at once or start the connection chain, which
        // needs deviceAddress and btAdapter set above.
        initSampleCode();
    }

    /**
     * Chooses between skipping ahead when already connected and starting the permission chain;
     * gotoNext finishes the activity, so nothing else runs in that case.
     */
    private void initSampleCode() {
        boolean connected = BleConnectHelper.getInstance().isConnected();
        if (connected) {
            gotoNext();
            return;
        } else {
            checkRequiredPermissions();
        }
    }

    /**
     * The guard keeps a second settings dialog from stacking over one already shown, for example
     * when permissions are denied twice in a row.
     */
    void showSettingDialog() {
        if (dialogSettings != null && dialogSettings.isShowing()) {
            return;
        }
        dialogSettings = new Dialog(this, R.style.RoundedCornersDialog);
        dialogSettings.setContentView(R.layout.popup_connection_check);
        final MaterialButton btnAction = dialogSettings.findViewById(R.id.tvOk);
        TextView tvDescTxt = dialogSettings.findViewById(R.id.tv_Desc);
        TextView tvTitleTxt = dialogSettings.findViewById(R.id.tv_title);
        tvDescTxt.setText(R.string.required_permissions_txt);
        tvTitleTxt.setText(R.string.required_permissions);
        btnAction.setText(R.string.open_settings);
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this app's details page in system settings, where the user can grant the
                // denied permissions by hand.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getPackageName(), null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                dialogSettings.dismiss();
            }
        });
        // Outside taps don't dismiss it, though the back key still can, since setCancelable is
        // left at its default.
        dialogSettings.setCanceledOnTouchOutside(false);
        dialogSettings.show();
    }

    /**
     * Both results lead back to checkRunTimePermission: a Bluetooth enable only when the user
     * agreed, a return from location settings whatever the result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_OK) {
            checkRunTimePermission();
        }
        if (requestCode == REQUEST_ENABLE_LOCATION) {
            checkRunTimePermission();
        }
    }

    /**
     * Checks only the two location permissions; when both are held the connection flow starts,
     * otherwise they are requested again under a local request code.
     */
    private void checkRunTimePermission() {
        final String[] requiredPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (checkSelfPermission(requiredPermissions)) {
            continueWithFlow();
        } else {
            int REQUEST_CODE = 11111;
            requestPermissions(requiredPermissions, REQUEST_CODE);
        }
    }


    /**
     * Does nothing when the adapter is already on. On Android 12 and later it returns silently
     * without BLUETOOTH_CONNECT, which the enable intent needs there; the user's answer arrives in
     * onActivityResult under REQUEST_ENABLE_BT.
     */
    private void enableBluetooth() {

        if (!btAdapter.isEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
        }
    }

    /**
     * From Android 12, Bluetooth scan and connect are runtime permissions, so they are asked for
     * together with location; earlier versions ask for location only.
     */
    private void checkRequiredPermissions() {

        final String[] locationPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            requestPermission(new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN});

        } else {
            requestPermission(locationPermissions);
        }
    }

    /**
     * When every permission in the array is already held it goes straight on; otherwise the system
     * dialog is shown and the answer returns through onRequestPermissionsResult. Example: on
     * Android 12 with only location granted, the four-permission request is shown.
     */
    private void requestPermission(String[] locationPermissions) {
        if (PermissionUtils.hasSelfPermissions(ConnectionPLayFitStrength.this, locationPermissions)) {
            enableBluetooth();
            continueWithFlow();
        } else {
            ActivityCompat.requestPermissions(ConnectionPLayFitStrength.this, locationPermissions, permissionRequestCode);
        }
    }

    /**
     * Answers under any other request code are ignored here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("Reconnect", "onRequestPermissionsResult: Permission");
        if (requestCode == permissionRequestCode) {
            checkIdfAllPermissionGranted();
        }
    }

    private void checkIdfAllPermissionGranted() {
        // Every permission asked for must be granted (the Bluetooth two exist from Android 12);
        // otherwise the user is sent to the app settings.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                || ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED) &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            enableBluetooth();
            continueWithFlow();
        } else {
            showSettingDialog();
        }
    }

    /**
     * Connection starts only when location services are on. The loading dialog is stored before
     * the connection call and the timeout are started, so the timer reads the stored field. With
     * location off, the user is offered the location settings instead.
     */
    private void continueWithFlow() {

        if (CommonUtils.isLocationEnabled(ConnectionPLayFitStrength.this)) {
            progressDialog = CommonUtils.showLoadingDialog(ConnectionPLayFitStrength.this);
            BleConnectHelper.getInstance().establishConnection(deviceAddress);
            checkTimerFor10Seconds();

        } else {
            showLocationDialog();
        }
    }


    /**
     * Delivered on the main thread, so dialogs can be touched directly. For the listed models a
     * connect only leads on to the second-address query, and the loading dialog stays up until the
     * callback or the timer. For other models a connect dismisses it and opens MainActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleConnectStateChangeEvent(BleConnectStateChangeEvent event) {
        // state 2 means connected
        if (2 == event.getState()) {
            Log.v(TAG, "connected in connection stegnth");
            if (SdKManager.isDial() || SdKManager.isDial3() || SdKManager.isXlPro() || SdKManager.isSw80() || SdKManager.isSw89()) {
                CONNECTION_WAITING_TIME = 14000;
                queryAnotherChipset();
            } else {
                hideProgressDialog(progressDialog);
            }
        }
    }

    /**
     * The answer arrives later in callback.onAddress.
     */
    public void queryAnotherChipset() {
        BleConnectHelper.getInstance().getBleConnection().queryBtAddress(callback);
    }

    /**
     * Runs when the address query answers: the address is stored, then either the dialog is
     * dismissed and MainActivity opened because a matching bonded device exists, or the pair
     * prompt is shown.
     */
    private CRPBtAddressCallback callback = new CRPBtAddressCallback() {
        @Override
        public void onAddress(String deviceAddress) {
            // The timeout may already have moved on to MainActivity; this screen then shows nothing.
            if (isFinishing()) return;
            deviceAddress1 = deviceAddress;
            Logger.v("dafit audio address>> " + deviceAddress);
            if (isDeviceAlreadyPaired()) {
                hideProgressDialog(progressDialog);
            } else {
                showPairDialog();
            }
        }
    };

    /**
     * Matches bonded devices by name, ignoring case, not by address; a bonded device with no name
     * matches none. When any step throws, the progress dialog is hidden, which opens MainActivity,
     * and true is returned, so no pair dialog is requested as well.
     */
    private Boolean isDeviceAlreadyPaired() {
        try {
            BluetoothDevice bluetoothDevice = BleConnectHelper.getInstance().bleClient.getBleDevice(deviceAddress1)
                    .getBluetoothDevice();
            Logger.v("already paired device::" + bluetoothDevice.getName() + "\n" + bluetoothDevice.getAddress());
            Set<BluetoothDevice> pairedDevices = btAdapter.getBondedDevices();
            if (pairedDevices.size() > 0) {


                for (BluetoothDevice bd : pairedDevices) {
                    if (bd.getName() != null && bd.getName().equalsIgnoreCase(bluetoothDevice.getName())) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            hideProgressDialog(progressDialog);
            return true;
        }
        return false;
    }

    /**
     * Instance field overwritten by showPairDialog; a value set on one call stays for the next
     * unless a later model check replaces it.
     */
    String audioConnectMSg = "Tap to pair with Audio_DIAL";

    /* for pairing with device. */
    public boolean createBond(BluetoothDevice btDevice) {
        return btDevice.createBond();
    }

    /**
     * Invokes createBond through reflection with no arguments; any failure is only printed, and
     * the bond outcome is not waited for.
     */
    private void pairDevice(BluetoothDevice device) {
        try {

            Method m = device.getClass()
                    .getMethod("createBond", (Class[]) null);
            m.invoke(device, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when every listed permission is granted; the loop stops at the first missing one,
     * and an empty array gives true.
     */
    public boolean checkSelfPermission(String[] requiredPermissions) {
        boolean isPermissionGranted = true;
        for (String permission : requiredPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                isPermissionGranted = false;
                break;
            }
        }
        return isPermissionGranted;
    }


    /**
     * Each call builds a new dialog. The turn-on button opens location settings for
     * REQUEST_ENABLE_LOCATION; close only dismisses, and no connection attempt follows.
     */
    public void showLocationDialog() {
        Dialog dialogHelp = new Dialog(this, R.style.RoundedCornersDialog);
        dialogHelp.setContentView(R.layout.popup_location);
        // Copies the window's current attributes so only width and height change; they are applied
        // just before show.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialogHelp.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Button btnClose = dialogHelp.findViewById(R.id.btn_close);
        Button btn_on_location = dialogHelp.findViewById(R.id.btn_on_location);
        btn_on_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, REQUEST_ENABLE_LOCATION);
                dialogHelp.dismiss();
            }
        });
        btnClose.setOnClickListener(v -> {
            dialogHelp.dismiss();
        });

        dialogHelp.getWindow().setAttributes(lp);
        dialogHelp.show();
    }

    /**
     * Timeout for the attempt: after CONNECTION_WAITING_TIME ms on the main looper,
     * hideProgressDialog opens MainActivity if the loading dialog is still up, for example 14 s
     * after a connect that never reported state 2. If the dialog is already gone, the call does
     * nothing.
     */
    private void checkTimerFor10Seconds() {
        Handler handler = new Handler(getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.v(TAG, "timer in connection strength");
                hideProgressDialog(progressDialog);
            }
        }, CONNECTION_WAITING_TIME);
    }

    /**
     * Dismisses the loading dialog directly rather than through hideProgressDialog, so nothing
     * navigates here and the pending timeout then finds no dialog showing; from this point only
     * the pair dialog's buttons lead on.
     */
    private void showPairDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Dialog sDialog = new Dialog(ConnectionPLayFitStrength.this, R.style.RoundedCornersDialog);
                sDialog.setContentView(R.layout.popup_pair_request_confirmation);
                final BluetoothDevice device = BleConnectHelper.getInstance().bleClient.getBleDevice(deviceAddress1)
                        .getBluetoothDevice();


                Button btnCancel = sDialog.findViewById(R.id.tvNo);
                TextView tvSyncTxt = sDialog.findViewById(R.id.dialogText);
                Button btnOk = sDialog.findViewById(R.id.tvYes);
                // The checks run in order and each match overwrites the text, so the last matching
                // model wins; with no match the field keeps its earlier value.
                if (SdKManager.isDial3()) {
                    audioConnectMSg = "Tap to pair with Audio_DIAL3";
                }
                if (SdKManager.isDial3p()) {
                    audioConnectMSg = "Tap to pair with Audio_DIAL3PRO";
                }
                if (SdKManager.isDial2s()) {
                    audioConnectMSg = "Tap to pair with Audio_DIAL2S";
                }
                if (SdKManager.isXlPro()) {
                    audioConnectMSg = "Tap to pair with Audio_SW83";
                }
                if (SdKManager.isSw80()) {
                    audioConnectMSg = "Tap to pair with SW 80";
                }
                if (SdKManager.isSw89()) {
                    audioConnectMSg = "Tap to pair with SW 89";
                }
                tvSyncTxt.setText(audioConnectMSg);

                // Starts bonding, then moves on after 5000 ms whether or not bonding has finished.
                btnOk.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        sDialog.dismiss();
                        pairDevice(device);
                        Handler handler = new Handler(getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                gotoNext();
                            }
                        }, 5000);

                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sDialog.dismiss();
                        gotoNext();
                    }
                });

                // The back key can't close it, so one of the two buttons must be chosen.
                sDialog.setCancelable(false);
                sDialog.show();
                sDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });

    }

    /**
     * The one place where dismissing the loading dialog leads to MainActivity. The isShowing check
     * makes every call after the first do nothing, whether it comes from the timer, the event
     * handler or the callback. Exceptions are printed and dropped.
     */
    public void hideProgressDialog(ProgressDialog progressDialog) {
        try {
            if (null != progressDialog && progressDialog.isShowing()) {
                progressDialog.dismiss();
                gotoNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * finish removes this screen, so back does not return to the connection flow; the launch is
     * marked with SPLASH_SCREEN under SCREEN_FROM.
     */
    private void gotoNext() {
        Intent i = new Intent(ConnectionPLayFitStrength.this, MainActivity.class);
        i.putExtra(Constants.SCREEN_FROM, Constants.SPLASH_SCREEN);
        startActivity(i);
        finish();
    }
}
