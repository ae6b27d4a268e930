/*
 * Drives one pairing-and-audio-connection attempt to a nearby device whose Bluetooth name contains
 * "Selfie". startBlueToothConnect must run first: it enables the adapter, registers a receiver for
 * scan, bond and connection broadcasts, and asks for the A2DP profile proxy. Five seconds after
 * that proxy arrives, a scan starts. A matching found device is stored in mDeviceResult and
 * paired, and once it is bonded, connectClassic asks the A2DP proxy to connect it. A
 * connected-state broadcast calls destroyBT, which closes the proxy and unregisters the receiver.
 */
package ce.com.cenewbluesdk.uitl.ble;

import android.app.Activity;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;

import ce.com.cenewbluesdk.uitl.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BleControlTool {

    private BluetoothAdapter mBluetoothAdapter;

    /**
     * Holds the most recent scanned device whose name matched. A later match overwrites it, and
     * bond broadcasts are compared against its address.
     */
    private BluetoothDevice mDeviceResult;
    /**
     * Set asynchronously in onServiceConnected, so it stays null until the proxy is delivered.
     * connectClassic does nothing while it is null.
     */
    private BluetoothA2dp mBluetoothA2dp;
    private Activity mActivity;
    private BluetoothReceiver mReceiver;
    /**
     * Created lazily by getInstance and shared by all callers; the fields above live on this one
     * object.
     */
    private static BleControlTool mInstance;

    private BleControlTool() {
    }

    /**
     * Checks, locks, then checks again, so only the first caller constructs the instance and later
     * calls skip the lock.
     */
    public static BleControlTool getInstance() {
        if (null == mInstance) {
            synchronized (BleControlTool.class) {
                if (null == mInstance) {
                    mInstance = new BleControlTool();
                }
            }
        }
        return mInstance;
    }

    /**
     * Closes the proxy and clears both the adapter and the proxy only when both are set. The
     * receiver is unregistered only while mActivity is set, and mActivity is then cleared, so a
     * second call skips unregistering.
     */
    public void destroyBT() {
        if (mBluetoothAdapter != null && mBluetoothA2dp != null) {
            // 调用 closeProfileProxy() 方法关闭他们链接
            mBluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, mBluetoothA2dp);
            mBluetoothA2dp = null;
            mBluetoothAdapter = null;
        }
        if (mActivity != null) {
            mActivity.unregisterReceiver(mReceiver);
            mActivity = null;
        }
    }

    public void startBlueToothConnect(Activity activity) {
        mActivity = activity;
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // enable() only starts turning Bluetooth on; the code that follows does not wait for the
        // adapter to finish.
        if (!mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.enable();
        }
        IntentFilter filter = new IntentFilter();
        // 注册扫描到设备
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        // 注册监听配对状态
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // 注册扫描完毕
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // 注册监听连接状态改变
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        // 注册监听连接状态改变
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        // A new receiver is created on every call and replaces the reference, so destroyBT
        // unregisters only the most recent one.
        mReceiver = new BluetoothReceiver();
        mActivity.registerReceiver(mReceiver, filter);
        // 通过 getProfileProxy 获取 BluetoothA2dp 代理
        mBluetoothAdapter.getProfileProxy(mActivity,
                new BluetoothProfile.ServiceListener() {
                    @Override
                    public void onServiceConnected(int profile, BluetoothProfile proxy) {
                        Logger.e("-----onServiceConnected1");
                        // Only an A2DP proxy is stored; callbacks for any other profile are just
                        // logged.
                        if (profile == BluetoothProfile.A2DP) {
                            Logger.e("-----onServiceConnected2");
                            mBluetoothA2dp = (BluetoothA2dp) proxy;
                            // 延迟5秒再开始搜索
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startDiscovery();
                                }
                            }, 5000);
                        }
                    }

                    @Override
                    public void onServiceDisconnected(int profile) {
                        Logger.e("-----onServiceDisconnected3");
                    }
                }, BluetoothProfile.A2DP);
    }


    /****
     * 搜索
     */
    private void startDiscovery() {
        // Becomes a no-op once destroyBT has cleared the adapter, for example if the device
        // connects within the five-second delay.
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.startDiscovery();
        }
    }

    /****
     * 取消搜索
     */
    private void cancelDiscovery() {
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.cancelDiscovery();
        }
    }

    /****
     * 收蓝牙到广播
     */
    private class BluetoothReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores every broadcast once the registering activity is finishing.
            if (mActivity.isFinishing()) {
                Logger.d("-----------return");
                return;
            }
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device == null) {
                    return;
                }
                Logger.d("扫描到可连接的蓝牙设备" + "  name:" + device.getName() + "  mac:" + device.getAddress());
                // The match is case-sensitive: a name such as "MySelfieStick" is kept, but "selfie
                // cam" and unnamed devices are skipped.
                if (!TextUtils.isEmpty(device.getName()) && device.getName().contains("Selfie")) {
                    // Falls out of the if/else chain to the createBond call at the end of
                    // onReceive.
                    mDeviceResult = device;
                } else {
                    return;
                }
            } else {
                if (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
                    Logger.d("-=-==============BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED");
                    // A missing extra yields -1, which matches no case and only reaches the
                    // default branch.
                    final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, -1);
                    Logger.d("=======state:" + state);
                    switch (state) {
                        case BluetoothAdapter.STATE_CONNECTING: {
                            Logger.d("=======STATE_CONNECTING");
                            break;
                        }
                        case BluetoothAdapter.STATE_CONNECTED: {
                            Logger.d("=======STATE_CONNECTED，连接成功就销毁，这里销毁也是关键");
                            // Any adapter-level connection counts as success, so the proxy and
                            // receiver are released and no further broadcasts are handled.
                            destroyBT();
                            break;
                        }
                        case BluetoothAdapter.STATE_DISCONNECTED: {
                            Logger.d("=======STATE_DISCONNECTED");
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    return;
                } else if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
                    Logger.d("=-------BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED");
                    //获取到设备
                    BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // Here the state comes from the A2DP profile extra, not the adapter extra, so
                    // it reports the audio link specifically.
                    final int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                    switch (state) {
                        case BluetoothProfile.STATE_CONNECTING: {
                            Logger.d("=====连接中: " + ((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)).getName() + " connecting");
                            break;
                        }
                        case BluetoothProfile.STATE_CONNECTED: {
                            Logger.d("=====连接成功 device: " + btDevice.getAddress() + " connected");
                            // Same teardown as the adapter-level connected case; whichever
                            // broadcast arrives first releases the resources.
                            destroyBT();
                            break;
                        }
                        case BluetoothProfile.STATE_DISCONNECTING: {
                            Logger.d("=====连接断开 device: ");
                            break;
                        }
                        case BluetoothProfile.STATE_DISCONNECTED: {
                            Logger.d("=====连接断开2 device: ");
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    return;
                } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {

                    // A missing bond-state extra defaults to BOND_NONE, so it is treated as a
                    // failed pairing.
                    final int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                    final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (device == null) {
                        return;
                    }
                    switch (state) {
                        case BluetoothDevice.BOND_BONDING: {
                            Logger.d("=====配对中 Device:" + device.getAddress() + " bonding.");
                            return;
                        }
                        case BluetoothDevice.BOND_BONDED: {
                            Logger.d("=====配对ok Device:" + device.getAddress() + " bonded.");
                            // Only the device stored from the scan is connected; bond changes for
                            // any other device are only logged.
                            if (mDeviceResult != null && device.getAddress().equals(mDeviceResult.getAddress())) {
                                connectClassic();
                            }
                            return;
                        }
                        // A failed, cancelled or removed bond is only logged; pairing is not
                        // started again from here.
                        case BluetoothDevice.BOND_NONE: {
                            // 配对失败时不再重新发起配对
                            Logger.d("=====配对失败 Device:" + device.getAddress() + " not bonded.");
                            return;
                        }
                        default: {
                            return;
                        }
                    }
                } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
                    System.out.println("------扫描结束");
                    return;
                } else {
                    return;
                }
            }
            // Reached only after a matching ACTION_FOUND; every other branch returns first.
            createBond();
        }
    }

    /****
     * 去配对
     */
    private void createBond() {
        // If the device is already bonded it is connected at once. Otherwise createBond starts
        // pairing, whose outcome returns later as ACTION_BOND_STATE_CHANGED; the BOND_BONDED case
        // there calls connectClassic.
        if (null != mDeviceResult) {
            Logger.d("-----createBond");
            if (mDeviceResult.getBondState() == BluetoothDevice.BOND_BONDED) {
                connectClassic();
            } else {
                mDeviceResult.createBond();
            }
        }
    }

    /****
     * 去连接经典蓝牙
     */
    private void connectClassic() {
        // Looks up a public connect(BluetoothDevice) method on the proxy's runtime class and
        // invokes it with the stored device. A missing method, denied access or an exception
        // inside the call is caught and printed, and is not passed on to the caller.
        Method connect;
        try {
            if (mBluetoothA2dp == null) {
                return;
            }
            connect = mBluetoothA2dp.getClass().getMethod("connect", BluetoothDevice.class);
            connect.invoke(mBluetoothA2dp, mDeviceResult);
            Logger.d("直接开始连接经典blue----------connectClassic-");
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
