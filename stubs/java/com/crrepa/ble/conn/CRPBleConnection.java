// Stand-in for the vendor watch SDK (DaFit) class of the same name.
package com.crrepa.ble.conn;

import android.graphics.Bitmap;

import com.crrepa.ble.conn.bean.CRPAlarmClockInfo;
import com.crrepa.ble.conn.bean.CRPContactInfo;
import com.crrepa.ble.conn.bean.CRPDrinkWaterPeriodInfo;
import com.crrepa.ble.conn.bean.CRPFutureWeatherInfo;
import com.crrepa.ble.conn.bean.CRPMessageInfo;
import com.crrepa.ble.conn.bean.CRPPhysiologcalPeriodInfo;
import com.crrepa.ble.conn.bean.CRPStepInfo;
import com.crrepa.ble.conn.bean.CRPSleepInfo;
import com.crrepa.ble.conn.bean.CRPTodayWeatherInfo;
import com.crrepa.ble.conn.bean.CRPUserInfo;
import com.crrepa.ble.conn.bean.CRPWatchFaceInfo;
import com.crrepa.ble.conn.bean.CRPWatchFaceLayoutInfo;
import com.crrepa.ble.conn.callback.CRPBtAddressCallback;
import com.crrepa.ble.conn.callback.CRPContactCountCallback;
import com.crrepa.ble.conn.callback.CRPDeviceDrinkWaterPeriodCallback;
import com.crrepa.ble.conn.callback.CRPDeviceFirmwareVersionCallback;
import com.crrepa.ble.conn.callback.CRPDevicePhysiologcalPeriodCallback;
import com.crrepa.ble.conn.callback.CRPDeviceWatchFaceStoreCallback;
import com.crrepa.ble.conn.listener.CRPBleConnectionStateListener;
import com.crrepa.ble.conn.listener.CRPBloodOxygenChangeListener;
import com.crrepa.ble.conn.listener.CRPContactListener;
import com.crrepa.ble.conn.listener.CRPDeviceBatteryListener;
import com.crrepa.ble.conn.listener.CRPFileTransListener;
import com.crrepa.ble.conn.listener.CRPFindPhoneListener;
import com.crrepa.ble.conn.listener.CRPHeartRateChangeListener;
import com.crrepa.ble.conn.listener.CRPPhoneOperationListener;
import com.crrepa.ble.conn.listener.CRPSleepChangeListener;
import com.crrepa.ble.conn.listener.CRPStepChangeListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The link to the stand-in watch. Every command is written to StandInWatch's log; a query is
 * answered later on the main looper, only while connected and only with what the watch holds.
 */
public class CRPBleConnection {
    private CRPBleConnectionStateListener stateListener;
    private CRPStepChangeListener stepListener;
    private CRPSleepChangeListener sleepListener;
    private CRPHeartRateChangeListener heartRateListener;
    CRPPhoneOperationListener phoneOperationListener;
    private CRPBloodOxygenChangeListener bloodOxygenListener;
    CRPFindPhoneListener findPhoneListener;
    private CRPDeviceBatteryListener batteryListener;
    private CRPContactListener contactListener;

    CRPBleConnection() {
    }

    /** The state (2 connected, 0 disconnected) reaches the app's listener. */
    void report(int state) {
        if (stateListener != null) stateListener.onConnectionStateChange(state);
    }

    /**
     * A reply is dropped once close() or a newer connection has changed StandInWatch.current,
     * because the check runs when the reply is delivered and not when it is queued; the SDK's
     * replies come from the watch itself.
     */
    private void answer(Runnable r) {
        StandInWatch.link.answer(() -> {
            if (StandInWatch.current == this) r.run();
        });
    }

    private static void log(String method, Object... args) {
        StandInWatch.link.add(method, args);
    }

    public void setConnectionStateListener(CRPBleConnectionStateListener listener) {
        stateListener = listener;
    }

    public boolean isConnected() {
        return StandInWatch.current == this && StandInWatch.link.isConnected();
    }

    /** Ends the link without a report. */
    public void close() {
        log("close");
        if (StandInWatch.current == this) {
            StandInWatch.current = null;
            StandInWatch.link.drop();
        }
    }

    public void setStepChangeListener(CRPStepChangeListener listener) {
        stepListener = listener;
    }

    public void setSleepChangeListener(CRPSleepChangeListener listener) {
        sleepListener = listener;
    }

    public void setHeartRateChangeListener(CRPHeartRateChangeListener listener) {
        heartRateListener = listener;
    }

    public void setPhoneOperationListener(CRPPhoneOperationListener listener) {
        phoneOperationListener = listener;
    }

    public void setBloodOxygenChangeListener(CRPBloodOxygenChangeListener listener) {
        bloodOxygenListener = listener;
    }

    public void setFindPhoneListener(CRPFindPhoneListener listener) {
        findPhoneListener = listener;
    }

    public void setDeviceBatteryListener(CRPDeviceBatteryListener listener) {
        batteryListener = listener;
    }

    public void setContactListener(CRPContactListener listener) {
        contactListener = listener;
    }

    // ---- sync and queries: answered with the watch's data

    public void syncStep() {
        log("syncStep");
        CRPStepInfo steps = StandInWatch.steps;
        if (steps != null) answer(() -> { if (stepListener != null) stepListener.onStepChange(steps); });
    }

    public void syncSleep() {
        log("syncSleep");
        CRPSleepInfo sleep = StandInWatch.sleep;
        if (sleep != null) answer(() -> { if (sleepListener != null) sleepListener.onSleepChange(sleep); });
    }

    /** day 1 is yesterday, 2 the day before. */
    public void syncPastStep(byte day) {
        log("syncPastStep", day);
        CRPStepInfo steps = StandInWatch.pastSteps.get((int) day);
        if (steps != null) answer(() -> { if (stepListener != null) stepListener.onPastStepChange(day, steps); });
    }

    public void syncPastSleep(byte day) {
        log("syncPastSleep", day);
        CRPSleepInfo sleep = StandInWatch.pastSleep.get((int) day);
        if (sleep != null) answer(() -> { if (sleepListener != null) sleepListener.onPastSleepChange(day, sleep); });
    }

    public void syncTime() {
        log("syncTime");
    }

    public void queryDeviceBattery() {
        log("queryDeviceBattery");
        Integer battery = StandInWatch.battery;
        if (battery != null) answer(() -> { if (batteryListener != null) batteryListener.onDeviceBattery(battery); });
    }

    public void queryMovementHeartRate() {
        log("queryMovementHeartRate");
        List<com.crrepa.ble.conn.bean.CRPMovementHeartRateInfo> workouts = new ArrayList<>(StandInWatch.workouts);
        answer(() -> { if (heartRateListener != null) heartRateListener.onMovementMeasureResult(workouts); });
    }

    public void queryPhysiologcalPeriod(CRPDevicePhysiologcalPeriodCallback callback) {
        log("queryPhysiologcalPeriod");
        CRPPhysiologcalPeriodInfo period = StandInWatch.physiologcalPeriod;
        if (period != null) answer(() -> callback.onPhysiologcalPeriod(period));
    }

    public void queryDrinkWaterReminderPeriod(CRPDeviceDrinkWaterPeriodCallback callback) {
        log("queryDrinkWaterReminderPeriod");
        CRPDrinkWaterPeriodInfo drinkWater = StandInWatch.drinkWaterPeriod;
        if (drinkWater != null) answer(() -> callback.onDrinkWaterPeriod(drinkWater));
    }

    public void queryBtAddress(CRPBtAddressCallback callback) {
        log("queryBtAddress");
        String address = StandInWatch.btAddress;
        if (address != null) answer(() -> callback.onAddress(address));
    }

    public void queryFrimwareVersion(CRPDeviceFirmwareVersionCallback callback) {
        log("queryFrimwareVersion");
        String version = StandInWatch.firmwareVersion;
        if (version != null) answer(() -> callback.onDeviceFirmwareVersion(version));
    }

    /** Page pageIndex (from 1) of pageSize faces of the store that StandInWatch.watchFaces holds. */
    public void queryWatchFaceStore(List<Integer> deviceIds, String firmwareVersion, int pageSize, int pageIndex,
                                    CRPDeviceWatchFaceStoreCallback callback) {
        log("queryWatchFaceStore", deviceIds, firmwareVersion, pageSize, pageIndex);
        List<CRPWatchFaceInfo.WatchFaceBean> all = new ArrayList<>(StandInWatch.watchFaces);
        int from = Math.min(all.size(), Math.max(0, (pageIndex - 1) * pageSize));
        CRPWatchFaceInfo page = new CRPWatchFaceInfo(all.size(),
                new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize))));
        answer(() -> callback.onWatchFaceStoreChange(page));
    }

    public void queryContactCount(CRPContactCountCallback callback) {
        log("queryContactCount");
        int count = StandInWatch.contacts.size();
        answer(() -> callback.onContactCount(count));
    }

    // ---- measurements: the result is the watch's reading, when it has one

    public void startMeasureOnceHeartRate() {
        log("startMeasureOnceHeartRate");
        // The value comes straight from StandInWatch.heartRate, with no measurement taken, unlike
        // the SDK, where the watch measures first; stopMeasureOnceHeartRate does not cancel an
        // answer that is already queued.
        Integer heartRate = StandInWatch.heartRate;
        if (heartRate != null) answer(() -> { if (heartRateListener != null) heartRateListener.onOnceMeasureComplete(heartRate); });
    }

    public void stopMeasureOnceHeartRate() {
        log("stopMeasureOnceHeartRate");
    }

    public void enableTimingMeasureHeartRate(int interval) {
        log("enableTimingMeasureHeartRate", interval);
    }

    public void disableTimingMeasureHeartRate() {
        log("disableTimingMeasureHeartRate");
    }

    public void startMeasureDynamicRate() {
        log("startMeasureDynamicRate");
    }

    public void stopMeasureDynamicRtae() {
        log("stopMeasureDynamicRtae");
    }

    public void startMeasureBloodOxygen() {
        log("startMeasureBloodOxygen");
        Integer spo2 = StandInWatch.spo2;
        if (spo2 != null) answer(() -> { if (bloodOxygenListener != null) bloodOxygenListener.onBloodOxygen(spo2); });
    }

    public void stopMeasureBloodOxygen() {
        log("stopMeasureBloodOxygen");
    }

    // ---- settings the watch keeps and reports back on a query

    public void enableDrinkWaterReminder(CRPDrinkWaterPeriodInfo info) {
        log("enableDrinkWaterReminder", info);
        StandInWatch.drinkWaterPeriod = info;
    }

    public void disableDrinkWaterReminder() {
        log("disableDrinkWaterReminder");
        CRPDrinkWaterPeriodInfo old = StandInWatch.drinkWaterPeriod;
        if (old != null) {
            StandInWatch.drinkWaterPeriod = new CRPDrinkWaterPeriodInfo(false, old.getStartHour(), old.getStartMinute(),
                    old.getCount(), old.getPeriod());
        }
    }

    public void sendPhysiologcalPeriod(CRPPhysiologcalPeriodInfo info) {
        log("sendPhysiologcalPeriod", info);
        StandInWatch.physiologcalPeriod = info;
    }

    public void sendContact(CRPContactInfo info) {
        log("sendContact", info);
        StandInWatch.contacts.put(info.getId(), info);
        answer(() -> { if (contactListener != null) contactListener.onSavedSuccess(info.getId()); });
    }

    public void sendContactAvatar(int id, Bitmap bitmap, int quality, CRPFileTransListener listener) {
        log("sendContactAvatar", id, bitmap.getWidth() + "x" + bitmap.getHeight(), quality);
        // The 16-bit pixels go over in packets of 244 bytes (a BLE MTU of 247 less its header),
        // with the percent sent reported after each packet.
        int packets = (bitmap.getWidth() * bitmap.getHeight() * 2 + 243) / 244;
        // No pixels are sent, and the progress is only counted out. For example, a 240x240 bitmap
        // is 115200 bytes, which makes 473 packets, so the first reports read 0 percent and the
        // last reads 100. A bitmap with no pixels gives 0 packets, so only the start and
        // completion calls arrive.
        answer(() -> {
            listener.onTransProgressStarting();
            for (int sent = 1; sent <= packets; sent++) listener.onTransProgressChanged(sent * 100 / packets);
            listener.onTransCompleted();
        });
    }

    public void deleteContact(int id) {
        log("deleteContact", id);
        StandInWatch.contacts.remove(id);
        answer(() -> { if (contactListener != null) contactListener.onSavedSuccess(id); });
    }

    public void clearContact() {
        log("clearContact");
        StandInWatch.contacts.clear();
    }

    // ---- plain commands

    public void sendMessage(CRPMessageInfo info) {
        // This and the commands below are only logged, so nothing reaches a watch, whereas the SDK
        // writes each one to the watch over BLE.
        log("sendMessage", info);
    }

    public void sendCall0ffHook() {
        log("sendCall0ffHook");
    }

    public void sendTodayWeather(CRPTodayWeatherInfo info) {
        log("sendTodayWeather", info);
    }

    public void sendFutureWeather(CRPFutureWeatherInfo info) {
        log("sendFutureWeather", info);
    }

    public void sendUserInfo(CRPUserInfo info) {
        log("sendUserInfo", info);
    }

    public void sendQuickView(boolean enable) {
        log("sendQuickView", enable);
    }

    public void sendGoalSteps(int steps) {
        log("sendGoalSteps", steps);
    }

    public void sendDeviceLanguage(byte language) {
        log("sendDeviceLanguage", language);
    }

    public void sendTimeSystem(byte timeSystem) {
        log("sendTimeSystem", timeSystem);
    }

    public void sendDisplayTime(int seconds) {
        log("sendDisplayTime", seconds);
    }

    public void setMusicPlayerState(byte state) {
        log("setMusicPlayerState", state);
    }

    public void sendSongTitle(String title) {
        log("sendSongTitle", title);
    }

    public void findDevice() {
        log("findDevice");
    }

    public void sendAlarmClock(CRPAlarmClockInfo info) {
        log("sendAlarmClock", info);
    }

    public void sendWatchFaceLayout(CRPWatchFaceLayoutInfo info) {
        log("sendWatchFaceLayout", info);
    }

    /** Installs a watch-face file on the watch; the transfer reports to the listener. */
    public void sendWatchFace(File file, CRPFileTransListener listener) {
        log("sendWatchFace", file.getName(), file.length());
        transfer(listener);
    }

    /** The background picture of the custom watch face. */
    public void sendWatchFaceBackground(Bitmap bitmap, CRPFileTransListener listener) {
        log("sendWatchFaceBackground", bitmap.getWidth() + "x" + bitmap.getHeight());
        transfer(listener);
    }

    private void transfer(CRPFileTransListener listener) {
        // The file or picture is never sent: the listener sees a start, a single jump to 100 and
        // then completion, and never an error, whereas the SDK reports progress as the data
        // reaches the watch.
        answer(() -> {
            listener.onTransProgressStarting();
            listener.onTransProgressChanged(100);
            listener.onTransCompleted();
        });
    }
}
