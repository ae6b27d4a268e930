// Stand-in for the vendor watch SDK (CoolWear): the one watch that its stand-in classes find and talk to, set up by tests and the start example.
package ce.com.cenewbluesdk.proxy;

import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_HARDWARE_INFO;
import ce.com.cenewbluesdk.entity.k6.K6_DevInfoStruct;
import ce.com.cenewbluesdk.entity.k6.K6_HeartStruct;
import ce.com.cenewbluesdk.entity.k6.K6_Mix_sport_Struct;
import ce.com.cenewbluesdk.entity.k6.K6_Sleep;
import ce.com.cenewbluesdk.entity.k6.K6_Sport;

import java.util.ArrayList;
import java.util.List;

import standin.WatchLink;

/**
 * The watch is found by a scan and reached by its MAC address while it is on (link.on). It holds
 * only the data put on it here (null or empty: none) and sends it when the app pairs or syncs
 * (startPair) or asks for heart rates.
 */
public final class StandInWatch {
    private static final String STATE = "RCVD_BLUE_CONNECT_STATE_CHANGE";
    /** The watch's link: on(mac), off(), isConnected(), commands(), clearCommands(). */
    public static final WatchLink link = new WatchLink(() -> WatchLink.later(() -> receive(STATE, 0)));

    /** Advertised manufacturer id and model number (the app lists watches with an id of 5 or more). */
    public static int manufacturerId;
    public static int model;
    // data the watch holds
    public static K6_Sport steps;
    public static final List<K6_Sleep> sleep = new ArrayList<>();
    public static final List<K6_Mix_sport_Struct> workouts = new ArrayList<>();
    public static final List<K6_HeartStruct> heartRates = new ArrayList<>();
    public static Integer battery;
    public static K6_DevInfoStruct devInfo;
    public static K6_DATA_TYPE_HARDWARE_INFO hardwareInfo;
    public static int screenWidth;
    public static int screenHeight;

    private StandInWatch() {
    }

    /** Off, no data, empty log. */
    public static void reset() {
        link.off();
        manufacturerId = 0;
        model = 0;
        steps = null;
        sleep.clear();
        workouts.clear();
        heartRates.clear();
        battery = null;
        devInfo = null;
        hardwareInfo = null;
        screenWidth = 0;
        screenHeight = 0;
        link.clearCommands();
    }

    /**
     * Something the watch sends on its own, under its key: e.g. RCVD_MUSIC_CONTROL_k6 with 6 play,
     * RCVD_FIND_PHONE_k6, RCVD_TAKE_PHOTOS_k6 with 1, RCVD_dealPhoneControl_k6 with 2 (reject call).
     */
    public static void report(String key, Object payload) {
        answer(key, payload);
    }

    static void connect(String macAddress) {
        link.connect(macAddress, () -> receive(STATE, 1), () -> receive(STATE, 0));
    }

    static void sync() {
        if (devInfo != null) answer("RCVD_devInfo_k6", devInfo);
        if (hardwareInfo != null) answer("RCVD_DATA_TYPE_HARDWARE_INFO", hardwareInfo);
        if (battery != null) answer("RCVD_battery_k6", battery);
        if (steps != null) {
            ArrayList<K6_Sport> today = new ArrayList<>();
            today.add(steps);
            answer("RCVD_SPORT_DATA_k6", today);
        }
        if (!sleep.isEmpty()) answer("RCVD_SLEEP_DATA_k6", new ArrayList<>(sleep));
        if (!workouts.isEmpty()) answer("RCVD_MIX_SPORT_DATA_k6", new ArrayList<>(workouts));
    }

    static void sendHeartRate() {
        if (!heartRates.isEmpty()) answer("RCVD_SPORT_HEART_FOR_SHOW", new ArrayList<>(heartRates));
    }

    /** Sends data to the app later, while connected. */
    static void answer(String key, Object payload) {
        link.answer(() -> receive(key, payload));
    }

    private static void receive(String key, Object payload) {
        BleFactory factory = BleFactory.getInstance();
        K6BleDataResult<Object> listener = factory == null ? null : factory.getK6Proxy().receivers.get(key);
        if (listener != null) listener.bleDataResult(payload);
    }
}
