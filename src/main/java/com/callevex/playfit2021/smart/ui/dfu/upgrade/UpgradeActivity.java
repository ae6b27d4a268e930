/*
 * Shows a firmware update screen and walks the user through confirmation and result dialogs.
 * attachView reads the firmware zip path and target version from the launching intent, then wires
 * the back and start buttons. Tapping start opens a confirmation dialog whose Done button calls
 * upgrade(). The retry, success and failure prompts write two shared-preference flags that mark
 * the upgrade as no longer running and as updated. The success prompt also clears the task back to
 * either the reconnect screen or the main screen.
 */
package com.callevex.playfit2021.smart.ui.dfu.upgrade;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.google.gson.Gson;
import com.callevex.playfit2021.smart.MainActivity;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseActivity;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.injection.component.ActivityComponent;
import com.callevex.playfit2021.smart.ui.connection.ReconnectActivity;

import timber.log.Timber;

public class UpgradeActivity extends BaseActivity{




    private MaterialTextView tvUpdateStatus,tvFirmwareVersion,tvMacAddress,tvPercentage,tvLatestFirmwareVersion;
    private MaterialButton startUpgrade;
    private Dialog upgradeConfirmationDialog;
    /**
     * Shared by the retry, success and failed prompts; each builder overwrites it, and every click
     * listener reads it at click time, so a listener dismisses whichever prompt was built last.
     */
    private Dialog promptAgainUpdate;
    private ProgressBar progressBar;
    /**
     * Path of the firmware package passed in as the "zipPath" extra; getStringExtra leaves it null
     * when the launching intent lacks that extra.
     */
    private String zipPath;
    private String latestVersion;
    ProgressDialog progressDialog;
    /**
     * Defaults to false; when true, Done on the success prompt sends the user to ReconnectActivity
     * instead of MainActivity.
     */
    boolean isDfu;

    @Override
    protected void inject(ActivityComponent component) {
         component.inject(this);

    }

    @Override
    protected void attachView() {
        // Extras are read before initViews wires the buttons, so any later upgrade() call already
        // sees zipPath.
        zipPath = getIntent().getStringExtra("zipPath");
        latestVersion = getIntent().getStringExtra("latestVersion");

        initViews();

    }

    @Override
    protected void detachPresenter() {


    }



    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void initViews(){
        tvUpdateStatus= findViewById(R.id.tvUpdateStatus);
        tvFirmwareVersion=findViewById(R.id.tvFirmwareVersion);
        tvMacAddress=findViewById(R.id.tvMacAddress);
        tvPercentage= findViewById(R.id.tvPercentage);
        tvLatestFirmwareVersion=findViewById(R.id.tvLatestFirmwareVersion);
        startUpgrade = findViewById(R.id.btnStartUpgrade);
        progressBar  = findViewById(R.id.progressbar);


        AppCompatImageView ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(v -> {
            finish();
        } );

        // Tapping start does not begin the upgrade directly; it first shows the confirmation
        // dialog.
        startUpgrade.setOnClickListener(v -> {
            showConfirmationDialog();
        });
        initData();
    }

    private void initData() {
    }

    /**
     * Reads the stored BLE device string from preferences and logs the zip path. It is reached
     * from the confirmation Done button, the retry prompt's Cancel button and the failed prompt's
     * Done button.
     */
    public void upgrade() {
        Gson gson=new Gson();
        String devicedata= sharePrefClass.getString(SharePrefClass.Key.BLE_DEVICE);
        TextUtils.isEmpty(null);
        Timber.d("DFU=====>"+zipPath);


    }

    @Override
    protected int getLayout() {
        return R.layout.activity_firmware_update_2;
    }


    void showConfirmationDialog() {
        Log.e("TAG", "onShowDialog: "  );
        upgradeConfirmationDialog = new Dialog(this);
        upgradeConfirmationDialog.setContentView(R.layout.popup_firmware_update);
        TextView doneButton = upgradeConfirmationDialog.findViewById(R.id.bDone);
        doneButton.setOnClickListener(v -> {
            upgradeConfirmationDialog.dismiss();
            upgrade();
        });
        // Non-cancelable, so a back press or an outside touch cannot close it; only Done dismisses
        // it and then calls upgrade().
        upgradeConfirmationDialog.setCancelable(false);
        upgradeConfirmationDialog.show();
        
    }

    void promptUpdateAgain(){
        Log.e("TAG", "onShowDialog: "  );
        promptAgainUpdate = new Dialog(this);
        promptAgainUpdate.setContentView(R.layout.popup_firmware_prompt_update);
        TextView doneButton = promptAgainUpdate.findViewById(R.id.bDone);
        TextView cancelButton = promptAgainUpdate.findViewById(R.id.btnCancel);
        doneButton.setOnClickListener(v -> {
            promptAgainUpdate.dismiss();
            // Done here records the upgrade as finished and successful rather than retrying; on
            // this prompt, Cancel is the button that calls upgrade() again.
            sharePrefClass.put(SharePrefClass.Key.IS_FIRMWARE_UPGRADE_STARTED,false);
            sharePrefClass.put(SharePrefClass.Key.IS_FIRMWARE_UPDATED_SUCCESSFULLY,true);
        });

        cancelButton.setOnClickListener(v -> {
            upgrade();
            promptAgainUpdate.dismiss();
        });

        promptAgainUpdate.setCancelable(false);
        promptAgainUpdate.show();
    }

    /**
     * Done on this prompt resets both flags, opens the next screen chosen by isDfu, and then
     * closes this activity.
     */
    void promptUpdateSuccess(){
        Log.e("TAG", "onShowDialog: "  );
        promptAgainUpdate = new Dialog(this);
        promptAgainUpdate.setContentView(R.layout.popup_firmware_prompt_success);
        TextView doneButton = promptAgainUpdate.findViewById(R.id.bDone);
        doneButton.setOnClickListener(view -> {
            if(isDfu){
                promptAgainUpdate.dismiss();
                sharePrefClass.put(SharePrefClass.Key.IS_FIRMWARE_UPGRADE_STARTED, false);
                sharePrefClass.put(SharePrefClass.Key.IS_FIRMWARE_UPDATED_SUCCESSFULLY, true);
                Intent intent = new Intent(UpgradeActivity.this,  ReconnectActivity.class);
                // CLEAR_TOP drops any activities above an existing instance of the target in the
                // task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }else {
                promptAgainUpdate.dismiss();
                sharePrefClass.put(SharePrefClass.Key.IS_FIRMWARE_UPGRADE_STARTED, false);
                sharePrefClass.put(SharePrefClass.Key.IS_FIRMWARE_UPDATED_SUCCESSFULLY, true);
                Intent intent = new Intent(UpgradeActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            // Runs after either branch, so this screen is removed whichever target was started.
            finish();


        });
        promptAgainUpdate.setCancelable(false);
        promptAgainUpdate.show();
    }

    void promptUpdateFailed(){
        Log.e("TAG", "onShowDialog: "  );
        promptAgainUpdate = new Dialog(this);
        promptAgainUpdate.setContentView(R.layout.popup_firmware_prompt_failed);
        TextView doneButton = promptAgainUpdate.findViewById(R.id.bDone);
        TextView cancelButton = promptAgainUpdate.findViewById(R.id.btnCancel);
        doneButton.setOnClickListener(v -> {

            // If Bluetooth is off, the system enable prompt is launched, but its result is not
            // waited for: dismiss and upgrade() run right away.
            if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);

            }
            promptAgainUpdate.dismiss();
            upgrade();
        });

        cancelButton.setOnClickListener(view -> {
            promptAgainUpdate.dismiss();
            // Cancelling after a failure still stores the upgrade as stopped and as updated
            // successfully, the same flags written by the other exit paths.
            sharePrefClass.put(SharePrefClass.Key.IS_FIRMWARE_UPGRADE_STARTED,false);
            sharePrefClass.put(SharePrefClass.Key.IS_FIRMWARE_UPDATED_SUCCESSFULLY,true);
        });
        promptAgainUpdate.setCancelable(false);
        promptAgainUpdate.show();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Request code that tags the Bluetooth-enable request launched from the failed prompt.
     */
    private static final int REQUEST_ENABLE_BT = 882;

}
