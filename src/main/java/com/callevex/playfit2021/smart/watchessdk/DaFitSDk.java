/*
 * Acts as a static bridge to the band through BleConnectHelper's single connection. Most commands
 * fetch that connection, silently skip when it is null, and otherwise send settings, time, weather
 * or sync requests. Past step and sleep reports passed in are turned into upload DTOs. Static call
 * counters date the first report yesterday and the second the day before, so reports must arrive
 * one per call in that order. Finished sport sessions become HealthActivity objects posted on the
 * default EventBus.
 */
package com.callevex.playfit2021.smart.watchessdk;

import android.app.Activity;
import android.util.Log;

import com.crrepa.ble.conn.bean.CRPFutureWeatherInfo;
import com.crrepa.ble.conn.bean.CRPMovementHeartRateInfo;
import com.crrepa.ble.conn.bean.CRPSleepInfo;
import com.crrepa.ble.conn.bean.CRPStepInfo;
import com.crrepa.ble.conn.bean.CRPTodayWeatherInfo;
import com.crrepa.ble.conn.bean.CRPUserInfo;
import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.data.activitydata.HealthActivity;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.dataupload.previousdataupload.SleepData;
import com.callevex.playfit2021.smart.dataupload.previousdataupload.SleepDataRequestDto;
import com.callevex.playfit2021.smart.dataupload.previousdataupload.StepData;
import com.callevex.playfit2021.smart.dataupload.previousdataupload.StepDataRequestDto;
import com.callevex.playfit2021.smart.dataupload.previousdataupload.SyncDataToServer;
import com.callevex.playfit2021.smart.events.SavedActivityListEvents;
import com.callevex.playfit2021.smart.util.DateUtils;
import com.callevex.playfit2021.smart.util.SdKManager;
import com.callevex.playfit2021.smart.watchessdk.dafit.BleConnectHelper;
import com.callevex.playfit2021.smart.weather.RemoteFetch;
import com.callevex.playfit2021.smart.weather.models.weather7day.Current;
import com.callevex.playfit2021.smart.weather.models.weather7day.Weather;
import com.yc.pedometer.utils.CalendarUtils;
import com.yc.pedometer.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class DaFitSDk {
    public static final String TAG = "DaFitSDk";
    /**
     * Static, so it is shared by all instances: each constructor given an Activity overwrites it,
     * and the no-argument constructor leaves it as it is.
     */
    public static Activity activity;
    /**
     * Call counter for step uploads that cycles 0, 1, 2 and back to 0; a value of 1 dates the
     * report yesterday and 2 dates it the day before.
     */
    static int stepIndex;
    /**
     * Same cycle as stepIndex but kept separate, so sleep and step reports do not shift each
     * other's dates.
     */
    private static int sleepIndex;


    public static boolean isConnected() {
        return  BleConnectHelper.getInstance().isConnected();
    }

    public DaFitSDk(Activity ma) {
        activity = ma;
        Log.v(TAG,"activity instance:"+activity);
    }

    public DaFitSDk() {
    }


    public static void synStepData() {
       if(BleConnectHelper.getInstance().getBleConnection()!=null){
           BleConnectHelper.getInstance().getBleConnection().syncStep();
       }
    }

    /**
     * The weather code comes from the icon of the first entry in current's weather list together
     * with current itself. Today's report is sent before the future forecast, which is passed on
     * unchanged.
     */
    public static void updateWeatherNew(String cityName, CRPFutureWeatherInfo info, Current current) {
        if (BleConnectHelper.getInstance().getBleConnection() == null) return;
        CRPTodayWeatherInfo crpTodayWeatherInfo = new CRPTodayWeatherInfo();
        crpTodayWeatherInfo.setCity(cityName);
        crpTodayWeatherInfo.setTemp(RemoteFetch.doubleToInt(current.getTemp()));
        crpTodayWeatherInfo.setWeatherId(RemoteFetch.getDafitWeatherCode(((Weather) current.getWeather().get(0)).getIcon(),current));
        BleConnectHelper.getInstance().getBleConnection().sendTodayWeather(crpTodayWeatherInfo);
        BleConnectHelper.getInstance().getBleConnection().sendFutureWeather(info);
    }

    /**
     * Requests two past step reports, passing 1 and then 2; the upload counter below assumes the
     * reports come back in that order.
     */
    public static void synPastStepData(SharePrefClass sharePrefClass) {
        if (BleConnectHelper.getInstance().getBleConnection() == null) return;
        BleConnectHelper.getInstance().getBleConnection().syncPastStep((byte) 1);
        BleConnectHelper.getInstance().getBleConnection().syncPastStep((byte) 2);
    }

    /**
     * Same two-request pattern as synPastStepData, but for sleep.
     */
    public static void synPastSleepData(SharePrefClass sharePrefClass) {
        if (BleConnectHelper.getInstance().getBleConnection() == null) return;
        BleConnectHelper.getInstance().getBleConnection().syncPastSleep((byte) 1);
        BleConnectHelper.getInstance().getBleConnection().syncPastSleep((byte) 2);
    }

    /**
     * The UPDATE_USER_INFO_TO_DEVICE flag is stored before anything is sent, so it is set even
     * when no band is connected.
     */
    public static void setUserPersonalInfoToBand(SharePrefClass sharePrefClass) {
        sharePrefClass.put(SharePrefClass.Key.UPDATE_USER_INFO_TO_DEVICE, true);
        // If a key is absent, weight, height, age and gender fall back to 50, 163, 25 and 0.
        CRPUserInfo crpUserInfo =
                new CRPUserInfo(sharePrefClass.getInt(SharePrefClass.Key.WEIGHT, 50)
                        , sharePrefClass.getInt(SharePrefClass.Key.HEIGHT, 163)
                        , sharePrefClass.getInt(SharePrefClass.Key.AGE, 25)
                        , sharePrefClass.getInt(SharePrefClass.Key.GENDER_INT, 0));
        // User info and a time sync are sent only over a live connection; the language and the
        // fixed 10000-step goal below each check the connection themselves.
        if (BleConnectHelper.getInstance().getBleConnection() != null) {
            BleConnectHelper.getInstance().getBleConnection().sendUserInfo(crpUserInfo);
            BleConnectHelper.getInstance().getBleConnection().syncTime();
        }
        setLanguageToBand();
        setTargetGoalStepToBand(10000);
        LogUtils.v("Dafit :: user info set to device");
    }

    public static void syncTime() {
        if (BleConnectHelper.getInstance().getBleConnection() != null) {
            BleConnectHelper.getInstance().getBleConnection().syncTime();
        }
    }

    /*Wrist Sense */
    public static void wristSense() {
        // Uses SdKManager.isDafitConnected instead of a null check; the stored WRIST_SENSE
        // preference, true by default, is the value sent.
        if (SdKManager.isDafitConnected()) {
            BleConnectHelper.getInstance().getBleConnection().sendQuickView(SmartApplication.sharePrefClass.getBooleanDefaultValue
                    (SharePrefClass.Key.WRIST_SENSE, true));
        }
    }

    public static void setTargetGoalStepToBand(int targetStep) {
        if (BleConnectHelper.getInstance().getBleConnection() != null) {
            BleConnectHelper.getInstance().getBleConnection().sendGoalSteps(targetStep);
        }
    }

    public static void setLanguageToBand() {
        if (BleConnectHelper.getInstance().getBleConnection() != null) {
            BleConnectHelper.getInstance().getBleConnection().sendDeviceLanguage((byte) 0);
        }
    }

    public static void uploadSleepDataToServer(CRPSleepInfo crpSleepInfo) {
        //update sleep data
        List<SleepData> sleepDataList = new ArrayList<>();
        List<CRPSleepInfo.DetailBean>  detailBeans = crpSleepInfo.getDetails();
        // Incremented before any check, so every call, even one with no details, moves the
        // yesterday/day-before cycle forward.
        sleepIndex++;
        // Missing or empty details still use up this report's date slot.
        if(detailBeans==null || detailBeans.size()==0) {
            if(sleepIndex ==2)
            {
                sleepIndex =0;
            }
            return;
        }
        // Start comes from the first detail and end from the last, so the details are taken to be
        // in time order; the minute totals come from summary fields, not from the details.
        int start = detailBeans.get(0).getStartTime();
        int end = detailBeans.get(detailBeans.size()-1).getEndTime();
        SleepData sleepData = new SleepData();
        sleepData.setAwake_sleep_mins(crpSleepInfo.getSoberTime());
        sleepData.setDeep_sleep_mins(crpSleepInfo.getRestfulTime());
        sleepData.setLight_sleep_mins(crpSleepInfo.getLightTime());
        sleepData.setSleep_end_time(end);
        sleepData.setSleep_start_time(start);
        sleepData.setTotal_sleep_mins(crpSleepInfo.getTotalTime());
        // first call uploads yesterday, second call the day before
        String date =sleepIndex==1?CalendarUtils.getCalendar(-1):CalendarUtils.getCalendar(-2);
        // The getCalendar result is split into four, two and two characters and joined with
        // hyphens to match the yyyy-MM-dd sync date.
        String uploadDate =date.substring(0,4)+"-"+date.substring(4,6)+"-"+date.substring(6,8);
        sleepData.setDate(uploadDate);
        sleepDataList.add(sleepData);

        SleepDataRequestDto sleepDataRequestDto = new SleepDataRequestDto();
        sleepDataRequestDto.setData_sync_date(DateUtils.getCurrentDateReqFormat("yyyy-MM-dd"));
        sleepDataRequestDto.setSync_flag(false);
        sleepDataRequestDto.setSleepDataList(sleepDataList);
        SyncDataToServer.uploadPreviousSleepData(sleepDataRequestDto);
        if(sleepIndex ==2)
        {
            sleepIndex =0;
        }
   }

    /**
     * Uploads when no last step sync date is stored, or when isDateOneBigger returns 1 for today
     * against that date; otherwise the report is dropped.
     */
    public static void syncPastStepDataToServer(CRPStepInfo crpStepInfo) {
        if (crpStepInfo == null) return;
        //current date
        String currentDate = CalendarUtils.getCalendar(0);
        String lastDate = SmartApplication.sharePrefClass.getString(SharePrefClass.Key.LAST_SYNC_STEP_DATE, "");
        if (lastDate.isEmpty()) {
            uploadStepDataToServer(crpStepInfo);
        } else {
            if (CalendarUtils.isDateOneBigger(currentDate, lastDate) == 1) {
                uploadStepDataToServer(crpStepInfo);
            }
        }
    }

    private static void uploadStepDataToServer(CRPStepInfo crpStepInfo) {
        // After a first call stepIndex is 1 and the report is dated yesterday; after a second call
        // it is 2, dated two days back, and the reset at the end sets it to 0.
        DaFitSDk.stepIndex = stepIndex + 1;
        List<StepData> stepData1 = new ArrayList<>();
        StepData s = new StepData();
        s.setSteps(crpStepInfo.getSteps());
        s.setCalory(crpStepInfo.getCalories());
        // Divided by 1000 as a float, so 2500 becomes 2.5.
        s.setDistance(crpStepInfo.getDistance() / 1000f);
        String date =stepIndex==1?CalendarUtils.getCalendar(-1):CalendarUtils.getCalendar(-2);
        String uploadDate =date.substring(0,4)+"-"+date.substring(4,6)+"-"+date.substring(6,8);
        Log.v(TAG,"step date:"+uploadDate);
        s.setDate(uploadDate);
        stepData1.add(s);
        for(int i=0;i<stepData1.size();i++){
            Log.v(TAG,"step old:"+stepData1.get(i).getSteps());
        }
        StepDataRequestDto stepDataRequestDto = new StepDataRequestDto();
        stepDataRequestDto.setData_sync_date(DateUtils.getCurrentDateReqFormat("yyyy-MM-dd"));
        stepDataRequestDto.setSync_flag(false);
        stepDataRequestDto.setStepDataList(stepData1);
        SyncDataToServer.uploadPreviousStepData(stepDataRequestDto);
        if(stepIndex ==2)
        {
            DaFitSDk.stepIndex =0;
        }
    }

    public static void closeGatt(){
        if(BleConnectHelper.getInstance().getBleConnection()!=null) {
            BleConnectHelper.getInstance().getBleConnection().close();
        }
    }

    public static void saveSportModeDataIntoLocal(CRPMovementHeartRateInfo info) {
        // For example, a difference of 5,430,000 ms gives hour 1, minute 90 - 60 = 30 and 5430
        // seconds of duration; the minute field is what remains after whole hours.
        long diffInMilli = (info.getEndTime() - info.getStartTime());
        HealthActivity healthActivity = new HealthActivity();
        int sportDuration = (int) TimeUnit.MILLISECONDS.toHours(diffInMilli);
        healthActivity.setHour(sportDuration);
        int sportMin = (int) (TimeUnit.MILLISECONDS.toMinutes(diffInMilli)
                - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(diffInMilli)));
        healthActivity.setMinute(sportMin);
        healthActivity.setDurations(TimeUnit.MILLISECONDS.toSeconds(diffInMilli));
        healthActivity.setCalories(info.getCalories());
        healthActivity.setDistance(info.getDistance());
        healthActivity.setType(getSportType(info.getType()));
        healthActivity.setStartTimeInMilli(info.getStartTime());
        // This check runs after the object is built. If the end is at least a full minute before
        // the start, the whole minutes are negative and nothing is posted. A smaller negative gap
        // truncates to 0 and is still posted.
        if((int) TimeUnit.MILLISECONDS.toMinutes(diffInMilli)<0) return;
        // Nothing is stored in this method; listeners receive the activity in a
        // SavedActivityListEvents that also carries the start time.
        EventBus.getDefault().post(new SavedActivityListEvents(healthActivity, info.getStartTime()));
    }

    /**
     * Uses the same date gate as syncPastStepDataToServer, but with LAST_SYNC_SLEEP_DATE, before
     * passing the report to uploadSleepDataToServer.
     */
    private static void syncPastSleepData(CRPSleepInfo crpSleepInfo) {
        if (crpSleepInfo == null) return;
        String lastDate = SmartApplication.sharePrefClass.getString(SharePrefClass.Key.LAST_SYNC_SLEEP_DATE, "");
        if (lastDate.isEmpty()) {
            uploadSleepDataToServer(crpSleepInfo);
        } else {
            if (CalendarUtils.isDateOneBigger(CalendarUtils.getCalendar(0), lastDate) == 1) {
                uploadSleepDataToServer(crpSleepInfo);
            }
        }
    }

    /**
     * Maps each listed device sport code to one app type number; any other code, including 0x07,
     * falls through to 9, which the code labels as other.
     */
    private static int getSportType(int type) {
        switch (type) {
            case 0x01:
                return 1;
            case 0x02:
                return 2;
            case 0x03:
                return 3;
            case 0x04:
                return 5;
            case 0x05:
                return 10;
            case 0x08:
                return 8;
            case 0x06:
                return 11;
            case 0x09:
                return 7;
            default:
                //other
                return 9;
        }
    }


}
