/*
 * Scans for BLE devices through the SDK's BLEServiceOperate, lists devices that have a name in a
 * DeviceListAdapter, and on a tap stores the chosen device's address and name and asks
 * ConnectionActivity to show screen 1. onViewCreated builds the views and the adapter, then
 * initGloryFit creates the Handler and BLEServiceOperate that scanLeDevice, onResume and onPause
 * depend on. Each scan run is ended by a delayed Handler task. Results arrive in LeScanCallback
 * and are moved to the UI thread before they touch the adapter. Pausing stops the scan and empties
 * the list, and resuming starts a fresh scan.
 */
package com.callevex.playfit2021.smart.ui.connection.connectionfrag;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseFragment;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.glorifit.BleDevices;
import com.callevex.playfit2021.smart.injection.component.FragmentComponent;
import com.callevex.playfit2021.smart.interfaces.OnItemClickListener;
import com.callevex.playfit2021.smart.ui.connection.ConnectionActivity;
import com.callevex.playfit2021.smart.ui.connection.adapter.DeviceListAdapter;
import com.callevex.playfit2021.smart.util.CommonUtils;
import com.skyfishjy.library.RippleBackground;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.DeviceScanInterfacer;
import com.yc.pedometer.utils.LogUtils;
import com.yc.pedometer.utils.SPUtil;

import rx.functions.Action1;

public class ScanDeviceFragment extends BaseFragment implements DeviceScanInterfacer, AdapterView.OnItemClickListener {

    public static final String TAG = "ScanDeviceFragment";

    private boolean mScanState = false;
    private BLEServiceOperate mBLEServiceOperate;
    private final int REQUEST_ENABLE_BT = 1;
    /**
     * True from startLeScan until a stop, so a tap only calls stopLeScan when a scan is believed
     * to be running.
     */
    private boolean mScanning;
    private Handler mHandler;
    /**
     * In milliseconds: each scan run lasts 10 seconds.
     */
    private final long SCAN_PERIOD = 10000;
    private DeviceListAdapter adapter;
    private RippleBackground rippleBackground;
    private LinearLayout llConnectionLayout;
    private MaterialTextView tvRefresh;
    private RecyclerView recyclerView;


    public ScanDeviceFragment() {
    }

    /**
     * Arguments are an empty Bundle; the fragment reads no arguments.
     */
    public static ScanDeviceFragment newInstance() {
        ScanDeviceFragment fragment = new ScanDeviceFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_onboarding1_devicescan;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding1_devicescan, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // When Bluetooth is off, the system enable-request screen is launched, and the scan below
        // starts at once without waiting for its result.
        if (!mBLEServiceOperate.isBleEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
        scanLeDevice(true);


    }

    /**
     * Each start removes earlier pending stops and posts its own delayed stop, so every run
     * lasts the full scan period.
     */
    private void scanLeDevice(final boolean enable) {
        if (enable) {

            // For example, tapping refresh 4 s into a run drops the old stop, which would have
            // fired 6 s later, and schedules a new one 10 s from now, so that scan lasts 14 s in
            // total.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScanning = false;
                    mBLEServiceOperate.stopLeScan();
                }
            }, SCAN_PERIOD);

            mScanning = true;
            mBLEServiceOperate.startLeScan();
            LogUtils.i(TAG, "startLeScan");
        } else {
            // Any delayed stop still pending stays posted and calls stopLeScan again when it
            // fires.
            mScanning = false;
            mBLEServiceOperate.stopLeScan();
        }
    }

    @Override
    protected void inject(FragmentComponent component) {
    }

    @Override
    protected void detachPresenter() {

    }

    @Override
    protected void attachView(View view) {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rippleBackground = view.findViewById(R.id.rippleBackground);
        tvRefresh = view.findViewById(R.id.tvRefresh);
        llConnectionLayout = view.findViewById(R.id.llConnectionLayout);
        rippleBackground.startRippleAnimation();


        // Each tap also restarts the ripple, offers the location settings dialog when location
        // services are off, and asks ConnectionActivity to request location permission; on many
        // Android versions BLE scans return nothing without location access.
        tvRefresh.setOnClickListener(v -> {

            showToast("Refreshing..");


            if (mScanState) {
                scanLeDevice(false);
            } else {
                scanLeDevice(true);
            }

            rippleBackground.startRippleAnimation();

            if (!CommonUtils.isLocationEnabled(getContext())) {
                showLocationDialog();
            }


            FragmentActivity activity = getActivity();
            if (activity instanceof ConnectionActivity) {
                ConnectionActivity connectionActivity = (ConnectionActivity) activity;
                connectionActivity.requestLocationPermission();
            }
        });

        recyclerView = view.findViewById(R.id.recyclerView);

        // The ripple placeholder shows until the first named device arrives; LeScanCallback then
        // swaps it for the list.
        llConnectionLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        // The adapter must exist before initGloryFit starts scanning, because scan results go
        // straight into adapter.addDevice.
        initViews();
        initGloryFit();
    }

    private void initGloryFit() {
        // Handler() binds to the current thread's looper, which is the main thread here, so the
        // delayed stop runs on the UI thread.
        mHandler = new Handler();
        mBLEServiceOperate = BLEServiceOperate.getInstance(getContext());

        //判断是否支持蓝牙
        if (!mBLEServiceOperate.isSupportBle4_0()) {
            // Without BLE 4.0 support the hosting activity is closed and no scan listener is
            // registered.
            Toast.makeText(getActivity(), getString(R.string.not_support_ble), Toast.LENGTH_SHORT).show();
            getActivity().finish();
            return;
        }

        String[] permissions = {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };

        // The permission answer changes nothing, because both branches are empty; scanning is
        // started below either way.
        new RxPermissions(getActivity()).request(permissions).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted) {

                } else {

                }
            }
        });

        mBLEServiceOperate.setDeviceScanListener(this);
        // On first display onResume follows and calls scanLeDevice(true) again, which cancels this
        // run's stop and starts a new 10-second window.
        scanLeDevice(true);
    }

    private void initViews() {
        configureResultList();
    }

    private void configureResultList() {
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager verticalLayoutManager
                = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(verticalLayoutManager);

        adapter = new DeviceListAdapter(new OnItemClickListener() {
            @Override
            public void onItemClick(Object data, int position) {
                BleDevices device = (BleDevices) data;
                onAdapterItemClick(device);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Same steps as onAdapterItemClick, with the device looked up by position. getDevice
        // throws for a position out of range, so the null check only catches a null entry.
        BleDevices device = adapter.getDevice(position);
        if (device == null) return;
        SPUtil.getInstance(getContext()).setLastConnectDeviceAddress(device.getAddress());
        if (mScanning) {
            mBLEServiceOperate.stopLeScan();
            mScanning = false;
        }
        final String address = device.getAddress();

        sharePrefClass.put(SharePrefClass.Key.CONNECTED_DEVICE, address);
        sharePrefClass.put(SharePrefClass.Key.CONNECTED_DEVICE_NAME, device.getName());

        SPUtil.getInstance(getContext()).setLastConnectDeviceAddress(device.getAddress());
        if (getActivity() instanceof ConnectionActivity) {
            ((ConnectionActivity) getActivity()).setFragement(1);

        }
    }

    /**
     * Stops any running scan, then saves the address to the SDK's SPUtil and saves the address and
     * name to the app preferences, and finally switches ConnectionActivity to screen 1.
     */
    private void onAdapterItemClick(BleDevices device) {
        if (device == null) return;
        SPUtil.getInstance(getContext()).setLastConnectDeviceAddress(device.getAddress());
        if (mScanning) {
            mBLEServiceOperate.stopLeScan();
            mScanning = false;
        }
        final String address = device.getAddress();

        sharePrefClass.put(SharePrefClass.Key.CONNECTED_DEVICE, address);
        sharePrefClass.put(SharePrefClass.Key.CONNECTED_DEVICE_NAME, device.getName());

        SPUtil.getInstance(getContext()).setLastConnectDeviceAddress(device.getAddress());
        if (getActivity() instanceof ConnectionActivity) {
            ((ConnectionActivity) getActivity()).setFragement(1);

        }
    }

    /**
     * Adapter and view changes are posted to the UI thread. Devices with a null or empty name are
     * dropped, and repeat sightings replace their row with the latest RSSI. Results that arrive
     * while no activity is attached are dropped.
     */
    @Override
    public void LeScanCallback(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (device != null) {
                    if (TextUtils.isEmpty(device.getName())) return;
                    BleDevices bleDevices = new BleDevices(device.getName(),
                            device.getAddress(),
                            rssi,
                            device);
                    // addDevice does not notify, so the full refresh on the next line is what
                    // makes new or updated rows appear.
                    adapter.addDevice(bleDevices);
                    adapter.notifyDataSetChanged();

                    // This runs for every result, and setting the same visibility again has no
                    // effect.
                    llConnectionLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // A fresh scan starts in onResume, and the emptied list refills as named devices are seen
        // again.
        scanLeDevice(false);
        // The clear does not notify, so the rows already drawn stay on screen until the next
        // result triggers notifyDataSetChanged.
        adapter.clear();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The adapter exists only if the views were built earlier, so on a re-attach this just
        // rebinds the current rows.
        if (adapter != null) adapter.clearData();
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap; only its buttons close it, and Yes
     * opens the system location settings.
     */
    private void showLocationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.gps_not_enabled)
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
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
