/*
 * Scans for nearby Bluetooth LE watches through BLEServiceOperate, lists the matching ones, and
 * when one is tapped stores it as the chosen watch and opens the next screen. onCreate builds the
 * views and the list adapter, then sets up the scanner and registers this activity as its
 * listener. Each onResume re-checks permissions; when all are granted it asks to turn Bluetooth on
 * and starts a scan that stops itself after SCAN_PERIOD. Results arrive in LeScanCallback and fill
 * the adapter. A tap saves the SDK index, address, name and serialized device to SharePrefClass,
 * starts the background service, picks the next activity and finishes. mScanning, mHandler and
 * sharePrefClass are shared across these steps.
 */
package com.callevex.playfit2021.smart.ui.connection;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import ce.com.cenewbluesdk.proxy.BleFactory;

import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.callevex.playfit2021.smart.ConnectionPLayFitSlim;
import com.callevex.playfit2021.smart.ConnectionPLayFitStrength;
import com.callevex.playfit2021.smart.MainActivity;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.glorifit.BleDevices;
import com.callevex.playfit2021.smart.interfaces.OnItemClickListener;
import com.callevex.playfit2021.smart.model.UserInfo;
import com.callevex.playfit2021.smart.service.BackgroundListenerService;
import com.callevex.playfit2021.smart.ui.connection.adapter.DeviceListAdapter;
import com.callevex.playfit2021.smart.ui.connection.connectionfrag.PermissionUtils;
import com.callevex.playfit2021.smart.ui.connection.viewmodel.ConnectionViewModel;
import com.callevex.playfit2021.smart.util.CommonUtils;
import com.callevex.playfit2021.smart.util.DateUtils;
import com.callevex.playfit2021.smart.util.PermissionHelperJava;
import com.callevex.playfit2021.smart.util.SdKManager;
import com.callevex.playfit2021.smart.watchessdk.DaFitSDk;
import com.callevex.playfit2021.smart.watchessdk.coolwear.BluetoothManager;
import com.callevex.playfit2021.smart.watchessdk.coolwear.ConnectionCoolWear;
import com.skyfishjy.library.RippleBackground;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.DeviceScanInterfacer;
import com.yc.pedometer.utils.LogUtils;
import com.yc.pedometer.utils.SPUtil;

import java.util.Calendar;

/**
 * Serves as its own click listener, permission-helper callback and scan listener, so scan results
 * are delivered to LeScanCallback below.
 */
public class ReconnectActivityBackup extends BaseAutoConnectActivity implements View.OnClickListener, PermissionHelperJava.PermissionCallback, DeviceScanInterfacer {
    private static final String TAG = "ScanActivity";
    /**
     * Request code for the system Bluetooth-enable prompt, matched in onActivityResult.
     */
    private final int REQUEST_ENABLE_BT = 100;
    private final int REQUEST_CODE = 199;
    // Stops scanning after 10 seconds.
    private static final int SCAN_PERIOD = 10000;
    /**
     * True from startLeScan until the timeout, onPause or a device tap stops the scan.
     */
    private boolean mScanning;
    private LinearLayout llConnectionLayout;
    private RecyclerView recyclerView;
    private TextView tvRefresh;
    private AppCompatButton pair;
    private DeviceListAdapter adapter;
    private ConnectionViewModel viewModel;
    private Intent mIntent;
    private RippleBackground rippleBackground;
    private Dialog dialogSettings;

    /**
     * Code for the request made in requestPermission; the refresh button uses 11111 instead, and
     * both reach the same check.
     */
    private static final int permissionRequestCode = 1003;
    /**
     * Only fine location, passed to PermissionHelperJava; the wider lists are built in
     * checkRequiredPermissions.
     */
    String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * mBLEServiceOperate and mHandler are set only in initGloryFit, so scanLeDevice must not run
     * before onCreate has finished.
     */
    private BLEServiceOperate mBLEServiceOperate;
    private Handler mHandler;
    Handler handler;
    SharePrefClass sharePrefClass;
    BluetoothAdapter btAdapter;

    private PermissionHelperJava permissionHelperJava;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_onboarding1_devicescan);
        ButterKnife.bind(this);

        sharePrefClass = new SharePrefClass(this);
        // The helper's request is made only after the user turns Bluetooth on (see
        // onActivityResult).
        permissionHelperJava = new PermissionHelperJava(this, permissions, REQUEST_CODE);
        btAdapter = BluetoothAdapter.getDefaultAdapter();

        // bindViews creates the adapter before initGloryFit registers the scan listener, so
        // LeScanCallback always has an adapter to add to.
        bindViews();
        initGloryFit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the settings screen or the Bluetooth prompt
        // re-checks permissions and restarts the scan.
        checkRequiredPermissions();
    }

    private void checkRequiredPermissions() {
        String permissionStorage[] = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

        // Android 12 and later also need BLUETOOTH_CONNECT and BLUETOOTH_SCAN at runtime; both
        // branches then take the same path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissionStorage = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN};
            requestPermission(permissionStorage);
        } else {
            requestPermission(permissionStorage);
        }
    }

    private void requestPermission(String[] permissionStorage) {
        // When every permission is already held, Bluetooth is enabled and scanning starts at once.
        // Otherwise the system prompt opens, and its answer arrives in onRequestPermissionsResult
        // under permissionRequestCode.
        if (PermissionUtils.hasSelfPermissions(this, permissionStorage)) {
            enableBluetooth();
            scanLeDevice(true);
        } else {
            ActivityCompat.requestPermissions(this, permissionStorage, permissionRequestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("Reconnect", "onRequestPermissionsResult: Permission");
        switch (requestCode) {
            // Code 1003 and the 11111 request from the refresh button are handled here.
            case 11111:
            case permissionRequestCode:
                // The grant results passed in are ignored; checkIdfAllPermissionGranted reads the
                // current state of each permission itself.
                checkIdfAllPermissionGranted();
                break;
        }
    }


    /**
     * On Android 12+ both Bluetooth permissions and both location permissions must be held. Below
     * 12 only the two location permissions count. Any missing one leads to the settings dialog, so
     * a refresh that asks only for location still ends there on 12+ if a Bluetooth permission is
     * denied.
     */
    private void checkIdfAllPermissionGranted() {
        // Bluetooth runtime permissions only exist from Android 12 on
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                || ((ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED)))
                && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            enableBluetooth();
            scanLeDevice(true);
        } else {
            showSettingDialog();
        }
    }

    void showSettingDialog() {
        // Permission results can arrive more than once, so an already visible dialog is kept
        // rather than stacking a second one.
        if (dialogSettings != null && dialogSettings.isShowing()) {
            return;
        }
        dialogSettings = new Dialog(this,
                R.style.RoundedCornersDialog);

        dialogSettings.setContentView(R.layout.popup_connection_check);

        MaterialButton button = dialogSettings.findViewById(R.id.tvOk);
        TextView descTV = dialogSettings.findViewById(R.id.tv_Desc);
        TextView titleTV = dialogSettings.findViewById(R.id.tv_title);

        descTV.setText(R.string.required_permissions_txt);
        titleTV.setText(R.string.required_permissions);

        button.setText(R.string.open_settings);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this app's details page so the user can grant the permissions by hand; the
                // dialog cannot be closed by tapping outside it.
                Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getPackageName(), null));
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                dialogSettings.dismiss();
            }
        });
        dialogSettings.setCanceledOnTouchOutside(false);
        dialogSettings.show();
    }

    private void bindViews() {

        viewModel = ViewModelProviders.of(this).get(ConnectionViewModel.class);

        rippleBackground = findViewById(R.id.rippleBackground);
        pair = findViewById(R.id.pair);
        tvRefresh = findViewById(R.id.tvRefresh);
        recyclerView = findViewById(R.id.recyclerView);

        llConnectionLayout = findViewById(R.id.llConnectionLayout);
        // Starting state: the ripple placeholder is shown and the list stays hidden until
        // LeScanCallback accepts the first device.
        llConnectionLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        tvRefresh.setOnClickListener(this::onClick);
        pair.setOnClickListener(this::onClick);

        rippleBackground.startRippleAnimation();

        configureResultList();
    }

    private void scanLeDevice(final boolean enable) {
        // Drops any pending timeout (and every other message on mHandler), so a scan restarted on
        // each resume is not stopped early by an older timer.
        mHandler.removeCallbacksAndMessages(null);
        if (enable) {
            // Example: a scan started at t = 0 ms is stopped at t = 10000 ms, unless onPause or a
            // device tap stops it first.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScanning = false;
                    mBLEServiceOperate.stopLeScan();
                    invalidateOptionsMenu();
                }
            }, SCAN_PERIOD);

            mScanning = true;

            mBLEServiceOperate.startLeScan();
            LogUtils.i(TAG, "startLeScan");
        } else {
            mScanning = false;
            mBLEServiceOperate.stopLeScan();
        }
        invalidateOptionsMenu();
    }

    private void initGloryFit() {
        mHandler = new Handler();
        mBLEServiceOperate = BLEServiceOperate.getInstance(getApplicationContext());

        // On hardware that reports no BLE 4.0 support the activity shows a toast and closes, and
        // the scan listener is never registered.
        if (!mBLEServiceOperate.isSupportBle4_0()) {
            Toast.makeText(this, getString(R.string.not_support_ble), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        mBLEServiceOperate.setDeviceScanListener(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        scanLeDevice(false);
    }

    private void enableBluetooth() {
        // Only asks when Bluetooth is off. On Android 12+ without BLUETOOTH_CONNECT it returns
        // without a prompt. The user's answer comes back in onActivityResult as REQUEST_ENABLE_BT.
        if (!btAdapter.isEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        }
    }

    private void configureResultList() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Adapter items are the BleDevices built in LeScanCallback, which is why the cast is done
        // here.
        adapter = new DeviceListAdapter(new OnItemClickListener() {
            @Override
            public void onItemClick(Object object, int position) {
                BleDevices device = (BleDevices) object;
                onAdapterItemClick(device);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void onAdapterItemClick(BleDevices device) {
        if (device == null) return;

        // Maps the name to an SDK index. A name containing "G28" (case-sensitive) or "sw76" (any
        // case) gives 0 and also stores the address through SPUtil. "sw78" gives 2, and anything
        // else gives 1. Example: "Watch SW78" lowercases to "watch sw78", so it gets 2.
        if (device.getName().contains("G28") || device.getName().toLowerCase().contains("sw76")) {
            SPUtil.getInstance(getApplicationContext()).setLastConnectDeviceAddress(device.getAddress());
            sharePrefClass.put(SharePrefClass.Key.SELECTED_WATCH_SDK, 0);
        } else if (device.getName().toLowerCase().contains("sw78"))
            sharePrefClass.put(SharePrefClass.Key.SELECTED_WATCH_SDK, 2);
        else
            sharePrefClass.put(SharePrefClass.Key.SELECTED_WATCH_SDK, 1);

        String deviceAddress = device.getAddress();
        sharePrefClass.put(SharePrefClass.Key.CONNECTED_DEVICE, deviceAddress);
        sharePrefClass.put(SharePrefClass.Key.CONNECTED_DEVICE_NAME, device.getName());

        // Stops the scanner before leaving; the pending timeout is cleared by onPause, which
        // follows finish.
        if (mScanning) {
            mBLEServiceOperate.stopLeScan();
            mScanning = false;
        }

        gotoNextScreen(device, deviceAddress);
    }

    private void gotoNextScreen(BleDevices device, String deviceAddress) {
        Calendar calendar = Calendar.getInstance();
        // If the stored DOB is missing or cannot be parsed, the exception is swallowed and
        // calendar keeps the current date, so userInfo gets today's day, month and year.
        try {
            calendar.setTime(DateUtils.convertServerDateToNormal(sharePrefClass.getString(SharePrefClass.Key.DOB)));
        } catch (Exception ignored) {
        }

        checkBackgroundService();

        UserInfo userInfo = new UserInfo();
        if (calendar != null) {
            userInfo.day = calendar.get(Calendar.DATE);
            // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12.
            userInfo.month = calendar.get(Calendar.MONTH) + 1;
            userInfo.year = calendar.get(Calendar.YEAR);
        }

        userInfo.height = sharePrefClass.getInt(SharePrefClass.Key.HEIGHT);
        userInfo.weight = sharePrefClass.getInt(SharePrefClass.Key.WEIGHT);

        // Stores the whole BleDevices object as JSON so it can be restored later under BLE_DEVICE.
        String bleDevice = new Gson().toJson(device);
        sharePrefClass.put(SharePrefClass.Key.BLE_DEVICE, bleDevice);
        viewModel.setDeviceMac(device.getAddress());
        viewModel.setDeviceName(device.getName());

        sharePrefClass.put(SharePrefClass.Key.ISSETUP_DONE, true);

        // Routing by SdKManager.selectedSdk(). With 1, MainActivity opens if DaFitSDk is already
        // connected, otherwise ConnectionPLayFitStrength. With 2, a CoolWear scan starts and
        // MainActivity or ConnectionCoolWear opens depending on the K6 proxy's state. Any other
        // value opens ConnectionPLayFitSlim.
        if (SdKManager.selectedSdk() == 1) {
            if (DaFitSDk.isConnected()) {
                mIntent = new Intent(this, MainActivity.class);
            } else {
                mIntent = new Intent(this, ConnectionPLayFitStrength.class);
            }
        } else if (SdKManager.selectedSdk() == 2) {
            BluetoothManager.startScan(this);

            boolean isConnectOK = BleFactory.getInstance().getK6Proxy().isConnectOK();

            if (isConnectOK) {
                mIntent = new Intent(this, MainActivity.class);
            } else {
                mIntent = new Intent(this, ConnectionCoolWear.class);
            }

        } else {
            BLEServiceOperate.getInstance(SmartApplication.getContext());

            mIntent = new Intent(this, ConnectionPLayFitSlim.class);
        }

        try {
            // A failure while storing the BluetoothDevice is only logged; navigation still goes
            // ahead.
            sharePrefClass.putSerializableOBJ(device.getBluetoothDevice());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Tells the next screen which screen it was opened from.
        mIntent.putExtra("SCREEN_FROM", "ReconnectionScreen");
        startActivity(mIntent);
        // Removes this screen from the back stack once the next one has started.
        finish();
    }

    private void checkBackgroundService() {
        // Starts BackgroundListenerService with action "action.start" only if it is not already
        // running. Android O and later require startForegroundService for this.
        if (CommonUtils.isMyServiceRunning(this, BackgroundListenerService.class)) {

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent serviceIntent = new Intent(this, BackgroundListenerService.class);
                serviceIntent.setAction("action.start");
                ContextCompat.startForegroundService(this, serviceIntent);
            } else {
                Intent serviceIntent = new Intent(this, BackgroundListenerService.class);
                serviceIntent.setAction("action.start");
                startService(serviceIntent);
            }
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        // The pair button is also routed here but has no branch, so only refresh does anything.
        if (v.getId() == R.id.tvRefresh) {
            showToast("Refreshing devices");
            // Asks only for location under code 11111. onRequestPermissionsResult treats it like
            // 1003, so a refresh re-runs the full check and restarts the scan.
            checkRunTimePermission();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful Bluetooth-enable result triggers the helper's request; its outcome
        // comes back through the callbacks below.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_OK) {
            permissionHelperJava.request(this);

        }

    }

    @Override
    public void onIndividualPermissionGranted(String[] grantedPermission) {

    }

    @Override
    public void onPermissionGranted() {
        Log.e("TAG", "onPermissionGranted: Granted");
        // Once the helper reports a grant, the location-settings dialog is shown if location
        // services are off.
        if (!CommonUtils.isLocationEnabled(this))
            showLocationDialog();
    }

    @Override
    public void onPermissionDenied() {
    }

    @Override
    public void onPermissionDeniedBySystem() {
        // When the system refuses without showing a prompt, the helper sends the user to the app
        // details screen.
        permissionHelperJava.openAppDetailsActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void checkRunTimePermission() {
        requestPermissions(new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION},
                11111);
    }

    /**
     * The dialog cannot be cancelled by back or an outside tap; Yes opens the location settings
     * and Cancel only closes it.
     */
    private void showLocationDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ReconnectActivityBackup.this);
        alertDialogBuilder
                .setTitle(R.string.gps_not_enabled)
                .setMessage(R.string.open_location_settings)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    @Override
    public void LeScanCallback(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // The scanner may call back off the main thread, so adapter and view changes are posted to
        // the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (device != null) {
                    // On Android 12+ reading the device name needs BLUETOOTH_CONNECT, so results
                    // are skipped without it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if (ActivityCompat.checkSelfPermission(ReconnectActivityBackup.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                    }
                    if (TextUtils.isEmpty(device.getName())) return;
                    // Devices with no name, or whose lowercased name lacks the filter substring,
                    // are dropped.
                    if (!device.getName().toLowerCase().contains("playfit"))
                        return;
                    BleDevices bleDevices = new BleDevices(device.getName(), device.getAddress(), rssi, device);
                    adapter.addDevice(bleDevices);
                    // Refreshes the whole list after each accepted result.
                    adapter.notifyDataSetChanged();

                    // The first accepted device swaps the placeholder for the list; later results
                    // repeat the same harmless switch.
                    llConnectionLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
