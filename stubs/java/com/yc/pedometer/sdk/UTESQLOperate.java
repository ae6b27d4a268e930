// Stand-in for the vendor watch SDK (GloryFit) class of the same name.
package com.yc.pedometer.sdk;

import android.content.Context;

import com.yc.pedometer.info.Rate24HourDayInfo;
import com.yc.pedometer.info.RateOneDayInfo;
import com.yc.pedometer.info.SleepTimeInfo;
import com.yc.pedometer.info.StepInfo;
import com.yc.pedometer.info.StepOneDayAllInfo;

import java.util.ArrayList;
import java.util.List;

/** The SDK's database on the phone: it holds what the syncs copied from the watch. Dates are yyyyMMdd. */
public class UTESQLOperate {
    private static UTESQLOperate instance;
    static final List<StepOneDayAllInfo> STEPS = new ArrayList<>();
    static final List<SleepTimeInfo> SLEEP = new ArrayList<>();
    static final List<RateOneDayInfo> RATES = new ArrayList<>();
    static final List<Rate24HourDayInfo> RATES_24_HOUR = new ArrayList<>();

    private UTESQLOperate() {
    }

    /**
     * In this stub the Context is ignored and the records live in static in-memory lists that
     * StandInWatch's syncs fill and its reset empties, unlike the SDK, which keeps them in an
     * SQLite database on the phone.
     */
    public static synchronized UTESQLOperate getInstance(Context context) {
        if (instance == null) instance = new UTESQLOperate();
        return instance;
    }

    public StepInfo queryStepInfo(String date) {
        for (StepOneDayAllInfo day : STEPS) {
            if (day.getCalendar().startsWith(date)) {
                StepInfo info = new StepInfo();
                info.setDate(day.getCalendar());
                info.setStep(day.getStep());
                info.setCalories(day.getCalories());
                info.setDistance(day.getDistance());
                info.setSportTime(day.getWalkDurationTime());
                return info;
            }
        }
        return null;
    }

    public List<StepOneDayAllInfo> queryRunWalkAllDay() {
        return new ArrayList<>(STEPS);
    }

    public SleepTimeInfo querySleepInfo(String date) {
        for (SleepTimeInfo night : SLEEP) {
            if (night.getCalendar().startsWith(date)) return night;
        }
        return null;
    }

    public List<SleepTimeInfo> queryAllSleepInfo() {
        return new ArrayList<>(SLEEP);
    }

    public RateOneDayInfo queryRateOneDayMainInfo(String date) {
        for (RateOneDayInfo day : RATES) {
            if (day.getCalendar().startsWith(date)) return day;
        }
        return null;
    }

    public List<Rate24HourDayInfo> query24HourRateDayInfo(String date) {
        List<Rate24HourDayInfo> result = new ArrayList<>();
        for (Rate24HourDayInfo reading : RATES_24_HOUR) {
            if (reading.getCalendar().startsWith(date)) result.add(reading);
        }
        return result;
    }

    /** A sync replaces the phone's copy of one kind of record with the watch's. */
    static <T> void copy(List<T> from, List<T> to) {
        to.clear();
        to.addAll(from);
    }
}
