/*
 * Runs the landing screen: it switches fragments from the bottom navigation, fills the header with
 * the stored name, today's date and the profile picture, and manages the link to a band through
 * the yc.pedometer SDK. attachView loads the home fragment and calls initViews, which binds the
 * views, wires the status button, fills the header and finally calls setCallBack. setCallBack
 * fetches the SDK singletons, registers this activity as their callback and starts connecting to
 * the saved device. SDK callbacks and the change listeners turn status codes and readings into
 * messages on mHandler, whose handleMessage re-queries the SDK database, swaps the status icon,
 * reconnects after a disconnect and polls RSSI every second while connected. The SDK handles sit
 * in public static fields, and the fragment field holds the last fragment created so that sync and
 * connection callbacks can reach the home fragment's refresh layout.
 */
package com.callevex.playfit2021.smart;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.work.WorkManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.callevex.playfit2021.smart.base.BaseActivity;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.dataupload.listener.DataSyncStatusListener;
import com.callevex.playfit2021.smart.firebase.ForceUpdateHelper;
import com.callevex.playfit2021.smart.injection.component.ActivityComponent;
import com.callevex.playfit2021.smart.receiver.RestartServiceBroadcastReceiver;
import com.callevex.playfit2021.smart.service.BackgroundListenerService;
import com.callevex.playfit2021.smart.ui.dfu.CheckVersionUpdateActivity;
import com.callevex.playfit2021.smart.ui.landing.FragmentAccount;
import com.callevex.playfit2021.smart.ui.landing.FragmentDetails;
import com.callevex.playfit2021.smart.ui.landing.FragmentHome;
import com.callevex.playfit2021.smart.ui.landing.FragmentSettings;
import com.callevex.playfit2021.smart.ui.landing.home.fragment.FragmentHeartRate;
import com.callevex.playfit2021.smart.ui.leaderboard.LeaderboardActivity;
import com.callevex.playfit2021.smart.ui.loggeractivity.LoggerActivity;
import com.callevex.playfit2021.smart.util.CommonUtils;
import com.callevex.playfit2021.smart.util.DateUtils;
import com.yc.pedometer.info.BreatheInfo;
import com.yc.pedometer.info.CustomTestStatusInfo;
import com.yc.pedometer.info.HeartRateHeadsetSportModeInfo;
import com.yc.pedometer.info.OxygenInfo;
import com.yc.pedometer.info.RateOneDayInfo;
import com.yc.pedometer.info.SleepTimeInfo;
import com.yc.pedometer.info.SportsModesInfo;
import com.yc.pedometer.info.StepInfo;
import com.yc.pedometer.info.StepOneDayAllInfo;
import com.yc.pedometer.listener.OxygenRealListener;
import com.yc.pedometer.listener.RateCalibrationListener;
import com.yc.pedometer.listener.TurnWristCalibrationListener;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.BloodPressureChangeListener;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.sdk.DataProcessing;
import com.yc.pedometer.sdk.ICallback;
import com.yc.pedometer.sdk.OnServerCallbackListener;
import com.yc.pedometer.sdk.RateChangeListener;
import com.yc.pedometer.sdk.ServiceStatusCallback;
import com.yc.pedometer.sdk.SleepChangeListener;
import com.yc.pedometer.sdk.StepChangeListener;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.update.Updates;
import com.yc.pedometer.utils.BreatheUtil;
import com.yc.pedometer.utils.CalendarUtils;
import com.yc.pedometer.utils.LogUtils;
import com.yc.pedometer.utils.SPUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class MainActivitybackup extends BaseActivity implements View.OnClickListener, ForceUpdateHelper.OnUpdateNeededListener, View.OnTouchListener, FragmentHome.HomeFragmentPage, DataSyncStatusListener, ServiceStatusCallback, ICallback, RateCalibrationListener, TurnWristCalibrationListener, OnServerCallbackListener {

    public static final String CONNECTED_DEVICE_CHANNEL = "connected_device_channel";
    public static final String PROXIMITY_WARNINGS_CHANNEL = "proximity_warnings_channel";
    public static final String FILE_SAVED_CHANNEL = "file_saved_channel";
    public static final String TAG = "MainActivitybackup";
    /**
     * Value 100 serves as the request code for two different flows: the Bluetooth-enable intent,
     * whose answer arrives in onActivityResult, and the location permission request, whose answer
     * arrives in onRequestPermissionsResult. Because those callbacks are separate, sharing the
     * number does not mix the two results.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 100;
    /**
     * These four SDK handles are static, so other classes can reach them without an instance. Each
     * holds whatever setCallBack, or later OnServiceStatuslt, assigned last, and onDestroy expects
     * mBLEServiceOperate to be set already.
     */
    public static WriteCommandToBLE mWriteCommand;
    public static Updates mUpdates;
    public static BLEServiceOperate mBLEServiceOperate;
    public static BluetoothLeService mBluetoothLeService;

    /**
     * The adapter from getDefaultAdapter is used with isEnabled in several places and is never
     * null-checked, so this screen assumes the device has a Bluetooth adapter.
     */
    BluetoothAdapter btAdapter;

    public RelativeLayout rlContainerLeaderboard;
    public BottomNavigationView bottomNavigationView;
    /**
     * Index handed to FragmentDetails each time the details tab is chosen; it stays 0 unless other
     * code changes this public field.
     */
    public int detailsPosition = 0;
    public FloatingActionButton fab_device_connection_status;
    @Inject
    WorkManager workManager;
    /**
     * Holds the most recently created fragment. onSuccess, onFailed and setConnectionStatus test
     * whether it is a FragmentHome before touching its refreshLayout.
     */
    private Fragment fragment = null;
    private MaterialTextView tvName, tvCurrentDate;
    private RoundedImageView ivProfile;
    private Context mContext;
    private int failedCount = 0;
    private FragmentHome.HomeFragmentPage homeFragmentPage;

    private final int REQUEST_CODE = 100;
    /**
     * Interval for scheduleAlarm, in milliseconds: 60000 ms is one minute between broadcasts.
     */
    private final int repeatTime = 60000;
    private final int UPDATE_SLEEP_UI_MSG = 1;

    /**
     * Public message codes for mHandler. Of these five, only 51 and 53 have cases in
     * handleMessage, and both just cast msg.obj to BreatheInfo.
     */
    public static final int BREATHE_TEST_STOP_NO_VALUE_MSG = 50;
    public static final int BREATHE_TEST_STOP_HAS_VALUE_MSG = 51;
    public static final int BREATHE_TEST_START_NO_VALUE_MSG = 52;
    public static final int BREATHE_TEST_START_HAS_VALUE_MSG = 53;
    public static final int BREATHE_TEST_TIME_OUT_MSG = 54;

    /**
     * Private message codes for mHandler. They are compile-time constants used as switch labels,
     * so a value that repeated another label in handleMessage (0, 1, 10, 100, 103, 200 or 50 to
     * 54) would stop the class compiling.
     */
    private final int DISCONNECT_MSG = 18;
    private final int CONNECTED_MSG = 19;
    private final int UPDATA_REAL_RATE_MSG = 20;
    private final int RATE_SYNC_FINISH_MSG = 21;
    private final int OPEN_CHANNEL_OK_MSG = 22;
    private final int CLOSE_CHANNEL_OK_MSG = 23;
    private final int TEST_CHANNEL_OK_MSG = 24;
    private final int OFFLINE_SWIM_SYNC_OK_MSG = 25;
    private static final int SHOW_SET_PASSWORD_MSG = 26;
    private static final int SHOW_INPUT_PASSWORD_MSG = 27;
    private static final int SHOW_INPUT_PASSWORD_AGAIN_MSG = 28;
    private final int UPDATA_REAL_BLOOD_PRESSURE_MSG = 29;
    private final int OFFLINE_BLOOD_PRESSURE_SYNC_OK_MSG = 30;
    private final int SERVER_CALL_BACK_OK_MSG = 31;
    private final int OFFLINE_SKIP_SYNC_OK_MSG = 32;
    private final int test_mag1 = 35;
    private final int test_mag2 = 36;
    private final int OFFLINE_STEP_SYNC_OK_MSG = 37;
    private final int UPDATE_SPORTS_TIME_DETAILS_MSG = 38;
    private final int UNIVERSAL_INTERFACE_SDK_TO_BLE_SUCCESS_MSG = 39;
    private final int UNIVERSAL_INTERFACE_SDK_TO_BLE_FAIL_MSG = 40;
    private final int UNIVERSAL_INTERFACE_BLE_TO_SDK_SUCCESS_MSG = 41;
    private final int UNIVERSAL_INTERFACE_BLE_TO_SDK_FAIL_MSG = 42;
    private final int RATE_OF_24_HOUR_SYNC_FINISH_MSG = 43;
    private final int BIND_CONNECT_SEND_ACCOUNT_ID_MSG = 44;


    /**
     * Returning true makes BottomNavigationView mark the tapped item as selected, while false
     * keeps the previous item highlighted. The activity and add-activity tabs open only while
     * CommonUtils reports the device connected; the other tabs always load.
     */
    BottomNavigationView.OnNavigationItemSelectedListener listener = item -> {
        switch (item.getItemId()) {

            case R.id.bnActivity:
                // With no device connected this tab refuses silently, whereas the add-activity tab
                // below shows a toast for the same condition.
                if (CommonUtils.isGloryDeviceConnected(this, sharePrefClass)) {
                    fragment = new FragmentHome();
                    loadFragment(fragment, "FragmentHome", false);
                    return true;
                } else {
                    return false;
                }
            case R.id.bnDetails:
                fragment = new FragmentDetails(detailsPosition);
                loadFragment(fragment, "FragmentDetails", false);
                return true;
            case R.id.bnAddActivity:
                if (CommonUtils.isGloryDeviceConnected(this, sharePrefClass)) {
                    openActivity(LoggerActivity.class);
                    return true;
                } else {
                    showToast("Device connection in progress, please wait");
                    return false;
                }
            case R.id.bnLeaderBoard:
                // The leaderboard item loads a FragmentSettings instance under the tag
                // "FragmentLeaderBoard".
                fragment = new FragmentSettings();
                loadFragment(fragment, "FragmentLeaderBoard", false);
                return true;
            case R.id.bnAccount:
                fragment = new FragmentAccount();
                loadFragment(fragment, "FragmentAccount", false);
                return true;
        }
        return false;
    };

    /**
     * Connection state codes. CURRENT_STATUS starts as DISCONNECTED, becomes CONNECTING in
     * setCallBack, and mHandler moves it to CONNECTED or DISCONNECTED.
     */
    private final int CONNECTED = 1;
    private final int CONNECTING = 2;
    private final int DISCONNECTED = 3;
    private int CURRENT_STATUS = DISCONNECTED;

    @Override
    protected void attachView() {

        btAdapter = BluetoothAdapter.getDefaultAdapter();
        rlContainerLeaderboard = findViewById(R.id.rlContainerLeaderboard);
        // The home fragment created here receives this::currentPage as its page callback, unlike
        // the one built from the navigation listener, which uses the no-argument constructor.
        fragment = new FragmentHome(this::currentPage);
        // The home fragment is loaded before initViews runs, so it is in place before the SDK
        // connection in setCallBack starts.
        loadFragment(fragment, "FragmentHome", true);
        initViews();

        // Only whether a token exists is logged, never its value.
        Timber.d("Token" + (sharePrefClass.getString(SharePrefClass.Key.TOKEN) != null ? " present" : " missing"));
        rlContainerLeaderboard.setOnClickListener(view -> {
            openActivity(LeaderboardActivity.class);
        });
    }

    /**
     * For each signing signature of the named package, computes a SHA digest, Base64-encodes it
     * and logs it. A missing package, a missing algorithm or any other exception is caught and
     * logged, so the method never throws.
     */
    public void getAppKeyHash() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.callevex.playfit.smart",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md;
                // The standard algorithm name "SHA" selects SHA-1, which yields a 20-byte digest.
                md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Flag 0 is Base64.DEFAULT, which adds a line terminator. A 20-byte digest
                // therefore becomes 28 characters plus a trailing newline.
                String something = new String(Base64.encode(md.digest(), 0));
                Timber.d("hash key===>" + something);
            }
        } catch (PackageManager.NameNotFoundException e1) {
            Log.e("name not found", e1.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("no such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("exception", e.toString());
        }
    }

    private void initViews() {
        // mContext must be set first, because setCallBack passes it to every SDK getInstance call
        // and onResume reads it.
        mContext = getApplicationContext();

        bottomNavigationView = findViewById(R.id.homeNavigation);
        tvName = findViewById(R.id.tvUserName);
        tvCurrentDate = findViewById(R.id.tvCurrentDate);
        ivProfile = findViewById(R.id.rivProfilePic);

        fab_device_connection_status = findViewById(R.id.fab_device_connection_status);

        // The navigation listener is attached only after the views are bound, because its cases
        // call loadFragment and CommonUtils with this activity's state.
        bottomNavigationView.setOnNavigationItemSelectedListener(listener);


        clickListener();


        // setData needs tvName, tvCurrentDate and ivProfile from the findViewById calls above, or
        // it would write to null views.
        setData();

        // setCallBack runs last because it starts the device connection, and the resulting
        // callbacks update fab_device_connection_status, which must already be bound.
        setCallBack();

    }


    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void detachPresenter() {

    }

    @Override
    protected void inject(ActivityComponent activityComponent) {
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // SDK_INT greater than M means API 24 and above; on API 23 and below the background
        // service is not stopped here.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
            stopService(new Intent(this, BackgroundListenerService.class));

        if (mRssiThread != null) {
            // Interrupting the poller ends its loop, either through the InterruptedException
            // thrown in sleep or through the Thread.interrupted check, so readRssi stops after the
            // activity is gone.
            mRssiThread.interrupt();
        }
        mBLEServiceOperate.stopLeScan();

    }


    private void clickListener() {

        // a long press lets the status button be dragged around until it is released
        fab_device_connection_status.setOnLongClickListener(v -> {
            // The touch listener exists only between a long press and the next ACTION_UP.
            // Returning true consumes every event meanwhile so the drag is not also taken as a
            // click.
            v.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        switch (event.getActionMasked()) {
                            case MotionEvent.ACTION_MOVE:
                                // The view's top-left corner follows the raw screen position
                                // shifted by fixed pixel offsets; for example a finger at raw
                                // (500, 900) puts the button at x 380, y 475.
                                v.setX(event.getRawX() - 120);
                                v.setY(event.getRawY() - 425);
                                break;

                            case MotionEvent.ACTION_UP:
                                // Clearing the listener on release returns the button to normal
                                // click handling until the next long press.
                                v.setOnTouchListener(null);
                                break;
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            });
            return true;
        });

        // Decision order: if Bluetooth is on and a device is connected, only a toast appears. If
        // Bluetooth is off, the enable prompt opens. If Bluetooth is on but nothing is connected,
        // the location dialog shows unless location is enabled, in which case a stored device
        // triggers the connection check.
        fab_device_connection_status.setOnClickListener(v -> {
            if (btAdapter.isEnabled() && CommonUtils.isGloryDeviceConnected(MainActivitybackup.this, sharePrefClass)) {
                showToast("You are already connected to some device");
            } else {
                if (!btAdapter.isEnabled()) {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    // The user's answer comes back through onActivityResult under request code
                    // 100.
                    startActivityForResult(enableBtIntent, REQUEST_LOCATION_PERMISSION);

                } else {
                    if (CommonUtils.isLocationEnabled(this)) {
                        if (sharePrefClass.getString(SharePrefClass.Key.CONNECTED_DEVICE) != null) {
                            // The boolean result is discarded; any effect comes only from the call
                            // itself.
                            CommonUtils.isGloryDeviceConnected(this, sharePrefClass);
                        }
                    } else {
                        showLocationDialog();
                    }

                }
            }
        });
    }

    private void setCallBack() {

        // SDK logging is enabled before the singletons are created so that their setup is logged
        // as well.
        LogUtils.setLogEnable(true);
        mySQLOperate = UTESQLOperate.getInstance(mContext);
        mBLEServiceOperate = BLEServiceOperate.getInstance(mContext);
        mBLEServiceOperate.setServiceStatusCallback(this);
        mBluetoothLeService = mBLEServiceOperate.getBleService();
        // The service can be null if the SDK has not bound it yet. In that case the same listeners
        // are registered later, in OnServiceStatuslt, when status 39 arrives.
        if (mBluetoothLeService != null) {
            mBluetoothLeService.setICallback(this);
            mBluetoothLeService.setRateCalibrationListener(this);
            mBluetoothLeService.setTurnWristCalibrationListener(this);
        }
        mWriteCommand = WriteCommandToBLE.getInstance(mContext);
        mUpdates = Updates.getInstance(mContext);
        // Giving Updates this handler routes its messages into mHandler's switch; the literal
        // cases 10, 100, 103 and 200 there are not defined in this class.
        mUpdates.setHandler(mHandler);
        mUpdates.registerBroadcastReceiver();
        mUpdates.setOnServerCallbackListener(this);
        LogUtils.d(TAG, "MainActivity_onCreate   mUpdates  =" + mUpdates);

        String connectedDevice = sharePrefClass.getString(SharePrefClass.Key.CONNECTED_DEVICE);
        LogUtils.d(TAG, "MainActivity_onCreate   connectedDevice  =" + connectedDevice);
        // The stored CONNECTED_DEVICE string is passed to connect as is. CURRENT_STATUS is set to
        // CONNECTING right after the request, before any result, and OnResult statuses 19 and 20
        // move it on through mHandler.
        mBLEServiceOperate.connect(connectedDevice);
        CURRENT_STATUS = CONNECTING;
        updateTodayStepData();

        mDataProcessing = DataProcessing.getInstance(this);


    }


    private void updateTodayStepData() {
        // getCalendar(0) names today's date. The step record for that day is only logged, and a
        // missing record (null) is skipped.
        StepInfo stepInfo = mySQLOperate.queryStepInfo(CalendarUtils.getCalendar(0));
        if (stepInfo != null) {
            Log.v(TAG, "today step:" + stepInfo.getStep());
            Log.v(TAG, "today step:" + stepInfo.getDate());
            Log.v(TAG, "today step:" + stepInfo.getSportTime());

        }
    }

    /**
     * Loads the stored rate summary for the given calendar day and reads its current, lowest,
     * average and highest values. The branch for a FragmentHome in R.id.fragmentHome is empty, so
     * the database query is the method's only effect.
     */
    private void UpdateUpdataRateMainUI(String calendar) {

        RateOneDayInfo currentDayRateInfo = mySQLOperate.queryRateOneDayMainInfo(calendar);
        if (currentDayRateInfo != null) {
            int rate = currentDayRateInfo.getCurrentRate();
            int low = currentDayRateInfo.getLowestRate();
            int ave = currentDayRateInfo.getVerageRate();
            int high = currentDayRateInfo.getHighestRate();
            Fragment xxx = getSupportFragmentManager().findFragmentById(R.id.fragmentHome);
            if (xxx instanceof FragmentHome) {

            }
        }
    }

    /**
     * Turns today's stored sleep record into hour and minute parts and a one-decimal total in
     * hours. A null record is logged, and the fragment check is made in both branches.
     */
    private void querySleepInfo() {
        SleepTimeInfo sleepTimeInfo = UTESQLOperate.getInstance(this).querySleepInfo(CalendarUtils.getCalendar(0));
        if (sleepTimeInfo != null) {
            int totalSleepTime;
            int deepTime = sleepTimeInfo.getDeepTime();
            int lowTime = sleepTimeInfo.getLightTime();
            int sober = sleepTimeInfo.getAwakeCount();
            totalSleepTime = sleepTimeInfo.getSleepTotalTime();
            int[] colorArray = sleepTimeInfo.getSleepStatueArray();
            int[] timeArray = sleepTimeInfo.getDurationTimeArray();
            int[] startHourArray = sleepTimeInfo.getTimePointArray();

            // The arrays are concatenated directly, so the log shows array identities rather than
            // their contents. Reading .length means all three arrays must be non-null whenever
            // sleepTimeInfo is.
            LogUtils.d(TAG, "Calendar=" + CalendarUtils.getCalendar(0) + ",timeArray =" + timeArray + ",timeArray.length =" + timeArray.length
                    + ",colorArray =" + colorArray + ",colorArray.length =" + colorArray.length + ",timePointArray =" + startHourArray + ",timePointArray.length =" + startHourArray.length);


            DecimalFormat decimalFormat = new DecimalFormat("0.0");

            // The times are split as minutes into hours and minutes: deepTime 135 gives 2 hours
            // and 15 minutes.
            int lowSleepHOur = deepTime / 60;
            int lowSleepMinute = deepTime % 60;

            int lightSleepHour = lowTime / 60;
            int lightSleepMinute = lowTime % 60;

            // Total minutes are formatted as hours to one decimal: 90 gives "1.5", while 2 gives
            // 0.033 and so "0.0", which returns early with nothing shown.
            String twentyFourTimeTotal = decimalFormat.format((float) totalSleepTime / 60);
            if (twentyFourTimeTotal.equals("0.0")) return;

            Fragment xxx = getSupportFragmentManager().findFragmentById(R.id.fragmentHome);
            if (xxx instanceof FragmentHome) {

            }

        } else {
            LogUtils.d(TAG, "sleepTimeInfo =" + sleepTimeInfo);
            Fragment xxx = getSupportFragmentManager().findFragmentById(R.id.fragmentHome);
            if (xxx instanceof FragmentHeartRate) {

            }
        }
    }


    /**
     * Sets a wake-up alarm that broadcasts to RestartServiceBroadcastReceiver now and then every
     * repeatTime milliseconds. Reusing request code 100 with an equal intent yields the same
     * PendingIntent, so a later call replaces the earlier alarm rather than adding a second one.
     */
    private void scheduleAlarm() {
        Intent alarmIntent = new Intent(this, RestartServiceBroadcastReceiver.class);

        PendingIntent pending;
        // FLAG_IMMUTABLE states the mutability that API 31 and above require for every
        // PendingIntent.
        pending = PendingIntent.getBroadcast(this, 100, alarmIntent, PendingIntent.FLAG_IMMUTABLE);


        AlarmManager alarmManager;
        alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // ELAPSED_REALTIME_WAKEUP counts from boot, including sleep, and wakes the device.
            // Since API 19 repeating alarms are inexact, so the minute spacing is approximate.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), repeatTime, pending);

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This is the framework android.app FragmentManager, not the support manager that
        // loadFragment and findFragmentById use elsewhere. The activity finishes when that
        // manager's back stack is empty after super.onBackPressed has run.
        FragmentManager fm = getFragmentManager();
        Log.e("TAG", "onBackPressed: " + fm.getBackStackEntryCount());
        if (fm.getBackStackEntryCount() == 0)
            finish();
    }

    /**
     * Fills the header with the stored name, a date such as the day number plus its suffix
     * followed by month and year, and the profile image URL loaded through Glide.
     */
    public void setData() {
        tvName.setText(sharePrefClass.getString(SharePrefClass.Key.NAME));
        Timber.d(sharePrefClass.getString(SharePrefClass.Key.PROFILE_IMAGE));

        Date date = new Date();
        String datee = DateUtils.getDate(date);
        String suffix = "";
        if (datee != null && !datee.equalsIgnoreCase("")) {
            // Integer.valueOf throws NumberFormatException unless DateUtils.getDate returns only
            // digits; an empty or null day leaves the suffix empty.
            suffix = DateUtils.getDayOfMonthSuffix(Integer.valueOf(datee));
        }

        String month = DateUtils.dateToMonth(date);
        String year = DateUtils.dateToYear(date);

        try {
            tvCurrentDate.setText(datee + suffix + " " + month + ", " + year);

        } catch (IllegalArgumentException e) {
            // The rethrown exception carries only the message "object is null"; the original
            // exception is not attached as a cause.
            throw new IllegalArgumentException("object is null");

        }

        Log.d("TAG", "setData: " + sharePrefClass.getString(SharePrefClass.Key.PROFILE_IMAGE));
        // Glide loads the stored URL, scales it to fit 200 by 200 pixels and picks its disk-cache
        // mode automatically.
        Glide.with(this)
                .load(sharePrefClass.getString(SharePrefClass.Key.PROFILE_IMAGE))
                .fitCenter()
                .override(200, 200)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(ivProfile);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The restart job is scheduled on every resume, not only the first one.
        RestartServiceBroadcastReceiver.scheduleJob(getApplicationContext());
        // The icon follows the connect status that the SDK stored in SPUtil. mContext must already
        // be set by initViews, or getInstance receives null.
        boolean connected = SPUtil.getInstance(mContext).getBleConnectStatus();
        if (connected) {
            realtimeCheckConnection(true);
        } else {
            realtimeCheckConnection(false);
        }

    }

    /**
     * Picks the connected or disconnected watch drawable for the floating status button; mHandler
     * calls it on connect and disconnect messages, and onResume calls it too.
     */
    private void realtimeCheckConnection(boolean isConnected) {
        if (isConnected) {
            fab_device_connection_status.setImageDrawable(getResources().getDrawable(R.drawable.watch_connected));
        } else {
            fab_device_connection_status.setImageDrawable(getResources().getDrawable(R.drawable.watch_disconnected));
        }
    }

    /**
     * Created with the no-argument constructor while the activity is built, so its runnables run
     * on the main thread's looper.
     */
    final Handler handlerDeviceConnection = new Handler();
    final int delay = 1000;


    // polls the connection every second while bluetooth stays on
    private void checkConnectedState() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The first check runs after delay (1000 ms), and each run posts itself again for
                // one second later. When Bluetooth is off the run shows the disconnected icon and
                // returns before reposting, so polling stops until checkConnectedState is called
                // again.
                handlerDeviceConnection.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!btAdapter.isEnabled()) {
                            if (fab_device_connection_status != null)
                                fab_device_connection_status.setImageDrawable(getResources().getDrawable(R.drawable.watch_disconnected));
                            return;
                        } else {
                            if (CommonUtils.isGloryDeviceConnected(MainActivitybackup.this, sharePrefClass)) {
                                if (fab_device_connection_status != null) {
                                    Log.d("TAG", "onResume: connected");
                                    fab_device_connection_status.setImageDrawable(getResources().getDrawable(R.drawable.watch_connected));
                                }
                            } else {
                                Log.d("TAG", "onResume: disconnected");

                                if (fab_device_connection_status != null)
                                    fab_device_connection_status.setImageDrawable(getResources().getDrawable(R.drawable.watch_disconnected));
                            }
                        }


                        handlerDeviceConnection.postDelayed(this, delay);
                    }
                }, delay);
            }
        });
    }

    @Override
    protected void onRestart() {
        // The header is refreshed on restart so the date reflects the current day; the
        // isLocationEnabled result is not used.
        setData();
        CommonUtils.isLocationEnabled(this);

        super.onRestart();
    }

    /**
     * Same icon switch as realtimeCheckConnection, but with a null guard on the button. The
     * Boolean is unboxed, so a null argument throws NullPointerException.
     */
    private void checkRealTimeConnectedState(Boolean isConnected) {
        if (isConnected) {
            if (fab_device_connection_status != null) {
                Log.d("TAG", "onResume: connected");
                fab_device_connection_status.setImageDrawable(getResources().getDrawable(R.drawable.watch_connected));
            }
        } else {
            if (fab_device_connection_status != null)
                fab_device_connection_status.setImageDrawable(getResources().getDrawable(R.drawable.watch_disconnected));
        }
    }


    @Override
    public void onUpdateNeeded(String updateUrl) {
        // The Builder leaves the dialog cancelable by default, so Back dismisses it without either
        // action. "No, thanks" closes this activity, while "Update" opens updateUrl.
        new AlertDialog.Builder(this)
                .setTitle("New version available")
                .setMessage("Please, update app to new version to continue reposting.")
                .setPositiveButton("Update",
                        (dialog, which) -> redirectStore(updateUrl))
                .setNegativeButton("No, thanks",
                        (dialog, which) -> finish()).create().show();
    }

    private void redirectStore(String updateUrl) {
        // ACTION_VIEW hands the URL to whichever app handles it. If none does, startActivity
        // throws ActivityNotFoundException.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Shows a non-cancelable dialog from popup_ota_mode. bDone opens CheckVersionUpdateActivity
     * but leaves the dialog open, and only btnCancel dismisses it.
     */
    private void promptUpdateAgain() {
        Log.e("TAG", "onShowDialog: ");

        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.popup_ota_mode);
        TextView bDone = dialog.findViewById(R.id.bDone);
        TextView btnCancel = dialog.findViewById(R.id.btnCancel);

        bDone.setOnClickListener(v -> {
            openActivity(CheckVersionUpdateActivity.class);
        });
        btnCancel.setOnClickListener(v -> dialog.dismiss());
        dialog.setCancelable(false);
        dialog.show();

    }

    @Override
    public void onSuccess() {
        // Stops both the load-more and refresh animations on the home fragment once the server
        // sync reports success. refreshLayout is not null-checked here, unlike in
        // setConnectionStatus, so it must exist whenever fragment is a FragmentHome.
        if (fragment != null) {
            if (fragment instanceof FragmentHome) {
                ((FragmentHome) fragment).refreshLayout.finishLoadMore();
                ((FragmentHome) fragment).refreshLayout.finishRefresh();
            }
        }
        Timber.d("Data sync completed to server ");
    }

    @Override
    public void onFailed() {
        Timber.d("Data sync failed");
        // On failure the same two animations are stopped, so the pull-to-refresh spinner ends
        // whatever the sync outcome.
        if (fragment != null) {
            if (fragment instanceof FragmentHome) {
                ((FragmentHome) fragment).refreshLayout.finishLoadMore();
                ((FragmentHome) fragment).refreshLayout.finishRefresh();
            }
        }


    }


    /**
     * Requests fine and coarse location together under code 100 when fine location is not yet
     * granted. If the system says a rationale should be shown, the toast is shown just before the
     * request.
     */
    private void initCameraPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                Toast.makeText(MainActivitybackup.this, "Permission to use Camera", Toast.LENGTH_SHORT).show();
            }
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            // The denial toast appears unless exactly one result came back and that result is
            // granted. Other request codes are passed to the superclass.
            if (grantResults.length != 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(MainActivitybackup.this, "Permission denied by user", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 here is the Bluetooth-enable prompt, and RESULT_OK means the user
        // turned Bluetooth on. With location also enabled, a stored BLE_DEVICE only triggers a
        // toast; otherwise the location dialog is shown.
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            if (resultCode == RESULT_OK) {
                if (CommonUtils.isLocationEnabled(this)) {
                    final Gson gson = new Gson();
                    if (sharePrefClass.getString(SharePrefClass.Key.BLE_DEVICE) != null) {
                        showToast("Attempting to connect to previous device");
                    }
                } else {
                    showLocationDialog();
                }
            }
        }

    }

    @Override
    public void setConnectionStatus(boolean status) {
        // The base class handles the status first. Then the home fragment's load-more stays
        // disabled in both cases, and pull-to-refresh is enabled only while connected; both steps
        // are skipped when no home fragment or layout exists.
        super.setConnectionStatus(status);
        if (status) {
            if (fragment != null) {
                if (fragment instanceof FragmentHome) {
                    if (((FragmentHome) fragment).refreshLayout != null) {
                        ((FragmentHome) fragment).refreshLayout.setEnableLoadMore(false);
                        ((FragmentHome) fragment).refreshLayout.setEnableRefresh(true);
                    }
                }
            }
        } else {
            if (fragment != null) {
                if (fragment instanceof FragmentHome) {
                    if (((FragmentHome) fragment).refreshLayout != null) {
                        ((FragmentHome) fragment).refreshLayout.setEnableLoadMore(false);
                        ((FragmentHome) fragment).refreshLayout.setEnableRefresh(false);
                    }

                }
            }
        }
    }


    private DataProcessing mDataProcessing;
    /**
     * Database handle set in setCallBack. updateTodayStepData, the handler's rate cases and the
     * step listener all depend on it, so none of them may run before setCallBack.
     */
    private UTESQLOperate mySQLOperate;
    private int tempBloodPressureStatus;
    private int high_pressure;
    private int low_pressure;
    /**
     * Starts at 70 and holds the last rate from onRateChange.
     */
    private int tempRate = 70;
    private int tempStatus;
    private int mWalkDurationTime;
    /**
     * The RSSI polling thread started on CONNECTED_MSG and interrupted on disconnect and in
     * onDestroy; at most one is kept in this field.
     */
    private Thread mRssiThread;
    public static final int UPDATE_STEP_UI_MSG = 0;

    /**
     * Built with the no-argument constructor during activity construction, so handleMessage runs
     * on the main thread whichever thread sends the message. SDK callbacks and listeners rely on
     * this to reach views and the fragment manager.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_STEP_UI_MSG:
                    // Only logs the step, distance and calorie fields that mOnStepChangeListener
                    // stored; isMain is computed but not read.
                    boolean isMain = getSupportFragmentManager().findFragmentById(R.id.fragmentHome) instanceof FragmentHome ? true : false;
                    LogUtils.d(TAG, "mSteps =" + mSteps+",mDistance ="+mDistance+",mCalories ="+mCalories);
                    break;
                case UPDATE_SLEEP_UI_MSG:
                    querySleepInfo();
                    LogUtils.d(TAG, "UPDATE_SLEEP_UI_MSG");
                    break;
                case DISCONNECT_MSG:
                    realtimeCheckConnection(false);
                    if (mRssiThread != null) {
                        mRssiThread.interrupt();
                    }
                    CURRENT_STATUS = DISCONNECTED;
                    Toast.makeText(mContext,"disconnect or connect falie",Toast.LENGTH_SHORT).show();
                    // Reconnection uses the last address that the SDK stored in SPUtil, not the
                    // CONNECTED_DEVICE preference used in setCallBack, so a new connect attempt
                    // starts right after each disconnect.
                    String bleAddress = SPUtil.getInstance(mContext).getLastConnectDeviceAddress();
                    boolean state0 = mBLEServiceOperate.connect(bleAddress);
                    LogUtils.i(TAG, "connectResute0=" + state0);
                    break;
                case CONNECTED_MSG:
                    realtimeCheckConnection(true);
                    // mBluetoothLeService is used here without a null check, so this case relies
                    // on OnServiceStatuslt or setCallBack having set it. The poller below does
                    // check it before each readRssi.
                    mBluetoothLeService.setRssiHandler(mHandler);
                    // Any earlier poller is interrupted before a new one is created, so repeated
                    // connect messages do not leave several threads reading RSSI.
                    if (mRssiThread != null) {
                        mRssiThread.interrupt();
                    }
                    mRssiThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Each pass sleeps one second and then asks the service to read RSSI.
                            // An interrupt during sleep returns through the catch, and one between
                            // sleeps ends the loop at this check.
                            while (!Thread.interrupted()){
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    return;
                                }
                                if (mBluetoothLeService != null) {
                                    mBluetoothLeService.readRssi();
                                }
                            }
                        }
                    });
                    mRssiThread.start();
                    CURRENT_STATUS = CONNECTED;
                    Toast.makeText(mContext,"connected",Toast.LENGTH_SHORT).show();
                    break;
                case UPDATA_REAL_RATE_MSG:
                    String calendarToday = CalendarUtils.getCalendar(0);
                    UpdateUpdataRateMainUI(calendarToday);
                    break;
                case RATE_SYNC_FINISH_MSG:
                    // Both rate messages re-query today's rate summary; the sync-finish case also
                    // shows a toast.
                    calendarToday = CalendarUtils.getCalendar(0);
                    UpdateUpdataRateMainUI(calendarToday);
                    Toast.makeText(MainActivitybackup.this, "Rate sync finish", Toast.LENGTH_SHORT).show();
                    break;

                // Literal codes 200, 10, 100 and 103 are not defined in this class. 200 shows the
                // server-busy string, and the others only read or log the message.
                case 200:
                    Toast.makeText(MainActivitybackup.this, getResources()
                            .getString(R.string.server_is_busy), Toast.LENGTH_SHORT).show();
                    break;

                case 10:
                    Bundle bundle = msg.getData();

                    break;
                case 100:
                    LogUtils.i(TAG, "(Boolean) msg.obj=" + (Boolean) msg.obj);
                    break;

                case 103:
                    LogUtils.i("zznkey", "schedule =" + msg.arg1);
                    break;


                case BREATHE_TEST_STOP_HAS_VALUE_MSG:
                    BreatheInfo breatheInfo22 = (BreatheInfo) msg.obj;


                    break;

                case BREATHE_TEST_START_HAS_VALUE_MSG:
                    BreatheInfo breatheInfo11 = (BreatheInfo) msg.obj;

                    break;
                case RATE_OF_24_HOUR_SYNC_FINISH_MSG:
                    Toast.makeText(MainActivitybackup.this, "24 Hour Rate sync finish", Toast.LENGTH_SHORT).show();
                    String calendarTOday = CalendarUtils.getCalendar(0);
                    // The 24-hour query result is not kept; the step after it re-reads today's
                    // summary.
                    mySQLOperate.query24HourRateAllInfo();
                    UpdateUpdataRateMainUI(calendarTOday);
                    break;
            }
        }
    };

    /**
     * The callbacks from here to onIbeaconWriteCallback are required by the implemented SDK
     * interfaces and have empty bodies, so the data and statuses they report are ignored on this
     * screen.
     */
    @Override
    public void onCharacteristicWriteCallback(int result) {

    }

    @Override
    public void OnDataResult(boolean isSuccess, int resultCode, byte[] data) {

    }

    @Override
    public void OnResultSportsModes(boolean isComplete, int update, int type, SportsModesInfo info) {

    }

    @Override
    public void OnResultHeartRateHeadset(boolean isComplete, int update, int heartRate, int rate2, HeartRateHeadsetSportModeInfo info) {

    }

    @Override
    public void OnResultCustomTestStatus(boolean isSucc, int type, CustomTestStatusInfo info) {

    }

    @Override
    public void OnServerCallback(int code, String description) {

    }

    @Override
    public void onControlDialCallback(boolean isValidData, int startAddress, int dialNumber) {

    }

    @Override
    public void onQueryDialModeCallback(boolean isValidData, int startAddress, int number, int dialNumber) {

    }

    @Override
    public void onRateCalibrationStatus(int status) {

    }

    @Override
    public void onTurnWristCalibrationStatus(int status) {

    }

    @Override
    public void onSportsTimeCallback(boolean isGPS, String sportsTime, int type, int calories) {

    }

    @Override
    public void onIbeaconWriteCallback(boolean isValidData, int startAddress, int number, String str) {

    }

    /**
     * Passed to the first FragmentHome in attachView as its page callback; page changes reach this
     * method and are ignored.
     */
    @Override
    public void currentPage(int currentPage) {

    }

    /**
     * Running int sum of walkSteps added in onStepChange. Nothing in this class resets it, so each
     * call adds every row again.
     */
    private int totStep = 0;

    private int mSteps = 0;
    private float mDistance = 0, mCalories = 0, mRunCalories = 0, mWalkCalories = 0;
    /**
     * Stores today's totals from the SDK and walks every run and walk row from queryRunWalkAllDay,
     * adding walk steps to totStep. For example rows with 100 and 200 walk steps raise totStep by
     * 300.
     */
    private StepChangeListener mOnStepChangeListener = new StepChangeListener() {
        @Override
        public void onStepChange(StepOneDayAllInfo info) {
            if (info != null) {
                mSteps = info.getStep();
                mDistance = info.getDistance();
                mCalories = info.getCalories();
                mWalkDurationTime = info.getWalkDurationTime();
                String walkHourDetails = info.getWalkHourDetails();

                List<StepOneDayAllInfo> stepHourAllInfoList = mySQLOperate.queryRunWalkAllDay();
                if (stepHourAllInfoList != null) {
                    for (int i = 0; i < stepHourAllInfoList.size(); i++) {
                        String calendar = stepHourAllInfoList.get(i).getCalendar();
                        int step = stepHourAllInfoList.get(i).getStep();
                        int runSteps = stepHourAllInfoList.get(i).getRunSteps();
                        int walkSteps = stepHourAllInfoList.get(i).getWalkSteps();
                        totStep += walkSteps;

                        LogUtils.d(TAG, "queryRunWalkAllDay calendar =" + calendar + ",step =" + step + ",runSteps =" + runSteps + ",walkSteps =" + totStep);
                    }
                }
            }
            // The message is sent even when info is null, in which case mHandler logs the values
            // kept from the previous call.
            mHandler.sendEmptyMessage(UPDATE_STEP_UI_MSG);

        }
    };

    private SleepChangeListener mOnSleepChangeListener = new SleepChangeListener() {

        @Override
        public void onSleepChange() {
            // Only a signal is sent; mHandler's UPDATE_SLEEP_UI_MSG case reloads today's sleep
            // record through querySleepInfo.
            mHandler.sendEmptyMessage(UPDATE_SLEEP_UI_MSG);
        }
    };

    private RateChangeListener mOnRateListener = new RateChangeListener() {

        @Override
        public void onRateChange(int rate, int status) {
            // The rate and status are stored in fields before the message is sent, because the
            // message carries no payload.
            tempRate = rate;
            tempStatus = status;
            LogUtils.i(TAG, "Rate_tempRate =" + tempRate);
            mHandler.sendEmptyMessage(UPDATA_REAL_RATE_MSG);
        }
    };

    private BloodPressureChangeListener mOnBloodPressureListener = new BloodPressureChangeListener() {

        @Override
        public void onBloodPressureChange(int highPressure, int lowPressure, int status) {
            // All three readings go into fields before UPDATA_REAL_BLOOD_PRESSURE_MSG is sent,
            // since sendEmptyMessage carries no data.
            tempBloodPressureStatus = status;
            high_pressure = highPressure;
            low_pressure = lowPressure;
            mHandler.sendEmptyMessage(UPDATA_REAL_BLOOD_PRESSURE_MSG);
        }
    };


    @Override
    public void OnServiceStatuslt(int status) {

        // Only a status equal to 39 is handled, and only when the service is still null. The
        // service is then fetched and the same three listeners as in setCallBack are registered,
        // plus an oxygen listener that logs each result's start date.
        if (status == UNIVERSAL_INTERFACE_SDK_TO_BLE_SUCCESS_MSG) {
            LogUtils.d(TAG, "OnServiceStatuslt mBluetoothLeService11 =" + mBluetoothLeService);
            if (mBluetoothLeService == null) {

                mBluetoothLeService = mBLEServiceOperate.getBleService();
                mBluetoothLeService.setICallback(this);
                mBluetoothLeService.setRateCalibrationListener(this);
                mBluetoothLeService.setTurnWristCalibrationListener(this);
                mBluetoothLeService.setOxygenListener(new OxygenRealListener() {
                    @Override
                    public void onTestResult(int status, OxygenInfo info) {
                        Log.v(TAG, "spo2:" + info.getStartDate());

                    }

                });
                LogUtils.d(TAG, "OnServiceStatuslt mBluetoothLeService22 =" + mBluetoothLeService);
            }
        }

    }

    // status codes come from the band SDK and are forwarded to mHandler where needed
    @Override
    public void OnResult(boolean isSuccess, int status) {
        // Every status is logged first. Statuses 2, 23, 82, 19 and 20 become mHandler messages for
        // offline step sync, rate sync, 24-hour rate sync, disconnect and connect; 101, 123 and
        // 124 show toasts directly; unlisted statuses end after the log.
        LogUtils.i(TAG, "result=" + isSuccess + ",status=" + status);
        switch (status) {
            case 2:
                mHandler.sendEmptyMessage(OFFLINE_STEP_SYNC_OK_MSG);
                break;
            case 23:
                mHandler.sendEmptyMessage(RATE_SYNC_FINISH_MSG);
                break;
            case 82:
                mHandler.sendEmptyMessage(RATE_OF_24_HOUR_SYNC_FINISH_MSG);
                break;
            case 101:
                showToast("connection timeout");
                break;
            case 123:
                showToast("syncing ");
                break;
            case 124:
                showToast("sync completed");
                break;

            case 19:
                mHandler.sendEmptyMessage(DISCONNECT_MSG);
                break;
            case 20:
                mHandler.sendEmptyMessage(CONNECTED_MSG);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                    }
                }, 600);
                break;
            case 21:
                LogUtils.d(TAG, "摇一摇拍照");
                break;

            // Statuses 40, 41 and 43 post the set-password, input-password and input-again
            // messages; 42 is only logged.
            case 40:
                LogUtils.d(TAG, "没设置过密码，请设置4位数字密码");
                mHandler.sendEmptyMessage(SHOW_SET_PASSWORD_MSG);
                break;
            case 41:
                LogUtils.d(TAG, "已设置过密码，请输入已设置的4位数字密码");
                mHandler.sendEmptyMessage(SHOW_INPUT_PASSWORD_MSG);
                break;
            case 42:
                LogUtils.d(TAG, "验证成功或者设置密码成功");
                break;
            case 43:
                LogUtils.d(TAG, "验证失败或者设置密码失败，请重新输入4位数字密码，如果已设置过密码，请输入已设置的密码");
                mHandler.sendEmptyMessage(SHOW_INPUT_PASSWORD_AGAIN_MSG);
                break;

            // Statuses 44 to 47 come in pairs: 44 and 46 only log, while 45 and 47 post the swim
            // and blood pressure sync-done messages.
            case 44:
                LogUtils.d(TAG, "游泳数据同步中");
                break;
            case 45:
                LogUtils.d(TAG, "游泳数据同步完成");
                mHandler.sendEmptyMessage(OFFLINE_SWIM_SYNC_OK_MSG);
                break;
            case 46:
                LogUtils.d(TAG, "血压数据同步中");
                break;
            case 47:
                LogUtils.d(TAG, "血压数据同步完成");
                mHandler.sendEmptyMessage(OFFLINE_BLOOD_PRESSURE_SYNC_OK_MSG);
                break;

            // Statuses 52 to 54 are only logged; 55 logs and 56 posts the skip sync-done message.
            case 52:
                LogUtils.d(TAG, "音乐播放/暂停");
                break;
            case 53:
                LogUtils.d(TAG, "音乐下一首");
                break;
            case 54:
                LogUtils.d(TAG, "音乐上一首");
                break;
            case 55:
                LogUtils.d(TAG, "跳绳数据同步中");
                break;
            case 56:
                LogUtils.d(TAG, "跳绳数据同步完成");
                mHandler.sendEmptyMessage(OFFLINE_SKIP_SYNC_OK_MSG);
                break;
            // Of statuses 57 to 63, only 61 and 63 post messages, test_mag2 (36) and test_mag1
            // (35); the others just log.
            case 57:
                LogUtils.d(TAG, "打开相机ok");
                break;
            case 58:
                LogUtils.d(TAG, "关闭相机ok");
                break;
            case 59:
                LogUtils.d(TAG, "表示按键1长按下，一键拒接来电");
                break;
            case 60:
                LogUtils.d(TAG, "表示按键2短按下，用来做一键拍照");
                break;
            case 61:
                LogUtils.d(TAG, "表示按键3短按下，用来做一键SOS");
                mHandler.sendEmptyMessage(test_mag2);
                break;
            case 62:
                LogUtils.d(TAG, "表示按键按下，手环查找手机的功能。");
                break;
            case 63:
                LogUtils.d(TAG, "表示按键1短按下，用来做切换屏,表示切换了手环屏幕");
                mHandler.sendEmptyMessage(test_mag1);
                break;

            // Statuses 70 to 72 are only logged.
            case 70:
                LogUtils.d(TAG, "读取当前气压传感器气压值和温度值成功，数据已保存到数据库，查询请调用查询" + "数据库接口，返回的数据中，最新的一条为本次读取的数据");
                break;
            case 71:
                LogUtils.d(TAG, "同步当天历史数据成功，包括气压传感器气压值和温度值，数据已保存到数据库，查询请调用查询数据库接口");
                break;
            case 72:
                LogUtils.d(TAG, "同步当天历史数据失败，数据不保存");
                break;

            // Statuses 129 to 135 are logged through BreatheUtil.LogI, and 129 also through
            // LogUtils; none of them posts a message.
            case 129:
                LogUtils.d(TAG, "开启测试呼吸率");
                BreatheUtil.LogI("开启测试呼吸率");
                break;
            case 130:
                BreatheUtil.LogI("关闭测试呼吸率");
                break;
            case 131:
                BreatheUtil.LogI("获取当前呼吸率测试状态");
                break;
            case 132:
                BreatheUtil.LogI("同步呼吸率数据中");
                break;
            case 133:
                BreatheUtil.LogI("同步呼吸率数据完成");
                break;
            case 134:
                BreatheUtil.LogI("设置呼吸率自动测试完成");
                break;
            case 135:
                BreatheUtil.LogI("设置呼吸率时间段和开关");
                break;

            // Status 141 posts BIND_CONNECT_SEND_ACCOUNT_ID_MSG, while 142 to 146 are only logged.
            case 141:
                LogUtils.d(TAG, "发送用户ID");
                mHandler.sendEmptyMessage(BIND_CONNECT_SEND_ACCOUNT_ID_MSG);
                break;
            case 142:
                LogUtils.d(TAG, "绑定成功");
                break;
            case 143:
                LogUtils.d(TAG, "手环点击 确认 按钮");
                break;
            case 144:
                LogUtils.d(TAG, "手环已经存在有效ID");
                break;
            case 145:
                LogUtils.d(TAG, "手环不存在有效ID");
                break;
            case 146:
                LogUtils.d(TAG, "手环点击 取消 按钮");
                break;
        }
    }
}
