/*
 * Builds the watch settings screen, split into a general tab and an alert tab chosen by a
 * two-position toggle. Each card opens a settings activity only when the required watch connection
 * exists; otherwise it shows a shared "not connected" dialog. Switches and the screen-timeout
 * dialog store their state in the shared preferences and forward the change to whichever of the
 * watch SDK helpers is connected. setSettings chooses which cards appear, from
 * SdKManager.selectedSdk() and the device's function-list flags. Turning on call alerts first
 * shows a disclosure dialog, then asks for runtime permissions.
 */
package com.callevex.playfit2021.smart.ui.landing;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.crrepa.ble.conn.listener.CRPDeviceBatteryListener;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.llollox.androidtoggleswitch.widgets.ToggleSwitch;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.base.BaseFragment;
import com.callevex.playfit2021.smart.data.DataManager;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.injection.component.FragmentComponent;
import com.callevex.playfit2021.smart.ui.camera.CamerXActivity;
import com.callevex.playfit2021.smart.ui.dialcentre.DialActivity;
import com.callevex.playfit2021.smart.ui.dialcentre.coolwear.CoolwearOnlineDialActivity;
import com.callevex.playfit2021.smart.ui.dialcentre.coolwear.coolweardemo.ModifyDialActivity;
import com.callevex.playfit2021.smart.ui.dialcentre.glorifit.CustomDialDialActivity;
import com.callevex.playfit2021.smart.ui.dialcentre.glorifit.OnlineDialActivity;
import com.callevex.playfit2021.smart.ui.menstrual.MenstrualActivity;
import com.callevex.playfit2021.smart.ui.setting.HeartRateDetectionActivity;
import com.callevex.playfit2021.smart.ui.setting.HeartRateZoneActivity;
import com.callevex.playfit2021.smart.ui.setting.MusicControlActivity;
import com.callevex.playfit2021.smart.ui.setting.StepLengthActivity;
import com.callevex.playfit2021.smart.ui.setting.alarm.AlarmSettingActivity;
import com.callevex.playfit2021.smart.ui.setting.brightness.BrightnessActivity;
import com.callevex.playfit2021.smart.ui.setting.contacts.FavContactsActivity;
import com.callevex.playfit2021.smart.ui.setting.defaultsportsmode.DefaultSportsModeActivity;
import com.callevex.playfit2021.smart.ui.setting.dndsetting.DndSettingActivity;
import com.callevex.playfit2021.smart.ui.setting.inactivealert.InactiveAlertActivity;
import com.callevex.playfit2021.smart.ui.setting.spo2.Spo2GloryFitActivity;
import com.callevex.playfit2021.smart.ui.setting.timeformat.TimeFormatActivity;
import com.callevex.playfit2021.smart.ui.setting.unitsetting.UnitsActivity;
import com.callevex.playfit2021.smart.ui.setting.watchalert.WatchAlertActivity;
import com.callevex.playfit2021.smart.ui.water.DrinkWaterActivity;
import com.callevex.playfit2021.smart.util.CommonUtils;
import com.callevex.playfit2021.smart.util.PermissionHelperJava;
import com.callevex.playfit2021.smart.util.SdKManager;
import com.callevex.playfit2021.smart.watchessdk.DaFitSDk;
import com.callevex.playfit2021.smart.watchessdk.GloryFit;
import com.callevex.playfit2021.smart.watchessdk.coolwear.BleConnectCoolWearHelp;
import com.callevex.playfit2021.smart.watchessdk.coolwear.CoolWearCommand;
import com.callevex.playfit2021.smart.watchessdk.dafit.BleConnectHelper;
import com.callevex.playfit2021.smart.watchessdk.glorifit.BleConnectGloryHelper;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.yc.pedometer.info.DeviceParametersInfo;
import com.yc.pedometer.utils.GetFunctionList;
import com.yc.pedometer.utils.LogUtils;
import com.yc.pedometer.utils.SPUtil;

import javax.inject.Inject;

import rx.functions.Action1;

import timber.log.Timber;

/**
 * Fragment behind the settings tabs; it is its own click listener for the cards and the permission
 * callback for the camera permission helper. It reads and writes the sharePrefClass it inherits,
 * so values stored here are what the switches show the next time the view is built.
 */
public class FragmentSettings extends BaseFragment implements View.OnClickListener , PermissionHelperJava.PermissionCallback {
    public static final String TAG = "FragmentSettings";
    @Inject
    DataManager dataManager;
    private RelativeLayout rl_music_control;
    private SwitchCompat callAlertStatus;
    private MaterialCardView cvHeartRateSetting, cvStepLength, cvCustomDialSlim, cvOnlineDialSlim, cvDrinkReminder, callAlert, cvOnScreenTime, cvUnits, cvTimeFormat, cvHeartRateZone, cvSportsModes, braceltBrightNess, cvMusicControl;
    private LinearLayout generalSetting, alertSetting;
    private MaterialTextView tvSelectedTime;
    private MaterialCardView inActivityAlert;
    private ImageView ivSelectedTime;
    private Dialog dialogOnScreenTime;
    private Dialog btAlertDialog;
    private MaterialCardView alarmSetting;
    private MaterialCardView cvDeleteData, dndSetting, cvSpo2, rebootDevice, cvFindMyWatch, cvWatchAlert, cvCustomDial, cvCamera, cvContacts;
    private MaterialCardView cvFindPhone, cvWristSense;
    private SwitchCompat scWristSense, findPhoneStatus, findWatchStatus;
    /**
     * Request code handed to cameraPermissionHelper so that the camera permission result is routed
     * back to this fragment's callbacks.
     */
    private final int REQUEST_CODE_CAMERA = 139;
    /**
     * Used from Android 8.0 (API 26) upward, because ANSWER_PHONE_CALLS exists only from that
     * level; checkPermission picks this array or the next one by SDK level.
     */
    private String[] permissions = {Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG, Manifest.permission.ANSWER_PHONE_CALLS};
    /**
     * Same list without ANSWER_PHONE_CALLS, for devices below API 26.
     */
    private String[] permissions_below_26 = {Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG};
    /**
     * Created near the end of attachView, after the camera card's listener is set; that listener
     * reads this field only when tapped, so it is non-null by then.
     */
    private PermissionHelperJava cameraPermissionHelper;
    // From Android 13 the storage write permission is never granted, so only the camera is asked for.
    private String[] cameraPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? new String[]{Manifest.permission.CAMERA}
            : new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Holds the call-alert disclosure dialog so the permission result in checkPermission, and
     * onPermissionGranted, can dismiss it; it stays null until showDialg runs, hence the null
     * checks.
     */
    AlertDialog alertDialog = null;
    private MaterialCardView menstrualSettings;
    private Dialog rebootDialog;
    /**
     * Set to true only by the OK button in onShowRebootDialog.
     */
    private boolean isReboot;
    private SwitchCompat scRadiseWatch;
    /**
     * Single parameters object reused for every GloryFit screen-timeout change; this class only
     * sets its off-screen time before sending it.
     */
    DeviceParametersInfo sDeviceParametersInfo = new DeviceParametersInfo();

    @Override
    protected int getLayout() {
        return R.layout.fragment_settings;
    }

    @Override
    protected void inject(FragmentComponent fragmentComponent) {

    }

    /**
     * Wires every view in a fixed order. Saved switch states are restored before
     * checkChangeListener attaches listeners, so restoring them never fires a command or
     * preference write. setSettings runs last, once every card field is assigned, because it
     * changes their visibility.
     */
    @Override
    protected void attachView(View view) {
        ToggleSwitch ts = view.findViewById(R.id.settingSwitch);
        rl_music_control = view.findViewById(R.id.rl_music_control);
        // The default position is 0
        ts.setCheckedPosition(0);
        // Switch callbacks
        ts.setOnChangeListener(position -> {
            // Position 0 shows the general container and hides the alert one, and position 1 the
            // reverse. The lambda reads generalSetting and alertSetting only when the toggle
            // changes, after attachView has assigned them further down.
            if (position == 0) {
                generalSetting.setVisibility(View.VISIBLE);
                alertSetting.setVisibility(View.GONE);
            } else if (position == 1) {
                generalSetting.setVisibility(View.GONE);
                alertSetting.setVisibility(View.VISIBLE);
            }
        });
        btAlertDialog = new Dialog(getContext());
        MaterialCardView cvFirmwareUpgrade = view.findViewById(R.id.cvFirmwareUpgrade);
        cvDeleteData = view.findViewById(R.id.cvDeleteData);
        cvFirmwareUpgrade.setOnClickListener(this::onClick);
        cvDeleteData.setOnClickListener(this::onClick);
        generalSetting = view.findViewById(R.id.llContainerGeneralSettings);
        alertSetting = view.findViewById(R.id.llContainerAlertSettings);
        tvSelectedTime = view.findViewById(R.id.tvSelectedTime);
        ivSelectedTime = view.findViewById(R.id.ivSelectedTime);
        cvDrinkReminder = view.findViewById(R.id.cvDrinkWater);
        cvOnlineDialSlim = view.findViewById(R.id.cvOnlineDialSlim);
        cvCustomDialSlim = view.findViewById(R.id.cvCustomDialSlim);
        cvCamera = view.findViewById(R.id.cvCamera);
        cvSpo2 = view.findViewById(R.id.cvSpo2);
        cvSpo2.setOnClickListener(this::onClick);
        dndSetting = view.findViewById(R.id.cvDND);
        dndSetting.setOnClickListener(this::onClick);
        cvDrinkReminder.setOnClickListener(this::onClick);
        cvContacts = view.findViewById(R.id.cvFavContacts);
        cvContacts.setOnClickListener(this::onClick);
        cvCustomDial = view.findViewById(R.id.cvCustomDial);
        cvCustomDial.setOnClickListener(this::onClick);
        cvOnScreenTime = view.findViewById(R.id.cvOnScreenTime);
        cvFindMyWatch = view.findViewById(R.id.cvFindMyWatch);
        cvWatchAlert = view.findViewById(R.id.cvWatchSettings);
        cvWatchAlert.setOnClickListener(this::onClick);
        cvMusicControl = view.findViewById(R.id.cvMusicControl);
        cvMusicControl.setOnClickListener(this::onClick);
        cvSportsModes = view.findViewById(R.id.cvSportsModes);
        cvSportsModes.setOnClickListener(this::onClick);
        cvTimeFormat = view.findViewById(R.id.cvTimeFormat);
        cvTimeFormat.setOnClickListener(this::onClick);
        cvUnits = view.findViewById(R.id.cvUnits);
        cvUnits.setOnClickListener(this::onClick);
        cvHeartRateSetting = view.findViewById(R.id.cvHeartRateSetting);
        cvHeartRateSetting.setOnClickListener(this::onClick);
        cvHeartRateZone = view.findViewById(R.id.cvHeartRateZone);
        cvHeartRateZone.setOnClickListener(this::onClick);
        cvStepLength = view.findViewById(R.id.cvStepLength);
        cvStepLength.setOnClickListener(this::onClick);
        callAlertStatus = view.findViewById(R.id.scCallAlertStatus);
        callAlert = view.findViewById(R.id.cvCallAlert);
        cvWristSense = view.findViewById(R.id.cvWristSense);
        inActivityAlert = view.findViewById(R.id.cvInactivityAlert);
        alarmSetting = view.findViewById(R.id.cvAlarmSettings);
        menstrualSettings = view.findViewById(R.id.cvMenstrualSettings);
        braceltBrightNess = view.findViewById(R.id.cvBraceletBrightness);
        rl_music_control.setOnClickListener(this::onClick);
        cvFindPhone = view.findViewById(R.id.cvFindMyPhone);
        braceltBrightNess.setOnClickListener(this::onClick);
        callAlert.setOnClickListener(this::onClick);
        inActivityAlert.setOnClickListener(this::onClick);
        alarmSetting.setOnClickListener(this::onClick);
        menstrualSettings.setOnClickListener(this::onClick);
        cvCustomDialSlim.setOnClickListener(this::onClick);
        cvOnlineDialSlim.setOnClickListener(this::onClick);
        scWristSense = view.findViewById(R.id.scWristSense);
        findPhoneStatus = view.findViewById(R.id.scFindPhone);
        findWatchStatus = view.findViewById(R.id.scFindWatch);
        rebootDevice = view.findViewById(R.id.cvRebootDevice);
        // The timeout label opens the 5s/10s/15s picker only when a watch is connected; otherwise
        // it shows the connection prompt.
        tvSelectedTime.setOnClickListener(v -> {
            if (SdKManager.isConnectedToDevice()) {
                showOnScreenDialog();
            } else {
                onShowDialog();
            }
        });
        // The arrow icon forwards its tap to the label, so both share the logic above.
        ivSelectedTime.setOnClickListener(v -> tvSelectedTime.performClick());
        // Shows the stored timeout, with "5s" when nothing has been saved yet.
        setOnScreeTime();
        // setChecked is called here before checkChangeListener adds listeners, so these restored
        // values are not sent to the watch again.
        findPhoneStatus.setChecked(sharePrefClass.getBoolean(SharePrefClass.Key.FND_MY_PHONE));
        // Wrist sense defaults to on when no value has been stored, unlike find-my-phone, which
        // uses the plain getBoolean read.
        scWristSense.setChecked(sharePrefClass.getBooleanDefaultValue (SharePrefClass.Key.WRIST_SENSE,true));
        // Attaches the switch listeners; this must come after the setChecked calls above.
        checkChangeListener();
        cvCamera.setOnClickListener(v -> {
            // Without camera permission the helper requests it, and the camera opens later from
            // onIndividualPermissionGranted. With permission already held, the camera opens only
            // when a watch is connected.
            if (!cameraPermissionHelper.checkSelfPermission(cameraPermission)) {
                cameraPermissionHelper.request(this);
            } else {
                if (SdKManager.isConnectedToDevice()) {
                    openActivity(CamerXActivity.class);
                } else {
                    onShowDialog();
                }
            }
        });
        rebootDevice.setOnClickListener(this::onClick);
        // The helper takes the activity, the API-level-dependent cameraPermission array and
        // REQUEST_CODE_CAMERA.
        cameraPermissionHelper = new PermissionHelperJava(getActivity(), cameraPermission, REQUEST_CODE_CAMERA);
        rebootDevice.setOnClickListener(this::onClick);
        // Visibility is decided last, after every card reference above has been looked up.
        setSettings();
    }

    /**
     * Attaches the change listeners for wrist sense, call alert, find-my-phone and find-my-watch.
     * Each listener runs again when its switch is changed in code, so the setChecked calls inside
     * them re-enter the same handler.
     */
    private void checkChangeListener() {
        scWristSense.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (SdKManager.isConnectedToDevice()) {
                // The preference is written only when a watch is connected; when disconnected, the
                // switch is forced back off and nothing is stored.
                sharePrefClass.put (SharePrefClass.Key.WRIST_SENSE,isChecked);

                // The GloryFit and DaFit helpers are both called with no argument, and CoolWear
                // then gets the new state as 1 for on or 0 for off.
                GloryFit.wristSense();
                DaFitSDk.wristSense();
                if(isChecked) {
                    CoolWearCommand.INSTANCE.syncRaise2Wake(1);
                }else{
                    CoolWearCommand.INSTANCE.syncRaise2Wake(0);
                }
            } else {
                scWristSense.setChecked(false);
                onShowDialog();
            }
        });
        // Restored before its listener is attached below, so loading the saved state neither shows
        // the disclosure nor requests permissions.
        callAlertStatus.setChecked(sharePrefClass.getBoolean(SharePrefClass.Key.CALL_ALERT_STATUS));
        callAlertStatus.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Timber.d("Permission status==>" + isChecked);
            if (isChecked) {
                // The disclosure dialog appears only until PHONE_DISCLOSURE has been stored as
                // true, which happens only when the permissions are granted; after that, turning
                // the switch on goes straight to the permission request.
                if(!sharePrefClass.getBoolean(SharePrefClass.Key.PHONE_DISCLOSURE, false)) {
                    showDialg();
                }else {
                    checkPermission();
                }
            } else {
                // Turning the switch off clears both the alert preference and the phone-call
                // registration flag in the application-wide preferences.
                sharePrefClass.put(SharePrefClass.Key.CALL_ALERT_STATUS, false);
                SmartApplication.sharePrefClass.put(SharePrefClass.Key.IS_PHONE_CALL_REGISTERED, false);
            }
        });

        findPhoneStatus.setOnCheckedChangeListener((buttonView, isChecked) -> {

            // With a Glory device, the band's find-phone mode is sent only when a connection
            // object exists, but the preference is written either way; every other case only
            // stores the preference.
            if (CommonUtils.isGloryDeviceConnected(getContext(), sharePrefClass)) {
                if (BleConnectGloryHelper.getInstance().getBleConnection() != null) {
                    BleConnectGloryHelper.getInstance().getBleConnection().isOpenBandFindPhoneMode(isChecked);
                }
                sharePrefClass.put(SharePrefClass.Key.FND_MY_PHONE, isChecked);
            } else {
                if (SdKManager.selectedSdk() == 2) {
                    sharePrefClass.put(SharePrefClass.Key.FND_MY_PHONE, isChecked);
                } else {
                    sharePrefClass.put(SharePrefClass.Key.FND_MY_PHONE, isChecked);
                }
            }
        });
        // Find-my-watch sends a start or stop command to each connected SDK. When no watch is
        // connected, it shows the connection prompt and forces the switch off.
        findWatchStatus.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (SdKManager.isConnectedToDevice()) {
                // On start, GloryFit sends findBand(0) for a Flaunt device and findBand(10)
                // otherwise. DaFit calls findDevice when a connection exists, and CoolWear sends
                // findMyWatch(1).
                if (isChecked) {
                    if (SdKManager.isGloryfitConnected()) {
                        if (SdKManager.isDeviceFlaunt()) {
                            BleConnectGloryHelper.getInstance().getBleConnection().findBand(0);
                        } else {
                            BleConnectGloryHelper.getInstance().getBleConnection().findBand(10);
                        }
                    }
                    if (SdKManager.isDafitConnected() && BleConnectHelper.getInstance().getBleConnection() != null) {
                        BleConnectHelper.getInstance().getBleConnection().findDevice();
                    }
                    if (SdKManager.isCoolWearConnected()) {
                        CoolWearCommand.INSTANCE.findMyWatch(1);

                    }
                } else {
                    // On stop, CoolWear gets findMyWatch(0). GloryFit's findBand argument is
                    // chosen the other way round from the start case: 10 for a Flaunt device and 0
                    // otherwise.
                    if (SdKManager.isCoolWearConnected()) {
                        CoolWearCommand.INSTANCE.findMyWatch(0);

                    }
                    if (SdKManager.isGloryfitConnected()) {
                        if (!SdKManager.isDeviceFlaunt()) {
                            BleConnectGloryHelper.getInstance().getBleConnection().findBand(0);
                        } else {
                            BleConnectGloryHelper.getInstance().getBleConnection().findBand(10);
                        }
                    }
                }
                // The stored state follows the switch only in the connected branch.
                sharePrefClass.put(SharePrefClass.Key.FND_MY_WATCH, isChecked);
            } else {
                onShowDialog();
                findWatchStatus.setChecked(false);
            }
        });
    }

    /**
     * Builds the call-permission disclosure with the app's custom dialog style and keeps it in
     * alertDialog. Agree starts the permission request, which dismisses the dialog when it
     * finishes. Disagree dismisses it and turns the switch off, which re-enters the call-alert
     * listener and clears the stored flags.
     */
    private void showDialg() {
        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialog);
        ViewGroup viewGroup =  getActivity().findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_sms_disclousre, viewGroup, false);
        // The minimum width and height are the activity window's visible frame, so the disclosure
        // covers the visible area.
        dialogView.setMinimumWidth((int)(displayRectangle.width() * 1f));
        dialogView.setMinimumHeight((int)(displayRectangle.height() * 1f));
        builder.setView(dialogView);
        alertDialog = builder.create();
        MaterialButton btnDisAgree = dialogView.findViewById(R.id.btnDisAgree);
        MaterialButton btnAgree = dialogView.findViewById(R.id.btnAgree);
        final TextView desc = dialogView.findViewById(R.id.tv_desc);
        final TextView title = dialogView.findViewById(R.id.tv_title_permission);
        desc.setText(getString(R.string.call_prompt));
        title.setText(getString(R.string.call_permission_disclouser));
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPermission();
            }
        });
        btnDisAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                callAlertStatus.setChecked(false);
            }
        });
        alertDialog.show();
    }

    /**
     * In RxPermissions, request emits true only when every listed permission is granted. On true,
     * both CALL_ALERT_STATUS and PHONE_DISCLOSURE are stored as true. On false, both are stored as
     * false, so the disclosure shows again the next time the switch is turned on.
     */
    private void checkPermission() {
        // The branches differ only in the array: permissions on API 26 and above,
        // permissions_below_26 below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            new RxPermissions(getActivity())
                    .request(permissions).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean granted) {
                    // setChecked(true) normally matches the switch's current state, so it does not
                    // re-fire the listener.
                    if (granted) {
                        callAlertStatus.setChecked(true);
                        sharePrefClass.put(SharePrefClass.Key.CALL_ALERT_STATUS, true);
                        sharePrefClass.put(SharePrefClass.Key.PHONE_DISCLOSURE, true);
                    }  else {
                        // Turning the switch off here re-enters the call-alert listener, which
                        // also clears IS_PHONE_CALL_REGISTERED.
                        callAlertStatus.setChecked(false);
                        sharePrefClass.put(SharePrefClass.Key.CALL_ALERT_STATUS, false);
                        sharePrefClass.put(SharePrefClass.Key.PHONE_DISCLOSURE, false);
                    }
                    // Null when the switch was turned on after a previous grant and the disclosure
                    // was skipped.
                    if(alertDialog != null) {
                        alertDialog.dismiss();
                    }
                }
            });
        } else {
            new RxPermissions(getActivity())
                    .request(permissions_below_26).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean granted) {
                    if (granted) {
                        callAlertStatus.setChecked(true);
                        sharePrefClass.put(SharePrefClass.Key.CALL_ALERT_STATUS, true);
                        sharePrefClass.put(SharePrefClass.Key.PHONE_DISCLOSURE, true);
                    }  else {
                        callAlertStatus.setChecked(false);
                        sharePrefClass.put(SharePrefClass.Key.CALL_ALERT_STATUS, false);
                        sharePrefClass.put(SharePrefClass.Key.PHONE_DISCLOSURE, false);
                    }
                    if(alertDialog != null) {
                        alertDialog.dismiss();
                    }
                }
            });
        }

    }

    /**
     * Creates a new timeout dialog on every call. The radio matching the stored string is checked
     * before the listener is attached, so showing the dialog sends nothing; a stored value other
     * than the three options leaves no radio checked.
     */
    void showOnScreenDialog() {
        dialogOnScreenTime = new Dialog(getContext());
        dialogOnScreenTime.setContentView(R.layout.popup_on_screen_time);
        MaterialButton tvOk = (MaterialButton) dialogOnScreenTime.findViewById(R.id.btCancel);
        tvOk.setOnClickListener(view -> dialogOnScreenTime.dismiss());
        RadioGroup radioGroup = (RadioGroup) dialogOnScreenTime.findViewById(R.id.rdGroup);
        if (sharePrefClass.getString(SharePrefClass.Key.SCREEN_TIME_OUT, "5s").equals("5s")) {
            radioGroup.check(R.id.rd5s);
        } else if (sharePrefClass.getString(SharePrefClass.Key.SCREEN_TIME_OUT, "5s").equals("10s")) {
            radioGroup.check(R.id.rd10s);
        } else if (sharePrefClass.getString(SharePrefClass.Key.SCREEN_TIME_OUT, "5s").equals("15s")) {
            radioGroup.check(R.id.rd15s);
        }
        // A choice sends the seconds to the watch, stores the label string, closes the dialog and
        // refreshes the label. For example, choosing 10s with selectedSdk() returning 1 calls
        // sendDisplayTime(10) and stores "10s".
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rd5s:
                        if (getActivity() == null) {
                            return;
                        } else {
                            // A selectedSdk() value of 0 goes to the GloryFit path and 1 to the
                            // DaFit path; for any other value, only the preference and label
                            // change.
                            if (SdKManager.selectedSdk() == 0) {
                                setGloryFitScreenTime(5);
                            }
                            if (SdKManager.selectedSdk() == 1) {
                                setDaFitScreenTime(5);
                            }
                            // The stored string, not the number, is what the label and the next
                            // dialog read.
                            sharePrefClass.put(SharePrefClass.Key.SCREEN_TIME_OUT, "5s");
                            dialogOnScreenTime.dismiss();
                            setOnScreeTime();
                        }
                        break;
                    case R.id.rd10s:
                        if (SdKManager.selectedSdk() == 0) {
                            setGloryFitScreenTime(10);
                        }
                        if (SdKManager.selectedSdk() == 1) {
                            setDaFitScreenTime(10);
                        }
                        sharePrefClass.put(SharePrefClass.Key.SCREEN_TIME_OUT, "10s");
                        dialogOnScreenTime.dismiss();
                        setOnScreeTime();
                        break;
                    case R.id.rd15s:
                        if (SdKManager.selectedSdk() == 0) {
                            setGloryFitScreenTime(15);
                        }
                        if (SdKManager.selectedSdk() == 1) {
                            setDaFitScreenTime(15);
                        }
                        sharePrefClass.put(SharePrefClass.Key.SCREEN_TIME_OUT, "15s");
                        dialogOnScreenTime.dismiss();
                        setOnScreeTime();
                        break;
                }

            }
        });
        dialogOnScreenTime.show();
    }

    /**
     * Sends nothing unless GloryFit is connected. The time goes into the shared
     * sDeviceParametersInfo, and that whole object is written to the band.
     */
    private void setGloryFitScreenTime(int time) {
        if (SdKManager.isGloryfitConnected()) {
            sDeviceParametersInfo.setOffScreenTime(time);
            BleConnectGloryHelper.getInstance().getBleConnection().sendDeviceParametersInfoToBLE(sDeviceParametersInfo);
        }
    }

    /**
     * Returns without sending when the DaFit helper has no connection object.
     */
    private void setDaFitScreenTime(int time) {
        if (BleConnectHelper.getInstance().getBleConnection() == null) {
            return;
        }
        BleConnectHelper.getInstance().getBleConnection().sendDisplayTime(time);
    }

    /**
     * Label text is the stored string itself, such as "15s".
     */
    private void setOnScreeTime() {
        tvSelectedTime.setText(sharePrefClass.getString(SharePrefClass.Key.SCREEN_TIME_OUT, "5s"));
    }

    /**
     * Generic prompt using the connection-check layout; a new Dialog is built on each call, and OK
     * only dismisses it.
     */
    void onShowDialog() {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.popup_connection_check);
        MaterialButton tvOk = (MaterialButton) dialog.findViewById(R.id.tvOk);
        tvOk.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Reuses the connection-check layout with a low-battery title and the charge-battery text. The
     * dial flows call it when the battery reading is 30 or less.
     */
    void onShowBatteryDialog() {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.popup_connection_check);
        MaterialButton tvOk = dialog.findViewById(R.id.tvOk);
        final TextView desc = dialog.findViewById(R.id.tv_Desc);
        final TextView title = dialog.findViewById(R.id.tv_title);
        title.setText("Low Battery Warning!");
        desc.setText(R.string.charge_battery);
        tvOk.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Reuses the same layout with the delete-data text and rounded-corner style; OK only closes
     * it, and nothing here deletes data.
     */
    void onShowDeleteDataRequestDialog() {
        Dialog dialog = new Dialog(getActivity(), R.style.RoundedCornersDialog);
        dialog.setContentView(R.layout.popup_connection_check);
        MaterialButton tvOk = (MaterialButton) dialog.findViewById(R.id.tvOk);
        final TextView desc = dialog.findViewById(R.id.tv_Desc);
        final TextView title = dialog.findViewById(R.id.tv_title);
        desc.setText(R.string.delete_data_txt);
        title.setText(R.string.delete_data_request);
        tvOk.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Fills rebootDialog with the reboot layout and makes it non-cancelable.
     */
    void onShowRebootDialog() {
        Log.e("TAG", "onShowDialog: ");
        rebootDialog.setContentView(R.layout.layout_reboot);
        MaterialButton tvOk = (MaterialButton) rebootDialog.findViewById(R.id.tvOk);
        // OK only sets isReboot; it does not dismiss the dialog.
        tvOk.setOnClickListener(view -> isReboot = true);
        rebootDialog.setCancelable(false);
        rebootDialog.show();
    }

    /**
     * Asks the DaFit watch for its battery level and decides from the reply whether the dial
     * screen may open. This is used only from the cvCustomDial case when selectedSdk() returns 1.
     */
    private void checkDafitBatteryStatus() {
        // The query is sent first; the reply arrives asynchronously through the listener
        // registered next.
        BleConnectHelper.getInstance().getBleConnection().queryDeviceBattery();
        BleConnectHelper.getInstance().getBleConnection().setDeviceBatteryListener(new CRPDeviceBatteryListener() {
            @Override
            public void onSubscribe(boolean b) {

            }

            @Override
            public void onDeviceBattery(int bettery) {
                LogUtils.v("bettery percent dafit:" + bettery);
                // Only the reply to this query decides; later battery reports must not open the
                // dial screen again.
                BleConnectHelper.getInstance().getBleConnection().setDeviceBatteryListener(null);
                // The dialog and activity start are posted to the UI thread, since views and
                // activities must be handled there.
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the same threshold as the cached-battery checks in onClick: 30
                        // shows the warning, while 31 opens DialActivity.
                        if (bettery <= 30) {
                            onShowBatteryDialog();
                        } else {
                            Intent intent = new Intent(requireContext(), DialActivity.class);
                            startActivity(intent);
                        }
                    }
                });
            }
        });
    }

    /**
     * Routes a card tap by view id. Each case checks its own connection condition, which differs
     * from card to card, before opening its activity, and falls back to the connection prompt.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only this card and the heart-rate zone card require a Glory device, as reported by
            // CommonUtils.isGloryDeviceConnected.
            case R.id.cvDND:
                if (CommonUtils.isGloryDeviceConnected(getContext(), sharePrefClass)) {
                    openActivity(DndSettingActivity.class);
                } else {
                    onShowDialog();
                }
                break;
            case R.id.cvFavContacts:
                if (SdKManager.isConnectedToDevice()) {
                    openActivity(FavContactsActivity.class);
                } else {
                    onShowDialog();
                }
                break;
            case R.id.cvTimeFormat:
                if (SdKManager.isConnectedToDevice()) {
                    openActivity(TimeFormatActivity.class);
                } else {
                    onShowDialog();
                }
                break;
            case R.id.cvUnits:
                if (SdKManager.isConnectedToDevice()) {
                    openActivity(UnitsActivity.class);
                } else {
                    onShowDialog();
                }
                break;
            // Sports modes open for either GloryFit or CoolWear.
            case R.id.cvSportsModes:
                if (SdKManager.isGloryfitConnected()) {
                    openActivity(DefaultSportsModeActivity.class);
                } else {
                    if (SdKManager.isCoolWearConnected()) {
                        openActivity(DefaultSportsModeActivity.class);

                    } else {
                        onShowDialog();
                    }
                }
                break;
            case R.id.cvWatchSettings:
                if (SdKManager.isConnectedToDevice()) {
                    openActivity(WatchAlertActivity.class);
                } else {
                    onShowDialog();
                }

                break;
            // Heart-rate detection opens when DaFit or GloryFit is connected.
            case R.id.cvHeartRateSetting:
                if (DaFitSDk.isConnected()) {
                    openActivity(HeartRateDetectionActivity.class);
                } else {
                    if (SdKManager.isGloryfitConnected()) {
                        openActivity(HeartRateDetectionActivity.class);
                    } else {
                        onShowDialog();
                    }
                }
                break;
            case R.id.cvHeartRateZone:
                if (CommonUtils.isGloryDeviceConnected(getContext(), sharePrefClass)) {
                    openActivity(HeartRateZoneActivity.class);
                } else {
                    onShowDialog();
                }
                break;
            case R.id.cvStepLength:
                if (SdKManager.isConnectedToDevice()) {
                    openActivity(StepLengthActivity.class);
                } else {
                    onShowDialog();
                }
                break;
            // Brightness relies on the BLE connection status kept by SPUtil instead of SdKManager.
            case R.id.cvBraceletBrightness:
                if (SPUtil.getInstance(getContext()).getBleConnectStatus()) {
                    openActivity(BrightnessActivity.class);
                } else {
                    onShowDialog();
                }
                break;
            // Inactivity alert accepts a Glory device or a connected CoolWear helper.
            case R.id.cvInactivityAlert:
                if (CommonUtils.isGloryDeviceConnected(getContext(), sharePrefClass) || BleConnectCoolWearHelp.Companion.isConnected()) {
                    openActivity(InactiveAlertActivity.class);
                } else {
                    onShowDialog();
                }
                break;
            case R.id.cvAlarmSettings:
                if (SdKManager.isConnectedToDevice()) {
                    openActivity(AlarmSettingActivity.class);
                } else {
                    onShowDialog();
                }
                break;
            case R.id.cvMenstrualSettings:
                if (SdKManager.isConnectedToDevice()) {
                    openActivity(MenstrualActivity.class);
                } else {
                    onShowDialog();
                }
                break;
            // SpO2 opens with no connection check.
            case R.id.cvSpo2:
                openActivity(Spo2GloryFitActivity.class);
                break;
            // The custom dial entry checks the battery before opening DialActivity, in a different
            // way for each selectedSdk() value.
            case R.id.cvCustomDial:
                if (SdKManager.isConnectedToDevice()) {
                    // Value 1 asks the watch live through checkDafitBatteryStatus; value 2 opens
                    // DialActivity with no battery check.
                    if (SdKManager.selectedSdk() == 1) {
                        checkDafitBatteryStatus();
                    } else if (SdKManager.selectedSdk() == 2) {
                        startActivity(new Intent(getContext(), DialActivity.class));
                    } else {
                        // Every other selectedSdk() value reads the last battery level cached in
                        // SPUtil, so the check depends on a reading stored earlier.
                        final int bettery = SPUtil.getInstance(requireContext()).getBleBatteryValue();
                        if (bettery <= 30) {
                            onShowBatteryDialog();
                        } else {
                            startActivity(new Intent(getContext(), DialActivity.class));
                        }
                    }
                } else {
                    onShowDialog();

                }
                break;
            // CoolWear opens its dial editor without a battery check. GloryFit needs a cached
            // battery above 30 for the custom dial screen, and any other connection gets the
            // prompt.
            case R.id.cvCustomDialSlim:
                if (SdKManager.isCoolWearConnected()){

                    startActivity(new Intent(getContext(), ModifyDialActivity.class));

                }else {

                    if (SdKManager.isGloryfitConnected()) {
                        final int bettery = SPUtil.getInstance(requireContext()).getBleBatteryValue();
                        if (bettery <= 30) {
                            onShowBatteryDialog();
                        } else {
                            startActivity(new Intent(getContext(), CustomDialDialActivity.class));
                        }
                    } else {
                        onShowDialog();
                    }
                }
                break;
            // GloryFit is tested first and gated on the cached battery (for example, 25 shows the
            // warning); CoolWear opens its online dial screen without a battery check.
            case R.id.cvOnlineDialSlim:
                if(SdKManager.isGloryfitConnected()){

                final int bettery = SPUtil.getInstance(requireContext()).getBleBatteryValue();
                if (bettery <= 30) {
                    onShowBatteryDialog();
                } else {
                    startActivity(new Intent(getContext(), OnlineDialActivity.class));
                }
            }else {

                    if (SdKManager.isCoolWearConnected()){

                        startActivity(new Intent(getContext(), CoolwearOnlineDialActivity.class));

                    }else { onShowDialog();}

                }

                break;
            // Only shows the informational dialog; it does not depend on the connection.
            case R.id.cvDeleteData:
                onShowDeleteDataRequestDialog();
                break;

            // The drink-water screen opens without a connection check.
            case R.id.cvDrinkWater:
                openActivity(DrinkWaterActivity.class);
                break;

            case R.id.rl_music_control:
                if (SdKManager.isConnectedToDevice()) {
                    openActivity(MusicControlActivity.class);
                } else {
                    onShowDialog();
                }
                break;
        }
    }

    @Override
    public void onPermissionGranted() {
        Timber.d("Permission denied");
        if(alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void onIndividualPermissionGranted(String[] grantedPermission) {
        // Null entries are skipped. The camera screen opens when the camera permission is among
        // those just granted.
        for (String permission : grantedPermission) {
            if (permission != null) {
                if (permission.equalsIgnoreCase(Manifest.permission.CAMERA)) openActivity(CamerXActivity.class);
            }
        }
    }

    @Override
    public void onPermissionDeniedBySystem() {

    }

    /**
     * Turns the call-alert switch off and stores false. If the switch was on, the listener runs
     * again and also clears IS_PHONE_CALL_REGISTERED.
     */
    @Override
    public void onPermissionDenied() {
        callAlertStatus.setChecked(false);
        sharePrefClass.put(SharePrefClass.Key.CALL_ALERT_STATUS, false);
    }

    /**
     * No presenter is attached here, so there is nothing to release.
     */
    @Override
    protected void detachPresenter() {

    }

    /**
     * This and the lifecycle overrides below only delegate to the superclass.
     */
    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sets card visibility for the connected watch type. Steps run in order, so a later
     * setVisibility overrides an earlier one, and cards not set on a path keep their layout
     * visibility.
     */
    private void setSettings() {
        // When selectedSdk() returns 1, a fixed set of cards is hidden and another shown. Drink
        // reminder, find phone and contacts are then adjusted by device model and name.
        if (SdKManager.selectedSdk() == 1) {
            cvHeartRateZone.setVisibility(View.GONE);
            cvSportsModes.setVisibility(View.GONE);
            rebootDevice.setVisibility(View.GONE);
            cvUnits.setVisibility(View.GONE);
            cvStepLength.setVisibility(View.GONE);
            cvSpo2.setVisibility(View.GONE);
            cvCustomDialSlim.setVisibility(View.GONE);
            cvOnlineDialSlim.setVisibility(View.GONE);
            braceltBrightNess.setVisibility(View.GONE);
            cvFindPhone.setVisibility(View.GONE);
            dndSetting.setVisibility(View.GONE);
            alarmSetting.setVisibility(View.VISIBLE);
            callAlert.setVisibility(View.VISIBLE);
            cvMusicControl.setVisibility(View.VISIBLE);
            cvCamera.setVisibility(View.VISIBLE);
            cvWatchAlert.setVisibility(View.VISIBLE);
            cvCustomDial.setVisibility(View.VISIBLE);
            cvWristSense.setVisibility(View.VISIBLE);
            cvHeartRateSetting.setVisibility(View.VISIBLE);
            cvDrinkReminder.setVisibility(View.VISIBLE);
            // Shown just above, then hidden again for isDial2s or isDial2 devices.
            if (SdKManager.isDial2s() || SdKManager.isDial2()) {
                cvDrinkReminder.setVisibility(View.GONE);
            }
            cvOnScreenTime.setVisibility(View.VISIBLE);
            cvTimeFormat.setVisibility(View.VISIBLE);
            cvFindMyWatch.setVisibility(View.VISIBLE);
            menstrualSettings.setVisibility(View.VISIBLE);
            // Contacts are hidden when the lowercased connected-device name contains the model
            // string tested here.
            if (SmartApplication.getInstance().getSharePrefClass().getString(SharePrefClass.Key.CONNECTED_DEVICE_NAME).toLowerCase().contains("playfit champ2")) {
                cvContacts.setVisibility(View.GONE);
            }
            // Find phone, hidden at the start of this branch, comes back for isDial2s or isSw89
            // devices.
            if (SdKManager.isDial2s() || (SdKManager.isSw89())) {
                cvFindPhone.setVisibility(View.VISIBLE);
            }

        } else {
            // For other SDKs, the fixed choices come first, then cards driven by the function-list
            // flags read through GetFunctionList, then the overrides for selectedSdk() 2 and
            // Flaunt devices.
            cvContacts.setVisibility(View.GONE);
            cvCustomDialSlim.setVisibility(View.VISIBLE);
            cvOnlineDialSlim.setVisibility(View.VISIBLE);
            cvCustomDial.setVisibility(View.GONE);
            cvWatchAlert.setVisibility(View.VISIBLE);
            cvSportsModes.setVisibility(View.VISIBLE);
            rebootDevice.setVisibility(View.GONE);
            alarmSetting.setVisibility(View.VISIBLE);
            cvTimeFormat.setVisibility(View.VISIBLE);
            cvUnits.setVisibility(View.VISIBLE);
            cvHeartRateZone.setVisibility(View.GONE);
            cvStepLength.setVisibility(View.VISIBLE);
            cvCamera.setVisibility(View.VISIBLE);
            menstrualSettings.setVisibility(View.VISIBLE);
            braceltBrightNess.setVisibility(View.GONE);
            cvWristSense.setVisibility(View.VISIBLE);
            // Each flag value is passed to GetFunctionList unchanged; here, inactivity alert
            // follows flag 65536 and find phone follows second-list flag 32.
            if (GetFunctionList.isSupportFunction(getActivity(), 65536)) {
                inActivityAlert.setVisibility(View.VISIBLE);
            } else {
                inActivityAlert.setVisibility(View.GONE);
            }
            if (GetFunctionList.isSupportFunction_Second(getActivity(), 32)) {
                cvFindPhone.setVisibility(View.VISIBLE);
            } else {
                cvFindPhone.setVisibility(View.GONE);
            }

            if (GetFunctionList.isSupportFunction(getActivity(), 8)) {
                dndSetting.setVisibility(View.VISIBLE);
            } else dndSetting.setVisibility(View.GONE);

            if (GetFunctionList.isSupportFunction(getActivity(), 4194304)) {
                callAlert.setVisibility(View.VISIBLE);
            } else callAlert.setVisibility(View.GONE);

            if (GetFunctionList.isSupportFunction(getActivity(), 524288)) {
                cvHeartRateSetting.setVisibility(View.VISIBLE);
            } else {
                cvHeartRateSetting.setVisibility(View.GONE);
            }

            // Applied after the flag checks, so for selectedSdk() 2 these cards are shown even
            // when their flag is absent. For example, inactivity alert is first hidden for a
            // missing 65536 flag, then shown again.
            if (SdKManager.selectedSdk() == 2) {
                cvOnScreenTime.setVisibility(View.GONE);
                inActivityAlert.setVisibility(View.VISIBLE);
                cvDrinkReminder.setVisibility(View.VISIBLE);
                cvFindPhone.setVisibility(View.VISIBLE);
                callAlert.setVisibility(View.VISIBLE);
            }
            // Can only turn drink reminder on, never off, so an earlier VISIBLE stays.
            if (GetFunctionList.isSupportFunction_Fifth(requireContext(), 524288)) {
                cvDrinkReminder.setVisibility(View.VISIBLE);
            }
            // Runs last on this path, so a Flaunt device ends with contacts, heart rate and music
            // control shown, and SpO2, screen time, units, sports modes and alarms hidden,
            // whatever the earlier steps set.
            if (SdKManager.isDeviceFlaunt()) {
                cvContacts.setVisibility(View.VISIBLE);
                cvSpo2.setVisibility(View.GONE);
                cvOnScreenTime.setVisibility(View.GONE);
                cvUnits.setVisibility(View.GONE);
                cvHeartRateSetting.setVisibility(View.VISIBLE);
                cvSportsModes.setVisibility(View.GONE);
                alarmSetting.setVisibility(View.GONE);
                cvMusicControl.setVisibility(View.VISIBLE);
            }
        }


    }
}
