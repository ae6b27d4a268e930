package com.callevex.playfit2021.smart.ui.runningactivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.llollox.androidtoggleswitch.widgets.ToggleSwitch;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseActivity;
import com.callevex.playfit2021.smart.data.activitydata.HealthActivity;
import com.callevex.playfit2021.smart.events.UpdateGpsTimerUI;
import com.callevex.playfit2021.smart.injection.component.ActivityComponent;
import com.callevex.playfit2021.smart.localdatabase.DatabaseQuery;
import com.callevex.playfit2021.smart.util.CommonUtils;
import com.callevex.playfit2021.smart.util.SdKManager;
import com.callevex.playfit2021.smart.util.StepManager;
import com.callevex.playfit2021.smart.watchessdk.BleConnectStateChangeEvent;
import com.callevex.playfit2021.smart.watchessdk.coolwear.BleConnectCoolWearHelp;
import com.callevex.playfit2021.smart.watchessdk.coolwear.CoolWearCommand;
import com.callevex.playfit2021.smart.watchessdk.glorifit.BleConnectGloryHelper;
import com.yc.pedometer.info.SportsModesControlInfo;
import com.yc.pedometer.info.SportsModesInfo;
import com.yc.pedometer.sdk.DataProcessing;
import com.yc.pedometer.utils.GetFunctionList;
import com.yc.pedometer.utils.LogUtils;
import com.yc.pedometer.utils.SPUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class GpsActivity extends BaseActivity implements View.OnClickListener, OnMapReadyCallback, LocationListener {

    /**
     * onLocationChanged drops any fix whose reported accuracy radius (Location.getAccuracy, in
     * metres) is 10 m or more. A fix of 8 m passes; a fix of 12 m is ignored.
     */
    private static final float MINIMUM_ACCURACY = 10.0f;
    /**
     * An accepted fix must lie more than 5 m from the previous accepted one, so GPS jitter while
     * standing still adds no points to the route.
     */
    private static final float MINIMUM_DISTANCE_BETWEEN_POINTS = 5.0f;
    String TAG = "GpsActivity";

    AppCompatImageView iv_back_active_gps;
    AppCompatImageView ivPlayPause, ivSportType;
    MaterialTextView tvTimer;
    AppCompatImageView iv_stop;
    AppCompatImageView iv_open_lock;
    MaterialTextView tv_title, tv_kcal;
    AppCompatImageView iv_lock_screen;
    GoogleMap googleMap;
    MapFragment mMapFragment;
    /**
     * setStartUI sets this true during attachView and the stop path sets it true again, so a tap
     * on the play/pause button reaches pause() or resume() rather than start().
     */
    boolean isPlaying = false;
    /**
     * This is true between pauseUI and resumeUI. The countdown's onFinish and the reconnect
     * handler read it so that they do not restart the loops or send the resume command while
     * paused.
     */
    boolean isPause = false;
    /**
     * Once this is true, both the back key and the back icon show the stop confirmation instead of
     * finishing directly.
     */
    boolean isActivityStarted = false;
    int activityType;
    private long startTime = 0L;
    ToggleSwitch settingSwitch;
    String title;
    Runnable runnable;
    /**
     * This is the wall-clock start of the session. It keys the route rows written by drawPolyline,
     * names the snapshot file and identifies the activity in DatabaseQuery.updateActivity.
     */
    long startTimeinMillies;
    BluetoothAdapter btAdapter;
    boolean mLocationPermissionGranted;
    Location startlocation;
    /**
     * Both handlers are created on the main thread while the activity is constructed, so their
     * runnables run on the UI thread. onDestroy sets them to null, which is why every later use
     * checks for null first.
     */
    private Handler CommandHandler = new Handler();
    private Handler timerUIHandler = new Handler();

    LocationManager locationManger;
    /**
     * The last fix accepted by the filter; the 5 m spacing rule measures from it, and null means
     * no fix has been accepted yet.
     */
    private Location lastLocationloc;
    /**
     * Created lazily by drawPolyline on the first accepted fix and extended point by point after
     * that.
     */
    Polyline polyline;
    boolean isFirstTime = true;
    /**
     * Despite the name, this counts timer ticks: updateTimerUI adds 1 each second while running.
     * Pace, speed, the time target and the saved hours and minutes are all derived from it.
     */
    long timeInMilliseconds = 0L;
    long updatedTime = 0L;
    long stopEndTime = 0L;
    /**
     * These hold SystemClock.elapsedRealtime readings taken by pauseUI and resumeUI; they are
     * non-zero only while a pause is being measured.
     */
    long stopStartTime = 0L;
    /**
     * Holds the total milliseconds spent paused; resumeUI adds each finished pause span to it.
     */
    long timeSwapBuff = 0L;
    private Dialog disconnectedDialog;


    LinearLayout data_view;
    LinearLayout map_view;
    final int REQUEST_ENABLE_BT = 100;
    boolean isStarted = true;
    LinearLayout ll_progress;

    private HealthActivity mHealthActivity;
    private DataProcessing mDataProcessing;

    ProgressBar sb_target_to_completed;
    MaterialTextView tv_min_per_km_miles;
    MaterialTextView tv_times_per_minute;
    MaterialTextView tv_steps;
    double latitude = 0.0;
    double longitude = 0.0;
    /**
     * Set by the target dialog to the same value that becomes the progress bar's maximum.
     */
    int targetValue = 0;
    Location endLocation;
    MaterialTextView tv_activity_target_value;
    MaterialTextView tv_set_target;
    MaterialTextView tv_km_miles_per_hr;
    MaterialTextView tv_activity_target_completed;
    private Dialog gpsActivityTargetSet;
    RelativeLayout rl_open_lock;


    /****************************************************** Coral Ble ***************************************************/
    private SportsModesInfo mSportsModesInfo = new SportsModesInfo();
    private int activityTimeInSeconds = 0;
    /**
     * A one-shot guard: onReplyExchangeDateStop runs its body only while this is true and clears
     * it at once. Stops coming from the button, the confirmation dialog and the watch event
     * therefore save the session only once.
     */
    private boolean isAlreadyStopFired = true;
    private StringBuilder resultBuilder = new StringBuilder();


    /**
     * target type : distance target = 1
     * time target = 2
     * calories target = 3
     */
    int targetType;
    int year, month, date;
    int calorie, steps, mHour, mMin, mSecond;
    float mCalories, mDistance;
    int distance;
    int duration;
    int mDuration;
    String longi, lat, altitude;
    int mDay, mDay1, mHour1, mMin1, mSecond1, mSteps;

    /**
     * These are the latest counters from the watch, written by getLiveData. The stop path saves
     * liveCalories and liveDistance, and they stay 0 if no live event ever arrived.
     */
    int liveSteps, liveCalories;
    float liveDistance;
    int liveDuration;
    Handler handler;


    @Override
    protected void inject(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    @Override
    protected void attachView() {
        mDataProcessing = DataProcessing.getInstance(this);
        title = getIntent().getStringExtra("title");
        activityType = getIntent().getIntExtra("type", -1);
        mHealthActivity = new HealthActivity();
        Timber.d("title===>" + title);
        Timber.d("title type===>" + activityType);
        initViews();
        tv_title.setText(title);
        disconnectedDialog = new Dialog(this);
        gpsActivityTargetSet = new Dialog(this);
        // The permission request is asynchronous; onMapReady checks the permission again, and
        // onRequestPermissionsResult calls it once more after a grant.
        getLocationPermission();

        // getMapAsync delivers the map to onMapReady, which needs locationManger, assigned just
        // below, to read the last fix and check the GPS provider.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        locationManger = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // The session starts here without any tap, so the timer starts running about four seconds
        // after the screen opens.
        setStartUI();
    }


    /**
     * Starts the session. The icon and HealthActivity type come from the intent's type code, both
     * clocks are recorded, the countdown to the loops begins, and the watch sport mode is started
     * with the same type code.
     */
    private void setStartUI() {
        setImage(activityType);
        startTime = SystemClock.elapsedRealtime();
        startTimeinMillies = System.currentTimeMillis();
        isPlaying = true;
        startTimerAfter3Seconds();
        ivPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
        setStartSportMode(activityType);
        isActivityStarted = true;
    }

    private void startTimerAfter3Seconds() {
        // With 3000 ms total and 1000 ms ticks, onFinish fires after about 3 s. Each loop is then
        // posted 1 s later, so the first updateTimerUI run shows 00:01 about 4 s after attach.
        new CountDownTimer(3000, 1000) {
            public void onFinish() {
                LogUtils.v("Countdown timer finished");
                // While paused the loops stay off and resume starts them. Removing first keeps a
                // single copy of each loop.
                if (isPause)
                    return;
                if (CommandHandler != null) {
                    CommandHandler.removeCallbacks(fireCommandIntoWatch);
                    CommandHandler.postDelayed(fireCommandIntoWatch, 1000);
                }
                if (timerUIHandler != null) {
                    timerUIHandler.removeCallbacks(updateTimerUI);
                    timerUIHandler.postDelayed(updateTimerUI, 1000);
                }
            }

            public void onTick(long millisUntilFinished) {
            }
        }.start();
    }

    /**
     * The model is kept as mSportsModesInfo, so pause, stop and updateDataInGloriFit send the
     * watch's own latest distance, calories and pace back to it. Values are read on the calling
     * thread; views change only inside runOnUiThread.
     */
    private void getLiveData(SportsModesInfo model) {
        try {
            mSportsModesInfo = model;
            liveCalories = model.getBleSportsCalories();
            liveSteps = model.getBleStepCount();
            liveDistance = model.getBleSportsDistance();
            liveDuration = model.getBleTimeInterval();


            // The EventBus subscriber already runs on the main thread, so this posts the update or
            // runs it in place; it is also safe if getLiveData is called from another thread.
            runOnUiThread(() -> {


                tv_steps.setText("" + liveSteps);
                tv_kcal.setText("" + liveCalories);

                Log.d(TAG, "onGetLiveData12: mDistance1 " + liveDistance + " mDuration1 " + liveDuration);

                // Distance is treated as metres: 2500 shows as 2.5. A zero distance leaves the
                // previous text in place.
                if (liveDistance != 0) {
                    float km = (float) liveDistance / 1000;
                    Log.d(TAG, "onGetLiveData km : " + km);
                    tv_min_per_km_miles.setText("" + km);
                }


                // Speed is shown only when both distance and duration from the watch are non-zero,
                // but calcualteSpeedKmPerHour takes its hours from timeInMilliseconds, not from
                // liveDuration.
                if (liveDistance != 0 && liveDuration != 0) {
                    tv_km_miles_per_hr.setText(calcualteSpeedKmPerHour((float) liveDistance, (float) liveDuration));
                }


                // The float distance is truncated to whole metres before calculatePace converts it
                // to kilometres.
                calculatePace((int) liveDistance);

                Log.d(TAG, "onGetLiveData: targetType" + targetType);
                // For a distance target, progress is whole kilometres: 2500 m gives 2, and with a
                // maximum of 5 the label reads 40 %. ProgressBar clamps progress to its maximum,
                // so the percentage stops at 100.
                if (targetType == 1) {
                    Log.d(TAG, "targetType: 1" + liveDuration);
                    sb_target_to_completed.setProgress((int) (liveDistance / 1000));
                    tv_activity_target_completed.setText(targetPercent() + " %");
                } else if (targetType == 3) {
                    Log.d(TAG, "targetType: 3");
                    sb_target_to_completed.setProgress(liveCalories);
                    tv_activity_target_completed.setText(targetPercent() + " %");
                } else if (targetType == 2) {
                    Log.d(TAG, "targetType: 2");
                    // For a time target, ticks become whole minutes: 150 ticks give mins 2 and
                    // hour 0. Here setMinute receives total minutes, while the stop path stores
                    // only the remainder after hours.
                    int mins = (int) timeInMilliseconds / 60;
                    int hour = mins / 60;
                    sb_target_to_completed.setProgress(mins);
                    tv_activity_target_completed.setText(targetPercent() + " %");
                    mHealthActivity.setHour(hour);
                    mHealthActivity.setMinute(mins);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns integer percent of progress over the bar's maximum, rounded down: progress 3 of 8
     * gives 300 / 8 = 37. A maximum of 0 returns 0 instead of dividing by zero.
     */
    private int targetPercent() {
        int max = sb_target_to_completed.getMax();
        return max > 0 ? sb_target_to_completed.getProgress() * 100 / max : 0;
    }

    public void initViews() {
        btAdapter = BluetoothAdapter.getDefaultAdapter();
        tv_kcal = findViewById(R.id.tv_kcal);
        tv_min_per_km_miles = findViewById(R.id.tv_min_per_km_miles);
        tv_title = findViewById(R.id.tv_title);
        tv_times_per_minute = findViewById(R.id.tv_times_per_minute);
        tv_steps = findViewById(R.id.tv_steps);
        iv_back_active_gps = findViewById(R.id.iv_back_active_gps);
        ivPlayPause = findViewById(R.id.ivPlayPause);
        tvTimer = findViewById(R.id.tvTimer);
        iv_stop = findViewById(R.id.iv_stop);
        iv_open_lock = findViewById(R.id.iv_open_lock);
        tv_km_miles_per_hr = findViewById(R.id.tv_km_miles_per_hr);
        tv_activity_target_value = findViewById(R.id.tv_activity_target_value);
        tv_activity_target_completed = findViewById(R.id.tv_activity_target_completed);
        rl_open_lock = findViewById(R.id.rl_open_lock);
        iv_lock_screen = findViewById(R.id.iv_lock_screen);
        settingSwitch = findViewById(R.id.settingSwitch);
        map_view = findViewById(R.id.map_view);
        data_view = findViewById(R.id.data_view);
        ivSportType = findViewById(R.id.ivActivityType);
        sb_target_to_completed = findViewById(R.id.sb_target_to_completed);
        tv_set_target = findViewById(R.id.tv_set_target);
        ll_progress = findViewById(R.id.ll_progress);


        iv_back_active_gps.setOnClickListener(this);
        iv_stop.setOnClickListener(this);
        ivPlayPause.setOnClickListener(this);
        iv_open_lock.setOnClickListener(this);
        iv_lock_screen.setOnClickListener(this);
        tv_set_target.setOnClickListener(this);
        // Position 0 is the data view, matching the layout shown before any toggle.
        settingSwitch.setCheckedPosition(0);
        settingSwitch.setOnChangeListener(new ToggleSwitch.OnChangeListener() {
            @Override
            public void onToggleSwitchChanged(int position) {


                // INVISIBLE rather than GONE keeps the hidden panel laid out, so the map keeps its
                // size while the data view is showing.
                if (position == 0) {
                    data_view.setVisibility(View.VISIBLE);
                    map_view.setVisibility(View.INVISIBLE);
                } else {
                    data_view.setVisibility(View.INVISIBLE);
                    map_view.setVisibility(View.VISIBLE);
                }

            }
        });
        // A CoolWear command, sent only for that family as every other CoolWear call is (the SDK
        // holds no proxy until a CoolWear watch was set up).
        if (SdKManager.selectedSdk() == 2) CoolWearCommand.INSTANCE.sendAppINFront();
    }


    /**
     * With Bluetooth off, the screen closes at once and nothing is saved. Otherwise the loading
     * indicator stays up until onReplyExchangeDateStop hides it on the UI thread.
     */
    public void stop() {
        // btAdapter comes from BluetoothAdapter.getDefaultAdapter() in initViews.
        if (!btAdapter.isEnabled()) {
            Toast.makeText(this, "Your activity has not been saved", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        showLoading();
        onReplyExchangeDateStop(mSportsModesInfo);
    }

    /**
     * The pause is applied locally first; onReplyExchangeDatePause also tells the watch.
     */
    public void pause() {
        onReplyExchangeDatePause(mSportsModesInfo);
    }

    /**
     * This hides the loading indicator that bluetoothCheck may have shown, marks the UI paused and
     * sends command type 22 with the current counters. It then removes both loops, so neither the
     * tick counters nor the command stream advance while paused.
     */
    public void onReplyExchangeDatePause(SportsModesInfo mSportsModesInfo) {
        hideLoading();
        pauseUI();
        pauseResumeWatchTimer(22);
        if (CommandHandler != null)
            CommandHandler.removeCallbacks(fireCommandIntoWatch);
        if (timerUIHandler != null)
            timerUIHandler.removeCallbacks(updateTimerUI);

        if (runnable != null)
            handler.removeCallbacks(runnable);

    }

    /**
     * The timer is posted with no delay, so one second is counted at once on resume. The command
     * loop restarts after 100 ms, once the watch has been sent type 33.
     */
    public void onReplyExchangeDateResume(SportsModesInfo mSportsModesInfo) {
        LogUtils.v("onReplyExchangeDateResume");
        resumeUI();
        pauseResumeWatchTimer(33);
        if (timerUIHandler != null) {
            timerUIHandler.postDelayed(updateTimerUI, 0);
        }
        if (handler != null)
            handler.postDelayed(runnable, 5 * 1000);
        if (CommandHandler != null)
            CommandHandler.postDelayed(fireCommandIntoWatch, 100);

    }

    /**
     * The exercise time field gets the tick count (seconds), truncated to int. Distance, calories
     * and pace are the values last reported by the watch, so before any live data they are
     * whatever a new SportsModesInfo holds.
     */
    public void pauseResumeWatchTimer(int type) {
        int exerciseMin = (int) updatedTime;
        float distance = mSportsModesInfo.getBleSportsDistance();
        int calorie = mSportsModesInfo.getBleSportsCalories();
        float pace = mSportsModesInfo.getBleAveragePace();
        SportsModesControlInfo info = new SportsModesControlInfo(type, exerciseMin, distance, calorie, pace, true, true);
        // Only a GloryFit watch runs the sport mode (as on start): with another family's watch the
        // workout is timed here alone.
        if (BleConnectGloryHelper.getInstance().getBleConnection() != null)
            BleConnectGloryHelper.getInstance().getBleConnection().controlMultipleSportsModes(info);
    }

    /**
     * Posted to the UI thread because the watch pause event also calls this. The stored
     * stopStartTime lets resumeUI measure the pause. Re-enabling the button undoes the disable
     * done in onClick.
     */
    private void pauseUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ivPlayPause.setEnabled(true);
                isPause = true;
                ivPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_button));
                stopStartTime = SystemClock.elapsedRealtime();
                Log.d(TAG, "onReplyExchangeDatePause: " + stopStartTime);
            }
        });
    }

    /**
     * Adds the pause span to timeSwapBuff. A pause at elapsedRealtime 100000 resumed at 130000
     * adds 30000 ms. Both marks are then zeroed for the next pause.
     */
    private void resumeUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                ivPlayPause.setEnabled(true);
                isPause = false;
                ivPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
                stopEndTime = SystemClock.elapsedRealtime();
                timeSwapBuff += stopEndTime - stopStartTime;
                stopStartTime = 0L;
                stopEndTime = 0L;

            }
        });
    }

    /**
     * Can be reached from the stop button, the confirmation dialog and the watch stop event; the
     * flag lets only the first one through. The rest runs on the UI thread.
     */
    public void onReplyExchangeDateStop(SportsModesInfo mSportsModesInfo) {
        if (isAlreadyStopFired) {
            isAlreadyStopFired = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Location updates stop before saving, so no route point arrives after the
                    // totals are taken.
                    unregisterLocationListener();
                    hideLoading();
                    ivPlayPause.setEnabled(true);
                    isPlaying = true;
                    if (CommandHandler != null)
                        CommandHandler.removeCallbacks(fireCommandIntoWatch);
                    if (timerUIHandler != null)
                        timerUIHandler.removeCallbacks(updateTimerUI);
                    if (runnable != null) {
                        Log.d(TAG, "onStop: 2");
                        handler.removeCallbacks(runnable);
                    }

                    unregisterAllListener();


                    hideLoading();
                    // The cast applies to timeInMilliseconds before the division. For example,
                    // 3725 ticks give min 62 and hr 1, and setMinute receives the remainder (2).
                    int min = (int) timeInMilliseconds / 60;
                    int hr = min / 60;
                    mHealthActivity.setHour(hr);
                    mHealthActivity.setMinute(min % 60);
                    // Durations receives the tick count, which is whole seconds of active time.
                    mHealthActivity.setDurations(updatedTime);
                    mHealthActivity.setCalories(liveCalories);
                    mHealthActivity.setDistance(liveDistance);


                    // This is a read-modify-write of the whole stored list: the saved list is
                    // loaded, this session is appended, and the full list is written back.
                    List<HealthActivity> healthList = StepManager.getHealthList(sharePrefClass);
                    healthList.add(mHealthActivity);
                    StepManager.saveHealListIntoLocal(sharePrefClass, healthList);

                    // Type 0 is sent to the watch only after the session has been saved; then the
                    // screen closes.
                    pauseResumeWatchTimer(0);
                    finish();

                }
            });

        }
    }


    public void resume() {
        onReplyExchangeDateResume(mSportsModesInfo);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ivPlayPause:
                // bluetoothCheck shows the loading indicator only when a watch is connected, yet
                // the pause or resume below runs either way. The button stays disabled until
                // pauseUI or resumeUI enable it again.
                bluetoothCheck();
                ivPlayPause.setEnabled(false);
                if (!isPlaying) {
                    start();
                } else {
                    if (!isPause) {
                        pause();
                    } else {
                        resume();
                    }
                }
                break;

            // The back icon behaves like the back key: it asks for confirmation once the session
            // has started.
            case R.id.iv_back_active_gps:
                Log.d(TAG, "onClick: iv_back_active_gps");
                Timber.d(" Button ==>Clicked");
                if (isActivityStarted) {
                    onShowDialog();
                } else {
                    unregisterAllListener();
                    finish();
                }

                break;
            case R.id.iv_stop:
                stop();


                break;
            case R.id.iv_open_lock:
            case R.id.iv_lock_screen:
                // Both lock icons toggle the same overlay between VISIBLE and GONE.
                if (rl_open_lock.getVisibility() == View.GONE) {
                    rl_open_lock.setVisibility(View.VISIBLE);
                } else {
                    rl_open_lock.setVisibility(View.GONE);
                }
                break;

            case R.id.tv_set_target:
                showDialogTargetSet();
                break;
        }
    }


    private Runnable updateTimerUI = new Runnable() {
        public void run() {
            // Each run adds one tick to both counters and then reschedules itself, so only
            // removeCallbacks stops it. Minutes do not wrap at 60: 3725 ticks show as "62:05".
            updatedTime = updatedTime + 1;
            timeInMilliseconds = timeInMilliseconds + 1;
            int secs = (int) (updatedTime);
            int mins = secs / 60;
            secs = secs % 60;


            tvTimer.setText(String.format("%02d", mins)
                    + ":" + String.format("%02d", secs));

            timerUIHandler.postDelayed(this, 1000);

        }

    };

    private Runnable fireCommandIntoWatch = new Runnable() {
        @Override
        public void run() {
            // Reads the connection flag stored through SPUtil, so the loop follows the stored
            // state rather than querying the watch.
            boolean b = SPUtil.getInstance(GpsActivity.this).getBleConnectStatus();

            if (b) {
                LogUtils.v("event called in command thread");
                isRunning = true;
                updateDataInGloriFit();
            }

            // The loop reposts itself every 100 ms whether or not a watch is connected, so sending
            // resumes by itself after a reconnect.
            CommandHandler.postDelayed(this, 100);

        }
    };


    /**
     * The km parameter carries whole metres. Pace in minutes per kilometre is elapsed ticks
     * divided by 60, divided by the distance in km: 1500 ticks and 5000 m give 25 / 5 = 5.0, shown
     * as 5'00''.
     */
    private void calculatePace(int km) {
        // Skipping zero time or distance avoids a zero divisor and leaves the previous pace text
        // on screen.
        if (timeInMilliseconds != 0 && km != 0) {
            float currentMins = (float) timeInMilliseconds / 60;

            float con = 1000;
            float currentKM = km / con;

            Log.d(TAG, "calculatePace:  km " + currentKM + " timeInMilliseconds " + currentMins);
            // Whole minutes are shown before ' and the remaining seconds before ''. For example,
            // 5.25 shows as 5'15''.
            float calculate = (currentMins) / currentKM;

            try {
                // Rounding to whole seconds before splitting keeps the seconds below 60: 4.999
                // min/km is 299.94 s, rounded to 300, shown as 5'00'' rather than 4'60''.
                int totalSecs = Math.round(calculate * 60);
                String result1 = String.valueOf(totalSecs / 60);
                String result2 = String.format("%02d", totalSecs % 60);
                tv_times_per_minute.setText(result1 + "'" + result2 + "''");
                Log.d(TAG, "calculatePace: " + calculate);
            } catch (Exception e) {
                Log.d(TAG, "calculatePace: 123" + e.getMessage());
            }


        }
    }


    /**
     * Checks the watch link for the active SDK. A connected watch gets the loading indicator;
     * otherwise a toast appears, and the user is asked to turn Bluetooth on if it is off.
     */
    public void bluetoothCheck() {

        // SDK 0 is checked through CommonUtils and the stored preferences; any other SDK through
        // BleConnectCoolWearHelp.
        if (SdKManager.selectedSdk() == 0) {
            if (CommonUtils.isGloryDeviceConnected(getApplicationContext(), sharePrefClass)) {
                showLoading();
            } else {
                Toast.makeText(this, "Please check your connection with device",
                        Toast.LENGTH_LONG).show();
                // The enable request uses REQUEST_ENABLE_BT, the same code as the location
                // settings screen, so its result also starts location updates in onActivityResult.
                if (!btAdapter.isEnabled()) {
                    startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
                }
            }
        } else {
            if (BleConnectCoolWearHelp.Companion.isConnected()) {
                showLoading();
            } else {
                Toast.makeText(this, "Please check your connection with device",
                        Toast.LENGTH_LONG).show();
                if (!btAdapter.isEnabled()) {
                    startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
                }
            }
        }

    }


    /**
     * Reuses disconnectedDialog with the confirmation layout. Yes runs stop(), which either saves
     * or, with Bluetooth off, closes without saving; No only dismisses. The dialog cannot be
     * cancelled by touching outside it.
     */
    public void onShowDialog() {
        Log.e("TAG", "onShowDialog: ");
        // setContentView replaces the layout each time, so the listeners below belong to the views
        // inflated on this call.
        disconnectedDialog.setContentView(R.layout.popup_logout_confirmation);
        /*
         * Define popup view components and handle click actions
         */
        TextView tvNo = disconnectedDialog.findViewById(R.id.tvNo);
        TextView tvYes = disconnectedDialog.findViewById(R.id.tvYes);
        TextView dialogText = disconnectedDialog.findViewById(R.id.dialogText);
        TextView tv_stop_activity = disconnectedDialog.findViewById(R.id.tv_stop_activity);
        tv_stop_activity.setVisibility(View.GONE);


        dialogText.setText(R.string.activity_stop_message);
        tvYes.setOnClickListener(v -> stop());
        tvNo.setOnClickListener(v -> disconnectedDialog.dismiss());
        disconnectedDialog.setCancelable(false);
        disconnectedDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();


    }

    private String calcualteSpeedKmPerHour(float distance, float time) {

        double speed = 0;
        try {
            float val = 3600f;
            float speed1 = distance / 1000;
            // Hours come from the timeInMilliseconds field (seconds), not from the time argument.
            // For example, distance 5000 with timeInMilliseconds 1800 gives 5 / 0.5 = "10.00".
            float speed2 = timeInMilliseconds / val;
            speed = speed1 / speed2;
        } catch (Exception e) {
            e.printStackTrace();
        }

        String s = String.format("%.2f", speed);

        return s;
    }


    /**
     * Removes both loops and nulls their handlers and runnables; the null checks elsewhere rely on
     * this. Location updates are removed last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.v("destroy gps screen");

        if (runnable != null) {
            Log.d(TAG, "onStop: 2");
            handler.removeCallbacks(runnable);
            handler = null;
            runnable = null;
        }

        // The checks pass on the first destroy because both runnables are assigned at field
        // initialisation.
        if (updateTimerUI != null) {

            timerUIHandler.removeCallbacks(updateTimerUI);
            timerUIHandler = null;
            updateTimerUI = null;
        }

        if (fireCommandIntoWatch != null) {

            CommandHandler.removeCallbacks(fireCommandIntoWatch);
            CommandHandler = null;
            fireCommandIntoWatch = null;
        }

        unregisterLocationListener();
    }

    // Enables the my-location layer and asks the user to turn GPS on when it is off
    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;

        // Returns unless fine or coarse location is granted; after a grant,
        // onRequestPermissionsResult calls this method again.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager
                .PERMISSION_GRANTED) {
            return;
        }
        googleMap.setMyLocationEnabled(true);

        // The last known GPS fix centres the camera before any update arrives; with no such fix
        // the camera stays where it is.
        Location startlocation = locationManger.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // With GPS off, the location settings screen opens under REQUEST_ENABLE_BT, and
        // onActivityResult then starts updates whatever the result code.
        if (!locationManger.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, REQUEST_ENABLE_BT);

        } else {
            getLocationUpdate();
        }
        moveCameraPosition(startlocation);
    }

    // Ask for runtime permission
    private void getLocationPermission() {

        // Only fine location is requested, with request code 0, the code
        // onRequestPermissionsResult checks.
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLocationPermissionGranted = true;
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                    .ACCESS_FINE_LOCATION}, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is examined, which matches the single permission requested.
        if (requestCode == 0 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mLocationPermissionGranted = true;
            // If the map is not ready yet, getMapAsync's own onMapReady call does the setup later.
            if (googleMap != null)
                onMapReady(googleMap);
        }
    }

    // when permission granted get location updates
    private void getLocationUpdate() {
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager
                .PERMISSION_GRANTED) {
            return;
        }
        // Called from onMapReady when GPS is on, else through startLocationUpdate, which
        // onActivityResult calls on REQUEST_ENABLE_BT.
        registerLocationListener();
    }

    // Move Camera at our current location
    private void moveCameraPosition(Location currentLocation) {

        // A null fix is ignored. Zoom 18 frames a few streets around the point.
        if (currentLocation != null) {
            CameraPosition googlePlex = new CameraPosition.Builder()
                    .target(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()))
                    .zoom(18)
                    .build();

            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(googlePlex));
        }
    }

    // Called automatically when ever device location changes
    @Override
    public void onLocationChanged(Location location) {

        try {
            // isPlaying is already true from setStartUI, so fixes normally land in endLocation,
            // and startlocation is filled only before the session starts.
            if (!isPlaying) {
                startlocation = location;
            }
            else
            {
                endLocation = location;
            }

            // Both filters must pass: a fix of 8 m accuracy lying 7 m from the last point is
            // drawn, one of 12 m accuracy is dropped, and one 4 m away is dropped.
            if (location.getAccuracy() < MINIMUM_ACCURACY) {
                // filter low accuracy points
                if (lastLocationloc == null || lastLocationloc.distanceTo(location) > MINIMUM_DISTANCE_BETWEEN_POINTS) {
                    lastLocationloc = location;
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    drawPolyline(latitude, longitude);
                    moveCameraPosition(location);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProviderDisabled(String s) {
        Toast.makeText(this, "Gps has been disabled", Toast.LENGTH_SHORT).show();
    }


    private void unregisterLocationListener() {
        if (locationManger != null) {
            locationManger.removeUpdates(this);
        }

    }

    /**
     * Returns without registering unless a location permission is granted.
     */
    private void registerLocationListener() {

        if (locationManger != null) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager
                    .PERMISSION_GRANTED) {
                return;
            }
            // GPS provider with a minimum interval of 15 000 ms and a minimum move of 5 m; this
            // activity is the listener that removeUpdates later detaches.
            locationManger.requestLocationUpdates(LocationManager.GPS_PROVIDER, 15 * 1000, 5, this);
        }

    }


    /**
     * The two parameters are latitude and longitude. The polyline is created once (cyan, width 6);
     * every later call appends one point and stores it.
     */
    private void drawPolyline(double mLocation, double mLocation1) {
        if (polyline == null) {
            PolylineOptions polylineoptions = new PolylineOptions();
            polylineoptions.color(Color.CYAN);
            polylineoptions.width(6);
            polyline = googleMap.addPolyline(polylineoptions);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The list from getPoints is changed and then passed back to setPoints, because
                // the map shows the new point only once setPoints is called.
                List<LatLng> points = polyline.getPoints();
                points.add(new LatLng(mLocation, mLocation1));
                polyline.setPoints(points);
            }
        });


        // Each point is stored under startTimeinMillies, the same value given twice, so all points
        // of one session share one key.
        DatabaseQuery.insertActivityLatLong(getApplicationContext(), startTimeinMillies, mLocation, mLocation1, startTimeinMillies);

    }


    /**
     * Frames the whole route, marks its first and last points, then takes a snapshot. With no
     * route yet, the exception from polyline is swallowed, and the snapshot still runs.
     */
    public void zoomRouteToCenter() {
        Log.d(TAG, "zoomRouteToCenter: ");

        try {
            List<LatLng> routeArray = polyline.getPoints();
            if (googleMap == null || routeArray == null || routeArray.isEmpty()) {
                return;
            }


            // Bounds are built over every route point, and moveCamera applies them at once,
            // without animation, before the snapshot is taken.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng latLng : routeArray) {
                builder.include(latLng);
            }
            final LatLngBounds bounds = builder.build();
            // 100 px padding around the route bounds
            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
            // The start marker goes on the first stored point and the end marker on the last; a
            // one-point route puts both on the same spot.
            googleMap.addMarker(new MarkerOptions().position(routeArray.get(0)).title("Start Route"));
            googleMap.addMarker(new MarkerOptions().position(routeArray.get(routeArray.size() - 1)).title("End Route"));
        } catch (Exception e) {

        }

        snapShot();
    }

    /**
     * The map renders asynchronously; the callback saves the bitmap, and saveImage ends by
     * finishing the activity.
     */
    public void snapShot() {

        GoogleMap.SnapshotReadyCallback snapshotReadyCallback = new GoogleMap.SnapshotReadyCallback() {
            Bitmap bitmap;

            @Override
            public void onSnapshotReady(Bitmap snapshot) {
                Timber.d(TAG, "onSnapshotReady: " + snapshot.getRowBytes());
                bitmap = snapshot;

                saveImage(bitmap);
            }
        };


        googleMap.snapshot(snapshotReadyCallback);
    }


    /**
     * Writes the snapshot as JPEG at quality 90 to GPS_IMAGES under external storage, named after
     * startTimeinMillies, then records that path with DatabaseQuery.updateActivity.
     */
    private void saveImage(Bitmap finalBitmap) {
        Log.d(TAG, "saveImage: " + finalBitmap.getRowBytes());
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The directory is created only when missing. The second mkdirs in the log returns false
        // once the first has created it.
        File myDir = new File(root + "/GPS_IMAGES");
        if (!myDir.exists()) {
            myDir.mkdirs();
            Timber.d("save image" + myDir.mkdirs());
        }
        // Using startTimeinMillies as the file name ties the image to the same key as the route
        // rows.
        String fname = startTimeinMillies + ".jpg";
        File file = new File(myDir, fname);
        try {
            Timber.d("saveImage" + file.exists());
        } catch (Exception ignored) {

        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
            Timber.d("getMessage " + e.getMessage());
        }

        // The path is recorded even if writing the file failed, because the failure is only logged
        // above.
        try {
            DatabaseQuery.updateActivity(getApplicationContext(), startTimeinMillies, root + "/GPS_IMAGES/" + fname);
        } catch (Exception e) {
            Timber.d("getMessage" + e.getMessage());
        }

        // Finishing here means the screen stays open until the snapshot has been written.
        finish();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: ");

        // REQUEST_ENABLE_BT serves both the Bluetooth enable request and the location settings
        // screen, so either return starts location updates. Any other request code only shows the
        // toast.
        if (requestCode == REQUEST_ENABLE_BT) {


            startLocationUpdate();

        } else {

            Toast.makeText(this, "Turn on gps to start activity", Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("MissingPermission")
    private void startLocationUpdate() {
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager
                .PERMISSION_GRANTED) {
            return;
        }
        getLocationUpdate();
        googleMap.setMyLocationEnabled(true);
        // This uses the startlocation field, filled by onLocationChanged only while isPlaying is
        // false, not the local variable in onMapReady.
        moveCameraPosition(startlocation);
    }

    /**
     * Maps each known type code to an icon and stores the same code as the HealthActivity type. An
     * unknown code leaves both unchanged.
     */
    void setImage(int activityType) {
        switch (activityType) {
            case 1:
                ivSportType.setImageResource(R.drawable.ic_running_bw);
                mHealthActivity.setType(1);
                break;
            case 2:
                ivSportType.setImageResource(R.drawable.ic_cycling_bw);
                mHealthActivity.setType(2);
                break;
            case 17:
                ivSportType.setImageResource(R.drawable.ic_swimming_bw);
                mHealthActivity.setType(17);
                break;
            case 19:
                ivSportType.setImageResource(R.drawable.ic_yoga_bw);
                mHealthActivity.setType(19);
                break;
            case 22:
                ivSportType.setImageResource(R.drawable.ic_workout_bw);
                mHealthActivity.setType(22);
                break;
            case 7:
                ivSportType.setImageResource(R.drawable.ic_tennis_bw);
                mHealthActivity.setType(7);
                break;
            case 8:
                ivSportType.setImageResource(R.drawable.ic_climbing_bw);
                mHealthActivity.setType(8);
                break;
            case 9:
                ivSportType.setImageResource(R.drawable.ic_walking_bw);
                mHealthActivity.setType(9);
                break;
            case 10:
                ivSportType.setImageResource(R.drawable.ic_basketball_bw);
                mHealthActivity.setType(10);
                break;
            case 11:
                ivSportType.setImageResource(R.drawable.ic_football_bw);
                mHealthActivity.setType(11);
                break;
            // Codes 4 and 17 share the swimming icon but are saved as different types.
            case 4:
                ivSportType.setImageResource(R.drawable.ic_swimming_bw);
                mHealthActivity.setType(4);
                break;
            case 5:
                ivSportType.setImageResource(R.drawable.ic_badminton_bw);
                mHealthActivity.setType(5);
                break;
            case 21:
                ivSportType.setImageResource(R.drawable.ic_treadmill_bw);
                mHealthActivity.setType(21);
                break;
            case 34:
                ivSportType.setImageResource(R.drawable.ic_spinning_bw);
                mHealthActivity.setType(34);
                break;


        }


    }


    /**
     * Clears the extra runnable and detaches the location listener. Unlike onDestroy, it leaves
     * the timer and command loops alone.
     */
    private void unregisterAllListener() {

        if (runnable != null) {
            Log.d(TAG, "onStop: 2");
            handler.removeCallbacks(runnable);
            handler = null;
            runnable = null;
        }
        if (locationManger != null) {
            locationManger.removeUpdates(this);
        }

    }


    @Override
    public void onBackPressed() {
        if (isActivityStarted) {
            onShowDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void detachPresenter() {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_active_gps;
    }

    /**
     * A base class callback: with Bluetooth off the user is asked to enable it (its result also
     * starts location updates), otherwise the disconnected notice is shown.
     */
    @Override
    protected void onNotConnect() {
        super.onNotConnect();

        Log.d(TAG, "onNotConnect: ");
        if (!btAdapter.isEnabled()) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        } else {
            onShowDialogDisconnected();
        }
    }

    @Override
    protected void onConnected() {
        super.onConnected();
        Log.d(TAG, "onConnected: ");
        try {
            // The stop confirmation uses the same Dialog, so a reconnect also dismisses an open
            // stop confirmation.
            if (disconnectedDialog != null)
                disconnectedDialog.dismiss();
        } catch (Exception e) {

        }
    }


    public void onShowDialogDisconnected() {
        Log.e("TAG", "onShowDialog: ");
        disconnectedDialog.setContentView(R.layout.popup_logout_confirmation);
        /*
         * Define popup view components and handle click actions
         */
        TextView tvNo = disconnectedDialog.findViewById(R.id.tvNo);
        TextView tvYes = disconnectedDialog.findViewById(R.id.tvYes);
        TextView dialogText = disconnectedDialog.findViewById(R.id.dialogText);
        TextView tv_stop_activity = disconnectedDialog.findViewById(R.id.tv_stop_activity);
        // Turns the shared dialog into a one-button notice: No is hidden, and Yes, labelled OK,
        // only dismisses it.
        tvNo.setVisibility(View.GONE);
        tvYes.setText("OK");
        tv_stop_activity.setVisibility(View.GONE);


        dialogText.setText(R.string.disconnected_message);
        tvYes.setOnClickListener(v -> disconnectedDialog.dismiss());
        tvNo.setOnClickListener(v -> disconnectedDialog.dismiss());
        disconnectedDialog.setCancelable(false);
        disconnectedDialog.show();
    }


    /**
     * Fills the target dialog, starting with the distance presets. Done turns the checked radio
     * button into targetType and the chosen preset or typed number into the progress bar's maximum
     * and the target label.
     */
    private void showDialogTargetSet() {
        gpsActivityTargetSet.setContentView(R.layout.activity_gps_set_target);

        RadioButton distance = gpsActivityTargetSet.findViewById(R.id.radio_button_distance);
        RadioButton time = gpsActivityTargetSet.findViewById(R.id.radio_button_time);
        RadioButton calories = gpsActivityTargetSet.findViewById(R.id.radio_button_calories);
        RadioGroup radioGroup = gpsActivityTargetSet.findViewById(R.id.radio_group);

        LinearLayout ll_target_value = gpsActivityTargetSet.findViewById(R.id.ll_target_value);
        AppCompatEditText edt_txt_target_value = gpsActivityTargetSet.findViewById(R.id.edt_txt_target_value);
        MaterialButton btn_done = gpsActivityTargetSet.findViewById(R.id.btn_done);


        Spinner select_target_value = gpsActivityTargetSet.findViewById(R.id.select_target_value);


        // The spinner starts with distance presets to match the distance option being shown first;
        // each radio change reloads the matching array.
        setSpinnerTargetValue(select_target_value, getResources().getStringArray(R.array.distance), ll_target_value);

        radioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group,
                                                 int checkedId) {

                        switch (checkedId) {
                            case R.id.radio_button_distance:
                                setSpinnerTargetValue(select_target_value, getResources().getStringArray(R.array.distance), ll_target_value);
                                break;
                            case R.id.radio_button_time:
                                setSpinnerTargetValue(select_target_value, getResources().getStringArray(R.array.time), ll_target_value);
                                break;
                            case R.id.radio_button_calories:
                                setSpinnerTargetValue(select_target_value, getResources().getStringArray(R.array.calories), ll_target_value);
                                break;
                        }
                    }
                });


        btn_done.setOnClickListener(v -> {
            Log.d(TAG, "showDialogTargetSet: =");
            // distance target = 1, time target = 2, calories target = 3

            if (radioGroup.getCheckedRadioButtonId() == distance.getId()) {
                targetType = 1;
            } else if (radioGroup.getCheckedRadioButtonId() == time.getId()) {


                targetType = 2;
            } else if (radioGroup.getCheckedRadioButtonId() == calories.getId()) {
                targetType = 3;
            }
            // targetType is set before getTargetValue is called, so the preset is read from the
            // array that matches the checked option.
            Log.d(TAG, "showDialogTargetSet: 1" + select_target_value.getSelectedItemPosition());
            // A zero preset sends the dialog to the typed value, which must not be blank. For a
            // distance target, typing 5 sets the maximum to 5 and the label to "5 km".
            if (getTargetValue(select_target_value.getSelectedItemPosition()) == 0) {
                if (edt_txt_target_value.getText().toString().trim().equals("")) {
                    showToast("Enter target value");
                    return;
                } else {
                    sb_target_to_completed.setVisibility(View.VISIBLE);
                    ll_progress.setVisibility(View.VISIBLE);

                    // The typed text is parsed twice, once for the bar's maximum and once for
                    // targetValue; both get the same number.
                    sb_target_to_completed.setMax(Integer.parseInt(edt_txt_target_value.getText().toString()));
                    targetValue = Integer.parseInt(edt_txt_target_value.getText().toString());
                    tv_set_target.setVisibility(View.GONE);
                    if (targetType == 1) {
                        tv_activity_target_value.setText(edt_txt_target_value.getText().toString() + " km");
                    } else if (targetType == 2) {
                        tv_activity_target_value.setText(edt_txt_target_value.getText().toString() + " Min");
                    } else if (targetType == 3) {
                        tv_activity_target_value.setText(edt_txt_target_value.getText().toString() + " Kcal");
                    }

                }

            } else {
                // A preset value sets the maximum directly, and the label repeats the spinner's
                // text as shown.
                sb_target_to_completed.setVisibility(View.VISIBLE);
                ll_progress.setVisibility(View.VISIBLE);
                tv_set_target.setVisibility(View.GONE);
                sb_target_to_completed.setMax(getTargetValue(select_target_value.getSelectedItemPosition()));
                targetValue = getTargetValue(select_target_value.getSelectedItemPosition());
                tv_activity_target_value.setText(select_target_value.getSelectedItem() + "");
            }


            Log.d(TAG, "showDialogTargetSet: ==");

            // The dialog closes only after a valid value; the blank-field path returns early and
            // keeps it open.
            gpsActivityTargetSet.dismiss();


        });

        gpsActivityTargetSet.setCancelable(true);
        gpsActivityTargetSet.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        gpsActivityTargetSet.show();

    }


    public void setSpinnerTargetValue(Spinner spinnerTargetValue, String[] arrayValues, LinearLayout ll_target_value) {

        // Each spinner gets a fresh adapter, so switching the target type replaces the list
        // entirely.
        ArrayAdapter<String> genderAdapter =
                new ArrayAdapter<String>(getApplicationContext(), R.layout.layout_inflate_spinner,
                        arrayValues) {
                    @Override
                    public View getDropDownView(int position, View convertView,
                                                ViewGroup parent) {
                        View view = null;
                        // The selected row may reuse convertView and is then coloured with the
                        // primary colour.
                        if (position == spinnerTargetValue.getSelectedItemPosition()) {
                            view = super.getDropDownView(position, convertView, parent);
                            view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                        } else {
                            // Other rows pass null instead of convertView so that a recycled view
                            // with the highlight colour is not reused.
                            view = super.getDropDownView(position, null, parent);
                        }
                        return view;
                    }
                };

        genderAdapter.setDropDownViewResource(R.layout.layout_spinner_drop_down);
        spinnerTargetValue.setSelection(0);
        spinnerTargetValue.setAdapter(genderAdapter);
        spinnerTargetValue.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the entry "Other" shows the free-text field; any other choice hides it.
                if (adapterView.getItemAtPosition(i).equals("Other")) {
                    ll_target_value.setVisibility(View.VISIBLE);
                } else {
                    ll_target_value.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * The value arrays run parallel to the label arrays, indexed by spinner position. If no target
     * type is set yet, the result is 0.
     */
    private int getTargetValue(int position) {

        if (targetType == 1) {
            return getResources().getIntArray(R.array.distance_value)[position];
        } else if (targetType == 2) {
            return getResources().getIntArray(R.array.time_value)[position];
        } else if (targetType == 3) {
            return getResources().getIntArray(R.array.calories_value)[position];
        }
        return 0;
    }


    private void getData() {
    }

    private static double kmTomiles(double kmRate) {
        // 1 km is 0.621371 miles, so 10 km gives 6.21371.
        return kmRate * 0.621371;
    }

    private static double milesTokm(double mileRate) {
        // 1 mile is 1.60934 km, so 5 miles gives 8.0467.
        return mileRate * 1.60934;
    }


    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    private void setStartSportMode(int sportMode) {
        // The sport mode is started only when CommonUtils reports the watch as connected and the
        // watch lists the needed feature; otherwise a toast explains why.
        if (CommonUtils
                .isGloryDeviceConnected(getApplicationContext(), sharePrefClass)) {
            // The support check reads the watch's function list with index 1 from GetFunctionList.
            boolean isSupport = GetFunctionList.isSupportFunction_Third(getApplicationContext(), 1);
            LogUtils.i(TAG, "多运动心率 isSupport = " + isSupport);
            if (isSupport) {
                boolean isAllDayHR = new Random().nextBoolean();
                // The connection is checked for null before the call, so no start command is sent
                // when the helper holds no connection.
                if (BleConnectGloryHelper.getInstance().getBleConnection() != null)
                    BleConnectGloryHelper.getInstance().getBleConnection().setMultipleSportsModes(true, sportMode, 1);
            } else {
                Toast.makeText(this, "Sports mode not supported", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, getString(R.string.disconnected_message), Toast.LENGTH_SHORT).show();
        }
    }

    private void start() {
    }


    public void stopTimer() {

    }


    /**
     * Sends control type 44 with the tick count and the watch's last distance, calories and pace.
     * fireCommandIntoWatch calls this only while SPUtil reports a connection, every 100 ms.
     */
    private void updateDataInGloriFit() {
        int exerciseMin = (int) updatedTime;
        float distance = mSportsModesInfo.getBleSportsDistance();
        int heat = mSportsModesInfo.getBleSportsCalories();
        float pace = mSportsModesInfo.getBleAveragePace();
        SportsModesControlInfo info = new SportsModesControlInfo(44, exerciseMin, distance, heat, pace, true, true);
        BleConnectGloryHelper.getInstance().getBleConnection().controlMultipleSportsModes(info);
    }

    /**
     * Set to true by fireCommandIntoWatch the first time it finds a connection.
     */
    boolean isRunning = false;


    /**
     * Registering in onStart and unregistering in onStop means events posted while the screen is
     * stopped are not delivered to it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    /**
     * The stop also drops the extra runnable, as onDestroy does.
     */
    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        if (runnable != null) {
            handler.removeCallbacks(runnable);
            handler = null;
            runnable = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleConnectStateChangeEvent(BleConnectStateChangeEvent event) {
        switch (event.getState()) {
            // States 0x14 and 2 both take the reconnect path; every other state is only logged.
            case 0x14:
            case 2: {
                // This handler belongs to the main thread because the subscriber runs in
                // ThreadMode.MAIN; the delayed check reads isPause as it stands one second later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // One second after reconnecting, the resume command (33) is sent to the
                        // watch unless the session is paused.
                        if (!isPause)
                            pauseResumeWatchTimer(33);
                    }
                }, 1000);
            }
            break;
            default: {
                LogUtils.v("gps disconnected");
            }
            break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(UpdateGpsTimerUI event) {
        switch (event.Status) {

            // 0x59 carries live counters, which getLiveData applies to the views and the target
            // progress.
            case 0x59: {
                LogUtils.v("real time data" + event.mSportsModesInfo.getBleRateReal());
                LogUtils.v("real time data" + event.mSportsModesInfo.getBleStepCount());
                getLiveData(event.mSportsModesInfo);
            }
            break;
            case 0x56: {
                LogUtils.v("event called in gps n control sports" + event.switchStatus);
                // switch status: 0 = stop, 2 = pause, 3 = resume
                if (event.switchStatus == 0) {
                    LogUtils.v("event called in gps stop  both timers" + event.switchStatus);

                    // The one-shot guard in onReplyExchangeDateStop ignores a second stop.
                    onReplyExchangeDateStop(mSportsModesInfo);

                } else if (event.switchStatus == 2) {
                    LogUtils.v("event called in gps pause  both timers" + event.switchStatus);
                    // Unlike onReplyExchangeDatePause, a pause from the watch sends no command
                    // back. It only halts both loops and marks the UI paused.
                    if (CommandHandler != null)
                        CommandHandler.removeCallbacks(fireCommandIntoWatch);
                    if (timerUIHandler != null)
                        timerUIHandler.removeCallbacks(updateTimerUI);
                    pauseUI();
                } else if (event.switchStatus == 3) {
                    LogUtils.v("event called in gps resume both timers" + event.switchStatus);
                    // Each loop is removed before it is posted, so a resume from the watch never
                    // leaves two copies running. Commands restart at once, and the timer restarts
                    // after one second.
                    if (CommandHandler != null) {
                        CommandHandler.removeCallbacks(fireCommandIntoWatch);
                        CommandHandler.postDelayed(fireCommandIntoWatch, 0);
                    }
                    if (timerUIHandler != null) {
                        timerUIHandler.removeCallbacks(updateTimerUI);
                        timerUIHandler.postDelayed(updateTimerUI, 1000);
                    }

                    resumeUI();
                }

                LogUtils.v("CONTROL_MULTIPLE_SPORTS_MODES" + event.switchStatus);
            }
            break;
        }
    }

}
