/*
 * Scans for nearby Bluetooth LE watches, lists the ones whose names pass a filter, and, once the
 * user taps one, saves that device to preferences and opens the next screen. Control runs from
 * onResume through the permission checks into enableBluetooth and scanLeDevice. The scan reports
 * through mLeScanCallback to LeScanCallback, which fills the adapter, and a tap goes through
 * onAdapterItemClick to gotoNextScreen. When the screen was opened from signup, signup first posts
 * the user and device to the server with a Retrofit client built per call. Handler, scan flag,
 * adapter and the SharePrefClass store are shared state across these steps.
 */
package com.callevex.playfit2021.smart.ui.connection;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import ce.com.cenewbluesdk.proxy.BleFactory;

import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.callevex.playfit2021.smart.ConnectionPLayFitSlim;
import com.callevex.playfit2021.smart.ConnectionPLayFitStrength;
import com.callevex.playfit2021.smart.MainActivity;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.data.remote.NetworkManagerService;
import com.callevex.playfit2021.smart.data.remote.ServerUrl;
import com.callevex.playfit2021.smart.glorifit.BleDevices;
import com.callevex.playfit2021.smart.interfaces.OnItemClickListener;
import com.callevex.playfit2021.smart.model.CommonResponseModel;
import com.callevex.playfit2021.smart.model.UserInfo;
import com.callevex.playfit2021.smart.service.BackgroundListenerService;
import com.callevex.playfit2021.smart.ui.connection.adapter.DeviceListAdapter;
import com.callevex.playfit2021.smart.ui.connection.connectionfrag.PermissionUtils;
import com.callevex.playfit2021.smart.ui.connection.viewmodel.ConnectionViewModel;
import com.callevex.playfit2021.smart.util.CommonUtils;
import com.callevex.playfit2021.smart.util.DateUtils;
import com.callevex.playfit2021.smart.util.PermissionHelperJava;
import com.callevex.playfit2021.smart.util.SdKManager;
import com.callevex.playfit2021.smart.watchessdk.DaFitSDk;
import com.callevex.playfit2021.smart.watchessdk.coolwear.BluetoothManager;
import com.callevex.playfit2021.smart.watchessdk.coolwear.ConnectionCoolWear;
import com.skyfishjy.library.RippleBackground;
import com.yc.pedometer.utils.SPUtil;

import java.io.IOException;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

public class ReconnectActivity extends BaseAutoConnectActivity implements View.OnClickListener, PermissionHelperJava.PermissionCallback {
  /**
   * Request code for the system enable-Bluetooth prompt, matched again in onActivityResult.
   */
  private final int REQUEST_ENABLE_BT = 100;
  private static final String TAG = "ScanActivity";
  /**
   * Request code handed to PermissionHelperJava, which asks for the fine-location set in the
   * permissions field.
   */
  private final int REQUEST_CODE = 199;
  private Intent mIntent;
  private Handler mHandler;
  BluetoothAdapter btAdapter;
  /**
   * True from the start of a scan until the delayed stop or scanLeDevice(false) clears it.
   */
  private boolean mScanning;
  /**
   * Scan length in milliseconds, so each scan stops after 10 seconds.
   */
  private static final int SCAN_PERIOD = 10000;
  private ConnectionViewModel viewModel;
  private DeviceListAdapter adapter;

  private RippleBackground rippleBackground;
  private AppCompatButton pair;
  private TextView tvRefresh;
  private RecyclerView recyclerView;
  private LinearLayout llConnectionLayout;
  private ConnectionViewModel connectionViewModel;
  private ProgressDialog progressDialog;
  private Dialog dialogSettings;
  /**
   * Request code used by requestPermission and matched in onRequestPermissionsResult to re-check
   * the grants.
   */
  private static final int permissionRequestCode = 1003;
  /**
   * Becomes null when the SCREEN_FROM extra is absent, so every later check tests for null first.
   */
  private String isFromSignup = "false";
  SharePrefClass sharePrefClass;
  private PermissionHelperJava permissionHelperJava;
  /**
   * Only fine location; checkRequiredPermissions shadows this name with its own, larger set.
   */
  String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fragment_onboarding1_devicescan);
    ButterKnife.bind(this);

    if (getIntent() != null) {
      // getStringExtra returns null for a missing extra, which overwrites the "false" default.
      isFromSignup = getIntent().getStringExtra("SCREEN_FROM");
    }
    sharePrefClass = new SharePrefClass(this);
    permissionHelperJava = new PermissionHelperJava(this, permissions, REQUEST_CODE);

    btAdapter = BluetoothAdapter.getDefaultAdapter();
    bindViews();
    // init creates mHandler, which scanLeDevice needs before the first onResume starts a scan.
    init();

  }

  @Override
  protected void onResume() {
    super.onResume();

    // Runs on every resume, so coming back from the settings screen or the Bluetooth prompt
    // re-checks permissions and restarts the scan.
    checkRequiredPermissions();
  }

   private void checkRequiredPermissions() {
    String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    // On API 31 and up, scanning and reading device names also need the runtime Bluetooth scan and
    // connect permissions, so they join the location pair.
    if (Build.VERSION.SDK_INT >= 31) {
      requestPermission(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                      Manifest.permission.ACCESS_FINE_LOCATION,
                      Manifest.permission.BLUETOOTH_CONNECT,
                      Manifest.permission.BLUETOOTH_SCAN}
              );

    } else {
      requestPermission(permissions);
    }
  }

  private void requestPermission(String[] permissions) {
    // With all permissions held, Bluetooth is requested and a scan starts at once; otherwise the
    // system dialog is shown and the result comes back through onRequestPermissionsResult.
    if (PermissionUtils.hasSelfPermissions(this, permissions)) {
      enableBluetooth();
      scanLeDevice(true);
    } else {
      ActivityCompat.requestPermissions(this, permissions, permissionRequestCode);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    Log.e("Reconnect", "onRequestPermissionsResult: Permission" );
    // Results for other request codes, such as 11111 from the refresh button, only reach super.
    if (requestCode == permissionRequestCode) {
      checkIdfAllPermissionGranted();
    }
  }

  private void checkIdfAllPermissionGranted() {
    // Below API 31 the Bluetooth grants are skipped; on every level both coarse and fine location
    // must be granted before scanning.
    if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ((ContextCompat.checkSelfPermission(this,
            Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) &&
            (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED))) &&
            (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&

            (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
      enableBluetooth();
      scanLeDevice(true);
    } else {
      //Show Dialog Here to re-ask permissions
      showSettingDialog();
    }
  }


  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
  void showSettingDialog() {
   // Repeated resume and permission-result cycles would otherwise stack several copies of this
   // dialog.
   if (dialogSettings != null && dialogSettings.isShowing()) {
      return;
    }
    dialogSettings = new Dialog(this,R.style.RoundedCornersDialog);
   dialogSettings.setContentView(R.layout.popup_connection_check);
    MaterialButton ok = dialogSettings.findViewById(R.id.tvOk);
    TextView tvDesc = dialogSettings.findViewById(R.id.tv_Desc);
    TextView tvTitle = dialogSettings.findViewById(R.id.tv_title);
    tvDesc.setText(R.string.required_permissions_txt);
    tvTitle.setText(R.string.required_permissions);
    ok.setText(R.string.open_settings);
    ok.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Opens this app's own details page in system settings, where the user can grant
        // permissions by hand.
        Intent intent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        dialogSettings.dismiss();
      }
    });
   // An outside tap does not close the dialog, so the user has to press the settings button.
   dialogSettings.setCanceledOnTouchOutside(false);
   dialogSettings.show();

  }

  private void bindViews() {
    // The provider is scoped to this activity, so the get call in signup returns this same
    // ConnectionViewModel instance.
    viewModel = ViewModelProviders.of(this).get(ConnectionViewModel.class);


    rippleBackground = findViewById(R.id.rippleBackground);
    pair = findViewById(R.id.pair);
    tvRefresh = findViewById(R.id.tvRefresh);
    recyclerView = findViewById(R.id.recyclerView);
    llConnectionLayout = findViewById(R.id.llConnectionLayout);

    // Until the first matching device arrives, the ripple placeholder shows and the list stays
    // hidden.
    llConnectionLayout.setVisibility(View.VISIBLE);
    recyclerView.setVisibility(View.GONE);

    tvRefresh.setOnClickListener(this::onClick);
    pair.setOnClickListener(this::onClick);

    rippleBackground.startRippleAnimation();

    configureResultList();
  }

  /**
   * Starts or stops the LE scan with the shared callback. On API 31 and up it returns without
   * doing anything when either Bluetooth permission is missing. Starting posts a stop task that
   * runs SCAN_PERIOD later; onPause removes that task so it cannot fire after the screen is left.
   */
  private void scanLeDevice(final boolean enable) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      if (ActivityCompat.checkSelfPermission(
              this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(
              this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
        return;
      }
    }
    if (enable) {
      mHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          mScanning = false;
          // The delayed task re-checks the scan permission because it may have been revoked during
          // the 10 second wait.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(ReconnectActivity.this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
            return;
          }
          btAdapter.stopLeScan(mLeScanCallback);
          invalidateOptionsMenu();
        }
      }, SCAN_PERIOD);

      mScanning = true;
      btAdapter.startLeScan(mLeScanCallback);
    } else {
      mScanning = false;
      btAdapter.stopLeScan(mLeScanCallback);
    }

    // Asks the system to rebuild the options menu after each start or stop.
    invalidateOptionsMenu();
  }

  /**
   * Scan results are moved onto the UI thread because they change the adapter and view visibility.
   * A device is dropped when the connect permission is missing on API 31 and up, when its name is
   * empty, or when its lowercased name lacks the filter substring. The filter literal must
   * therefore stay lowercase. The first accepted device switches the screen from the ripple to the
   * list.
   */
  public void LeScanCallback(final BluetoothDevice device, final int rssi,
                             byte[] scanRecord) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (device != null) {

          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ActivityCompat.checkSelfPermission(
                    ReconnectActivity.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
              return;
            }
          }
          if (device == null) return;
          if (TextUtils.isEmpty(device.getName())) return;
          if (!device.getName().toLowerCase().contains("playfit")) return;

          BleDevices bleDevices = new BleDevices(device.getName(), device.getAddress(), rssi, device);
          // Whether a device seen twice is added twice depends on DeviceListAdapter.addDevice.
          adapter.addDevice(bleDevices);
          adapter.notifyDataSetChanged();
          llConnectionLayout.setVisibility(View.GONE);
          recyclerView.setVisibility(View.VISIBLE);
        }
      }
    });
  }

  private void init() {
    mHandler = new Handler();
  }

  /**
   * Removing all handler callbacks cancels the pending delayed stop, and the direct stop ends a
   * running scan, so nothing keeps scanning in the background.
   */
  @Override
  protected void onPause() {
    super.onPause();
    mHandler.removeCallbacksAndMessages(null);
    scanLeDevice(false);
  }

  /**
   * Shows the system prompt only when the adapter is off; the user's answer returns to
   * onActivityResult under REQUEST_ENABLE_BT.
   */
  private void enableBluetooth() {
    if (!btAdapter.isEnabled()) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        if (ActivityCompat.checkSelfPermission(
                this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
          return;
        }
      }
      Intent enableBluetoothIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
      startActivityForResult(enableBluetoothIntent, REQUEST_ENABLE_BT);
    }
  }

  /**
   * Kept as a field because stopLeScan must receive the same callback instance that startLeScan
   * got.
   */
  private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
      LeScanCallback(device, rssi, scanRecord);
    }
  };

  /**
   * The adapter hands back each tapped row as a plain Object, which is cast to BleDevices before
   * being passed on.
   */
  private void configureResultList() {
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    adapter = new DeviceListAdapter(new OnItemClickListener() {
      @Override
      public void onItemClick(Object object, int position) {
        BleDevices bleScanResult = (BleDevices) object;
        onAdapterItemClick(bleScanResult);
      }
    });
    recyclerView.setAdapter(adapter);
  }

  /**
   * Picks an SDK index from the device name and stores it under SELECTED_WATCH_SDK. The first
   * group of substrings gives 0 and also records the address with SPUtil, the "sw78" substring
   * gives 2, and anything else gives 1. The first test in the group reads the raw name, so it
   * matches only that exact case, while the others read the lowercased name. For example, a name
   * containing "SW78" lowercases to a match and gives 2.
   */
  private void onAdapterItemClick(BleDevices bleScanResult) {


    if (bleScanResult == null) return;
    int selectedSDK = 1;
    if (bleScanResult.getName().contains("G28")
            || bleScanResult.getName().toLowerCase().contains("sw76")
            || bleScanResult.getName().toLowerCase().contains("flaunt")
            || bleScanResult.getName().toLowerCase().contains("sw92")) {
      SPUtil.getInstance(getApplicationContext()).setLastConnectDeviceAddress(bleScanResult.getAddress());
      selectedSDK = 0;
      sharePrefClass.put(SharePrefClass.Key.SELECTED_WATCH_SDK, selectedSDK);
    } else if (bleScanResult.getName().toLowerCase().contains("sw78")) {
      selectedSDK = 2;
      sharePrefClass.put(SharePrefClass.Key.SELECTED_WATCH_SDK, selectedSDK);
    } else {
      selectedSDK = 1;
      sharePrefClass.put(SharePrefClass.Key.SELECTED_WATCH_SDK, selectedSDK);
    }
    String address = bleScanResult.getAddress();

    // Address and name are each written under two keys, and the BluetoothDevice itself is also
    // stored through putSerializableOBJ.
    sharePrefClass.put(SharePrefClass.Key.CONNECTED_DEVICE, address);
    sharePrefClass.put(SharePrefClass.Key.CONNECTED_DEVICE_NAME, bleScanResult.getName());
    sharePrefClass.put(SharePrefClass.Key.DEVICE_NAME, bleScanResult.getName());
    sharePrefClass.put(SharePrefClass.Key.MAC_ADDRESS, address);
    sharePrefClass.putSerializableOBJ(bleScanResult.getBluetoothDevice());
    if (mScanning) mScanning = false;
    // gotoNextScreen starts the next screen and finishes this one. signup runs before it, and only
    // when SCREEN_FROM equals SignupScreen, ignoring case.
    if (isFromSignup != null && isFromSignup.equalsIgnoreCase("SignupScreen")) {
      signup(bleScanResult, address);
      hideProgressDialog(progressDialog);
    }
    gotoNextScreen(bleScanResult, address);

  }

  /**
   * Starts the background service, saves the device as JSON, marks setup done, then picks the next
   * screen. The choice depends on SdKManager.selectedSdk() and on whether that SDK already reports
   * a live connection. A connected watch goes straight to MainActivity; otherwise a connection
   * screen opens. This activity always finishes afterwards.
   */
  private void gotoNextScreen(BleDevices bleScanResult, String address) {
    Calendar calendar = Calendar.getInstance();
    try {
      // A missing or unparsable stored DOB throws here; the exception is swallowed and the
      // calendar keeps the current date.
      calendar.setTime(DateUtils.convertServerDateToNormal(sharePrefClass.getString(SharePrefClass.Key.DOB)));
    } catch (Exception e) {

    }

    checkBackgroundService();

    UserInfo userInfo = new UserInfo();
    if (calendar != null) {
      userInfo.day = calendar.get(Calendar.DAY_OF_MONTH);
      userInfo.month = calendar.get(Calendar.MONTH) + 1;
      userInfo.year = calendar.get(Calendar.YEAR);
    }
    userInfo.height = sharePrefClass.getInt(SharePrefClass.Key.HEIGHT);
    userInfo.weight = sharePrefClass.getInt(SharePrefClass.Key.WEIGHT);

    Gson gson = new Gson();
    // The whole BleDevices object is serialized with Gson and saved under BLE_DEVICE.
    String json = gson.toJson(bleScanResult);
    sharePrefClass.put(SharePrefClass.Key.BLE_DEVICE, json);
    viewModel.setDeviceMac(bleScanResult.getAddress());
    viewModel.setDeviceName(bleScanResult.getName());
    sharePrefClass.put(SharePrefClass.Key.ISSETUP_DONE, true);
    if (SdKManager.selectedSdk() == 1) {
      if (DaFitSDk.isConnected()) {

        mIntent = new Intent(this, MainActivity.class);
      } else {
        mIntent = new Intent(this, ConnectionPLayFitStrength.class);
        mIntent.putExtra(SharePrefClass.Key.BLUETOOTH_DEVICE_OBJ.name(), bleScanResult.getBluetoothDevice());
      }
    } else if (SdKManager.selectedSdk() == 2) {
      // For SDK 2 a scan is started through the BluetoothManager helper before the K6 proxy
      // connection state is read.
      BluetoothManager.startScan(this);
      if (BleFactory.getInstance().getK6Proxy().isConnectOK()) {

        mIntent = new Intent(this, MainActivity.class);
      } else {
        mIntent = new Intent(this, ConnectionCoolWear.class);
      }
    } else {
      // The slim path calls SmartApplication.getBLEServiceOperate() before opening its connection
      // screen and passes along the BluetoothDevice extra, as the SDK 1 path does.
      SmartApplication.getBLEServiceOperate();
      mIntent = new Intent(this, ConnectionPLayFitSlim.class);
      mIntent.putExtra(SharePrefClass.Key.BLUETOOTH_DEVICE_OBJ.name(), bleScanResult.getBluetoothDevice());
    }


    try {
      sharePrefClass.putSerializableOBJ(bleScanResult.getBluetoothDevice());
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Tells the next screen it was opened from here; finish then drops this activity from the back
    // stack.
    mIntent.putExtra("SCREEN_FROM", "ReconnectionScreen");
    startActivity(mIntent);
    finish();


  }


  /**
   * Starts BackgroundListenerService with action "action.start" only when CommonUtils says it is
   * not running. From API 26 a start from the app has to use startForegroundService, and the
   * service then has to promote itself to the foreground.
   */
  private void checkBackgroundService() {
    if (!CommonUtils.isMyServiceRunning(this, BackgroundListenerService.class)) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        Intent serviceIntent = new Intent(this, BackgroundListenerService.class);
        serviceIntent.setAction("action.start");
        ContextCompat.startForegroundService(this, serviceIntent);
      } else {
        Intent serviceIntent = new Intent(this, BackgroundListenerService.class);
        serviceIntent.setAction("action.start");
        startService(serviceIntent);

      }
    }
  }

  public void showToast(String msg) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
  }

  /**
   * Only the refresh view has a branch here, so other clicks routed to this listener do nothing.
   */
  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.tvRefresh) {
      showToast("Refreshing devices");

      // Refresh only requests location permissions under code 11111, which starts no scan by
      // itself; a new scan comes through the onResume path.
      checkRunTimePermission();

    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Once the user turns Bluetooth on, the helper asks for its permission set and reports back
    // through the PermissionCallback methods below.
    if (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_OK) {
      permissionHelperJava.request(this);
    }
  }

  @Override
  public void onPermissionGranted() {
    Log.e("TAG", "onPermissionGranted: Granted" );
    // With permissions granted but location services switched off, the user is offered the
    // location settings screen.
    if (!CommonUtils.isLocationEnabled(this)) {
      showLocationDialog();
    }
  }

  @Override
  public void onIndividualPermissionGranted(String[] grantedPermissions) {

  }

  @Override
  public void onPermissionDenied() {

  }

  @Override
  public void onPermissionDeniedBySystem() {
    // Called when the system will no longer show the prompt, so the only way left is the app
    // details settings page.
    permissionHelperJava.openAppDetailsActivity();
  }



  @Override
  protected void onDestroy() {
    super.onDestroy();


  }
  /**
   * Uses the platform requestPermissions from API 23, with a code that onRequestPermissionsResult
   * does not re-check.
   */
  private void checkRunTimePermission() {
    requestPermissions(
            new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,

            },
            11111);
  }

  private void showLocationDialog() {

    // The dialog cannot be cancelled with back or an outside tap, so one of its two buttons must
    // close it.
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(R.string.gps_not_enabled).setMessage(R.string.open_location_settings).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));

      }
    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
      }
    });
    AlertDialog alert = builder.create();
    alert.setCancelable(false);
    alert.show();
  }

  /**
   * Posts the user profile and the chosen device to the server, storing age and gender locally
   * along the way. The body nests a user object and a device object beside an age key. Any
   * exception while building it, such as a null gender or an unparsable age, is logged, and no
   * request is sent.
   */
  private void signup(BleDevices bleScanResult, String address) {
    sharePrefClass.put(SharePrefClass.Key.CONNECTED_DEVICE, address);
    sharePrefClass.put(SharePrefClass.Key.CONNECTED_DEVICE_NAME, bleScanResult.getName());
    connectionViewModel = ViewModelProviders.of(this).
            get(ConnectionViewModel.class);
    try {
      progressDialog = CommonUtils.showLoadingDialog(this);
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("name", connectionViewModel.getUserName());
      jsonObject.put("dob", connectionViewModel.getAge());
      jsonObject.put("gender", connectionViewModel.getGender());
      jsonObject.put("height", sharePrefClass.getInt(SharePrefClass.Key.HEIGHT));
      jsonObject.put("weight", sharePrefClass.getInt(SharePrefClass.Key.WEIGHT));
      jsonObject.put("img_url", connectionViewModel.getProfileImage());

      UserInfo userInfo = new UserInfo();
      int genderInt = 0;
      // A gender of "Male" in any case gives userInfo.gender 1 and a stored GENDER_INT of 0; any
      // other value gives 1 and 0 the other way round.
      if (connectionViewModel.getGender().equalsIgnoreCase("Male")) {
        userInfo.gender = 1;
        genderInt = 0;
      } else {
        userInfo.gender = 0;
        genderInt = 1;
      }
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(DateUtils.convertDate(connectionViewModel.getAge()));
      userInfo.day = calendar.get(Calendar.DAY_OF_MONTH);
      userInfo.month = calendar.get(Calendar.MONTH) + 1;
      userInfo.year = calendar.get(Calendar.YEAR);
      userInfo.height = sharePrefClass.getInt(SharePrefClass.Key.HEIGHT);
      userInfo.weight = sharePrefClass.getInt(SharePrefClass.Key.WEIGHT);
      // The age derived from the parsed birth date is cached under AGE.
      sharePrefClass.put(SharePrefClass.Key.AGE, DateUtils.age(calendar));
      sharePrefClass.put(SharePrefClass.Key.GENDER_INT, genderInt);

      JSONObject deviceInfo = new JSONObject();
      deviceInfo.put("device_name", sharePrefClass.getString(SharePrefClass.Key.CONNECTED_DEVICE_NAME));
      deviceInfo.put("device_mac", sharePrefClass.getString(SharePrefClass.Key.CONNECTED_DEVICE));

      Log.v(TAG, "device_name:" + sharePrefClass.getString(SharePrefClass.Key.CONNECTED_DEVICE_NAME));
      Log.v(TAG, "device_name:" + sharePrefClass.getString(SharePrefClass.Key.CONNECTED_DEVICE));

      JSONObject mainObject = new JSONObject();
      mainObject.put("user", jsonObject);
      mainObject.put("device", deviceInfo);
      mainObject.put("age", connectionViewModel.getAge());
      // The second put on the same key replaces the first, so the body carries the value returned
      // by DateUtils.convertDate, not the raw age string.
      mainObject.put("age", DateUtils.convertDate(connectionViewModel.getAge()));

      // The org.json tree is reparsed into a Gson JsonObject and written back to a string for the
      // JSON request body.
      JsonParser parser = new JsonParser();
      JsonObject jsonObjectFinal = parser.parse(mainObject.toString()).getAsJsonObject();

      RequestBody body =
              RequestBody.create(
                      MediaType.parse("application/json"), jsonObjectFinal.toString());


      // The call is queued and its callbacks run later on Android's main thread. The code after
      // this method in onAdapterItemClick does not wait for the server.
      createRetroFitSignup().addDevice(body).enqueue(new Callback<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
          hideProgressDialog(progressDialog);
          Timber.d(response.toString());
          try {
            ResponseBody body1 = response.body();
            // An empty body ends handling silently; the progress dialog has already been hidden
            // above.
            if (body1 == null) return;
            Gson gson = new Gson();
            String responseString = response.body().string();
            CommonResponseModel commonResponse = gson.fromJson(responseString, new TypeToken<CommonResponseModel>() {
            }.getType());
            // A "SUCCESS" status in any case sets the login, bind, device-added and setup flags
            // and saves name and image. Any other status shows the server's msg field as a toast.
            if (commonResponse.getStatus().equalsIgnoreCase("SUCCESS")) {
              sharePrefClass.put(SharePrefClass.Key.IS_BINDED, true);
              sharePrefClass.put(SharePrefClass.Key.ISLOGGEDIN, true);
              sharePrefClass.put(SharePrefClass.Key.ISDEVICE_ADDED, true);
              sharePrefClass.put(SharePrefClass.Key.ISSETUP_DONE, true);
              sharePrefClass.put(SharePrefClass.Key.NAME, connectionViewModel.getUserName());
              sharePrefClass.put(SharePrefClass.Key.PROFILE_IMAGE, connectionViewModel.getProfileImage());
              checkBackgroundService();
            } else {
              showToast(new JSONObject(responseString).getString("msg"));
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable throwable) {
          Log.v(TAG, "resp:" + throwable.getMessage());
          hideProgressDialog(progressDialog);
        }
      });
    } catch (Exception e) {
      Timber.e(e.getMessage());
    }
  }

  /**
   * Builds a new Retrofit instance on every call, passing the base address through
   * ServerUrl.resolve. When several converters are registered, Retrofit uses the first that
   * accepts a type, so the plain Gson factory handles every body.
   */
  public NetworkManagerService createRetroFitSignup() {
    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(ServerUrl.resolve("https://api.fitness-service.example/"))
            .addConverterFactory(GsonConverterFactory.create())
            .client(getClient())
            .addConverterFactory(GsonConverterFactory.create(new Gson()))
            .build();

    NetworkManagerService playFitService = retrofit.create(NetworkManagerService.class);
    return playFitService;
  }

  /**
   * Sets 60 second read and connect timeouts. The token interceptor is added only when a token is
   * stored at build time, and it reads the token again for each request to set the access token
   * and app version headers. The logging interceptor is added first, so it logs each request
   * before those headers are attached.
   */
  OkHttpClient getClient() {
    OkHttpClient.Builder builder = new OkHttpClient.Builder()
            .readTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS);
    builder.addInterceptor(provideHttpLoggingInterceptor());
    if (SmartApplication.sharePrefClass.getString(SharePrefClass.Key.TOKEN) != null)
      builder.addInterceptor(new Interceptor() {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
          Request newRequest = chain.request().newBuilder()
                  .header("x-access-token", SmartApplication.sharePrefClass.getString(SharePrefClass.Key.TOKEN))
                  .header("app-version", "2.10.1")
                  .build();
          return chain.proceed(newRequest);
        }
      });
    OkHttpClient client = builder.build();
    return client;
  }

  HttpLoggingInterceptor provideHttpLoggingInterceptor() {
    HttpLoggingInterceptor interceptor =
            new HttpLoggingInterceptor(message -> Timber.d(message));
    // BODY level logs request and response headers and bodies through Timber at debug level.
    interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
    return interceptor;
  }

}
