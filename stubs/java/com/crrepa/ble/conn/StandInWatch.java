// Stand-in for the vendor watch SDK (DaFit): the one watch that its stand-in classes find and talk to, set up by tests and the start example.
package com.crrepa.ble.conn;

import com.crrepa.ble.conn.bean.CRPContactInfo;
import com.crrepa.ble.conn.bean.CRPDrinkWaterPeriodInfo;
import com.crrepa.ble.conn.bean.CRPMovementHeartRateInfo;
import com.crrepa.ble.conn.bean.CRPPhysiologcalPeriodInfo;
import com.crrepa.ble.conn.bean.CRPSleepInfo;
import com.crrepa.ble.conn.bean.CRPStepInfo;
import com.crrepa.ble.conn.bean.CRPWatchFaceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.WatchLink;

/**
 * The watch is reached by its MAC address while it is on (link.on). It holds only the data put on
 * it here (null or empty: none) and answers the app's sync and query calls with it.
 */
public final class StandInWatch {
    /** The watch's link: on(mac), off(), isConnected(), commands(), clearCommands(). */
    public static final WatchLink link = new WatchLink(StandInWatch::dropped);
    static CRPBleConnection current;

    // data the watch holds
    public static CRPStepInfo steps;
    public static CRPSleepInfo sleep;
    /** Key 1 is yesterday, 2 the day before. */
    public static final Map<Integer, CRPStepInfo> pastSteps = new HashMap<>();
    public static final Map<Integer, CRPSleepInfo> pastSleep = new HashMap<>();
    public static Integer heartRate;
    public static Integer spo2;
    public static Integer battery;
    public static String firmwareVersion;
    /** Address of the watch's classic-Bluetooth (audio) side. */
    public static String btAddress;
    public static final List<CRPMovementHeartRateInfo> workouts = new ArrayList<>();
    /** The watch-face store, in order; the app reads it in pages. */
    public static final List<CRPWatchFaceInfo.WatchFaceBean> watchFaces = new ArrayList<>();
    // what the app stored on the watch
    public static final Map<Integer, CRPContactInfo> contacts = new HashMap<>();
    public static CRPPhysiologcalPeriodInfo physiologcalPeriod;
    public static CRPDrinkWaterPeriodInfo drinkWaterPeriod;

    private StandInWatch() {
    }

    /** Off, no data, empty log. */
    public static void reset() {
        link.off();
        current = null;
        steps = null;
        sleep = null;
        pastSteps.clear();
        pastSleep.clear();
        heartRate = null;
        spo2 = null;
        battery = null;
        firmwareVersion = null;
        btAddress = null;
        workouts.clear();
        watchFaces.clear();
        contacts.clear();
        physiologcalPeriod = null;
        drinkWaterPeriod = null;
        link.clearCommands();
    }

    /** A button on the watch: 0/6 play, 7 pause, 1 previous, 2 next, 3 reject call, 4/5 volume up/down. */
    public static void reportPhoneOperation(int operation) {
        CRPBleConnection c = current;
        if (c != null && c.isConnected() && c.phoneOperationListener != null) {
            WatchLink.later(() -> c.phoneOperationListener.onOperationChange(operation));
        }
    }

    /** The watch starts (true) or ends (false) a search for the phone. */
    public static void reportFindPhone(boolean start) {
        CRPBleConnection c = current;
        if (c != null && c.isConnected() && c.findPhoneListener != null) {
            WatchLink.later(() -> {
                if (start) c.findPhoneListener.onFindPhone();
                else c.findPhoneListener.onFindPhoneComplete();
            });
        }
    }

    static void connect(String macAddress, CRPBleConnection connection) {
        link.add("connect", macAddress);
        if (link.connect(macAddress, () -> connection.report(2), () -> connection.report(0))) current = connection;
    }

    private static void dropped() {
        CRPBleConnection c = current;
        if (c != null) WatchLink.later(() -> c.report(0));
    }
}
