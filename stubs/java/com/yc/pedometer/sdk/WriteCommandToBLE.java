// Stand-in for the vendor watch SDK (GloryFit) class of the same name.
package com.yc.pedometer.sdk;

import android.content.Context;

import com.yc.pedometer.info.ContactsInfo;
import com.yc.pedometer.listener.OnlineDialListener;
import com.yc.pedometer.info.DeviceParametersInfo;
import com.yc.pedometer.info.OxygenInfo;
import com.yc.pedometer.info.SevenDayWeatherInfo;
import com.yc.pedometer.info.SportsModesControlInfo;
import com.yc.pedometer.info.StepOneDayAllInfo;
import com.yc.pedometer.utils.CalendarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Commands to the watch. Every command is written to StandInWatch's log; while connected the watch
 * answers a sync with its data and acknowledges a setting with the status code the app listens for.
 */
public class WriteCommandToBLE {
    private static WriteCommandToBLE instance;

    private WriteCommandToBLE() {
    }

    public static synchronized WriteCommandToBLE getInstance(Context context) {
        if (instance == null) instance = new WriteCommandToBLE();
        return instance;
    }

    /**
     * In this stub every command is only appended to StandInWatch's link log, and any answer is
     * built from StandInWatch's lists and fields; unlike the SDK, nothing is written to the watch
     * over Bluetooth.
     */
    private static void log(String method, Object... args) {
        StandInWatch.link.add(method, args);
    }

    // ---- syncs: the phone's SDK database takes the watch's records

    public void syncAllStepData() {
        log("syncAllStepData");
        StandInWatch.link.answer(() -> {
            UTESQLOperate.copy(StandInWatch.steps, UTESQLOperate.STEPS);
            StepChangeListener listener = DataProcessing.current() == null ? null : DataProcessing.current().stepListener;
            String today = CalendarUtils.getCalendar(0);
            for (StepOneDayAllInfo day : StandInWatch.steps) {
                if (listener != null && day.getCalendar().startsWith(today)) listener.onStepChange(day);
            }
            StandInWatch.result(2);
        });
    }

    public void syncAllSleepData() {
        log("syncAllSleepData");
        StandInWatch.link.answer(() -> {
            UTESQLOperate.copy(StandInWatch.sleep, UTESQLOperate.SLEEP);
            StandInWatch.result(5);
        });
    }

    public void syncRateData() {
        log("syncRateData");
        StandInWatch.link.answer(() -> {
            UTESQLOperate.copy(StandInWatch.rates, UTESQLOperate.RATES);
            UTESQLOperate.copy(StandInWatch.rates24Hour, UTESQLOperate.RATES_24_HOUR);
            StandInWatch.result(82);
        });
    }

    // ---- measurements: the result is the watch's reading, when it has one

    public void sendRateTestCommand(int command) {
        log("sendRateTestCommand", command);
        Integer rate = StandInWatch.heartRate;
        if (rate != null) StandInWatch.link.answer(() -> {
            RateChangeListener listener = DataProcessing.current() == null ? null : DataProcessing.current().rateListener;
            if (listener == null) return;
            listener.onRateChange(rate, 0);
            listener.onRateChange(rate, 1);
        });
    }

    public void startOxygenTest() {
        log("startOxygenTest");
        Integer spo2 = StandInWatch.spo2;
        if (spo2 != null) StandInWatch.link.answer(() -> {
            BluetoothLeService service = BLEServiceOperate.current().getBleService();
            if (service.oxygenListener != null) service.oxygenListener.onTestResult(1, new OxygenInfo(spo2));
        });
    }

    public void sendContactStart(List<ContactsInfo> contacts) {
        log("sendContactStart", contacts);
        StandInWatch.link.answer(() -> {
            StandInWatch.contacts.clear();
            StandInWatch.contacts.addAll(new ArrayList<>(contacts));
            BluetoothLeService service = BLEServiceOperate.current().getBleService();
            if (service.contactsListener == null) return;
            service.contactsListener.onContactsStatusListener(0, 0);
            service.contactsListener.onContactsStatusListener(1, 100);
        });
    }

    // ---- settings, acknowledged with a status code

    public void syncBLETime() {
        log("syncBLETime");
        StandInWatch.acknowledge(6);
    }

    public void syncSevenDayWeatherToBle(SevenDayWeatherInfo info) {
        log("syncSevenDayWeatherToBle", info);
        StandInWatch.acknowledge(51);
    }

    public void sendUnitAndHourFormatToBLE(int unit, int hourFormat) {
        log("sendUnitAndHourFormatToBLE", unit, hourFormat);
        StandInWatch.acknowledge(27);
    }

    public void sendDisturbToBle(boolean first, boolean second, boolean onOff, int startHour, int startMinute, int endHour,
                                 int endMinute) {
        log("sendDisturbToBle", first, second, onOff, startHour, startMinute, endHour, endMinute);
        StandInWatch.acknowledge(onOff ? 84 : 85);
    }

    public void sendDrinkWaterRemindCommand(int onOff, int period, int startHour, int startMinute, int endHour,
                                            int endMinute, boolean enable) {
        log("sendDrinkWaterRemindCommand", onOff, period, startHour, startMinute, endHour, endMinute, enable);
        StandInWatch.acknowledge(onOff == 1 ? 150 : 151);
    }

    /** whichAlarm 1 to 3, acknowledged with 29 to 31. */
    public void sendToSetAlarmCommand(int whichAlarm, byte weekMask, int hour, int minute, boolean enable, int shakeCount) {
        log("sendToSetAlarmCommand", whichAlarm, weekMask, hour, minute, enable, shakeCount);
        if (whichAlarm >= 1 && whichAlarm <= 3) StandInWatch.acknowledge(28 + whichAlarm);
    }

    /** startDate is yyyyMMdd. */
    public void setPhysiologicalPeriod(boolean enable, String startDate, int periodDays, int cycleDays) {
        log("setPhysiologicalPeriod", enable, startDate, periodDays, cycleDays);
        StandInWatch.acknowledge(154);
    }

    public void open24HourRate(boolean open) {
        log("open24HourRate", open);
        StandInWatch.acknowledge(open ? 175 : 176);
    }

    // ---- plain commands

    public void sendDeviceParametersInfoToBLE(DeviceParametersInfo info) {
        // In this stub this and the other plain commands below are only logged, so no status code
        // or listener call ever reaches the app for them.
        log("sendDeviceParametersInfoToBLE", info);
    }

    public void sendSedentaryRemindCommand(int onOff, int interval, int startHour, int startMinute, int endHour,
                                           int endMinute, boolean enable) {
        log("sendSedentaryRemindCommand", onOff, interval, startHour, startMinute, endHour, endMinute, enable);
    }

    public void isOpenBandFindPhoneMode(boolean open) {
        log("isOpenBandFindPhoneMode", open);
    }

    public void controlBandMusic(int state) {
        log("controlBandMusic", state);
    }

    public void controlBandMusicVolume(int volume, int upDown) {
        log("controlBandMusicVolume", volume, upDown);
    }

    public void sendTextToBle(String text, int type) {
        log("sendTextToBle", text, type);
    }

    public void sendOffHookCommand() {
        log("sendOffHookCommand");
    }

    public void sendEndCallToBle(boolean end) {
        log("sendEndCallToBle", end);
    }

    public void sendQQWeChatVibrationCommand(int count) {
        log("sendQQWeChatVibrationCommand", count);
    }

    public void findBand(int times) {
        log("findBand", times);
    }

    public void setMultipleSportsModes(boolean open, int sportType, int interval) {
        log("setMultipleSportsModes", open, sportType, interval);
    }

    public void controlMultipleSportsModes(SportsModesControlInfo info) {
        log("controlMultipleSportsModes", info);
    }

    /** Installs a watch-face file on the watch; the transfer reports its progress (0 to 100). */
    public void sendWatchFaceFile(String path, OnlineDialListener listener) {
        // Only the file's name is logged and the file is never read; progress jumps from 0
        // straight to 100 with nothing transferred, whereas the SDK sends the file's contents to
        // the watch.
        log("sendWatchFaceFile", new java.io.File(path).getName());
        StandInWatch.link.answer(() -> {
            listener.onDialProgress(0);
            listener.onDialProgress(100);
        });
    }
}
