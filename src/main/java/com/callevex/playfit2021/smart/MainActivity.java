/*
 * Main screen of a smartwatch companion app: it hosts the bottom-navigation fragments, reconnects
 * to the last paired watch and pushes local weather to it. On attach it loads the home fragment
 * and binds the views. It then reconnects through one of three watch SDKs, chosen by
 * SdKManager.selectedSdk() (0 GloryFit, 1 DaFit, 2 CoolWear), and triggers that SDK's step, sleep
 * and settings sync. Each resume refreshes the connection icon, profile header and version check,
 * and keeps one periodic background job enqueued. Connection-state and sync-done events arrive
 * over EventBus only between onStart and onStop. Server-sync results come back through
 * DataSyncStatusListener to stop the home fragment's refresh spinner.
 */
package com.callevex.playfit2021.smart;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import ce.com.cenewbluesdk.entity.k6.K6_SendWeatherStruct;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.crrepa.ble.conn.bean.CRPFutureWeatherInfo;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.callevex.playfit2021.smart.base.BaseActivity;
import com.callevex.playfit2021.smart.bluetooth.BluetoothStateReceiver;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.dataupload.listener.DataSyncStatusListener;
import com.callevex.playfit2021.smart.events.StepEvents;
import com.callevex.playfit2021.smart.events.StepSyncingEvent;
import com.callevex.playfit2021.smart.firebase.ForceUpdateHelper;
import com.callevex.playfit2021.smart.injection.component.ActivityComponent;
import com.callevex.playfit2021.smart.model.CommonResponseModel;
import com.callevex.playfit2021.smart.service.BackgroundListenerService;
import com.callevex.playfit2021.smart.service.BackgroundTaskJava;
import com.callevex.playfit2021.smart.ui.connection.ReconnectActivity;
import com.callevex.playfit2021.smart.ui.dialcentre.NetworkUtils;
import com.callevex.playfit2021.smart.ui.landing.FragmentAccount;
import com.callevex.playfit2021.smart.ui.landing.FragmentDetails;
import com.callevex.playfit2021.smart.ui.landing.FragmentHome;
import com.callevex.playfit2021.smart.ui.landing.FragmentSettings;
import com.callevex.playfit2021.smart.ui.leaderboard.LeaderboardActivity;
import com.callevex.playfit2021.smart.ui.loggeractivity.LoggerActivity;
import com.callevex.playfit2021.smart.util.CommonUtils;
import com.callevex.playfit2021.smart.util.DateUtils;
import com.callevex.playfit2021.smart.util.DialogUtils;
import com.callevex.playfit2021.smart.util.PermissionHelperJava;
import com.callevex.playfit2021.smart.util.SdKManager;
import com.callevex.playfit2021.smart.util.ToastUtils;
import com.callevex.playfit2021.smart.util.WorkerUtils;
import com.callevex.playfit2021.smart.watchessdk.BleConnectStateChangeEvent;
import com.callevex.playfit2021.smart.watchessdk.DaFitSDk;
import com.callevex.playfit2021.smart.watchessdk.GloryFit;
import com.callevex.playfit2021.smart.watchessdk.Logger;
import com.callevex.playfit2021.smart.watchessdk.coolwear.BleConnectCoolWearHelp;
import com.callevex.playfit2021.smart.watchessdk.dafit.BleConnectHelper;
import com.callevex.playfit2021.smart.watchessdk.glorifit.BleConnectGloryHelper;
import com.callevex.playfit2021.smart.weather.RemoteFetch;
import com.callevex.playfit2021.smart.weather.WeatherUtil;
import com.callevex.playfit2021.smart.weather.models.weather7day.Current;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.yc.pedometer.info.SevenDayWeatherInfo;
import com.yc.pedometer.info.StepInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.functions.Action1;

import timber.log.Timber;

/**
 * Acts as the HomeFragmentPage callback, remembering the details tab the home page shows, and as
 * the DataSyncStatusListener that ends the home fragment's refresh animation once a server sync
 * finishes either way.
 */
public class MainActivity extends BaseActivity implements View.OnTouchListener, FragmentHome.HomeFragmentPage, DataSyncStatusListener {


    public static final String TAG = "MainActivity";
    /**
     * Settings.Secure key whose value is a colon-separated list of flattened component names of
     * the enabled notification listeners; isNotificationServiceEnabled parses it.
     */
    private static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";
    /**
     * Intent action the dialog's positive button starts to open the system notification-listener
     * settings page.
     */
    private static final String ACTION_NOTIFICATION_LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
    public BottomNavigationView bottomNavigationView;
    /**
     * Written by currentPage() from FragmentHome and passed into each new FragmentDetails, so the
     * details tab opens on the page last reported by home.
     */
    public int detailsPosition = 0;
    public FusedLocationProviderClient fusedLocationClient;
    public RelativeLayout rlContainerLeaderboard;
    /**
     * Last fragment loaded here; onSuccess and onFailed only act when it is a FragmentHome.
     */
    private Fragment fragment = null;
    private MaterialTextView tvName;
    /**
     * Read from CONNECTED_DEVICE in initViews; an empty value makes checkDevice send the user to
     * ReconnectActivity instead of reconnecting.
     */
    private String mDeviceAddress;
    private RoundedImageView ivProfile;
    private MaterialTextView tvCurrentDate;
    public FloatingActionButton fab_device_connection_status;
    /**
     * Coarse and fine location together; the same array feeds both the helper check and the
     * RxPermissions request, so both must be granted to count as granted.
     */
    private String[] locationPermission = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Overwritten in initViews with the SCREEN_FROM extra, so it is null when the launching intent
     * lacks that extra, despite the empty-string initial value.
     */
    public String screenName = "";
    private PermissionHelperJava locationPermissionHelper;
    /**
     * Request code given to PermissionHelperJava and matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 100;
    private AlertDialog enableNotificationListenerAlertDialog;
    TextView currentTemperatureField;
    ImageView weatherIcon;
    @Inject
    WorkManager workManager;
    /**
     * True only between onResume and onPause.
     */
    public boolean isActivityResumed = false;

    /**
     * Default adapter fetched first in attachView; checkIFBleNotenabled, the FAB click handler and
     * checkConnectedState read its enabled state.
     */
    BluetoothAdapter btAdapter;

    @Override
    protected void inject(ActivityComponent component) {
        component.inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    /**
     * Order matters: the adapter is fetched before initViews, because initViews can reach
     * checkIFBleNotenabled through checkDevice. The Bluetooth receiver registered here is
     * unregistered in onDestroy.
     */
    @Override
    protected void attachView() {
        btAdapter = BluetoothAdapter.getDefaultAdapter();
        // The first home fragment gets currentPage as its page callback and is stored in fragment
        // so sync callbacks can reach its refresh layout.
        loadFragment(fragment = new FragmentHome(this::currentPage), "FragmentHome", true);
        initViews();
        addDeviceInfo();
        BluetoothStateReceiver.register(this);
    }

    @Override
    protected void detachPresenter() {
    }

    /**
     * Runs the per-visit refresh: visibility flags, connection icon, header data, watch battery
     * check, update check and the periodic background job.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isActivityResumed = true;
        // Marks the app visible so the update dialog callback in updateLatestVersion knows whether
        // it may show a dialog.
        SmartApplication.activityResumed();
        checkConnectedState();
        setData();
        SdKManager.checkBatteryStatus(this, sharePrefClass);
        updateLatestVersion();
        // Safe to call on every resume only because the work is enqueued as unique with KEEP, so
        // an existing schedule is not replaced.
        checkWorkoutManager();
        Log.v(TAG, "Main Activity resume");

    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityResumed = false;
        Log.v(TAG, "Main Activity paused");
        // Paired with activityResumed in onResume; later update callbacks check this visibility
        // state.
        SmartApplication.activityPaused();
    }

    /**
     * Reached from checkDevice for the CoolWear SDK. If Bluetooth is off, the permission and
     * connect step resumes in onActivityResult once the user enables it.
     */
    private void checkIFBleNotenabled() {
            if(!btAdapter.isEnabled()){
                enableBluetooth();
            }
            else {
                checkLocationAndBlePermission();
            }
    }

    private void enableBluetooth() {
        // From Android 12 (API 31) the enable prompt needs BLUETOOTH_CONNECT and BLUETOOTH_SCAN;
        // if either is missing the method returns without showing any prompt.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Request code 100 is what onActivityResult matches to continue the CoolWear connect
            // flow.
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 100);
        } else {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 100);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            // Only a successful enable continues: permissions are checked next, and the location
            // dialog appears when location services are off.
            if(requestCode==100 && resultCode== Activity.RESULT_OK){
                checkLocationAndBlePermission();
                if(!CommonUtils.isLocationEnabled(this)){
                    DialogUtils.showLocationDialog(this);
                }
            }
    }

    /**
     * If location is already granted, the CoolWear connection starts at once. Otherwise the
     * permissions are requested, and the subscriber only reacts to a refusal, with a toast; a
     * grant does not start the connection from this callback.
     */
    private void checkLocationAndBlePermission() {
        if (!locationPermissionHelper.checkSelfPermission(locationPermission)) {

            new RxPermissions(this).request(locationPermission).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {

                    if (!aBoolean) {
                        Toast.makeText(MainActivity.this, "location permission required for getting weather data.", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } else {
            connectToCoolWearWatch();
        }
    }

    private void connectToCoolWearWatch() {
        // Only the CoolWear SDK (2) is connected here; other selections do nothing.
        if(SdKManager.selectedSdk()==2)
        BleConnectCoolWearHelp.Companion.delayConnect();
    }

    /**
     * Builds a 20-minute periodic BackgroundTaskJava job that waits 6 s before its first run and
     * only runs when battery is not low. It is enqueued under the unique name BACKGROUND_TASK.
     */
    private void checkWorkoutManager() {
        Constraints constraints = new Constraints.Builder()
                .setRequiresBatteryNotLow(true)
                .build();

          PeriodicWorkRequest  periodicWorkRequest =
                new PeriodicWorkRequest.Builder(BackgroundTaskJava.class, 20, TimeUnit.MINUTES)
                        .setInitialDelay(6000, TimeUnit.MILLISECONDS)
                        .setConstraints(constraints)
                        .addTag("CONNECTION_WORKER_TAG")
                        .build();

        WorkManager workManager = WorkManager.getInstance(this);


        // With KEEP, an already scheduled BACKGROUND_TASK stays as it is and this new request is
        // dropped.
        workManager.enqueueUniquePeriodicWork("BACKGROUND_TASK", ExistingPeriodicWorkPolicy.KEEP,periodicWorkRequest);
        // Observes this request's id, tied to the activity lifecycle. When KEEP dropped the
        // request, WorkManager knows no such id and the LiveData can deliver null, which the check
        // below skips.
        workManager.getWorkInfoByIdLiveData(periodicWorkRequest.getId())
                .observe(this, new Observer<WorkInfo>() {
                    @Override
                    public void onChanged(@Nullable WorkInfo workInfo) {
                        if (workInfo != null) {
                            Log.d("periodicWorkRequest", "Status changed to : " + workInfo.getState());
                        }
                    }
                });
    }

    /**
     * Starts BackgroundListenerService with the action.start action unless it is already running.
     */
    private void checkBackgroundService() {
        if (!CommonUtils.isMyServiceRunning(this,BackgroundListenerService.class)){
            // From Android 8 (API 26) the service must be started as a foreground service, and it
            // must then call startForeground within the system time limit.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent intent = new Intent(this, BackgroundListenerService.class);
                intent.setAction("action.start");
                ContextCompat.startForegroundService(this, intent);
            }
            else {
                Intent intent = new Intent(this, BackgroundListenerService.class);
                intent.setAction("action.start");
                this.startService(intent);
            }
        }
    }

    /**
     * Reads this app's versionName and, when it is non-empty and a network is available, runs
     * GetLatestVersion with it. A NameNotFoundException leaves info null and the method returns.
     */
    private void updateLatestVersion() {
        String versionName = "";
        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info == null) {
            return;
        }
        versionName = info.versionName;
        if (!TextUtils.isEmpty(versionName)) {
            if (NetworkUtils.getInstance(this).isNetworkAvailable()) {
                new GetLatestVersion(versionName, new ForceUpdateHelper.OnUpdateNeededListener() {
                    @Override
                    public void onUpdateNeeded(String version) {
                        // The listener can fire after the user has left, so the dialog is shown
                        // only while SmartApplication reports the activity as visible.
                        if(SmartApplication.isActivityVisible()){
                            DialogUtils.newVersionDialog(MainActivity.this,version);
                        }
                    }
                }).execute();
            }
        }
    }

    /**
     * Binds the views and wires listeners. It then chooses between reconnecting and replaying
     * cached steps, asks for location (weather) and notification-listener access, and starts the
     * per-SDK syncs.
     */
    private void initViews() {
        WorkerUtils.scheduleTokenWorker(this, "token_worker");
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        rlContainerLeaderboard = findViewById(R.id.rlContainerLeaderboard);
        bottomNavigationView = findViewById(R.id.homeNavigation);
        tvName = findViewById(R.id.tvUserName);
        tvCurrentDate = findViewById(R.id.tvCurrentDate);
        ivProfile = findViewById(R.id.rivProfilePic);
        currentTemperatureField = findViewById(R.id.current_temperature_field);
        weatherIcon = findViewById(R.id.weather_icon);
        fab_device_connection_status = findViewById(R.id.fab_device_connection_status);

        // The Add Activity tab is dropped for DaFit (1), CoolWear (2) and Flaunt devices, so the
        // LoggerActivity route in the nav listener is only reachable for the other devices.
        if (SdKManager.selectedSdk() == 1 || SdKManager.selectedSdk() == 2 || SdKManager.isDeviceFlaunt()) {
            bottomNavigationView.getMenu().removeItem(R.id.bnAddActivity);
        }

        locationPermissionHelper = new PermissionHelperJava(this, locationPermission, REQUEST_LOCATION_PERMISSION);
        mDeviceAddress = sharePrefClass.getString(SharePrefClass.Key.CONNECTED_DEVICE);
        screenName = getIntent().getStringExtra("SCREEN_FROM");
        // Not connected: reconnect or go to device selection. Already connected with CoolWear:
        // replay its cached step totals, since no fresh sync runs here for that SDK.
        if (!SdKManager.isConnectedToDevice()) {
            checkDevice();
        } else {
            if (SdKManager.selectedSdk() == 2) {
                syncCoolWearSteps();
            }
        }
        clickListener();
        checkLocationPermission();


        // Opens a yes/no dialog when no enabled notification listener belongs to this package; the
        // positive button leads to the system settings page.
        if (!isNotificationServiceEnabled()) {
            enableNotificationListenerAlertDialog = buildNotificationServiceAlertDialog();
            enableNotificationListenerAlertDialog.show();
        }

        // Each of these three calls checks its own condition. The two DaFit calls act only when
        // the selected SDK is 1, and the GloryFit sync only when a GloryFit watch is connected.
        performDefaultDafitFitOperations();
        syncGloriFitSteps();
        synDafitSteps();
    }

    private void synDafitSteps() {
        // DaFit step sync, only for SDK 1.
        if (SdKManager.selectedSdk() == 1) {
            DaFitSDk.synStepData();
        }
    }

    private void syncGloriFitSteps() {
        // Checks GloryFit connection itself rather than the selected SDK, so it can run from both
        // initViews and realtimeCheckConnection.
        if (SdKManager.isGloryfitConnected())
            GloryFit.syncStepData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Subscriptions live from onStart to onStop, so connection events posted while stopped are
        // not received; onResume's checkConnectedState re-reads the state instead.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches BluetoothStateReceiver.register in attachView.
        BluetoothStateReceiver.unregister(this);
        // Only on API levels above 23 is the listener service stopped when this activity is
        // destroyed.
        if (Build.VERSION.SDK_INT > 23)
            stopService(new Intent(MainActivity.this, BackgroundListenerService.class));
        Logger.d("MainActivity_onDestroy");
    }

    /**
     * Same permission pair as checkLocationAndBlePermission, but here a grant leads straight to
     * fetching weather, and a refusal only shows a toast.
     */
    private void checkLocationPermission() {
        if (!locationPermissionHelper.checkSelfPermission(locationPermission)) {

            new RxPermissions(this).request(locationPermission).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {

                    if (aBoolean) {
                        getWeatherData();
                    } else {
                        Toast.makeText(MainActivity.this, "location permission required for getting weather data.", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } else {

            getWeatherData();
        }
    }

    private void setCurrentCityInLocal(Address address) {
        // Stores the geocoded address's city and state in preferences through CommonUtils.
        CommonUtils.saveCurrentCityState(sharePrefClass,address);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes weather each time the activity returns from the stopped state, in addition to
        // the first fetch from initViews.
        getWeatherData();
    }

    /**
     * Uses only the first geocoder result. Weather is fetched only when it has a locality, but the
     * address is saved locally even without one; an empty list does nothing.
     */
    private void getWeatherData() {
        WeatherUtil.INSTANCE.obtainLocation(fusedLocationClient, this, new WeatherUtil.OnGeocoderFinishedListener() {
            @Override
            public void onFinished(@NonNull List<? extends Address> results) {
                if (results.size() > 0) {
                    if (results.get(0).getLocality() != null)
                        getWeatherData(results.get(0).getLocality(), results.get(0).getLatitude(), results.get(0).getLongitude());
                    setCurrentCityInLocal(results.get(0));
                }
            }
        });
    }

    /**
     * Fetches the seven-day forecast for the coordinates; the city is carried through the callback
     * only to label the result.
     */
    private void getWeatherData(String city, Double lat, Double lon) {
        RemoteFetch.getSevenDayWeather(sharePrefClass, new RemoteFetch.Get7WeatherData() {
            @Override
            public void weather(CRPFutureWeatherInfo crpFutureWeatherInfo, SevenDayWeatherInfo sevenDayWeatherInfo, ArrayList<K6_SendWeatherStruct.K6WeatherInfoItem> futureWeatherInfo, Current current) {
                updateWeatherUINew(current,crpFutureWeatherInfo,sevenDayWeatherInfo,futureWeatherInfo,city);
            }
        }, lat, lon);

    }

    /**
     * Chooses the icon from the first weather entry of current. Sunrise and sunset come in seconds
     * and are multiplied by 1000 to milliseconds for the day/night choice. The temperature is
     * rounded, e.g. 23.6 becomes "24 ℃" with the degree Celsius sign.
     */
    private void updateWeatherUINew(Current current, CRPFutureWeatherInfo crpFutureWeatherInfo, SevenDayWeatherInfo sevenDayWeatherInfo, ArrayList<K6_SendWeatherStruct.K6WeatherInfoItem> futureWeatherInfo, String city) {
        //updating today's data
        weatherIcon.setImageResource(WeatherUtil.INSTANCE.getWeatherIconByType(current.getWeather().get(0).getIcon(), current.getSunrise() * 1000L, current.getSunset() * 1000L));
        long currentTemp = Math.round(current.getTemp());
        currentTemperatureField.setText(currentTemp+" \u2103");
        // The city name is set on the seven-day info before it is handed to SdKManager; a null
        // info skips this.
        if(sevenDayWeatherInfo!=null){
            sevenDayWeatherInfo.setCityName(city);
        }
        // SdKManager receives every forecast shape at once; each shape is built for one of the
        // watch SDKs.
        SdKManager.updateWeatherNew(city, sevenDayWeatherInfo,crpFutureWeatherInfo,current,futureWeatherInfo);
    }

    /**
     * Empty stored address: go to device selection. Otherwise, if still disconnected, reconnect by
     * SDK: 0 GloryFit, 2 CoolWear (after Bluetooth and permission checks), and any other value
     * DaFit.
     */
    private void checkDevice() {
        if (TextUtils.isEmpty(mDeviceAddress)) {
            gotoSelectDevice();
        } else {
            //connecting if last connected device exisits
            if (!SdKManager.isConnectedToDevice()) {
                if (SdKManager.selectedSdk() == 0) {
                    reconnectGloryFit();
                } else if (SdKManager.selectedSdk() == 2){
                    checkIFBleNotenabled();
                }else {
                    connectToDafit();
                }
            }
        }
    }

    /**
     * After 4000 ms on the Timer's own thread, builds a StepInfo from the cached CoolWear totals
     * (each 0 when missing) and posts it as a StepEvents. Cancelling after the single run ends the
     * timer thread.
     */
    private void syncCoolWearSteps() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                StepInfo stepInfo = new StepInfo();
                stepInfo.setCalories(sharePrefClass.getFloat(SharePrefClass.Key.COOL_CALORIES,0f));
                stepInfo.setStep(sharePrefClass.getInt(SharePrefClass.Key.COOL_STEP,0));
                stepInfo.setDistance(sharePrefClass.getFloat(SharePrefClass.Key.COOL_DISTANCE,0f));
                stepInfo.setSportTime(sharePrefClass.getInt(SharePrefClass.Key.COOL_SPORT_TIME,0));
                // Posted from the timer thread; each subscriber's thread mode decides where it is
                // delivered.
                EventBus.getDefault().post(new StepEvents(stepInfo));
                timer.cancel();
            }
        },4000);
    }

    private void reconnectGloryFit() {
        BleConnectGloryHelper.getInstance().delayConnect();
    }

    private void connectToDafit() {
        BleConnectHelper.getInstance().delayConnect();
    }

    /**
     * Asks the DaFit connection for movement heart-rate data; does nothing while there is no
     * connection object.
     */
    private void fetchSportsModeData() {
        if (BleConnectHelper.getInstance().getBleConnection() != null)
            BleConnectHelper.getInstance().getBleConnection().queryMovementHeartRate();
    }


    /**
     * Clears the stored device address so a later launch does not retry it. The CLEAR_TASK flag
     * removes this activity's task, so back does not return here.
     */
    private void gotoSelectDevice() {
        Intent intent = new Intent(this, ReconnectActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        showToast("Last Connected Device not found!");
        sharePrefClass.put(SharePrefClass.Key.CONNECTED_DEVICE, "");
        startActivity(intent);
    }


    private void clickListener() {
        // Wires the bottom navigation, the leaderboard banner and the draggable connection-status
        // button.
        bottomNavigationView.setOnNavigationItemSelectedListener(listener);
        rlContainerLeaderboard.setOnClickListener(v -> {

            openActivity(LeaderboardActivity.class);

        });

        // A long press arms a touch listener that drags the button, and ACTION_UP removes it
        // again, so plain taps afterwards reach the click listener. Example: raw touch (500, 900)
        // moves the view to x 380, y 475.
        fab_device_connection_status.setOnLongClickListener(view -> {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    try {
                        switch (event.getActionMasked()) {
                            case MotionEvent.ACTION_UP:
                                view.setOnTouchListener(null);
                                break;
                            case MotionEvent.ACTION_MOVE:
                                view.setX(event.getRawX() - 120);
                                view.setY(event.getRawY() - 425);
                                break;

                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    // Consuming every event while dragging keeps the click listener from firing at
                    // the end of the drag.
                    return true;
                }
            });
            return true;
        });
        // A tap when Bluetooth is on and a watch is connected only shows a toast. With Bluetooth
        // off it asks to enable it and stops. Otherwise it reconnects by SDK (1 DaFit, 2 CoolWear,
        // anything else GloryFit), but only when location services are on.
        fab_device_connection_status.setOnClickListener(view -> {
            if(btAdapter.isEnabled() && SdKManager.isConnectedToDevice()){
                Toast.makeText(this, "you are already connected to device!", Toast.LENGTH_SHORT).show();
            }
            else {
                if(!btAdapter.isEnabled()){
                    enableBluetooth();
                    return;
                }
                if(CommonUtils.isLocationEnabled(this)){
                    if (SdKManager.selectedSdk() == 1) {
                        connectToDafit();
                    } else if (SdKManager.selectedSdk() == 2) {
                        BleConnectCoolWearHelp.Companion.delayConnect();
                    } else {
                        reconnectGloryFit();
                    }
                }
                else {
                    DialogUtils.showLocationDialog(this);
                }
            }

        });
    }



    @Override
    public void onBackPressed() {
        // Default back handling runs first; if that leaves no fragment back-stack entries, the
        // activity finishes.
        super.onBackPressed();
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        }
    }

    /**
     * Returning false leaves the tapped item unselected. So the Activity tab only switches while
     * connected, and Add Activity opens LoggerActivity only while connected, else it toasts. The
     * leaderboard item loads FragmentSettings under the tag FragmentLeaderBoard.
     */
    BottomNavigationView.OnNavigationItemSelectedListener listener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.bnDetails:
                    // Opens details on the page FragmentHome last reported through currentPage.
                    loadFragment(fragment = new FragmentDetails(detailsPosition), "FragmentDetails", false);
                    return true;
                case R.id.bnActivity:
                    if (SdKManager.isConnectedToDevice()) {
                        loadFragment(fragment = new FragmentHome(), "FragmentHome", false);
                        return true;
                    } else {
                        return false;
                    }
                case R.id.bnAddActivity:
                    if (SdKManager.isConnectedToDevice()) {
                        openActivity(LoggerActivity.class);
                        return true;
                    } else {
                        showToast("Device connection in progress, please wait");
                        return false;
                    }

                case R.id.bnLeaderBoard:
                    loadFragment(fragment = new FragmentSettings(), "FragmentLeaderBoard", false);
                    return true;
                case R.id.bnAccount:
                    loadFragment(fragment = new FragmentAccount(), "FragmentAccount", false);
                    return true;

            }
            return false;
        }
    };


    /**
     * Returns false so touches passed to this listener are not consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Delivered on a background thread, so updateConnectState moves all UI work onto the main
     * thread itself.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onBleConnectStateChangeEvent(BleConnectStateChangeEvent event) {
        updateConnectState(event.getState());
    }


    /**
     * State 1 only logs. States 2 and 20 are handled as connected, 0 and 19 as disconnected, and
     * any other value is ignored.
     */
    private void updateConnectState(int state) {
        switch (state) {
            case 1:
                Log.v(TAG, "connecting...");
                break;
            case 2:
            case 20:{
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Log.v(TAG, "connected");
                        realtimeCheckConnection(true);
                        fetchSportsModeData();
                        showStatus("connected");
                        // When TIME_FORMAT is 0 in preferences, the DaFit connection is sent
                        // time-system byte 0 after each connect.
                        if (sharePrefClass.getInt(SharePrefClass.Key.TIME_FORMAT) == 0) {
                            setDaFitTimeFormat();
                        }
                    }
                });
            }break;

            case 0:
            case 19:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.v(TAG, "disconnected");
                        realtimeCheckConnection(false);
                        showStatus("disconnected");

                    }
                });
                break;

        }
    }

    /**
     * Sends only when a DaFit connection object exists; a null connection skips the command.
     */
    private void setDaFitTimeFormat() {
        if (BleConnectHelper.getInstance().getBleConnection() != null) {
            BleConnectHelper.getInstance().getBleConnection().sendTimeSystem((byte) 0);
        }
    }

    /**
     * runOnUiThread runs the toast at once when already on the main thread, as it is when called
     * from updateConnectState's runnable.
     */
    private void showStatus(String status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(MainActivity.this, status);
            }
        });
    }

    /**
     * Connected: sets the connected icon and starts the SDK's sync. SDK 0 syncs GloryFit steps,
     * other values call performDefaultDafitFitOperations, which acts only for SDK 1. Disconnected
     * only swaps the icon.
     */
    private void realtimeCheckConnection(boolean isConnected) {
        if (isConnected) {
            fab_device_connection_status.setImageDrawable(getResources().getDrawable(R.drawable.watch_connected));
            if (SdKManager.selectedSdk() == 0) {
                syncGloriFitSteps();
            }
            else{
                performDefaultDafitFitOperations();
            }

        } else {
            fab_device_connection_status.setImageDrawable(getResources().getDrawable(R.drawable.watch_disconnected));

        }
    }

    @Override
    public void onSuccess() {
        // Stops both the load-more and refresh animations of the home fragment's refresh layout;
        // instanceof is already false for null.
        if (fragment instanceof FragmentHome && fragment != null) {
            ((FragmentHome) fragment).refreshLayout.finishLoadMore();
            ((FragmentHome) fragment).refreshLayout.finishRefresh();
        }
        Timber.d("Data sync completed to server ");
    }

    @Override
    public void onFailed() {
        Timber.d("Data sync failed");
        // Failure ends the same animations as success, so the spinner never keeps running after a
        // sync attempt.
        if (fragment instanceof FragmentHome && fragment != null) {
            ((FragmentHome) fragment).refreshLayout.finishLoadMore();
            ((FragmentHome) fragment).refreshLayout.finishRefresh();
        }
    }

    /**
     * For the location request code it only logs the result count and first result, and both
     * branches end without further action. Other codes go to the default handling, including 1004
     * from the call-log request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_LOCATION_PERMISSION:
                Logger.v("permission " + grantResults.length);
                if (grantResults.length > 0) {
                    Logger.v("permission " + grantResults[0]);
                }
                if (grantResults.length == 1) {
                    int result = grantResults[0];
                    if (result == PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Main-thread subscriber. Once the watch reports its step sync done, the remaining GloryFit
     * commands run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void syncingDone(StepSyncingEvent stepSyncingEvent) {
        Logger.v("command steps sync done from watch");
        performAllGloryfitOperations();
    }

    /**
     * Sends wrist sense and requests seven days of step and sleep data. User profile info is
     * pushed while UPDATE_USER_INFO_TO_DEVICE is false, which is its default.
     */
    private void performAllGloryfitOperations() {
        Logger.v("wrist sense command fire");
        GloryFit.wristSense();
        GloryFit.get7DayStepData();
        GloryFit.get7DaySleepData();

        if(!sharePrefClass.getBoolean(SharePrefClass.Key.UPDATE_USER_INFO_TO_DEVICE,false))
        GloryFit.setUserPersonalInfoToBand(sharePrefClass);
    }

    /**
     * DaFit only (SDK 1): syncs time and wrist sense, pulls past sleep and step data, queries
     * sports-mode heart rate, and pushes user info under the same preference check as GloryFit.
     */
    private void performDefaultDafitFitOperations() {
        if (SdKManager.selectedSdk() == 1) {
            DaFitSDk.syncTime();
            DaFitSDk.wristSense();
            DaFitSDk.synPastSleepData(sharePrefClass);
            DaFitSDk.synPastStepData(sharePrefClass);
            fetchSportsModeData();

            if(!sharePrefClass.getBoolean(SharePrefClass.Key.UPDATE_USER_INFO_TO_DEVICE,false))
                DaFitSDk.setUserPersonalInfoToBand(sharePrefClass);
        }

    }

    private void perFormWatchesDefaultOpertion() {
        // Queries the connection state and discards the result.
        SdKManager.isConnectedToDevice();
    }

    /**
     * Bluetooth off always shows disconnected. When connected, the icon is set directly rather
     * than through realtimeCheckConnection(true), so a resume does not restart the SDK sync work.
     */
    private void checkConnectedState() {
        if(!btAdapter.isEnabled()) {
            realtimeCheckConnection(false);
            return;
        }

        if (SdKManager.isConnectedToDevice()) {
            Log.d("TAG", "checkConnectionState: connected");
            fab_device_connection_status.setImageDrawable(getResources().getDrawable(R.drawable.watch_connected));
        } else {
            Log.d("TAG", "checkConnectionState: disconnected");
            realtimeCheckConnection(false);
        }
    }

    @Override
    public void currentPage(int position) {
        // Callback from FragmentHome; the stored page is used the next time the details tab is
        // opened.
        detailsPosition = position;
    }

    /**
     * Fills the header with the stored name, the current date and the profile picture.
     */
    public void setData(){
        tvName.setText(sharePrefClass.getString(SharePrefClass.Key.NAME));
        Timber.d(sharePrefClass.getString(SharePrefClass.Key.PROFILE_IMAGE));
        Date currentDate = new Date();
        String date = DateUtils.getDate(currentDate);
        String suffix = "";
        // Integer.valueOf needs getDate to give only digits; a non-numeric day would throw
        // NumberFormatException. A null or empty day leaves the suffix empty.
        if(date!=null && !date.equalsIgnoreCase(""))
            suffix = DateUtils.getDayOfMonthSuffix(Integer.valueOf(date));
        String month = DateUtils.dateToMonth(currentDate);
        String year = DateUtils.dateToYear(currentDate);
       try {
           tvCurrentDate.setText(date+suffix+" "+month+", "+year);
       }catch (IllegalArgumentException e){
           throw new IllegalArgumentException("object is null");
       }


        // Loads the stored profile-image URL, scaled fit-center into 200x200 pixels, using Glide's
        // automatic disk caching.
        Glide.with(MainActivity.this).load(sharePrefClass.getString(SharePrefClass.Key.PROFILE_IMAGE))
                .fitCenter()
                .override(200,200)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(ivProfile);
    }


    /**
     * Splits the secure setting on ':' and returns true as soon as any component in it belongs to
     * this package; unparsable entries are skipped. An empty or missing setting returns false.
     */
    private boolean isNotificationServiceEnabled() {
        String pkgName = getPackageName();
        final String flat = Settings.Secure.getString(getContentResolver(), ENABLED_NOTIFICATION_LISTENERS);
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    // Example: in "a.b/.X:c.d/.Y", only the package part before '/' is compared,
                    // so any listener component of this app counts.
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The dialog only offers the way to settings; declining shows a toast and does not ask again
     * until initViews runs again.
     */
    private AlertDialog buildNotificationServiceAlertDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.notification_listener_service);
        alertDialogBuilder.setMessage(R.string.notification_listener_service_explanation);
        alertDialogBuilder.setPositiveButton(R.string.yes,
                (dialog, id) -> startActivity(new Intent(ACTION_NOTIFICATION_LISTENER_SETTINGS)));
        alertDialogBuilder.setNegativeButton(R.string.no,
                (dialog, id) -> {
                    Toast.makeText(MainActivity.this,
                            "If you choose to not enable the notification listener the app. will not work as expected", Toast.LENGTH_SHORT).show();
                });

        return(alertDialogBuilder.create());
    }

    /**
     * Stores the new token only when a response body exists. Exceptions while reading it are
     * printed, and network failures are ignored.
     */
    private void refreshAccessToken() {
        Logger.v("refreshing access token");
        SmartApplication.createRetroFitNew().updateTokenNew().enqueue(new Callback<CommonResponseModel>() {
            @Override
            public void onResponse(Call<CommonResponseModel> call, Response<CommonResponseModel> response) {
                try {
                    if (response.body() != null) {
                        Logger.v("updateToken  response received");
                        CommonResponseModel commonResponseModel = response.body();
                        SmartApplication.sharePrefClass.put(SharePrefClass.Key.TOKEN, commonResponseModel.getToken());
                        Logger.v("new token stored");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CommonResponseModel> call, Throwable t) {

            }
        });
    }

    /**
     * Returns early when no MAC address is stored. Otherwise it posts the watch name and MAC to
     * the server and logs the reply body or the failure message.
     */
    private void addDeviceInfo() {
        if(SmartApplication.sharePrefClass.getString(SharePrefClass.Key.MAC_ADDRESS)==null) return;
        Logger.i("device name:"+ SdKManager.getDeviceName());
        Logger.i("device name:"+SmartApplication.sharePrefClass.getString(SharePrefClass.Key.MAC_ADDRESS));
        SmartApplication.createRetroFit().addDevice(SdKManager.getDeviceName(),
                SmartApplication.sharePrefClass.getString(SharePrefClass.Key.MAC_ADDRESS))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // string() reads the body stream and can throw IOException, which is
                            // printed.
                            if (response.body() != null)
                                Log.v(TAG, "add device response:" + response.body().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.v(TAG, "resp:" + t.getMessage());

                    }
                });

    }


    /**
     * Requests READ_CALL_LOG with code 1004 when not granted; onRequestPermissionsResult passes
     * that code on to the default handling.
     */
    private void per() {
        String permissions[] = {
                Manifest.permission.READ_CALL_LOG
        };

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG)
                != PackageManager.PERMISSION_GRANTED) {
            // Call log permission is missing, request it
            ActivityCompat.requestPermissions(this, permissions,
                    1004);
        }
    }

    /**
     * Shows a BottomSheetDialog through the support fragment manager under the tag
     * ModalBottomSheet.
     */
    private void openPair(){
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog();
        bottomSheetDialog.show(getSupportFragmentManager(), "ModalBottomSheet");
    }
}
