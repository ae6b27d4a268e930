/*
 * Runs the start-up checks in stages before connecting to the watch. onCreate skips every stage if
 * a link already exists; otherwise the stages run permissions, then Bluetooth, then location, and
 * only then the connect call. A stage either moves straight to the next one or waits for the
 * system's answer, which comes back in onRequestPermissionsResult or onActivityResult and starts
 * the next stage. The progress dialog created at connect time is the state that the connect event
 * and the timeout both check. EventBus delivers events to this screen only between onStart and
 * onStop.
 */
package com.callevex.playfit2021.smart;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;

import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.ui.connection.connectionfrag.PermissionUtils;
import com.callevex.playfit2021.smart.util.CommonUtils;
import com.callevex.playfit2021.smart.watchessdk.BleConnectStateChangeEvent;
import com.callevex.playfit2021.smart.watchessdk.glorifit.BleConnectGloryHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Connect screen of the GloryFit watches: connects to the watch address saved in preferences,
 * shows a progress dialog while it waits, and opens MainActivity once the watch reports
 * connected (20) or the timeout runs out.
 */
public class ConnectionPLayFitSlim extends AppCompatActivity {

    /**
     * Request codes for the two system screens; onActivityResult tells their answers apart by
     * these values.
     */
    private final int REQUEST_ENABLE_BT = 100;
    private final int REQUEST_ENABLE_LOCATION = 101;
    /**
     * Request code for the runtime permission prompt; a permission answer with any other code is
     * ignored.
     */
    private static final int permissionRequestCode = 1003;
    /**
     * Milliseconds (14 s) after the connect call before the flow stops waiting and moves on
     * anyway.
     */
    private static final int CONNECTION_WAITING_TIME = 14000;
    private AppCompatTextView tvConnectionStatus;
    private String deviceAddress;
    /**
     * Set only in continueWithFlow and null until then, so a connect event that arrives earlier
     * opens nothing.
     */
    private ProgressDialog progressDialog;
    /**
     * Kept so that a second denial does not put another settings dialog on top of one that is
     * already showing.
     */
    private Dialog dialogSettings;

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop pair up, so the subscriber is never
        // registered twice.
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
        tvConnectionStatus = findViewById(R.id.tv_connection_status);
        // The address is read once here and used later by continueWithFlow; it is not read again
        // when the flow restarts from a system answer.
        deviceAddress = new SharePrefClass(this).getString(SharePrefClass.Key.CONNECTED_DEVICE);
        // An existing link skips every check and opens the next screen at once.
        if (BleConnectGloryHelper.getInstance().isConnected()) {
            gotoNext();
        } else {
            checkRequiredPermissions();
        }
    }

    private void checkRequiredPermissions() {
        // Android 12 (S) and later also need the runtime Bluetooth connect and scan permissions,
        // while older versions need only the two location ones. For example, on API 31 the check
        // covers four permissions; on API 29 it covers two.
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN}
                : new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        if (PermissionUtils.hasSelfPermissions(this, permissions)) {
            enableBluetooth();
        } else {
            // The answer arrives in onRequestPermissionsResult under permissionRequestCode.
            ActivityCompat.requestPermissions(this, permissions, permissionRequestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != permissionRequestCode) return;
        // Checks the current grant state again instead of reading grantResults. If the check
        // fails, the only way on is the dialog that opens the app settings.
        if (PermissionUtils.hasSelfPermissions(this, permissions)) {
            enableBluetooth();
        } else {
            showSettingDialog();
        }
    }

    /**
     * With Bluetooth off the user is asked to turn it on, and the flow goes on from the answer.
     */
    private void enableBluetooth() {
        if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            continueWithFlow();
        } else {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Bluetooth goes on only if the user accepted the prompt. Any return from the location
        // settings screen goes on, because continueWithFlow checks location again and shows the
        // location dialog if it is still off.
        if ((requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_OK) || requestCode == REQUEST_ENABLE_LOCATION) {
            continueWithFlow();
        }
    }

    private void continueWithFlow() {
        if (CommonUtils.isLocationEnabled(this)) {
            // Both the connect event and the timeout check the dialog assigned here.
            progressDialog = CommonUtils.showLoadingDialog(this);
            BleConnectGloryHelper.getInstance().establishConnection(deviceAddress);
            // The timeout captures this dialog instance. If the connect event already dismissed
            // it, hideProgressDialog finds it not showing and does nothing. Example: a connect at
            // 3 s opens MainActivity; at 14 s the timeout finds the dialog gone, so MainActivity
            // opens only once.
            new Handler(getMainLooper()).postDelayed(() -> hideProgressDialog(progressDialog), CONNECTION_WAITING_TIME);
        } else {
            showLocationDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleConnectStateChangeEvent(BleConnectStateChangeEvent event) {
        // Only 20 moves the flow on. A 19 only changes the label, and the timeout keeps running.
        if (event.getState() == 20) {
            tvConnectionStatus.setText("connected");
            hideProgressDialog(progressDialog);
        } else if (event.getState() == 19) {
            tvConnectionStatus.setText("disconnected");
        }
    }

    void showSettingDialog() {
        if (dialogSettings != null && dialogSettings.isShowing()) return;
        dialogSettings = new Dialog(this, R.style.RoundedCornersDialog);
        dialogSettings.setContentView(R.layout.popup_connection_check);
        TextView btnAction = dialogSettings.findViewById(R.id.tvOk);
        ((TextView) dialogSettings.findViewById(R.id.tv_Desc)).setText(R.string.required_permissions_txt);
        ((TextView) dialogSettings.findViewById(R.id.tv_title)).setText(R.string.required_permissions);
        btnAction.setText(R.string.open_settings);
        btnAction.setOnClickListener(v -> {
            // Opens this app's details page in the system settings, where the user can grant the
            // permissions that were refused.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            dialogSettings.dismiss();
        });
        dialogSettings.setCanceledOnTouchOutside(false);
        dialogSettings.show();
    }

    private void showLocationDialog() {
        Dialog dialog = new Dialog(this, R.style.RoundedCornersDialog);
        dialog.setContentView(R.layout.popup_location);
        Button btnOnLocation = dialog.findViewById(R.id.btn_on_location);
        btnOnLocation.setOnClickListener(v -> {
            // The result comes back as REQUEST_ENABLE_LOCATION, and onActivityResult treats that
            // code as a reason to check location again, whatever the result code is.
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_ENABLE_LOCATION);
            dialog.dismiss();
        });
        dialog.findViewById(R.id.btn_close).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Opens MainActivity only while the dialog still shows, so the connect event and the timeout
     * move on once between them.
     */
    private void hideProgressDialog(ProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            gotoNext();
        }
    }

    private void gotoNext() {
        Intent i = new Intent(this, MainActivity.class);
        // Tells MainActivity that it was opened from the start-up path.
        i.putExtra(Constants.SCREEN_FROM, Constants.SPLASH_SCREEN);
        startActivity(i);
        // finish removes this screen, so pressing back in MainActivity does not return here.
        finish();
    }
}
