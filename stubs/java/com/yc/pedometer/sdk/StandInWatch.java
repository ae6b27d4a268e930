// Stand-in for the vendor watch SDK (GloryFit): the one watch that its stand-in classes find and talk to, set up by tests and the start example.
package com.yc.pedometer.sdk;

import android.bluetooth.BluetoothAdapter;

import com.yc.pedometer.info.ContactsInfo;
import com.yc.pedometer.info.Rate24HourDayInfo;
import com.yc.pedometer.info.RateOneDayInfo;
import com.yc.pedometer.info.SleepTimeInfo;
import com.yc.pedometer.info.SportsModesInfo;
import com.yc.pedometer.info.StepOneDayAllInfo;
import com.yc.pedometer.utils.SPUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.WatchLink;

/**
 * The watch is found by a scan and reached by its MAC address while it is on (link.on). It holds
 * only the data put on it here (null or empty: none) and answers the app's syncs and queries with
 * it; a sync copies the watch's records into the SDK's database on the phone (UTESQLOperate).
 */
public final class StandInWatch {
    /** The watch's link: on(mac), off(), isConnected(), commands(), clearCommands(). */
    public static final WatchLink link = new WatchLink(() -> WatchLink.later(() -> callback(19)));
    /** The signal strength that a scan reports. */
    private static final int RSSI = -60;

    // data the watch holds; dates are yyyyMMdd
    public static final List<StepOneDayAllInfo> steps = new ArrayList<>();
    public static final List<SleepTimeInfo> sleep = new ArrayList<>();
    public static final List<RateOneDayInfo> rates = new ArrayList<>();
    public static final List<Rate24HourDayInfo> rates24Hour = new ArrayList<>();
    public static Integer heartRate;
    public static Integer spo2;
    public static Integer battery;
    /** The five function masks the watch reports (GetFunctionList). */
    public static final int[] functions = new int[5];
    public static int resolutionWidth;
    public static int resolutionHeight;
    // what the app stored on the watch
    public static final List<ContactsInfo> contacts = new ArrayList<>();

    private StandInWatch() {
    }

    /** Off, no data, empty log, and an empty SDK database on the phone. */
    public static void reset() {
        link.off();
        steps.clear();
        sleep.clear();
        rates.clear();
        rates24Hour.clear();
        heartRate = null;
        spo2 = null;
        battery = null;
        Arrays.fill(functions, 0);
        resolutionWidth = 0;
        resolutionHeight = 0;
        contacts.clear();
        UTESQLOperate.STEPS.clear();
        UTESQLOperate.SLEEP.clear();
        UTESQLOperate.RATES.clear();
        UTESQLOperate.RATES_24_HOUR.clear();
        link.clearCommands();
    }

    /**
     * Something the watch reports on its own through OnResult: 21 take a photo, 52 play, 53 next,
     * 54 previous, 59 reject the call, 62 find the phone, 155/156 volume up/down.
     */
    public static void report(int status) {
        acknowledge(status);
    }

    /**
     * Workout data the watch sends on its own during a sport mode the app opened, through
     * OnResultSportsModes: e.g. status 86 with action 0 stop, 2 pause, 3 resume (from the watch's
     * buttons), status 89 with the live values in info.
     */
    public static void reportSportsModes(int status, int mode, int action, SportsModesInfo info) {
        link.answer(() -> {
            BLEServiceOperate operate = BLEServiceOperate.current();
            ICallback callback = operate == null ? null : operate.getBleService().callback;
            if (callback != null) callback.OnResultSportsModes(true, status, mode, action, info);
        });
    }

    static boolean connect(String macAddress) {
        return link.connect(macAddress, () -> {
            // the SDK keeps the address of the watch it last connected to
            SPUtil.getInstance(BLEServiceOperate.current().context).setLastConnectDeviceAddress(macAddress);
            callback(20);
        }, () -> callback(19));
    }

    static void scan() {
        BLEServiceOperate operate = BLEServiceOperate.current();
        String found = link.mac();
        if (found == null || operate == null) return;
        WatchLink.later(() -> {
            if (operate.scanListener != null) {
                operate.scanListener.LeScanCallback(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(found), RSSI, new byte[0]);
            }
        });
    }

    /** Within an answer (link.answer): the status reaches the app's ICallback. */
    static void result(int status) {
        callback(status);
    }

    static void acknowledge(int status) {
        link.answer(() -> callback(status));
    }

    private static void callback(int status) {
        BLEServiceOperate operate = BLEServiceOperate.current();
        ICallback callback = operate == null ? null : operate.getBleService().callback;
        if (callback != null) callback.OnResult(true, status);
    }
}
