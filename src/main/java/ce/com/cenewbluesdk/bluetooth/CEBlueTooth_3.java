/*
 * Keeps a classic Bluetooth RFCOMM serial-port link to one remote device, chosen by MAC address.
 * connect() resolves the device, tears down any earlier worker, and starts a new WorkThread. The
 * thread creates the socket, can register a bond receiver that confirms pairing on its own,
 * connects, and then reads incoming chunks and passes each to blueToothReceiptDate. Outgoing data
 * goes through the outer write(), which takes the current worker under the object lock and writes
 * to its output stream. Progress is reported as state 2 while connecting, 1 once the streams are
 * ready and 0 on teardown; the lock guards the shared mWorkThread field.
 */
package ce.com.cenewbluesdk.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import ce.com.cenewbluesdk.CEBC;
import ce.com.cenewbluesdk.uitl.BluetoothDeviceReflect;
import ce.com.cenewbluesdk.uitl.Lg;
import ce.com.cenewbluesdk.uitl.ble.BtBondReceiver;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class CEBlueTooth_3 extends CEBlueToothBase {
    /**
     * The Serial Port Profile UUID, used for both secure and insecure sockets.
     */
    private static final UUID UUID_SPP = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");// 蓝牙串口服务UUID
    private final BluetoothAdapter mAdapter;
    private WorkThread mWorkThread;
    private Context context;
    /**
     * Bound to the main looper, so delayed pairing confirmations run on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());


    /**
     * Read only when a worker creates its socket, so a change affects the next connect() call.
     */
    private boolean mUseSecureRfcomm = true;
    /**
     * The last device resolved by connect(), used to ignore repeated requests for the same address
     * while the state is 2 or 1.
     */
    private BluetoothDevice mDevice;
    private boolean mAutoBond = true;//是否 自动配对

    /**
     * 主动配对回复信号的时间延迟（单位：毫秒）<br>
     * 小于0时收到配对状态广播后立即回复配对消息，否则延迟指定毫秒后再发送回复配对的信息；<br>
     * 默认值为500ms，若修改该参数，请在<code>connect()</code>前设置；<br>
     * 该值不会被重置<br>
     */
    private long mPairingConfirmDelay = 500;

    public CEBlueTooth_3(Context context) {
        super();
        this.context = context;
        mAdapter = BluetoothAdapter.getDefaultAdapter();
    }


    /**
     * Each non-null argument is closed and any failure is logged and swallowed, so later
     * closeables are still closed.
     */
    public static void close(Closeable... closeables) {
        for (Closeable s : closeables) {
            if (s != null) {
                try {
                    s.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setAutoBond(boolean autoBond) {
        mAutoBond = autoBond;
    }

    /**
     * 断开连接并通知连接状态为断开
     */
    private void disconnectAndCallback() {
        disconnect();
        blueToothConnectStateChange(0);
    }

    private void setPairingConfirmDelay(long mPairingConfirmDelay) {
        this.mPairingConfirmDelay = mPairingConfirmDelay;
    }


    /**
     * Broadcasts arriving here are ignored; pairing events are handled by each worker's own
     * BtBondReceiver.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

    }

    /**
     * One instance per connect() call, owning that attempt's socket, streams and bond receiver.
     */
    private class WorkThread extends Thread {
        private InputStream mInStream;
        private BluetoothSocket mSocket;
        private OutputStream mOutStream;
        private BluetoothDevice mDevice;
        private BtBondReceiver mReceiver;
        private Context mContext;

        /**
         * cancel() sets needdisconnect from the caller's thread, and run() checks it before and
         * after the blocking connect.
         */
        private boolean needdisconnect = false;// 连接过程中请求中断
        private boolean isConnecting = false;//当前是否处于连接过程中

        public WorkThread() {
            super(WorkThread.class.getSimpleName());
            this.mContext = context;
        }

        /**
         * Creates the socket without connecting it. connect() has already stored this worker in
         * mWorkThread, so on failure the teardown also cancels this worker, and the false result
         * stops it from being started.
         */
        private boolean init(BluetoothDevice device) {
            mDevice = device;
            try {
                if (mUseSecureRfcomm) {
                    mSocket = device.createRfcommSocketToServiceRecord(UUID_SPP);
                } else {
                    // 创建一个蓝牙不需要安全的连接
                    mSocket = device.createInsecureRfcommSocketToServiceRecord(UUID_SPP);
                }
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                disconnectAndCallback();
                return false;
            }
        }

        private void registerBondReceiver() {
            mReceiver = new BtBondReceiver() {
                @Override
                protected void a(BluetoothDevice device, int newState, int preState) {
                    // Reacts only to new states 2 or 3 and only for this worker's own device
                    // address.
                    if ((newState == 2 || newState == 3) && device.getAddress().equals(mDevice.getAddress())) {
                        // A negative delay confirms at once on the receiver's thread; otherwise
                        // the confirmation is posted, for example 500 ms later with the default.
                        if (mPairingConfirmDelay < 0) {
                            mPairingConfirmRunnable.run();
                        } else {
                            mHandler.postDelayed(mPairingConfirmRunnable, mPairingConfirmDelay);
                        }
                    }
                }
            };
            mReceiver.register(mContext);
        }

        private void unregisterBondReceiver() {
            mReceiver.unregister(mContext);
            // Removing the pending confirmation stops it from firing after the connect phase has
            // ended.
            mHandler.removeCallbacks(mPairingConfirmRunnable);
        }

        private Runnable mPairingConfirmRunnable = new Runnable() {
            @Override
            public void run() {
                BluetoothDeviceReflect.setPairingConfirmation(mDevice, true);
            }
        };

        public void cancel() {
            needdisconnect = true;
            // While connect() is blocking, the socket is left open and run() finishes the cancel
            // when connect() returns.
            if (!isConnecting) {//不在连接过程中
                close(mSocket);
            } else {// 连接过程中不马上中断，由连接流程返回后完成中断
                Log.e("btdev", "连接过程中请求中断    以前的 这里会有问题");

            }
            if (mSocket != null) {
                BluetoothDevice device = mSocket.getRemoteDevice();
                // A bond still in progress is aborted so the device does not stay half-paired.
                if (device.getBondState() == BluetoothDevice.BOND_BONDING) {
                    BluetoothDeviceReflect.cancelBondProcess(device);
                }
            }
            // Wakes run() early if it is in its 100 ms sleep.
            interrupt();
        }

        public void run() {
            // A running discovery is stopped before connecting.
            mAdapter.cancelDiscovery();
            try {
                if (mAutoBond) {
                    registerBondReceiver();
                }
                // 等待0.1秒
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // 连接之前判断是否需要中断
                if (needdisconnect) {
                    cancel();
                    return;
                }
                isConnecting = true;
                Log.e("btdev", "开始连接");
                // Reports state 2 first, so a repeated connect() to the same address is skipped
                // while this attempt blocks.
                blueToothConnectStateChange(2);
                mSocket.connect();// 阻塞等待，直到连接成功或失败
                Log.e("btdev", "连接完成");
                isConnecting = false;

                //连接过程中判断是否需要中断  中断就不在执行下面的操作
                if (needdisconnect) {
                    Log.e("btdev", "连接成功后，需要断开");
                    cancel();//这里就不用执行下面的操作了
                    return;
                }
            } catch (IOException | NullPointerException e) {
                e.printStackTrace();
                isConnecting = false;
                disconnectAndCallback();
                Log.e("btdev", "Socket连接异常:" + e.toString());
                return;
            } finally {
                if (mAutoBond) {
                    unregisterBondReceiver();
                }
            }
            try {
                mInStream = mSocket.getInputStream();
                mOutStream = mSocket.getOutputStream();
                Log.e("btdev", "流获取成功");
            } catch (IOException e) {
                Log.e("btdev", "流获取失败");
                e.printStackTrace();
                disconnectAndCallback();
                return;
            }
            // State 1 is reported only after both streams exist, so writes made after this point
            // can reach the device.
            blueToothConnectStateChange(1);
            // Each read returns at most 20 bytes, so a longer device message can reach the
            // callback in several pieces.
            byte[] buffer = new byte[20];  // buffer store for the stream
            int bytes; // bytes returned from read()
            while (true) {
                try {
                    // 不间断读取输入流
                    bytes = mInStream.read(buffer);
                    if (bytes < 0) {
                        // 流已结束
                        break;
                    }
                    // The bytes read are copied into an exact-size array so the callback never
                    // sees the stale tail of the buffer or later overwrites.
                    byte[] byte2 = new byte[bytes];
                    System.arraycopy(buffer, 0, byte2, 0, bytes);
                    Lg.e("蓝牙3.0 收到设备侧的数据 <<<<<：" + CEBC.byte2hex(byte2));
                    blueToothReceiptDate(byte2);
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
            }
            synchronized (CEBlueTooth_3.this) {
                // A worker already replaced by a newer connection must not tear that one down.
                if (mWorkThread == null || mWorkThread == this) {
                    disconnectAndCallback();
                }
            }
        }

        public boolean write(byte[] data) {
            Lg.e("蓝牙3.0 写给设备测的数据：" + CEBC.byte2hex(data));
            // The stream is read once into a local so a disconnect() that clears the field cannot
            // null it between the check and the write.
            OutputStream out = mOutStream;
            if (out == null) {
                dataSendFailed(data);
                return false;
            }
            try {
                out.write(data);
                dataSendSucceed(data);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                dataSendFailed(data);
            }
            return false;
        }
    }

    @Override
    public synchronized void connect(String mac) {
        // Returns early only for the same address while state is 2 or 1; any other state or
        // address starts a new attempt.
        if (mDevice != null && mDevice.getAddress() != null && mDevice.getAddress().equals(mac) && (blueConnectState == 2 || blueConnectState == 1)) {
            Lg.e("本次连接将不会执行，当前连接状态：" + blueConnectState + "  连接的地址mDevice 地址 ：" + mDevice.getAddress() + "  mac:" + mac);
            return;
        }
        Lg.e("开始连接：" + mac);

        if (mAdapter == null) {
            disconnectAndCallback();
            return;
        }
        try {
            mDevice = mAdapter.getRemoteDevice(mac);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            disconnectAndCallback();
            return;
        }
        if (!mAdapter.isEnabled()) {
            disconnectAndCallback();
            return;
        }

        // 一个连接将要使用的 线程
        disconnect();
        mWorkThread = new WorkThread();
        if (mWorkThread.init(mDevice)) {// 初始化出错时已断开连接并通知
            mWorkThread.start();
        }
    }

    @Override
    public void disConnect() {
        disconnect();
    }

    public synchronized void disconnect() {
        if (mWorkThread != null) {
            mWorkThread.cancel();
            // Clearing the stream makes both write paths fail at once, even while the old thread
            // is still ending.
            mWorkThread.mOutStream = null;
            mWorkThread = null;
        }
    }


    public boolean isUseSecureRfcomm() {
        return mUseSecureRfcomm;
    }

    /**
     * 设置是否使用安全传输 ；<br>
     * 安全传输则直接使用标准协议连接，非安全传输则使用非标准协议连接（参见 {@link BluetoothDevice#createInsecureRfcommSocketToServiceRecord(UUID uuid)}
     * <br>
     *
     * @param mUseSecureRfcomm 是否使用安全传输，默认值为 true；该值在<code>connect()</code>之前设置
     */
    public void setUseSecureRfcomm(boolean mUseSecureRfcomm) {
        this.mUseSecureRfcomm = mUseSecureRfcomm;
    }

    @Override
    public void sendData(int type, byte[] bytes) {
       write(bytes);
    }

    @Override
    public void sendData(byte[] bytes) {
      write(bytes);
    }

    public boolean write(byte[] data) {
        WorkThread cur;
        synchronized (this) {
            if (mWorkThread == null || mWorkThread.mOutStream == null) {
                dataSendFailed(data);
                return false;
            }
            cur = mWorkThread;
        }
        // The write runs outside the lock, so a blocking write does not hold up connect() or
        // disconnect().
        return cur.write(data);
    }
}
