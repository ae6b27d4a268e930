/*
 * Shows the settings screen with two panels, general and alert, switched by a two-position toggle,
 * and opens a separate activity for each settings card that is tapped. The call alert switch is
 * tied to a runtime request for phone state, contacts and call log permissions. Turning it on
 * checks those permissions through the helper and requests them when they are missing. The switch
 * ends up checked only after a permission result or an activity result reports success. Views and
 * listeners are wired in initViews, which runs from attachView; the injected DataManager is set by
 * the generated members injector.
 */
package com.callevex.playfit2021.smart.ui.setting;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.card.MaterialCardView;
import com.llollox.androidtoggleswitch.widgets.ToggleSwitch;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseActivity;
import com.callevex.playfit2021.smart.data.DataManager;
import com.callevex.playfit2021.smart.injection.component.ActivityComponent;
import com.callevex.playfit2021.smart.ui.menstrual.MenstrualActivity;
import com.callevex.playfit2021.smart.ui.setting.alarm.AlarmSettingActivity;
import com.callevex.playfit2021.smart.ui.setting.brightness.BrightnessActivity;
import com.callevex.playfit2021.smart.ui.setting.dndsetting.DndSettingActivity;
import com.callevex.playfit2021.smart.ui.setting.inactivealert.InactiveAlertActivity;
import com.callevex.playfit2021.smart.ui.setting.timeformat.TimeFormatActivity;
import com.callevex.playfit2021.smart.ui.setting.unitsetting.UnitsActivity;
import com.callevex.playfit2021.smart.ui.setting.watchalert.WatchAlertActivity;
import com.callevex.playfit2021.smart.util.PermissionHelperJava;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

import static android.Manifest.permission.READ_PHONE_STATE;

public class SettingActivity extends BaseActivity implements View.OnClickListener, PermissionHelperJava.PermissionCallback {


    private ToggleSwitch settingSwitch;
    private LinearLayout generalSetting, alertSetting;
    private MaterialCardView dndSetting, braceltBrightNess, inActivityAlert, menstrualSettings;
    private MaterialCardView cvFindPhone, cvTimeFormat, cvMusicControl;
    /**
     * Request code shared by the permission helper built in initViews and by onActivityResult,
     * which only reacts to results carrying this value.
     */
    final int REQUEST_CODE = 129;
    private boolean isReboot;

    private Dialog btAlertDialog;
    private SwitchCompat callAlertStatus;

    @Inject
    DataManager dataManager;


    @Override
    protected void inject(ActivityComponent component) {
        component.inject(this);
    }

    @Override
    protected void attachView() {
        initViews();
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_settings;
    }

    /**
     * Looks up every view and attaches its listener; the toggle, card and switch behaviour of the
     * screen all comes from the wiring done here.
     */
    private void initViews() {
        btAlertDialog = new Dialog(this);
        settingSwitch = findViewById(R.id.settingSwitch);
        // The toggle is set to position 0 before its listener exists, so this call does not run
        // the lambda. The lambda reads generalSetting and alertSetting only when the user later
        // switches, by which point the lookups below have filled them.
        settingSwitch.setCheckedPosition(0);
        settingSwitch.setOnChangeListener(position -> {
            // Position 0 shows the general panel and position 1 the alert panel; any other
            // position leaves both panels as they are.
            if (position == 0) {
                generalSetting.setVisibility(View.VISIBLE);
                alertSetting.setVisibility(View.GONE);

            } else if (position == 1) {
                generalSetting.setVisibility(View.GONE);
                alertSetting.setVisibility(View.VISIBLE);
            }
        });

        generalSetting = findViewById(R.id.llContainerGeneralSettings);
        alertSetting = findViewById(R.id.llContainerAlertSettings);
        dndSetting = (MaterialCardView) findViewById(R.id.cvDND);
        dndSetting.setOnClickListener(this::onClick);
        MaterialCardView cvWatchSetting = findViewById(R.id.cvWatchSettings);
        cvWatchSetting.setOnClickListener(this::onClick);
        cvMusicControl = findViewById(R.id.cvMusicControl);
        cvMusicControl.setOnClickListener(this::onClick);
        cvTimeFormat = findViewById(R.id.cvTimeFormat);
        cvTimeFormat.setOnClickListener(this::onClick);
        MaterialCardView cvUnits = findViewById(R.id.cvUnits);
        cvUnits.setOnClickListener(this::onClick);
        callAlertStatus = findViewById(R.id.scCallAlertStatus);
        MaterialCardView cvCallAlert = (MaterialCardView) findViewById(R.id.cvCallAlert);
        inActivityAlert = (MaterialCardView) findViewById(R.id.cvInactivityAlert);
        MaterialCardView cvAlarmSettings = (MaterialCardView) findViewById(R.id.cvAlarmSettings);
        menstrualSettings = findViewById(R.id.cvMenstrualSettings);
        braceltBrightNess = (MaterialCardView) findViewById(R.id.cvBraceletBrightness);
        cvFindPhone = findViewById(R.id.cvFindMyPhone);

        AppCompatImageView icBack = findViewById(R.id.icBack);
        icBack.setOnClickListener(this::onClick);

        braceltBrightNess.setOnClickListener(this::onClick);
        cvCallAlert.setOnClickListener(this::onClick);
        inActivityAlert.setOnClickListener(this::onClick);
        cvAlarmSettings.setOnClickListener(this::onClick);
        menstrualSettings.setOnClickListener(this::onClick);
        // Turning the switch on unchecks it again when the permissions are missing and starts the
        // request; onPermissionGranted or onActivityResult checks it later. The nested setChecked
        // calls fire this listener again only when the state really changes, so the false branch
        // just reasserts false and stops.
        callAlertStatus.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Timber.d("Permission status==>" + isChecked);
            // Check if switch is turned on or off
            if (isChecked) {
                // permissionHelper is assigned at the end of initViews; this lambda only reads it
                // when the user taps, which is after that assignment.
                if (!permissionHelper.checkSelfPermission(permissions)) {
                    permissionHelper.request(SettingActivity.this);
                    callAlertStatus.setChecked(false);
                } else {
                    callAlertStatus.setChecked(true);
                }
            } else {
                callAlertStatus.setChecked(false);
            }
        });


        SwitchCompat scWristSense = findViewById(R.id.scWristSense);
        SwitchCompat scFindPhone = findViewById(R.id.scFindPhone);

        scWristSense.setOnCheckedChangeListener((buttonView, isChecked) -> {
        });
        scFindPhone.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Log.e("TAG", "onCheckedChanged: " + isChecked);
        });

        MaterialCardView cvReboot = findViewById(R.id.cvRebootDevice);
        cvReboot.setOnClickListener(this::onClick);
        // Built from the permissions field, which its initializer filled when the activity was
        // constructed, before attachView ran.
        permissionHelper = new PermissionHelperJava(SettingActivity.this, permissions, REQUEST_CODE);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The three runtime permissions behind the call alert switch; the helper checks and requests
     * them as one group.
     */
    String[] permissions = Arrays.asList(READ_PHONE_STATE, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG).toArray(new String[]{});
    PermissionHelperJava permissionHelper;

    @Override
    public void onClick(View view) {
        // Each listed card opens its own settings activity, while the reboot card only sets
        // isReboot and opens nothing; any other view id is ignored.
        switch (view.getId()) {
            case R.id.icBack:
                finish();
                break;
            case R.id.cvBraceletBrightness:
                openActivity(BrightnessActivity.class);
                break;
            case R.id.cvInactivityAlert:
                openActivity(InactiveAlertActivity.class);
                break;
            case R.id.cvAlarmSettings:
                openActivity(AlarmSettingActivity.class);
                break;
            case R.id.cvDND:
                openActivity(DndSettingActivity.class);
                break;
            case R.id.cvMenstrualSettings:
                openActivity(MenstrualActivity.class);
                break;
            case R.id.cvTimeFormat:
                openActivity(TimeFormatActivity.class);
                break;
            case R.id.cvUnits:
                openActivity(UnitsActivity.class);
                break;
            case R.id.cvWatchSettings:
                openActivity(WatchAlertActivity.class);
                break;
            case R.id.cvRebootDevice:
                isReboot = true;
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK carrying REQUEST_CODE checks the switch; any other code or result leaves it
        // untouched.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                callAlertStatus.setChecked(true);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


        // Sorts the outcome into a full grant, a denial, or a denial by the system. Example:
        // grantResults of granted, denied, granted gives isGranted false and grantedPermissions
        // holding the first and third entries of permissions.
        if (requestCode == REQUEST_CODE) {
            // With an empty grantResults the loop never runs, isGranted stays false, and the result
            // is handled as not granted.
            boolean isGranted = grantResults.length > 0;
            int i = 0;
            List<String> grantedPermissions = new ArrayList<>();
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isGranted = false;
                } else {
                    // i advances in step with grantResults, so each granted result is paired with
                    // the permission at the same index.
                    grantedPermissions.add(permissions[i]);
                }
                i++;
            }
            if (!isGranted) {

                // The helper's rationale check and its showRational flag pick the branch together.
                // When the flag is set, or when it is clear and a rationale is due, any partial
                // grants are reported and then onPermissionDenied runs. When the flag is clear and
                // no rationale is due, onPermissionDeniedBySystem runs instead.
                boolean isDeniedBefore = permissionHelper.shouldShowRational(permissions);
                if (!permissionHelper.showRational) {

                    if (isDeniedBefore) {
                        Timber.d("PERMISSION: Permission Denied");
                        /**Permission Denied*/
                        if (!grantedPermissions.isEmpty()) { //Some permission granted
                            onIndividualPermissionGranted(grantedPermissions.toArray(new String[grantedPermissions.size()]));
                        }

                        onPermissionDenied();
                    } else {
                        // This path leaves the switch as the listener left it, unchecked, since
                        // onPermissionDeniedBySystem has an empty body here.
                        Timber.d("PERMISSION: Permission Denied By System");
                        /**Permission Denied by system*/
                        onPermissionDeniedBySystem();
                    }
                } else {
                    Timber.d("PERMISSION: Permission Denied");
                    /**Permission Denied*/
                    if (!grantedPermissions.isEmpty()) { //Some permission granted
                        onIndividualPermissionGranted(grantedPermissions.toArray(new String[grantedPermissions.size()]));
                    }
                    onPermissionDenied();
                }
            } else {
                Timber.d("PERMISSION: Permission Granted");
                onPermissionGranted();
            }
        }
    }

    @Override
    public void onIndividualPermissionGranted(String[] grantedPermission) {
    }

    @Override
    public void onPermissionGranted() {
        Timber.d("Permission granted");
        // Checking the switch re-enters its listener with isChecked true; the permissions now pass
        // the check, so it sets true again and stops.
        callAlertStatus.setChecked(true);
    }

    @Override
    public void onPermissionDenied() {
        Timber.d("Permission denied");
        callAlertStatus.setChecked(false);
    }

    @Override
    public void onPermissionDeniedBySystem() {
    }

    @Override
    protected void detachPresenter() {

    }
}
