/*
 * Runs a timed workout screen without GPS. It reads a title and a sport type from the intent, asks
 * a connected watch to start that sport mode, and after a 3-second countdown starts two repeating
 * main-thread tasks: a once-a-second counter that shows elapsed mm:ss, and a 100 ms loop that
 * sends the elapsed seconds and the latest distance, calories and pace to the watch while the link
 * is up. Taps and EventBus events from the watch lead into shared pause, resume and stop paths,
 * which remove or repost those tasks and send control codes to the watch. Live-data events fill
 * the heart-rate and calorie fields. Stopping saves a HealthActivity record locally and closes the
 * screen two seconds later.
 */
package com.callevex.playfit2021.smart.ui.nongpsactivity;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseActivity;
import com.callevex.playfit2021.smart.data.activitydata.HealthActivity;
import com.callevex.playfit2021.smart.events.UpdateGpsTimerUI;
import com.callevex.playfit2021.smart.injection.component.ActivityComponent;
import com.callevex.playfit2021.smart.util.CommonUtils;
import com.callevex.playfit2021.smart.util.SdKManager;
import com.callevex.playfit2021.smart.util.StepManager;
import com.callevex.playfit2021.smart.watchessdk.BleConnectStateChangeEvent;
import com.callevex.playfit2021.smart.watchessdk.glorifit.BleConnectGloryHelper;
import com.yc.pedometer.info.SportsModesControlInfo;
import com.yc.pedometer.info.SportsModesInfo;
import com.yc.pedometer.utils.GetFunctionList;
import com.yc.pedometer.utils.LogUtils;
import com.yc.pedometer.utils.SPUtil;

import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class ActivityNonGps extends BaseActivity implements View.OnClickListener{

    public static final String TAG = "ActivityNonGps" ;
    MaterialTextView tvActivityTitle;
    String title;
    Handler handler;
    Runnable runnable, runnableTimer;
    Handler handlerTimer;
    BluetoothAdapter btAdapter;
    MaterialTextView tv_distance, tv_calorie,tv_steps,tv_heart_rate;
    AppCompatImageView iv_back, iv_stop, iv_open_lock, iv_lock_screen, ivPlayPause;
    RelativeLayout rl_open_lock;
    /**
     * isPlaying is set true by every start path and is never set false here, so after setStartUI
     * the play/pause tap only switches between pause and resume, and isPause records which one
     * comes next.
     */
    boolean isPlaying = false, isPause = false;
    int mSteps, mCalories;
    float mDistance;
    int mDuration, mDuration1;
    int mHeartRate;
    int mDay, mDay1;
    private Dialog logoutDialog;
    int mHour, mMin, mSecond;
    int mSteps1, mDistance1, mCalories1;
    int mHour1, mMin1, mSecond1;
    int activityType;
    MaterialTextView tvTimer;
    int startSwapCalorie = 0, endSwapCalorie = 0;
    private long startTime = 0L;
    int timeInMillies;
    boolean timerStart,timeStop, timerPause, timerResume;
    boolean isActivityStarted = false;
    int steps;
    int distance,calorie;
    int duration;
    AppCompatImageView ivSportType, ivSuccess;
    private HealthActivity mHealthActivity;
    /**
     * Created with the activity and set to null in onDestroy, which is why later uses check it for
     * null first.
     */
    private Handler CommandHandler = new Handler();
    /**
     * Both this and updatedTime go up by one on each display tick, so both hold elapsed seconds.
     * updatedTime is the value shown and sent to the watch.
     */
    long timeInMilliseconds = 0L;
    long updatedTime = 0L ;
    /**
     * The pause start and end readings come from SystemClock.elapsedRealtime in milliseconds.
     * resumeUI adds each finished pause to timeSwapBuff.
     */
    long stopEndTime = 0L;
    long stopStartTime = 0L;
    long timeSwapBuff = 0L;
    MaterialButton ok;
    final int REQUEST_ENABLE_BT = 100;
    boolean isFirstTime = true;
    private boolean isPaused = false;
    private boolean isCanceled = false;
    private long timeRemaining = 0L;
    long millisInFuture =   300000;
    long countDownInterval = 1000;
    /**
     * Starts true and is cleared by the first stop, so later stop() calls from the dialog, the
     * stop button or a watch event do nothing.
     */
    private boolean isAlreadyStopFired = true;

    /**
     * Drives both the display loop and the delayed stop and reconnect tasks. Unlike CommandHandler
     * it is never set to null.
     */
    private Handler timerUIHandler = new Handler();

    private CountDownTimer startCountDown;

    /**
     * Counts ticks rather than reading a clock. Each run adds one second, shows minutes and
     * seconds, and reposts itself. For example, an updatedTime of 125 shows as 02:05.
     */
    private Runnable updateTimerUI = new Runnable() {
        @Override
        public void run() {
            updatedTime += 1;
            timeInMilliseconds += 1;

            int updatedTimeInt = (int) (updatedTime);

            int seconds = updatedTimeInt;

            int mins = seconds / 60;
            seconds = seconds % 60;
            tvTimer.setText(String.format("%02d", mins) + ":"
                    + String.format("%02d", seconds));

            // Reposting keeps the loop alive. Pausing and stopping end it by removing this
            // runnable from timerUIHandler.
            timerUIHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Repeats every 100 ms whether or not the watch is connected, but only sends data while SPUtil
     * reports a connection. Sending starts again once the link comes back.
     */
    private Runnable fireCommandIntoWatch = new Runnable() {
        @Override
        public void run() {
            if (SPUtil.getInstance(ActivityNonGps.this).getBleConnectStatus()) {
                updateDataInGloriFit();
            }

            CommandHandler.postDelayed(this, 100); // Set the time interval to 100ms
        }
    };

    /**
     * Starts empty and is replaced by each live-data event. The watch commands read distance,
     * calories and pace from it, so they send back the latest values the watch reported.
     */
    private SportsModesInfo mSportsModesInfo = new SportsModesInfo();

    @Override
    protected void inject(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    @Override
    protected void attachView() {
        // A missing type defaults to -1, which matches no case in setImage, so no icon or record
        // type is set.
        title = getIntent().getStringExtra("title");
        activityType = getIntent().getIntExtra("type", -1);
        Timber.d("title===>" + title);
        Timber.d("title type===>" + activityType);
        mHealthActivity = new HealthActivity();
        initViews();
        logoutDialog = new Dialog(this);

        // Runs last because setStartUI needs the views from initViews and the mHealthActivity
        // created above.
        setStartUI();
    }

    /**
     * Sets isPlaying and isActivityStarted at once, so the first play/pause tap pauses and Back
     * asks for confirmation.
     */
    private void setStartUI() {
        setImage(activityType);
        startTime = SystemClock.elapsedRealtime();
        isPlaying = true;
        // Neither loop starts here. They are only posted when the countdown finishes.
        startTimerAfter3Seconds();
        ivPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
        setStartSportMode(activityType);
        isActivityStarted = true;
    }

    private void startTimerAfter3Seconds() {

        // Tick callbacks are ignored. onFinish posts both loops with a one-second delay, so the
        // first display tick comes about four seconds after the start.
        startCountDown = new CountDownTimer(3000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                LogUtils.v("Countdown timer finished");
                // The activity may already be destroyed when the countdown ends
                if (CommandHandler != null) {
                    CommandHandler.postDelayed(fireCommandIntoWatch,1000);
                }
                timerUIHandler.postDelayed(updateTimerUI, 1000);
            }
        }.start();

    }

    /**
     * Only acts when a GloryFit device is connected and the function check with index 1 passes.
     * Otherwise it shows a toast. The UI sport type is passed on unchanged, together with N = 1.
     */
    private void setStartSportMode(int value) {
        if (CommonUtils.isGloryDeviceConnected(getApplicationContext(), sharePrefClass)) {
            boolean isSupport = GetFunctionList.isSupportFunction_Third(getApplicationContext(), 1);
            LogUtils.i(TAG, "多运动心率 isSupport = " + isSupport);
            if (isSupport) {
                new Random().nextBoolean();
                int N = 1;
                LogUtils.i(TAG, "isOpen = true,sportType =" + value + ",N =" + N);
                // The connection can be null even after the connected check, so the call is
                // skipped in that case.
                if (BleConnectGloryHelper.getInstance().getBleConnection() != null){
                    BleConnectGloryHelper.getInstance().getBleConnection().setMultipleSportsModes(true, value, N);
                }
            }else {
                Toast.makeText(this, "Sports mode not supported", Toast.LENGTH_SHORT).show();
            }
        }
        else {
            Toast.makeText(this, getString(R.string.disconnected_message), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void detachPresenter() {
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_active_non_gps;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the logging loop only when none exists. onStop sets both fields to null, so
        // coming back to the screen after it stops starts a new loop.
        if (handler == null && runnable == null) {
            getData();
        }
    }

    /**
     * Cancelling the countdown stops a late onFinish from posting loops after the screen is
     * destroyed. Setting CommandHandler to null is why other code checks it for null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (startCountDown != null) {
            startCountDown.cancel();
        }
        timerUIHandler.removeCallbacks(updateTimerUI);
        if (runnable != null) {
            Log.d(TAG, "onStop: 2" );
            handler.removeCallbacks(runnable);
            runnable = null;
            handler = null;
        }

        // fireCommandIntoWatch is set to null after it is removed, so this block runs at most
        // once.
        if (fireCommandIntoWatch!=null){
            Log.d(TAG, "onStop: 2" );
            CommandHandler.removeCallbacks(fireCommandIntoWatch);
            fireCommandIntoWatch = null;
            CommandHandler = null;
        }
    }

    @Override
    public void onBackPressed() {
        // isActivityStarted is set in setStartUI, which attachView calls, so once the screen is
        // set up Back opens the stop-confirmation dialog instead of leaving.
        if (isActivityStarted){
            onShowDialog();
        }else {
            super.onBackPressed();
        }
    }

    public void initViews() {
        btAdapter = BluetoothAdapter.getDefaultAdapter();
        tvActivityTitle = findViewById(R.id.tvActivityTitle);
        tv_steps = findViewById(R.id.tv_steps);
        tv_calorie = findViewById(R.id.tv_calorie);
        iv_stop = findViewById(R.id.iv_stop);
        rl_open_lock = findViewById(R.id.rl_open_lock);
        iv_open_lock = findViewById(R.id.iv_open_lock);
        iv_lock_screen = findViewById(R.id.iv_lock_screen);
        tv_heart_rate = findViewById(R.id.tv_heart_rate);
        ivSportType = findViewById(R.id.ivActivityType);
        iv_back = findViewById(R.id.ivBackNonGps);
        ivPlayPause = findViewById(R.id.ivPlayPause);
        tvTimer = findViewById(R.id.tvTimer);
        iv_back.setOnClickListener(this);
        iv_stop.setOnClickListener(this);
        ivPlayPause.setOnClickListener(this);
        iv_open_lock.setOnClickListener(this);
        iv_lock_screen.setOnClickListener(this);
        // setImage also sets the type on mHealthActivity, so that object must already exist here,
        // as attachView makes sure.
        tvActivityTitle.setText(title);
        setImage(activityType);
    }

    /**
     * Types 1 to 24 set both the icon and the record type. Type 34 sets only the icon. Any other
     * value changes neither.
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
            case 3:
                ivSportType.setImageResource(R.drawable.ic_rope_skipping);
                mHealthActivity.setType(3);
                break;
            case 4:
                ivSportType.setImageResource(R.drawable.ic_swimming_bw);
                mHealthActivity.setType(4);
                break;
            case 5:
                ivSportType.setImageResource(R.drawable.ic_badminton_bw);
                mHealthActivity.setType(5);
                break;
            case 6:
                ivSportType.setImageResource(R.drawable.ic_table_tennis);
                mHealthActivity.setType(6);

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
            case 12:
                ivSportType.setImageResource(R.drawable.ic_baseball);
                mHealthActivity.setType(12);
                break;
            case 13:
                ivSportType.setImageResource(R.drawable.ic_volleyball);
                mHealthActivity.setType(13);
                break;
            case 14:
                ivSportType.setImageResource(R.drawable.ic_cricket);
                mHealthActivity.setType(14);
                break;
            case 15:
                ivSportType.setImageResource(R.drawable.ic_rugby);
                mHealthActivity.setType(15);
                break;
            case 16:
                ivSportType.setImageResource(R.drawable.ic_hockey);
                mHealthActivity.setType(16);
                break;
            case 17:
                ivSportType.setImageResource(R.drawable.ic_dance_bw);
                mHealthActivity.setType(17);
                break;
            case 18:
                ivSportType.setImageResource(R.drawable.ic_spinning_bw);
                mHealthActivity.setType(18);
                break;
            case 19:
                ivSportType.setImageResource(R.drawable.ic_yoga_bw);
                mHealthActivity.setType(19);
                break;
            case 20:
                ivSportType.setImageResource(R.drawable.ic_sit_up);
                mHealthActivity.setType(20);
                break;
            case 21:
                ivSportType.setImageResource(R.drawable.ic_treadmill_bw);
                mHealthActivity.setType(21);
                break;
            case 22:
                ivSportType.setImageResource(R.drawable.ic_workout_bw);
                mHealthActivity.setType(22);
                break;
            case 23:
                ivSportType.setImageResource(R.drawable.ic_boating);
                mHealthActivity.setType(23);
                break;
            case 24:
                ivSportType.setImageResource(R.drawable.ic_jumping_jack);
                mHealthActivity.setType(24);
                break;
            case 34:
                ivSportType.setImageResource(R.drawable.ic_spinning_bw);
                break;
            default:
                break;

        }
    }

    /**
     * The play/pause button is disabled until pauseUI, resumeUI or onStartActivity turns it back
     * on, which blocks double taps while a command is in progress.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBackNonGps:
                Timber.d(" Button ==>Clicked");
                if (isActivityStarted){
                    onShowDialog();
                }else {
                finish();}
                break;
            case R.id.ivPlayPause:
                // When the watch is connected, this shows the loading indicator, which the pause
                // and resume UI blocks hide again. When it is not connected, it shows a toast and
                // may ask to turn Bluetooth on.
                bluetoothCheck();
                ivPlayPause.setEnabled(false);
                if (!isPlaying){
                    start();
                }else {
                    if (!isPause){
                        pause();
                    }else {
                        resume();
                    }
                }
                break;
            case R.id.iv_stop:
                stop();
                break;
            case R.id.iv_open_lock:
            case R.id.iv_lock_screen:
                // The lock icon and the unlock icon both toggle the same overlay between shown and
                // hidden.
                if (rl_open_lock.getVisibility() == View.GONE) {
                    rl_open_lock.setVisibility(View.VISIBLE);
                } else {
                    rl_open_lock.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }




    private void pause(){
        onPauseActivity();
    }
    private void start(){
        onStartActivity();
    }

    public void resume(){
        onResumeActivity();
    }




    /**
     * Unregistering here matches the register call in onStart. Setting the logging loop's fields
     * to null lets onResume start a new one.
     */
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        if (runnable != null) {
            Log.d(TAG, "onStop: 2" );
            handler.removeCallbacks(runnable);
            runnable = null;
            handler = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Logs once and reposts itself every 3 seconds until onStop or onDestroy removes it.
     */
    private void getData() {
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                Timber.d("runnable running in Non gps Activity");
                handler.postDelayed(this, 3000);
            }
        };
        handler.post(runnable);
    }


    /**
     * Stops both loops and resets the button like the first part of onStopActivity, but saves
     * nothing and sends nothing to the watch.
     */
    private void stopTimer() {
        hideLoading();
        ivPlayPause.setEnabled(true);
        isPlaying = true;
        if (CommandHandler != null) {
            CommandHandler.removeCallbacks(fireCommandIntoWatch);
        }
        if (timerUIHandler != null) {
            timerUIHandler.removeCallbacks(updateTimerUI);
        }
    }

    public void stop() {
        onStopActivity();

    }

    /**
     * Sends control code 44 with updatedTime as seconds plus the last reported distance, calories
     * and average pace. fireCommandIntoWatch only calls this while SPUtil reports a connection.
     */
    private void updateDataInGloriFit() {
        int bleSportsTime = (int) updatedTime;
        float bleSportsDistance = mSportsModesInfo.getBleSportsDistance();
        int bleSportsCalories = mSportsModesInfo.getBleSportsCalories();
        float bleAveragePace = mSportsModesInfo.getBleAveragePace();
        SportsModesControlInfo sportsModesControlInfo = new SportsModesControlInfo(44, bleSportsTime, bleSportsDistance, bleSportsCalories, bleAveragePace, true, true);
        BleConnectGloryHelper.getInstance().getBleConnection().controlMultipleSportsModes(sportsModesControlInfo);
    }

    /**
     * For states 20 and 2, it waits one second and sends code 33, the same code the resume tap
     * sends. Any other state is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleConnectStateChangeEvent(BleConnectStateChangeEvent event) {

        int state = event.getState();
        if (state != 20 && state != 2) {
            LogUtils.v("gps disconnected");
        } else {
            timerUIHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pauseResumeWatchTimer(33);

                }
            }, 1000);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    /**
     * Status 86 lets the watch drive the screen: switchStatus 0 stops, 2 pauses and 3 resumes.
     * Pause and resume here only change local loops and UI and send no code back, unlike the tap
     * paths. Status 89 carries live data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(UpdateGpsTimerUI event) {

        switch (event.Status) {
            case 86:
                LogUtils.v("event called in gps n control sports" + event.switchStatus);
                if (event.switchStatus == 0) {
                    LogUtils.v("event called in gps stop  both timers" + event.switchStatus);
                    stop();

                } else if (event.switchStatus == 2) {
                    LogUtils.v("event called in gps pause  both timers" + event.switchStatus);

                    if (CommandHandler != null) {
                        CommandHandler.removeCallbacks(fireCommandIntoWatch);
                    }
                    if (timerUIHandler != null) {
                        timerUIHandler.removeCallbacks(updateTimerUI);
                    }
                    pauseUI();
                } else if (event.switchStatus == 3) {
                    LogUtils.v("event called in gps resume both timers" + event.switchStatus);
                    if (CommandHandler != null) {
                        CommandHandler.removeCallbacks(fireCommandIntoWatch);
                        // Removing the runnable before posting it keeps an already running loop
                        // from being doubled.
                        CommandHandler.postDelayed(fireCommandIntoWatch,0);
                    }
                    if (timerUIHandler != null) {
                        timerUIHandler.removeCallbacks(updateTimerUI);
                        // The resumed display ticks one second later, so the first added second
                        // lines up with real time.
                        timerUIHandler.postDelayed(updateTimerUI, 1000);
                    }
                    resumeUI();
                }
                LogUtils.v("CONTROL_MULTIPLE_SPORTS_MODES" + event.switchStatus);
                break;
            case 89:
                LogUtils.v("real time data"  + event.mSportsModesInfo.getBleRateReal());
                LogUtils.v("real time data"  + event.mSportsModesInfo.getBleStepCount());
                getLiveData(event.mSportsModesInfo);

                break;
        }


    }

  /**
   * Not connected: shows a toast and, if the adapter is off, asks the system to turn Bluetooth on.
   * Connected: shows the loading indicator, which a later UI update hides.
   */
  public void bluetoothCheck() {
        if (!CommonUtils.isGloryDeviceConnected(this, sharePrefClass)) {
            Toast.makeText(ActivityNonGps.this, "Please check your connection with device", Toast.LENGTH_LONG).show();
            if (!btAdapter.isEnabled()) {
                Intent enableBluetoothIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBluetoothIntent, REQUEST_ENABLE_BT);
            }
        } else {
            showLoading();
        }
    }


    /**
     * Reuses the one logoutDialog and resets its content each time. Because it cannot be
     * cancelled, the user must pick Yes, which stops the workout, or No.
     */
    public void onShowDialog() {

        Log.e("TAG", "onShowDialog: ");
        logoutDialog.setContentView(R.layout.popup_logout_confirmation);
        TextView tvNo = logoutDialog.findViewById(R.id.tvNo);
        TextView tvYes = logoutDialog.findViewById(R.id.tvYes);
        TextView tvDialogText = logoutDialog.findViewById(R.id.dialogText);
        TextView tvStopActivity = logoutDialog.findViewById(R.id.tv_stop_activity);
        tvStopActivity.setVisibility(View.GONE);
        tvDialogText.setText(R.string.activity_stop_message);
        tvYes.setOnClickListener(v -> {
            Log.d(TAG, "onShowDialog: " + timeInMilliseconds);
            logoutDialog.dismiss();
            stop();

        });
        tvNo.setOnClickListener(v -> {
            logoutDialog.dismiss();
        });
        logoutDialog.setCancelable(false);
        logoutDialog.show();
    }

    /**
     * Shows the same layout with only one button, relabelled OK, which just closes the dialog.
     */
    public void onShowDialogDisconnected() {

        Log.e("TAG", "onShowDialog: ");
        logoutDialog.setContentView(R.layout.popup_logout_confirmation);
        TextView tvNo = logoutDialog.findViewById(R.id.tvNo);
        TextView tvYes = logoutDialog.findViewById(R.id.tvYes);
        TextView tvDialogText = logoutDialog.findViewById(R.id.dialogText);
        TextView tvStopActivity = logoutDialog.findViewById(R.id.tv_stop_activity);

        tvNo.setVisibility(View.GONE);
        tvYes.setText("OK");
        tvStopActivity.setVisibility(View.GONE);
        tvDialogText.setText(R.string.disconnected_message);
        tvYes.setOnClickListener(v -> {
            logoutDialog.dismiss();

        });
        tvNo.setOnClickListener(v -> {
            logoutDialog.dismiss();
        });
        logoutDialog.setCancelable(false);
        logoutDialog.show();
    }

    /**
     * If Bluetooth is off, it asks to turn it on. Otherwise it tells the user the watch is
     * disconnected.
     */
    @Override
    protected void onNotConnect() {
        super.onNotConnect();
        Log.d(TAG, "onNotConnect: ");
        if (!btAdapter.isEnabled()) {
            Intent enableBluetoothIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBluetoothIntent, REQUEST_ENABLE_BT);
        } else {
            onShowDialogDisconnected();
        }
    }

    /**
     * Closes whichever dialog is showing when the link comes back. Any exception from dismiss is
     * ignored.
     */
    @Override
    protected void onConnected() {
        super.onConnected();
        Log.d(TAG, "onConnected: ");
        try {
            if (logoutDialog != null) {
                logoutDialog.dismiss();
            }
        }catch (Exception ignored){}


    }
    /**
     * Sends the given action code with the elapsed seconds and last calories. Distance and pace
     * are sent as 0 and both flags as false. The codes used here are 22 on pause, 33 on resume or
     * reconnect, and 0 after stop.
     */
    public void pauseResumeWatchTimer(int action) {
        int bleSportsTime = (int) updatedTime;
        int bleSportsCalories = mSportsModesInfo.getBleSportsCalories();
        SportsModesControlInfo sportsModesControlInfo = new SportsModesControlInfo(action, bleSportsTime, 0, bleSportsCalories, 0, false, false);
        // Only a GloryFit watch runs the sport mode (as on start): with another family's watch the
        // workout is timed here alone.
        if (BleConnectGloryHelper.getInstance().getBleConnection() != null)
            BleConnectGloryHelper.getInstance().getBleConnection().controlMultipleSportsModes(sportsModesControlInfo);
    }

    /**
     * Keeps the whole info object for later watch commands and copies calories, heart rate and
     * distance into the fields that stop saves. Called on the main thread, runOnUiThread runs the
     * block at once.
     */
    private void getLiveData(SportsModesInfo mSportsModesInfo1) {
        try {
            mSportsModesInfo = mSportsModesInfo1;
            mCalories1 = mSportsModesInfo1.getBleSportsCalories();
            mHeartRate = mSportsModesInfo1.getBleRateReal();
            mDistance = mSportsModesInfo1.getBleSportsDistance();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_heart_rate.setText(mSportsModesInfo1.getBleRateReal() + "");
                    tv_calorie.setText(mCalories1 + "");
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /*--------------Pause -------------*/

    private void onPauseActivity() {
        // The UI is updated first, then both loops are removed, so updatedTime stays fixed and
        // code 22 carries the paused time.
        pauseUI();
        if (CommandHandler != null) {
            CommandHandler.removeCallbacks(fireCommandIntoWatch);
        }
        if (timerUIHandler != null) {
            timerUIHandler.removeCallbacks(updateTimerUI);
        }

        // Also stops the 3-second logging loop. onResumeActivity posts it again.
        if (runnable!=null){
            handler.removeCallbacks(runnable);
        }
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        pauseResumeWatchTimer(22);

    }

    /**
     * Records when the pause began, so resumeUI can add its length to timeSwapBuff.
     */
    private void pauseUI(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                ivPlayPause.setEnabled(true);
                isPause = true;
                ivPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_button));
                stopStartTime = SystemClock.elapsedRealtime();
                Log.d(TAG, "onReplyExchangeDatePause: " + stopStartTime);
            }
        });
    }
    /*---------------Stop --------------*/

    private void onStopActivity() {
        // Clearing the flag first means a second stop request, even one queued before this block
        // runs, is ignored.
        if (isAlreadyStopFired){
            isAlreadyStopFired = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    ivPlayPause.setEnabled(true);
                    isPlaying = true;
                    if (CommandHandler != null) {
                        CommandHandler.removeCallbacks(fireCommandIntoWatch);
                    }
                    if (timerUIHandler != null) {
                        timerUIHandler.removeCallbacks(updateTimerUI);
                    }
                    // timeInMilliseconds also counts seconds. For 3725 seconds this gives mins 62
                    // and hours 1, and the minute value stored is the remainder (2).
                    int mins = (int) timeInMilliseconds / 60 ;
                    int hours = mins/60 ;

                    // The record stores hours and the remaining minutes from the seconds count,
                    // plus updatedTime as the full duration in seconds.
                    mHealthActivity.setHour(hours);
                    mHealthActivity.setMinute(mins % 60);
                    mHealthActivity.setDurations(updatedTime);
                    mHealthActivity.setCalories(mCalories1);
                    mHealthActivity.setAvg_hr_value(mHeartRate);
                    mHealthActivity.setDistance(mDistance);
                    // Reads the saved list, appends this workout, and writes the whole list back.
                    List<HealthActivity> healList = StepManager.getHealthList(sharePrefClass);
                    healList.add(mHealthActivity);
                    StepManager.saveHealListIntoLocal(sharePrefClass, healList);

                    // For SDK selection 0, code 22 is sent at once, before code 0 is sent two
                    // seconds later.
                    if (SdKManager.selectedSdk() == 0) {
                        pauseResumeWatchTimer(22);
                    }

                    showLoading();
                    // The loading indicator stays up for two seconds. Then code 0 is sent and the
                    // screen closes.
                    timerUIHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pauseResumeWatchTimer(0);
                            hideLoading();
                            finish();
                        }
                    }, 2000);
                }
            });
        }
    }

    /*-----------------Resume---------*/

    private void onResumeActivity() {
        // Both loops are posted with no delay, so the display adds a second straight away on
        // resume. Code 33 tells the watch to continue.
        resumeUI();
        if (CommandHandler != null) {
            CommandHandler.postDelayed(fireCommandIntoWatch, 0);
        }
        if (timerUIHandler != null) {
            timerUIHandler.postDelayed(updateTimerUI, 0);
        }
        if (handler != null) {
            // Starts the logging loop again after 5 seconds, but only while its handler exists,
            // that is, before onStop.
            handler.postDelayed(runnable, 5000);
        }
        pauseResumeWatchTimer(33);
    }

    /**
     * Adds the pause length to timeSwapBuff. For example, a pause from 10,000 ms to 25,000 ms adds
     * 15,000, after which both readings are reset to 0.
     */
    private void resumeUI(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                ivPlayPause.setEnabled(true);
                isPause = false;
                ivPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));

                stopEndTime = SystemClock.elapsedRealtime();
                timeSwapBuff += (stopEndTime - stopStartTime);
                stopStartTime = 0;
                stopEndTime = 0;

            }
        });
    }

    /*---------- Start--------------*/

    private void onStartActivity() {
        // Reached from the play/pause tap only while isPlaying is false. It restarts the watch
        // loop and resets startTime, but does not post the display loop.
        hideLoading();
        ivPlayPause.setEnabled(true);
        isActivityStarted = true;
        ivPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
        isPlaying = true;
        startTime = SystemClock.elapsedRealtime();
        Log.d(TAG, "onReplyExchangeDataStart: startTime " + startTime);
        if (CommandHandler != null) {
            CommandHandler.postDelayed(fireCommandIntoWatch, 0);
        }
    }




    /**
     * Maps a UI sport type to another code. For example, 3 gives 26 and 19 gives 9, while 1 and
     * any type not listed give 7.
     */
    private int getSportsType(int uiSportType) {
        switch (uiSportType) {
            case 3:
                return 26; // skipping
            case 5:
                return 10; // 5 羽毛球
            case 11:
                return 14; // 11 足球
            case 10:
                return 11; // 10 篮球
            case 8:
                return 15;
            case 19:
                return 9; // yoga
            case 1:
            case 2:
            case 4:
            case 6:
            case 7:
            case 9:
            default:
                return 7;
        }

    }


}
