/*
 * Account screen of the landing UI: a set of cards whose clicks all route through one onClick
 * switch, which opens another screen, shows one of three reusable dialogs, or starts logout.
 * attachView creates the three Dialog objects and the show methods only set their content and
 * listeners, so attachView must have run before any card click reaches them. Logout runs from the
 * confirmation dialog's yes button into disconnectDevice. That method disconnects the watch
 * through whichever SDK helper is selected, resets login and device keys in shared preferences,
 * clears cached step and sleep values, cancels background connection work and restarts at the
 * login screen.
 */
package com.callevex.playfit2021.smart.ui.landing;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.work.WorkManager;

import com.google.android.material.card.MaterialCardView;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.base.BaseFragment;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.injection.component.FragmentComponent;
import com.callevex.playfit2021.smart.ui.login.LoginActivity;
import com.callevex.playfit2021.smart.ui.mywatches.MyWatchesActivity;
import com.callevex.playfit2021.smart.ui.profile.ProfileActivity;
import com.callevex.playfit2021.smart.ui.resetpassword.ResetPasswordActivity;
import com.callevex.playfit2021.smart.ui.setting.SettingActivity;
import com.callevex.playfit2021.smart.ui.targetsetting.TargetSetting;
import com.callevex.playfit2021.smart.ui.thirdpartyapps.ThirdPartyApps;
import com.callevex.playfit2021.smart.ui.webactivity.MoreActivity;
import com.callevex.playfit2021.smart.util.SdKManager;
import com.callevex.playfit2021.smart.util.StepManager;
import com.callevex.playfit2021.smart.watchessdk.dafit.BleConnectHelper;
import com.callevex.playfit2021.smart.watchessdk.glorifit.BleConnectGloryHelper;
import com.callevex.playfit2021.smart.weightrecord.WeightRecordActivity;
import com.yc.pedometer.utils.LogUtils;

import java.lang.reflect.Method;
import java.util.List;

import timber.log.Timber;

/**
 * A simple {@link Fragment} subclass.
 *
 */
public class FragmentAccount extends BaseFragment implements View.OnClickListener {
    /**
     * Tag for the Log calls in disconnectDevice and the pairing methods; the dialog methods log
     * under the literal "TAG" instead.
     */
    public static final String TAG = "FragmentAccount";

    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    /**
     * Gates the Log.d calls in pairDevice; it starts false and nothing here sets it, so those
     * lines stay silent unless another class changes it.
     */
    boolean debug;
    /**
     * Set to true by pairDevice just before the bond request is made; this class never sets it
     * back to false.
     */
    boolean waitingForBonding;

    /**
     * The system recreates fragments through this no-arg constructor, so any state must travel in
     * the arguments bundle instead.
     */
    public FragmentAccount() {
        // Required empty public constructor
    }

    /**
     * Puts both strings into the argument bundle, which is kept across recreation; the fragment's
     * own methods never read them back.
     */
    public static FragmentAccount newInstance(String param1, String param2) {
        FragmentAccount fragment = new FragmentAccount();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayout() {
        // Layout that must contain every card id looked up in onViewCreated.
        return R.layout.fragment_account;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MaterialCardView mcLogout;
        MaterialCardView mcHelp;
        MaterialCardView mcProfile;
        MaterialCardView mcMyWatches;
        MaterialCardView mcSettings;
        MaterialCardView mcResetPassword;
        MaterialCardView mcTargetSetting;
        MaterialCardView mcBatterySetting;
        MaterialCardView mcThirdPartyApps;
        MaterialCardView mcWeightRecord;

        // Every id must exist in the layout: a missing one makes findViewById return null and the
        // following setOnClickListener throw.
        mcProfile = view.findViewById(R.id.cardProfile);
        mcHelp = view.findViewById(R.id.cardHelp);
        mcMyWatches = view.findViewById(R.id.cardMyWatches);
        mcLogout = view.findViewById(R.id.cardLogout);
        mcSettings = view.findViewById(R.id.cardSettings);
        mcTargetSetting = view.findViewById(R.id.cardTargetSetting);
        mcThirdPartyApps = view.findViewById(R.id.cardThirdPartyApps);
        mcResetPassword = view.findViewById(R.id.cardResetPassword);
        mcBatterySetting = view.findViewById(R.id.cardBatterySettings);
        mcWeightRecord = view.findViewById(R.id.cardWeightRecord);
        // All ten cards share this fragment's onClick, which tells them apart only by view id.
        mcProfile.setOnClickListener(this::onClick);
        mcHelp.setOnClickListener(this::onClick);
        mcMyWatches.setOnClickListener(this::onClick);
        mcLogout.setOnClickListener(this::onClick);
        mcSettings.setOnClickListener(this::onClick);
        mcTargetSetting.setOnClickListener(this::onClick);
        mcThirdPartyApps.setOnClickListener(this::onClick);
        mcResetPassword.setOnClickListener(this::onClick);
        mcBatterySetting.setOnClickListener(this::onClick);
        mcWeightRecord.setOnClickListener(this::onClick);

    }

    @Override
    protected void inject(FragmentComponent fragmentComponent) {
        fragmentComponent.inject(this);
    }

    @Override
    protected void attachView(View view) {
        // Each dialog is built once per attached view and reused, and the show methods replace its
        // content on every call. getContext() must be non-null here.
        logoutDialog = new Dialog(getContext());
        btAlertDialog = new Dialog(getContext());
        changePwdDialog = new Dialog(getContext());
    }

    @Override
    protected void detachPresenter() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.cardLogout:
                onShowDialog();
                break;
            case R.id.cardHelp:
                openActivity(MoreActivity.class);
                break;
            case R.id.cardProfile:
                openActivity(ProfileActivity.class);
                break;
            case R.id.cardMyWatches:
                // Watch-dependent screens open only while the SDK reports a live connection;
                // otherwise the user sees the connection-check dialog.
                if (SdKManager.isConnectedToDevice()) {
                    openActivity(MyWatchesActivity.class);
                } else
                    onShowConnectionDialog();
                break;
            case R.id.cardSettings:
                openActivity(SettingActivity.class);
                break;
            case R.id.cardTargetSetting:
                // Same connection gate as My Watches.
                if (SdKManager.isConnectedToDevice()) {
                    openActivity(TargetSetting.class);
                } else
                    onShowConnectionDialog();
                break;
            case R.id.cardResetPassword: {
                SharePrefClass sharePrefClass = SharePrefClass.getInstance(getContext());
                // The IS_PASSWORD flag decides the path: true opens the reset screen, false shows
                // the alert explaining that no password is set.
                boolean isPasswordSetup = sharePrefClass.getBoolean(SharePrefClass.Key.IS_PASSWORD);
                if (isPasswordSetup) {
                    openActivity(ResetPasswordActivity.class);
                } else {
                    showPasswordAlert();
                }
                break;
            }
            case R.id.cardBatterySettings:
                // Opens the vendor-specific auto-start settings screen, if one exists
                try {

                    Intent intent = new Intent();
                    // Build.MANUFACTURER is matched case-insensitively against three vendor names,
                    // and each match sets that vendor's settings component. For any other maker no
                    // component is set.
                    String manufacturer = android.os.Build.MANUFACTURER;
                    if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                        intent.setComponent(new ComponentName("com.miui.securitycenter",
                                "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                    } else if ("oppo".equalsIgnoreCase(manufacturer)) {
                        intent.setComponent(new ComponentName("com.coloros.safecenter",
                                "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
                    } else if ("vivo".equalsIgnoreCase(manufacturer)) {
                        intent.setComponent(new ComponentName("com.vivo.permissionmanager",
                                "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
                    }
                    // Resolving first means a vendor activity that is absent on the device is
                    // skipped instead of being started; any exception in this block is caught and
                    // dropped silently.
                    List<ResolveInfo> list = getContext().getPackageManager().queryIntentActivities(
                            intent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (list.size() > 0) {
                        startActivity(intent);
                    }
                } catch (Exception e) {

                }
                break;
            case R.id.cardThirdPartyApps:
                openActivity(ThirdPartyApps.class);
                break;
            case R.id.cardWeightRecord:
                openActivity(WeightRecordActivity.class);
                break;
        }
    }

    /**
     * Created in attachView and null until then; each is reused across shows.
     */
    private Dialog logoutDialog;
    private Dialog btAlertDialog;
    private Dialog changePwdDialog;
    private ProgressDialog progressDialog;

    /**
     * The yes button disconnects and then dismisses, and the no button only dismisses.
     * setCancelable(false) forces a choice between the two, since back and outside taps do
     * nothing.
     */
    private void onShowDialog() {
        Log.e("TAG", "onShowDialog: ");
        logoutDialog.setContentView(R.layout.popup_logout_confirmation);
        TextView tvNo = logoutDialog.findViewById(R.id.tvNo);
        TextView tvYes = logoutDialog.findViewById(R.id.tvYes);


        tvYes.setOnClickListener(view -> {
            Timber.d("Binded status===>");
            LogUtils.d(TAG, "MainActivity_onDestroy");
            disconnectDevice();
            logoutDialog.dismiss();
        });
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutDialog.dismiss();
            }
        });
        logoutDialog.setCancelable(false);
        logoutDialog.show();
    }

    public void forceUnbind() {
    }

    /**
     * When SDK index 0 is selected, this calls BleConnectGloryHelper.logoutFromApp; any other
     * index calls BleConnectHelper.disconnect(false). A null helper instance is skipped, and
     * logout continues either way.
     */
    private void disconnectDevice() {
        try {
            if (SdKManager.selectedSdk() == 0) {
                if (BleConnectGloryHelper.getInstance() != null) {
                    BleConnectGloryHelper.getInstance().logoutFromApp();
                }
            } else {
                if (BleConnectHelper.getInstance() != null) {
                    BleConnectHelper.getInstance().disconnect(false);
                }
            }
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            // Session reset: logged-in becomes false, CONNECTED_DEVICE becomes empty and
            // SELECTED_WATCH_SDK returns to 0. WRIST_SENSE goes back to true and the call-alert
            // flags to false.
            SmartApplication.sharePrefClass.put(SharePrefClass.Key.ISLOGGEDIN, false);
            SmartApplication.sharePrefClass.put(SharePrefClass.Key.CONNECTED_DEVICE, "");
            SmartApplication.sharePrefClass.put(SharePrefClass.Key.UPDATE_USER_INFO_TO_DEVICE, false);
            SmartApplication.sharePrefClass.put(SharePrefClass.Key.WRIST_SENSE, true);
            SmartApplication.sharePrefClass.put(SharePrefClass.Key.CALL_ALERT_STATUS, false);
            SmartApplication.sharePrefClass.put(SharePrefClass.Key.IS_PHONE_CALL_REGISTERED, false);
            SmartApplication.sharePrefClass.put(SharePrefClass.Key.SELECTED_WATCH_SDK, 0);

            // This only cancels work enqueued under the exact tag string CONNECTION_WORKER_TAG.
            WorkManager.getInstance(requireContext()).cancelAllWorkByTag("CONNECTION_WORKER_TAG");
            clearStepData();
            clearSleepData();
            // Uses the injected sharePrefClass field, whereas the keys above go through
            // SmartApplication's static instance.
            StepManager.clearLocalActivities(sharePrefClass);
            showToast("Device unlinked");
            // CLEAR_TASK with NEW_TASK makes login the only activity in a fresh task.
            startActivity(intent);
            System.exit(0);
            getActivity().finish();

        } catch (Exception e) {
            // A failure is only logged, and any preference writes made before it stay written.
            Log.e(TAG, "on logout:" + e.getMessage());
        }
    }

    /**
     * Text values become empty strings, and SLEEP_PERCENT is written as the integer 0.
     */
    private void clearSleepData() {
        sharePrefClass.put(SharePrefClass.Key.LAST_SYNC_SLEEP_DATE, "");
        sharePrefClass.put(SharePrefClass.Key.SLEEP_COMPLETED_HR, "");
        sharePrefClass.put(SharePrefClass.Key.SLEEP_COMPLETED_MIN, "");
        sharePrefClass.put(SharePrefClass.Key.SLEEP_DEEP_HR, "");
        sharePrefClass.put(SharePrefClass.Key.SLEEP_DEEP_MIN, "");
        sharePrefClass.put(SharePrefClass.Key.SLEEP_LIGHT_HR, "");
        sharePrefClass.put(SharePrefClass.Key.SLEEP_LIGHT_MIN, "");
        sharePrefClass.put(SharePrefClass.Key.AWAKE_HOURS_HR, "");
        sharePrefClass.put(SharePrefClass.Key.SLEEP_PERCENT, 0);
        sharePrefClass.put(SharePrefClass.Key.SLEEP_LAST_SYNCED, "");
    }

    /**
     * Counts reset to the string "0", while the sync timestamps and WALK_TIME become empty
     * strings.
     */
    private void clearStepData() {
        sharePrefClass.put(SharePrefClass.Key.WALK_COMPLETED, "0");
        sharePrefClass.put(SharePrefClass.Key.WALK_CALORIES, "0");
        sharePrefClass.put(SharePrefClass.Key.WALK_DISTANCE, "0");
        sharePrefClass.put(SharePrefClass.Key.WALK_LAST_SYNCED, "");
        sharePrefClass.put(SharePrefClass.Key.LAST_SYNC_STEP_DATE, "");
        sharePrefClass.put(SharePrefClass.Key.WALK_TIME, "");
    }

    /**
     * Calls BluetoothDevice.createBond through reflection; that call only starts bonding, so the
     * second log line marks the request being issued. Reflection or invocation errors are logged
     * with their stack trace and swallowed.
     */
    private void pairDevice(BluetoothDevice device) {
        try {
            if (debug) Log.d(TAG, "Start Pairing...");
            waitingForBonding = true;
            Method m = device.getClass()
                    .getMethod("createBond", (Class[]) null);
            m.invoke(device, (Object[]) null);
            if (debug) Log.d(TAG, "Pairing finished.");
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()), e);
        }
    }

    /**
     * Calls removeBond through reflection, since it is not public API; failures are logged and
     * swallowed as in pairDevice.
     */
    private void unpairDevice(BluetoothDevice device) {
        try {
            Method m = device.getClass()
                    .getMethod("removeBond", (Class[]) null);
            m.invoke(device, (Object[]) null);
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()), e);
        }
    }

    /**
     * Single-button notice shown by the My Watches and Target Setting cards; it cannot be
     * dismissed without pressing OK.
     */
    private void onShowConnectionDialog() {
        Log.e("TAG", "onShowDialog: ");
        btAlertDialog.setContentView(R.layout.popup_connection_check);
        TextView tvOk = btAlertDialog.findViewById(R.id.tvOk);
        tvOk.setOnClickListener(view -> {
            btAlertDialog.dismiss();
        });
        btAlertDialog.setCancelable(false);
        btAlertDialog.show();
    }

    /**
     * Shown by the reset-password card when no password is set; its one button only dismisses it.
     */
    private void showPasswordAlert() {
        Log.e("TAG", "onShowDialog: ");
        changePwdDialog.setContentView(R.layout.popup_change_password);
        TextView tvYes = changePwdDialog.findViewById(R.id.tvYes);
        tvYes.setOnClickListener(view -> {
            changePwdDialog.dismiss();
        });
        changePwdDialog.setCancelable(false);
        changePwdDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
