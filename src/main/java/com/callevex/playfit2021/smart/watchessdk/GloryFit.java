/*
 * Static helpers connecting the app's stored settings with the GloryFit watch's BLE connection and
 * local database, both obtained from BleConnectGloryHelper. Setting methods fill a
 * DeviceParametersInfo from SharePrefClass values or arguments and send it over the connection.
 * Step and sleep history is read from the database, turned into StepData or SleepData with
 * yyyy-MM-dd dates, and uploaded through SyncDataToServer when no last sync date is stored or
 * today is later. Today's heart rate and step figures are posted on the EventBus as
 * HearRateMeasureEvent and StepEvents. Calls that need the connection or the database are skipped
 * when the helper returns null for it.
 */
package com.callevex.playfit2021.smart.watchessdk;

import android.util.Log;

import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.dataupload.previousdataupload.SleepData;
import com.callevex.playfit2021.smart.dataupload.previousdataupload.SleepDataRequestDto;
import com.callevex.playfit2021.smart.dataupload.previousdataupload.StepData;
import com.callevex.playfit2021.smart.dataupload.previousdataupload.StepDataRequestDto;
import com.callevex.playfit2021.smart.dataupload.previousdataupload.SyncDataToServer;
import com.callevex.playfit2021.smart.events.HearRateMeasureEvent;
import com.callevex.playfit2021.smart.events.StepEvents;
import com.callevex.playfit2021.smart.util.DateUtils;
import com.callevex.playfit2021.smart.util.SdKManager;
import com.callevex.playfit2021.smart.watchessdk.glorifit.BleConnectGloryHelper;
import com.yc.pedometer.info.DeviceParametersInfo;
import com.yc.pedometer.info.Rate24HourDayInfo;
import com.yc.pedometer.info.RateOneDayInfo;
import com.yc.pedometer.info.SevenDayWeatherInfo;
import com.yc.pedometer.info.SleepTimeInfo;
import com.yc.pedometer.info.StepInfo;
import com.yc.pedometer.info.StepOneDayAllInfo;
import com.yc.pedometer.utils.CalendarUtils;
import com.yc.pedometer.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GloryFit {

    public static final String TAG = "GloryFit";

    /**
     * Pushes the stored profile to the watch. UPDATE_USER_INFO_TO_DEVICE is set to true whenever
     * SdKManager reports the watch connected, even if the BLE connection then turns out to be null
     * and nothing is sent.
     */
    public static void setUserPersonalInfoToBand(SharePrefClass sharePrefClass) {
       if(SdKManager.isGloryfitConnected())
       {
           sharePrefClass.put(SharePrefClass.Key.UPDATE_USER_INFO_TO_DEVICE,true);
           boolean joystickConnection = BleConnectGloryHelper.getInstance().getBleConnection() != null;
           if (joystickConnection) {
               DeviceParametersInfo deviceParametersInfo = new DeviceParametersInfo();
               // Missing keys fall back to 170 height, 70 weight and 25 age.
               deviceParametersInfo.setBodyHeight(sharePrefClass.getInt(SharePrefClass.Key.HEIGHT,170));
               deviceParametersInfo.setBodyWeight(sharePrefClass.getInt(SharePrefClass.Key.WEIGHT,70));
               // The stored gender is inverted for the device: 0 is sent as 1, and any other value
               // is sent as 0.
               deviceParametersInfo.setBodyGender(sharePrefClass.getInt(SharePrefClass.Key.GENDER_INT,0) == 0 ? 1 : 0);
               // These fixed values are sent on every profile push. The step task of 10000
               // replaces any goal sent earlier by setTargetGoalStepToBand.
               deviceParametersInfo.setRaisHandbrightScreenSwitch(1);
               deviceParametersInfo.setBodyAge(sharePrefClass.getInt(SharePrefClass.Key.AGE,25));
               deviceParametersInfo.setOffScreenTime(5);
               deviceParametersInfo.setOnlySupportEnCn(0);
               deviceParametersInfo.setStepTask(10000);
               BleConnectGloryHelper.getInstance().getBleConnection().sendDeviceParametersInfoToBLE(deviceParametersInfo);
               LogUtils.v("Command user info set to device");
           }
       }
    }

    /**
     * Sends a fresh parameters object with only the step task set. Other fields keep whatever
     * defaults DeviceParametersInfo has.
     */
    public static void setTargetGoalStepToBand(int target) {
        if(SdKManager.isGloryfitConnected())
        {
            DeviceParametersInfo deviceParametersInfo = new DeviceParametersInfo();
            deviceParametersInfo.setStepTask(target);
            boolean joystickConnection = BleConnectGloryHelper.getInstance().getBleConnection() != null;
            if (joystickConnection) {
                BleConnectGloryHelper.getInstance().getBleConnection().sendDeviceParametersInfoToBLE(deviceParametersInfo);
            }
        }
    }

    /**
     * Unlike most senders here, this does not check SdKManager.isGloryfitConnected, only whether
     * the connection is null. setUserPersonalInfoToBand sends 0 for the same field.
     */
    public static void setDeviceLanguage() {
        DeviceParametersInfo deviceParametersInfo = new DeviceParametersInfo();
        deviceParametersInfo.setOnlySupportEnCn(1);
        boolean joystickConnection = BleConnectGloryHelper.getInstance().getBleConnection() != null;
        if (joystickConnection) {
            BleConnectGloryHelper.getInstance().getBleConnection().sendDeviceParametersInfoToBLE(deviceParametersInfo);
        }
    }

    public static void syncStepData() {
        if(SdKManager.isGloryfitConnected() && BleConnectGloryHelper.getInstance().getBleConnection() != null)
        {
            BleConnectGloryHelper.getInstance().getBleConnection().syncAllStepData();
        }
    }

    public static void syncTime() {
        if(SdKManager.isGloryfitConnected() && BleConnectGloryHelper.getInstance().getBleConnection() != null)
        {
            BleConnectGloryHelper.getInstance().getBleConnection().syncBLETime();
        }
    }

    /**
     * Uploads step history when LAST_SYNC_STEP_DATE is empty or earlier than today. The key is
     * read here but not written.
     */
    public static void get7DayStepData() {
        if(SdKManager.isGloryfitConnected())
        {
            if(BleConnectGloryHelper.getInstance().getMySQLOperate()==null)
            {
                return;
            }

            // Today's date string, compared against the stored sync date.
            String localDate = CalendarUtils.getCalendar(0);
            String lastSyncDate = SmartApplication.sharePrefClass.getString(SharePrefClass.Key.LAST_SYNC_STEP_DATE,"");
            if(lastSyncDate.isEmpty())
            {
                uploadData();
            }else if(CalendarUtils.isDateOneBigger(localDate,lastSyncDate)==1){ //0 is same 1 is local date bigger -1 is other date is bigger
               uploadData();
            }

        }
    }

    /**
     * Does not recheck the database for null. It relies on get7DayStepData having done so before
     * calling.
     */
    private static void uploadData() {

        List<StepOneDayAllInfo> stepOneDayAllInfoList = BleConnectGloryHelper.getInstance().getMySQLOperate().queryRunWalkAllDay();

        if(stepOneDayAllInfoList==null)
        {
            return;
        }

        List<StepData> dataList = new ArrayList<>();

        // A non-null but empty list still yields an upload request with no entries.
        for (int count=0;count<stepOneDayAllInfoList.size();count++){
            StepOneDayAllInfo stepOneDayAllInfo = stepOneDayAllInfoList.get(count);
            StepData data = new StepData();
            data.setSteps(stepOneDayAllInfo.getStep());
            data.setCalory(stepOneDayAllInfo.getCalories());
            data.setDistance(stepOneDayAllInfo.getDistance());
            String calendar = stepOneDayAllInfo.getCalendar();
            // A record with an empty date is filed under today.
            if(calendar.length()==0)
            {
                calendar = CalendarUtils.getCalendar(0);
            }
            // Expects a yyyyMMdd string. For example, "20210315" becomes "2021-03-15". A non-empty
            // string shorter than 8 characters makes substring throw.
            String date = calendar.substring(0,4) + "-"+calendar.substring(4,6) + "-"+calendar.substring(6,8);
            data.setDate(date);
            dataList.add(data);
        }

        StepDataRequestDto stepDataRequestDto = new StepDataRequestDto();
        // The request carries today's date as its sync date and a false sync flag.
        stepDataRequestDto.setData_sync_date(DateUtils.getCurrentDateReqFormat("yyyy-MM-dd"));
        stepDataRequestDto.setSync_flag(false);
        stepDataRequestDto.setStepDataList(dataList);

        SyncDataToServer.uploadPreviousStepData(stepDataRequestDto);

    }

    /**
     * Mirrors get7DayStepData for sleep history, gated by LAST_SYNC_SLEEP_DATE instead.
     */
    public static void get7DaySleepData() {
        if(SdKManager.isGloryfitConnected())
        {
            if(BleConnectGloryHelper.getInstance().getMySQLOperate()==null)
            {
                return;
            }

            String localDate = CalendarUtils.getCalendar(0);
            String lastSyncDate = SmartApplication.sharePrefClass.getString(SharePrefClass.Key.LAST_SYNC_SLEEP_DATE,"");

            if(lastSyncDate.isEmpty())
            {
                uploadSleepData();
            }else if(CalendarUtils.isDateOneBigger(localDate,lastSyncDate)==1){ //0 is same 1 is local date bigger -1 is other date is bigger
                uploadSleepData();
            }

        }
    }

    private static void uploadSleepData() {

        // Rechecks the database so the method is safe to reach without the caller's check.
        if(BleConnectGloryHelper.getInstance().getMySQLOperate()==null)
        {
            return;
        }
        List<SleepTimeInfo> sevenDaySleepInfos = BleConnectGloryHelper.getInstance().getMySQLOperate().queryAllSleepInfo();
        if(sevenDaySleepInfos==null)
            return;
        // Unlike the step upload, an empty sleep list sends no request.
        if(sevenDaySleepInfos.size()==0)
            return;
        List<SleepData> sleepDataList = new ArrayList<>();

        for (int i=0;i<sevenDaySleepInfos.size();i++){
            SleepTimeInfo sleepTimeInfo = sevenDaySleepInfos.get(i);
            SleepData data = new SleepData();
            data.setAwake_sleep_mins(sleepTimeInfo.getAwakeCount());
            data.setDeep_sleep_mins(sleepTimeInfo.getDeepTime());
            data.setLight_sleep_mins(sleepTimeInfo.getLightTime());
            data.setSleep_end_time(sleepTimeInfo.getEndTime());
            data.setSleep_start_time(sleepTimeInfo.getBeginTime());
            data.setTotal_sleep_mins(sleepTimeInfo.getSleepTotalTime());
            String calendar = sleepTimeInfo.getCalendar();
            if(calendar.length()==0)
            {
                calendar = CalendarUtils.getCalendar(0);
            }
            // Same yyyyMMdd to yyyy-MM-dd conversion as the step upload, with the same fallback to
            // today for empty dates.
            String date = calendar.substring(0,4) + "-"+calendar.substring(4,6) + "-"+calendar.substring(6,8);
            data.setDate(date);
            sleepDataList.add(data);
        }
        SleepDataRequestDto sleepDataRequestDto = new SleepDataRequestDto();
        sleepDataRequestDto.setData_sync_date(DateUtils.getCurrentDateReqFormat("yyyy-MM-dd"));
        sleepDataRequestDto.setSync_flag(false);
        sleepDataRequestDto.setSleepDataList(sleepDataList);
        SyncDataToServer.uploadPreviousSleepData(sleepDataRequestDto);

    }

    /**
     * Forwards the weather to the watch whenever a connection object exists, without the
     * SdKManager connected check.
     */
    public static void updateWeatherNew(SevenDayWeatherInfo sevenDayWeatherInfos) {
        boolean joystickConnection = BleConnectGloryHelper.getInstance().getBleConnection() != null;
        if (joystickConnection) {
            BleConnectGloryHelper.getInstance().getBleConnection().syncSevenDayWeatherToBle(sevenDayWeatherInfos);
        }

    }

    /**
     * Sends only the raise-to-wake switch: 1 when WRIST_SENSE is true or unset, 0 otherwise.
     */
    public static void wristSense() {
        if(SdKManager.isGloryfitConnected() && BleConnectGloryHelper.getInstance().getBleConnection() != null)
        {
            DeviceParametersInfo deviceParametersInfo = new DeviceParametersInfo();
            if(SmartApplication.sharePrefClass.getBoolean(SharePrefClass.Key.WRIST_SENSE,true))
            {
                deviceParametersInfo.setRaisHandbrightScreenSwitch(1);
            }else {
                deviceParametersInfo.setRaisHandbrightScreenSwitch(0);
            }
            BleConnectGloryHelper.getInstance().getBleConnection().sendDeviceParametersInfoToBLE(deviceParametersInfo);
        }
    }

    /*
 * Update real-time main interface information
 * */
    public static void queryAllDayRateInfo() {
        Logger.i("GLORY query calling");
        if(BleConnectGloryHelper.getInstance().getMySQLOperate()==null)
        {
            return;
        }
        // CalendarUtils.getCalendar(0) is the same today key used for the database query below.
        Logger.i("GLORY query called"+CalendarUtils.getCalendar(0));
        // Post the latest of today's heart rate values for display on the real-time page
        List<Rate24HourDayInfo> rate24HourDayInfoList = BleConnectGloryHelper.getInstance().getMySQLOperate().query24HourRateDayInfo(CalendarUtils.getCalendar(0));
        // Only the last entry of today's list is used. The fixed numbers 70, 85 and 110 fill the
        // three constructor arguments that UpdateUpdataRateMainUI fills with lowest, average and
        // highest. The list is assumed non-null.
        if(rate24HourDayInfoList.size()>0)
        {
         EventBus.getDefault().post(new HearRateMeasureEvent(rate24HourDayInfoList.get(rate24HourDayInfoList.size()-1).getRate(),70,85,110));
        }
    }

    /**
     * Posts the full current, lowest, average and highest figures for the given date, in the date
     * format the database query expects. Nothing is posted when no record exists.
     */
    public static void UpdateUpdataRateMainUI(String date) {
        if(BleConnectGloryHelper.getInstance().getMySQLOperate()==null)
        {
            return;
        }
        RateOneDayInfo rateOneDayInfo = BleConnectGloryHelper.getInstance().getMySQLOperate().queryRateOneDayMainInfo(date);
        if (rateOneDayInfo != null) {
            int currentRate = rateOneDayInfo.getCurrentRate();
            int lowestRate = rateOneDayInfo.getLowestRate();
            int verageRate = rateOneDayInfo.getVerageRate();
            int highestRate = rateOneDayInfo.getHighestRate();

            Logger.v("GLORY real time heart rate currentRate:" + currentRate );
            Logger.v("GLORY real time heart rate lowestValue:" + lowestRate );
            Logger.v("GLORY real time heart rate averageValue:" + verageRate );
            Logger.v("GLORY real time heart rate highestValue :" + highestRate);

            EventBus.getDefault().post(new HearRateMeasureEvent(currentRate,lowestRate,verageRate,highestRate));
        }
    }

    /**
     * Subscribers get a StepEvents whenever the database is available. A day without a record is
     * posted as a zero-filled StepInfo.
     */
    public static void updateTodayStepData() {
        if(BleConnectGloryHelper.getInstance().getMySQLOperate()==null)
            return;

        StepInfo stepInfo = BleConnectGloryHelper.getInstance().getMySQLOperate().queryStepInfo(CalendarUtils.getCalendar(0));
        if (stepInfo != null) {

            Log.v(TAG,"today step:"+stepInfo.getStep());
            Log.v(TAG,"today step:"+stepInfo.getDate());
            Log.v(TAG,"today step:"+stepInfo.getSportTime());
        } else {
            stepInfo = new StepInfo();
            stepInfo.setSportTime(0);
            stepInfo.setStep(0);
            stepInfo.setCalories(0.0F);
            stepInfo.setDistance(0.0F);
        }
        EventBus.getDefault().post(new StepEvents(stepInfo));
    }
}
