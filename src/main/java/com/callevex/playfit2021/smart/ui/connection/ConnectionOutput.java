/*
 * Connects to a watch whose name and address arrive as intent extras, through one of two BLE SDKs
 * picked by a stored preference, and shows the link state in three TextViews. On the CRP path,
 * connect registers a state listener that updates the status text and closes the connection on
 * disconnect. On the pedometer SDK path, the activity registers itself as the service callback.
 * OnResult and OnServerCallback turn numeric status codes into messages posted to mHandler, which
 * updates the UI, starts a once-a-second RSSI polling thread, reconnects, sends commands back to
 * the watch or shows toasts. onDestroy closes the CRP connection and stops the RSSI thread.
 */
package com.callevex.playfit2021.smart.ui.connection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.crrepa.ble.CRPBleClient;
import com.crrepa.ble.conn.CRPBleConnection;
import com.crrepa.ble.conn.CRPBleDevice;
import com.crrepa.ble.conn.listener.CRPBleConnectionStateListener;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.yc.pedometer.info.CustomTestStatusInfo;
import com.yc.pedometer.info.HeartRateHeadsetSportModeInfo;
import com.yc.pedometer.info.SportsModesInfo;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.sdk.DataProcessing;
import com.yc.pedometer.sdk.ICallback;
import com.yc.pedometer.sdk.OnServerCallbackListener;
import com.yc.pedometer.sdk.ServiceStatusCallback;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.update.Updates;
import com.yc.pedometer.utils.BreatheUtil;
import com.yc.pedometer.utils.LogUtils;
import com.yc.pedometer.utils.SPUtil;

/**
 * The activity itself is the callback object for the pedometer SDK service and for the server
 * callback. Status codes from those callbacks arrive as ints and are routed through mHandler
 * rather than acted on in place.
 */
public class ConnectionOutput extends AppCompatActivity implements ServiceStatusCallback, ICallback, OnServerCallbackListener {
    private Context mContext;
    private SharePrefClass mSharePrefClass;
    /**
     * Message ids for mHandler. Every case label in its switch must be distinct or the switch does
     * not compile. For example, 0x1A is 26, which is clear of the literal cases 10, 101, 103 and
     * 200.
     */
    private static final int SHOW_SET_PASSWORD_MSG = 0x1A;

    private static final int SHOW_INPUT_PASSWORD_MSG = 0x1B;

    private static final int SHOW_INPUT_PASSWORD_AGAIN_MSG = 0x1C;


    public static final String TAG = ConnectionOutput.class.getSimpleName();
    /**
     * These fields are public static, so the SDK singletons set in initGloryFit can be read
     * through the class from elsewhere. They keep their values after this activity instance is
     * destroyed.
     */
    public static UTESQLOperate mySQLOperate;
    public static BluetoothLeService mBluetoothLeService;
    private DataProcessing mDataProcessing;
    public static BLEServiceOperate mBLEServiceOperate;
    /**
     * 44 is 0x2C, which falls between RATE_OF_24_HOUR_SYNC_FINISH_MSG (0x2B) and the breathe ids
     * starting at 0x32, so it collides with no other case label.
     */
    private final int BIND_CONNECT_SEND_ACCOUNT_ID_MSG = 44;

    TextView tvStatus,tvDeviceName,tv_device_address;
    /**
     * The mHandler switch has no case for these five ids, so a message carrying one of them falls
     * through and is ignored.
     */
    public static final int BREATHE_TEST_STOP_NO_VALUE_MSG = 0x32;
    public static final int BREATHE_TEST_STOP_HAS_VALUE_MSG = 0x33;
    public static final int BREATHE_TEST_START_NO_VALUE_MSG = 0x34;
    public static final int BREATHE_TEST_START_HAS_VALUE_MSG = 0x35;
    public static final int BREATHE_TEST_TIME_OUT_MSG = 0x36;

    //检查版本时服务器没有回复，提示服务器忙的runnable
    private Runnable mDialogServerRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.removeCallbacks(mDialogServerRunnable);
            Toast.makeText(ConnectionOutput.this, getResources().getString(R.string.server_is_busy), Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * These start empty and are overwritten in onCreate by the intent extras, which are null if
     * the extra is absent. mDeviceAddress is what both SDK paths connect to.
     */
    private String mDeviceName="";
    private String mDeviceAddress="";

    /**
     * Set only on the CRP path. On the pedometer path they stay null, which is why closeGatt
     * checks mBleConnection before closing.
     */
    CRPBleConnection mBleConnection;
    CRPBleClient mBleClient;
    CRPBleDevice mBleDevice;
    /**
     * Created on each CONNECTED_MSG and interrupted in onDestroy or when a newer connect replaces
     * it.
     */
    private Thread mRssiThread;

    /**
     * This hex text is turned into bytes by WriteCommandToBLE.hexString2Bytes and sent as an APDU
     * once OPEN_CHANNEL_OK_MSG arrives.
     */
    private final String testKey1 = "00a4040008A000000333010101000003330101010000333010101000033301010100003330101010000033301010100333010101000033301010100003330101010000333010101000033301010100003330101010000333010101000033301010100003330101010000333010101000033301010100a4040008A0000003330101010000033301010100003330101010000333010101000033301010100000333010101003330101010000333010101000033301010100003330101010000333010101000033301010100003330101010000333010101000033301010100003330101010000333010101";
    private final String universalKey = "040008A0000040008A00000033301010100000333010101000033301010100003330101010000333010101000003330100333010101000033301010100003330101010000333010101000033301010100003330101010000333010101000033301010100003330101010000333010040008A000000333010101000003330101010000333010101000033301010100003330101010000033301003330101010000333010101000033301010100003330101010000333010101000033301010100003330101010000333010101000033301010100003330100033301010100000333010101000033301010100003330101010000333010101000003330100333010101000033301010100003330101010000333010101000033301010100003330101010000333010101000033301010100003330101010000333010";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_con);
        tvStatus=(TextView)findViewById(R.id.tv_status);
        tvDeviceName=(TextView)findViewById(R.id.tv_device_name);
        tv_device_address=(TextView)findViewById(R.id.tv_device_address);
        mSharePrefClass=new SharePrefClass(this);
        mDeviceName=getIntent().getStringExtra("device_name");
        mDeviceAddress=getIntent().getStringExtra("device_address");
        tvDeviceName.setText(mDeviceName);
        tv_device_address.setText(mDeviceAddress);
        // A stored SDK choice of 1 selects the CRP path. Any other value, including the default 0
        // when nothing was saved, selects the pedometer SDK path.
        if (mSharePrefClass.getInt(SharePrefClass.Key.SELECTED_WATCH_SDK,0)==1){
            initDafit();
        }else {
            initGloryFit();
        }

    }

    public static Updates mUpdates;
    public static WriteCommandToBLE mWriteCommand;
    private void initGloryFit() {
        Toast.makeText(this,"Glorifit",Toast.LENGTH_SHORT).show();
        // mContext is assigned only here, and the toasts in mHandler use it. Those toasts are
        // reached only through callbacks from this pedometer path.
        mContext = getApplicationContext();
        LogUtils.setLogEnable(true);
        mBLEServiceOperate = BLEServiceOperate.getInstance(getApplicationContext());
        mySQLOperate = UTESQLOperate.getInstance(mContext);
        mDataProcessing = DataProcessing.getInstance(mContext);
        mWriteCommand = WriteCommandToBLE.getInstance(mContext);


        //ota升级 update
        mUpdates = Updates.getInstance(mContext);
        mUpdates.registerBroadcastReceiver();
        LogUtils.d(TAG, "MainActivity_onCreate   mUpdates  =" + mUpdates);

        // getBleService may return null if the service is not up yet. In that case
        // OnServiceStatuslt fetches it later and registers this activity as its callback.
        mBluetoothLeService = mBLEServiceOperate.getBleService();
        if (mBluetoothLeService != null) {
            mBluetoothLeService.setICallback(this);
        }
        // The connection is attempted even when the service reference is still null. Its progress
        // comes back through OnResult once the callback is registered.
        mBLEServiceOperate.connect(mDeviceAddress);
    }
    private void initDafit(){
        Toast.makeText(this,"Dafit",Toast.LENGTH_SHORT).show();

        // init mBleClient
        mBleClient = CRPBleClient.create(this);

        // get the BleDevice from the Mac
        mBleDevice = mBleClient.getBleDevice(mDeviceAddress);

        //connect
        if (mBleDevice != null) {
            connect();
        }
    }

    //connect
    void connect() {
        // connect to Ble
        mBleConnection = mBleDevice.connect();

        // set connectionStateListener
        mBleConnection.setConnectionStateListener(new CRPBleConnectionStateListener() {

            @Override
            public void onConnectionStateChange(int state) {
                Log.d(TAG, "onConnectionStateChange: " + state);
                // Each branch posts its TextView change through runOnUiThread, so the view is
                // touched only on the UI thread, whichever thread delivers the listener callback.
                switch (state) {
                    //connecting
                    case 1:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvStatus.setText("Connecting...");
                            }
                        });
                        break;
                    //connected
                    case 2: {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvStatus.setText("Connected");
                            }
                        });
                        break;
                    }
                    //disconnected
                    case 0: {
                        // The connection is closed as soon as the disconnected state is reported,
                        // before the text update is queued.
                        closeGatt();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvStatus.setText("Disconnected");
                            }
                        });
                    }
                    break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * This is called from the disconnect branch and from onDestroy on either SDK path. The null
     * check covers the pedometer path, where no CRP connection exists.
     */
    private void closeGatt() {
        if (mBleConnection != null) {
            mBleConnection.close();
        }
    }

    @Override
    protected void onDestroy() {
        closeGatt();
        // Without the interrupt, the polling loop would keep calling readRssi every second after
        // the activity is gone.
        if (mRssiThread != null) {
            mRssiThread.interrupt();
        }
        super.onDestroy();
    }

    /**
     * These ids, like the earlier ones, must not repeat any other case label in mHandler. For
     * example, 0x23 and 0x24 are the two key-press toast messages posted by OnResult codes 63 and
     * 61.
     */
    private final int UPDATE_STEP_UI_MSG = 0x00;
    private final int UPDATE_SLEEP_UI_MSG = 0x01;
    private final int DISCONNECT_MSG = 0x12;
    private final int CONNECTED_MSG = 0x13;
    private final int UPDATA_REAL_RATE_MSG = 0x14;
    private final int RATE_SYNC_FINISH_MSG = 0x15;
    private final int OPEN_CHANNEL_OK_MSG = 0x16;
    private final int CLOSE_CHANNEL_OK_MSG = 0x17;
    private final int TEST_CHANNEL_OK_MSG = 0x18;
    private final int OFFLINE_SWIM_SYNC_OK_MSG = 0x19;
    private final int UPDATA_REAL_BLOOD_PRESSURE_MSG = 0x1D;
    private final int OFFLINE_BLOOD_PRESSURE_SYNC_OK_MSG = 0x1E;
    private final int SERVER_CALL_BACK_OK_MSG = 0x1F;
    private final int OFFLINE_SKIP_SYNC_OK_MSG = 0x20;
    private final int test_mag1 = 0x23;
    private final int test_mag2 = 0x24;
    private final int OFFLINE_STEP_SYNC_OK_MSG = 0x25;
    private final int UPDATE_SPORTS_TIME_DETAILS_MSG = 0x26;

    private final int UNIVERSAL_INTERFACE_SDK_TO_BLE_SUCCESS_MSG = 0x27;
    private final int UNIVERSAL_INTERFACE_SDK_TO_BLE_FAIL_MSG = 0x28;
    private final int UNIVERSAL_INTERFACE_BLE_TO_SDK_SUCCESS_MSG = 0x29;
    private final int UNIVERSAL_INTERFACE_BLE_TO_SDK_FAIL_MSG = 0x2A;
    private final int RATE_OF_24_HOUR_SYNC_FINISH_MSG = 0x2B;//同步24小时心率数据完成之后

    /**
     * The Handler is built with the no-argument constructor, so it runs handleMessage on the
     * looper of the thread that creates the activity. The SDK callbacks post here so that the
     * TextView and Toast calls happen on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_STEP_UI_MSG:
                    break;
                case UPDATE_SLEEP_UI_MSG:
                    LogUtils.d(TAG, "UPDATE_SLEEP_UI_MSG");
                    break;
                case CONNECTED_MSG: {

                    tvStatus.setText("connected");
                    // RSSI readings are handed to mHandler. readRssi on the polling thread only
                    // triggers a read.
                    mBluetoothLeService.setRssiHandler(mHandler);
                    // read the RSSI once a second
                    if (mRssiThread != null) {
                        // A repeated connect event stops the previous poller first, so only one
                        // thread polls at a time.
                        mRssiThread.interrupt();
                    }
                    mRssiThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The loop exits either when the interrupt lands during sleep, through
                            // the catch and return, or between iterations, through
                            // Thread.interrupted.
                            while (!Thread.interrupted()) {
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
                    Toast.makeText(mContext,"connected",Toast.LENGTH_SHORT).show();

                    break;
                }
                case DISCONNECT_MSG:
                    tvStatus.setText("disconnect");
                    Toast.makeText(mContext,"disconnect or connect falie",Toast.LENGTH_SHORT).show();

                    // reconnect to the last connected device
                    String deviceAddress = SPUtil.getInstance(mContext).getLastConnectDeviceAddress();
                    // The reconnect uses the last-connected address stored by SPUtil, not
                    // mDeviceAddress from the intent, and only logs whether the connect call was
                    // accepted.
                    boolean connectResute0 = mBLEServiceOperate.connect(deviceAddress);
                    LogUtils.i(TAG, "connectResute0=" + connectResute0);
                    break;
                case UPDATA_REAL_RATE_MSG:
                    break;
                case RATE_SYNC_FINISH_MSG:
                    Toast.makeText(mContext,"Rate sync finish",Toast.LENGTH_SHORT).show();
                    break;
                case OPEN_CHANNEL_OK_MSG:
                    // Sequence: the channel-open success sends testKey1 as an APDU, and the later
                    // test-channel success closes the channel again.
                    mWriteCommand.sendAPDUToBLE(WriteCommandToBLE.hexString2Bytes(testKey1));
                    break;
                case CLOSE_CHANNEL_OK_MSG:
                    break;
                case TEST_CHANNEL_OK_MSG:
                    mWriteCommand.closeBLEchannel();
                    break;
                case OFFLINE_SWIM_SYNC_OK_MSG://同步运动完成之后
                    Toast.makeText(ConnectionOutput.this,"sync swim finish",Toast.LENGTH_SHORT).show();
                    break;
                case UPDATA_REAL_BLOOD_PRESSURE_MSG:
                    break;
                case OFFLINE_BLOOD_PRESSURE_SYNC_OK_MSG://同步血压数据完成之后
                    Toast.makeText(ConnectionOutput.this, "pressure ok", Toast.LENGTH_SHORT).show();

                    break;
                case SERVER_CALL_BACK_OK_MSG:
                    // A server answer arrived, so the pending server-busy runnable is cancelled
                    // before the version check.
                    if (mDialogServerRunnable != null) {
                        mHandler.removeCallbacks(mDialogServerRunnable);
                    }

                    String imgLocalVersion = SPUtil.getInstance(mContext).getImgLocalVersion();
                    // The stored local image version is compared by mUpdates. Only status 3
                    // produces feedback, the ble_is_newest toast. Any other status is just logged.
                    int VersionStatus = mUpdates.getBLEVersionStatus(imgLocalVersion);
                    LogUtils.i(TAG, "固件升级 VersionStatus =" + VersionStatus);
                    if (VersionStatus == 3) {
                        Toast.makeText(mContext, getResources().getString(R.string.ble_is_newest), Toast.LENGTH_SHORT).show();

                    }
                    break;
                case OFFLINE_SKIP_SYNC_OK_MSG:
                    Toast.makeText(ConnectionOutput.this, "skip fitness", Toast.LENGTH_SHORT).show();

                    break;
                case SHOW_SET_PASSWORD_MSG:
                    break;

                case SHOW_INPUT_PASSWORD_MSG:

                    break;

                case SHOW_INPUT_PASSWORD_AGAIN_MSG:

                    break;

                case BIND_CONNECT_SEND_ACCOUNT_ID_MSG:
                    // Reached when OnResult reports 141. The same fixed id, 1234, is sent for
                    // every binding.
                    mWriteCommand.sendAccountId(1234);
                    break;

                case test_mag1:
                    Toast.makeText(ConnectionOutput.this, "表示按键1短按下，用来做切换屏,表示切换了手环屏幕", Toast.LENGTH_SHORT).show();

                    break;
                case test_mag2:
                    Toast.makeText(ConnectionOutput.this, "表示按键3短按下，用来做一键SOS", Toast.LENGTH_SHORT).show();

                    break;

                case OFFLINE_STEP_SYNC_OK_MSG:

                    Toast.makeText(ConnectionOutput.this, "计步数据同步成功", Toast.LENGTH_SHORT).show();

                    break;

                case UPDATE_SPORTS_TIME_DETAILS_MSG:
                    break;
                case RATE_OF_24_HOUR_SYNC_FINISH_MSG:
                    Toast.makeText(mContext,"24 Hour Rate sync finish",Toast.LENGTH_SHORT).show();

                    // This runs after the 24-hour heart-rate sync completes. The query result is
                    // not kept.
                    mySQLOperate.query24HourRateAllInfo();
                    break;
                case 200:
                    // OnServerCallback posts id 200 for any status other than 202.
                    Toast.makeText(mContext,getResources().getString(R.string.server_is_busy),Toast.LENGTH_SHORT).show();
                    break;
                case 101:
                    // Cancels mDialogRunnable if it is still queued.
                    if (mDialogRunnable != null) {
                        mHandler.removeCallbacks(mDialogRunnable);
                    }
                    break;
                case 10:
                    msg.getData();
                    break;
                case 103:
                    // Logs arg1 from the message under its own tag.
                    LogUtils.i("zznkey", "schedule =" + msg.arg1);
                    break;
            }
        }
    };
    /**
     * When run, it only removes any other queued copies of itself from mHandler. Case 101 cancels
     * it early.
     */
    private Runnable mDialogRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.removeCallbacks(mDialogRunnable);
        }
    };

    @Override
    public void onIbeaconWriteCallback(boolean result, final int status, int schedule, String Uuid) {
    }

    @Override
    public void OnServiceStatuslt(int status) {
        // Only status 39 is handled. The service is fetched and the callback registered just when
        // initGloryFit found no service, so a second 39 does not re-register.
        if (status == 39) {
            LogUtils.d(TAG, "OnServiceStatuslt mBluetoothLeService11 =" + mBluetoothLeService);
            if (mBluetoothLeService == null) {
                mBluetoothLeService = mBLEServiceOperate.getBleService();
                mBluetoothLeService.setICallback(this);
                LogUtils.d(TAG, "OnServiceStatuslt mBluetoothLeService22 =" + mBluetoothLeService);
            }
        }
    }

    @Override
    public void OnResult(boolean result, int status) {
        LogUtils.i(TAG, "result=" + result + ",status=" + status);
        // Codes that change UI or trigger follow-up work are forwarded to mHandler as messages.
        // Codes 36, 37 and 19 act directly on this callback's thread. The rest are only logged.
        switch (status) {
            case 0:
                LogUtils.i(TAG, "result=" + result + ",step=" + result);
                break;
            case 2:
                mHandler.sendEmptyMessage(OFFLINE_STEP_SYNC_OK_MSG);
                break;
            case 23:
                mHandler.sendEmptyMessage(RATE_SYNC_FINISH_MSG);
                break;
            case 82:
                mHandler.sendEmptyMessage(RATE_OF_24_HOUR_SYNC_FINISH_MSG);
                break;
            case 129:
                LogUtils.d(TAG, "开启测试呼吸率");
                break;
            case 36:
                // Codes 36 and 37 send the same vibration command with arguments 1 and 5
                // respectively.
                mWriteCommand.sendQQWeChatVibrationCommand(1);
                break;
            case 37:
                mWriteCommand.sendQQWeChatVibrationCommand(5);
                break;
            case 19:
                // This is the same reconnect to the SPUtil last-connected address as
                // DISCONNECT_MSG, but it runs here instead of through mHandler.
                String deviceAddress = SPUtil.getInstance(mContext).getLastConnectDeviceAddress();
                boolean connectResute0 = mBLEServiceOperate.connect(deviceAddress);
                LogUtils.i(TAG, "connectResute0=" + connectResute0);
                break;
            case 20:
                // Code 20 posts CONNECTED_MSG, which sets the status text and starts the RSSI
                // poller on the handler's thread.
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
            case 40:
                LogUtils.d(TAG, "没设置过密码，请设置4位数字密码");
                // Codes 40, 41 and 43 post the three password messages, whose cases in mHandler
                // currently do nothing.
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
            case 70:
                LogUtils.d(TAG, "读取当前气压传感器气压值和温度值成功，数据已保存到数据库，查询请调用查询数据库接口，返回的数据中，最新的一条为本次读取的数据");
                break;
            case 71:
                LogUtils.d(TAG, "同步当天历史数据成功，包括气压传感器气压值和温度值，数据已保存到数据库，查询请调用查询数据库接口");
                break;
            case 72:
                LogUtils.d(TAG, "同步当天历史数据失败，数据不保存");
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
            case 141:
                LogUtils.d(TAG, "发送用户ID");
                // Code 141 leads to BIND_CONNECT_SEND_ACCOUNT_ID_MSG, whose handler sends account
                // id 1234 back to the watch.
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
            default:
                break;
        }

    }

    @Override
    public void OnDataResult(boolean result, int status, final byte[] data) {

    }

    @Override
    public void onSportsTimeCallback(boolean result, final String key, int value1, int value2) {
    }

    @Override
    public void OnResultHeartRateHeadset(boolean result, int status, int distance, int hour_period, final HeartRateHeadsetSportModeInfo mHeartRateHeadsetSportModeInfo) {
    }

    @Override
    public void onControlDialCallback(boolean result, int status, int table_num) {

    }

    @Override
    public void OnResultSportsModes(boolean result, int status, int distance, int sport_mode_hour, final SportsModesInfo mSportsModesInfo) {
    }

    @Override
    public void OnResultCustomTestStatus(boolean result, int status, final CustomTestStatusInfo mCustomTestStatusInfo) {
    }

    @Override
    public void onCharacteristicWriteCallback(int status) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void onQueryDialModeCallback(boolean result, int state, int mode, int interval) {
    }

    @Override
    public void OnServerCallback(int status, String Message) {

        LogUtils.i(TAG, "Server callback OnServerCallback status =" + status);
        // Only status 202 counts as success and leads to the firmware version check. Every other
        // status, with Message ignored, posts id 200 and shows the server-busy toast.
        if (status == 202) {
            mHandler.sendEmptyMessage(SERVER_CALL_BACK_OK_MSG);
        } else {
            mHandler.sendEmptyMessage(200);
        }

    }

}
