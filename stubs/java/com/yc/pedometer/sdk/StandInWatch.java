// Stand-in for the vendor watch SDK (GloryFit): the one watch that its stand-in classes find and talk to.
package com.yc.pedometer.sdk;

import android.bluetooth.BluetoothAdapter;

import com.yc.pedometer.info.ContactsInfo;
import com.yc.pedometer.info.Rate24HourDayInfo;
import com.yc.pedometer.info.RateOneDayInfo;
import com.yc.pedometer.info.SleepTimeInfo;
import com.yc.pedometer.info.StepOneDayAllInfo;

import java.util.ArrayList;
import java.util.List;

import standin.CommandLog;

/**
 * Stand-in for the vendor watch SDK (GloryFit): the one watch that the SDK stand-in finds and
 * talks to, set up by tests and the start example. It is found by a scan and reached by its MAC
 * address while it is on; it holds only the data put on it here (null or empty: none) and answers
 * the app's syncs and queries with it.
 */
public final class StandInWatch {
    static final CommandLog LOG = new CommandLog();
    /** The signal strength that a scan reports. */
    private static final int RSSI = -60;
    private static String mac;
    private static boolean up;
    private static boolean connected;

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

    /** Puts the watch in range at this address. */
    public static void on(String macAddress) {
        mac = macAddress;
    }

    /** Takes the watch out of range: a live connection reports OnResult(true, 19). */
    public static void off() {
        mac = null;
        drop();
    }

    public static boolean isConnected() {
        return connected;
    }

    /** Every command the app sent, in order, e.g. "findBand(0)". */
    public static List<String> commands() {
        return LOG.list();
    }

    public static void clearCommands() {
        LOG.clear();
    }

    /** Off, no data, empty log, and an empty SDK database on the phone. */
    public static void reset() {
        off();
        steps.clear();
        sleep.clear();
        rates.clear();
        rates24Hour.clear();
        heartRate = null;
        spo2 = null;
        battery = null;
        java.util.Arrays.fill(functions, 0);
        resolutionWidth = 0;
        resolutionHeight = 0;
        contacts.clear();
        UTESQLOperate.STEPS.clear();
        UTESQLOperate.SLEEP.clear();
        UTESQLOperate.RATES.clear();
        UTESQLOperate.RATES_24_HOUR.clear();
        LOG.clear();
    }

    /**
     * Something the watch reports on its own through OnResult: 21 take a photo, 52 play, 53 next,
     * 54 previous, 59 reject the call, 62 find the phone, 155/156 volume up/down.
     */
    public static void report(int status) {
        acknowledge(status);
    }

    static boolean connect(String macAddress) {
        if (macAddress == null || !macAddress.equalsIgnoreCase(mac)) return false;
        up = true;
        CommandLog.later(() -> {
            if (!up || connected) return;
            connected = true;
            callback(20);
        });
        return true;
    }

    static void drop() {
        if (!up) return;
        up = false;
        connected = false;
        CommandLog.later(() -> callback(19));
    }

    static void scan() {
        BLEServiceOperate operate = BLEServiceOperate.current();
        String found = mac;
        if (found == null || operate == null) return;
        CommandLog.later(() -> {
            if (operate.scanListener != null) {
                operate.scanListener.LeScanCallback(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(found), RSSI, new byte[0]);
            }
        });
    }

    /** Runs the watch's answer later, while connected. */
    static void answer(Runnable answer) {
        if (connected) CommandLog.later(() -> {
            if (connected) answer.run();
        });
    }

    static void acknowledge(int status) {
        answer(() -> callback(status));
    }

    /** Within an answer: the status reaches the app's ICallback. */
    static void result(int status) {
        callback(status);
    }

    private static void callback(int status) {
        BLEServiceOperate operate = BLEServiceOperate.current();
        ICallback callback = operate == null ? null : operate.getBleService().callback;
        if (callback != null) callback.OnResult(true, status);
    }
}
