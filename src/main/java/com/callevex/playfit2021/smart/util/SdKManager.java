/*
 * Acts as a static facade over three watch SDKs, chosen by a stored integer (0 GloryFit, 1 DaFit,
 * 2 CoolWear) that every per-SDK check reads through selectedSdk. Device models are told apart by
 * case-insensitive substring tests on the stored connected device name. It routes weather,
 * heart-rate, drink-water and battery commands to whichever SDK is selected and connected. It
 * keeps emergency contacts as one Gson JSON string in preferences. It also turns CoolWear workout,
 * sleep, step and sedentary records into local preference data and EventBus events.
 */
package com.callevex.playfit2021.smart.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import ce.com.cenewbluesdk.entity.k6.K6_Mix_sport_Struct;
import ce.com.cenewbluesdk.entity.k6.K6_SendWeatherStruct;
import ce.com.cenewbluesdk.entity.k6.K6_SittingRemind;
import ce.com.cenewbluesdk.entity.k6.K6_Sleep;

import com.crrepa.ble.conn.bean.CRPDrinkWaterPeriodInfo;
import com.crrepa.ble.conn.bean.CRPFutureWeatherInfo;
import com.crrepa.ble.conn.callback.CRPDeviceDrinkWaterPeriodCallback;
import com.crrepa.ble.conn.listener.CRPDeviceBatteryListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.ToastUtil;
import com.callevex.playfit2021.smart.data.activitydata.HealthActivity;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.events.RefreshWorkoutListEvent;
import com.callevex.playfit2021.smart.events.StepEvents;
import com.callevex.playfit2021.smart.model.SleepDataCool;
import com.callevex.playfit2021.smart.ui.setting.contacts.ContactDTO;
import com.callevex.playfit2021.smart.ui.water.DrinkWaterActivity;
import com.callevex.playfit2021.smart.watchessdk.DaFitSDk;
import com.callevex.playfit2021.smart.watchessdk.GloryFit;
import com.callevex.playfit2021.smart.watchessdk.Logger;
import com.callevex.playfit2021.smart.watchessdk.coolwear.BleConnectCoolWearHelp;
import com.callevex.playfit2021.smart.watchessdk.coolwear.CoolWearCommand;
import com.callevex.playfit2021.smart.watchessdk.dafit.BleConnectHelper;
import com.callevex.playfit2021.smart.watchessdk.glorifit.BleConnectGloryHelper;
import com.callevex.playfit2021.smart.weather.models.weather7day.Current;
import com.yc.pedometer.info.SevenDayWeatherInfo;
import com.yc.pedometer.info.StepInfo;
import com.yc.pedometer.utils.LogUtils;
import com.yc.pedometer.utils.SPUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdKManager {

    public static final String TAG = "SdKManager";

    /**
     * In-memory sleep sessions built by processSleepData; each new session is appended and the
     * whole accumulated list is handed to storeSleepData, so it grows for the life of the process.
     */
    static List<SleepDataCool> mSleepDataCoolList = new ArrayList<>();

    /**
     * Each helper below first checks selectedSdk, so only the helper of the selected SDK is ever
     * asked whether it is connected.
     */
    public static boolean isConnectedToDevice() {
        if (isGloryfitConnected()) {
            return true;
        } else if (isDafitConnected()) {
            return true;
        } else if (isCoolWearConnected()) {
            return true;
        } else {
            return false;
        }
    }




    /**
     * True for the DaFit (1) and CoolWear (2) selections, since selectedSdk maps every other
     * stored value to 0.
     */
    public static boolean isNotGloryFit() {
        if (selectedSdk() != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The name tests below are case-insensitive substring matches and overlap, so callers that
     * need one model must test the longer name first: "Playfit Dial3P" passes both isDial3p and
     * isDial3, and "Playfit Dial2S" passes isDial2s, isDial2 and isDial.
     */
    public static boolean isChamp2() {
        if (SmartApplication.sharePrefClass.getString(SharePrefClass.Key.CONNECTED_DEVICE_NAME).toLowerCase().contains("champ2")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isDial3p() {
        if (SmartApplication.sharePrefClass.getString(SharePrefClass.Key.CONNECTED_DEVICE_NAME).toLowerCase().contains("dial3p")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches both the "sw80" and "dial4" names, so either model takes the sw80 path in
     * enableDisable24HHeartRateMonitoring.
     */
    public static boolean isSw80() {
        if (SmartApplication.sharePrefClass.getString(SharePrefClass.Key.CONNECTED_DEVICE_NAME).toLowerCase().contains("sw80") ||
                SmartApplication.sharePrefClass.getString(SharePrefClass.Key.CONNECTED_DEVICE_NAME).toLowerCase().contains("dial4")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isDial3() {
        if (SmartApplication.sharePrefClass.getString(SharePrefClass.Key.CONNECTED_DEVICE_NAME).toLowerCase().contains("dial3")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isXlPro() {
        if (SmartApplication.sharePrefClass.getString(SharePrefClass.Key.CONNECTED_DEVICE_NAME).toLowerCase().contains("sw83") ||
                SmartApplication.sharePrefClass.getString(SharePrefClass.Key.CONNECTED_DEVICE_NAME).toLowerCase().contains("xlpro")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isDial2s() {
        if (SmartApplication.sharePrefClass.getString(SharePrefClass.Key.CONNECTED_DEVICE_NAME).toLowerCase().contains("dial2s")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isSw89() {
        if (SmartApplication.sharePrefClass.getString(SharePrefClass.Key.CONNECTED_DEVICE_NAME).toLowerCase().contains("sw89") ||
                SmartApplication.sharePrefClass.getString(SharePrefClass.Key.CONNECTED_DEVICE_NAME).toLowerCase().contains("xl2")) {
            return true;
        } else {
            return false;
        }
    }


    public static boolean isDial() {
        if (SmartApplication.sharePrefClass.getString(SharePrefClass.Key.CONNECTED_DEVICE_NAME).toLowerCase().contains("playfit dial")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isDial2() {
        if (SmartApplication.sharePrefClass.getString(SharePrefClass.Key.CONNECTED_DEVICE_NAME).toLowerCase().contains("playfit dial2")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isDeviceFlaunt() {
        if (SmartApplication.sharePrefClass.getString(SharePrefClass.Key.CONNECTED_DEVICE_NAME).toLowerCase().contains("flaunt")
                || SmartApplication.sharePrefClass.getString(SharePrefClass.Key.CONNECTED_DEVICE_NAME).toLowerCase().contains("sw92")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isCoolwear() {
        if (SmartApplication.sharePrefClass.getString(SharePrefClass.Key.CONNECTED_DEVICE_NAME).toLowerCase().contains("coolwear")
                || SmartApplication.sharePrefClass.getString(SharePrefClass.Key.CONNECTED_DEVICE_NAME).toLowerCase().contains("sw78")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only 0, 1 and 2 are returned; a missing key defaults to 0 and any other stored value also
     * falls back to 0 (GloryFit).
     */
    public static int selectedSdk() {
        if (SmartApplication.sharePrefClass.getInt(SharePrefClass.Key.SELECTED_WATCH_SDK, 0) == 1) {
            return 1;
        } else if (SmartApplication.sharePrefClass.getInt(SharePrefClass.Key.SELECTED_WATCH_SDK, 0) == 0) {
            return 0;
        } else if (SmartApplication.sharePrefClass.getInt(SharePrefClass.Key.SELECTED_WATCH_SDK, 0) == 2) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * Gives the same answer as isConnectedToDevice, but picks the helper directly instead of
     * calling the three per-SDK checks.
     */
    public static boolean isConnectedToAnySDK() {
        if (selectedSdk() == 1) {
            return BleConnectHelper.getInstance().isConnected();
        } else if (selectedSdk() == 0) {
            return BleConnectGloryHelper.getInstance().isConnected();
        } else if (selectedSdk() == 2) {
            return BleConnectCoolWearHelp.Companion.isConnected();
        } else {
            return false;
        }
    }




    public static boolean isGloryfitConnected() {
        if (selectedSdk() == 0) {
            return BleConnectGloryHelper.getInstance().isConnected();
        } else {
            return false;
        }
    }



    public static boolean isDafitConnected() {
        if (selectedSdk() == 1) {
            return BleConnectHelper.getInstance().isConnected();
        } else {
            return false;
        }
    }

    public static boolean isCoolWearConnected() {
            if (selectedSdk() == 2) {
                return BleConnectCoolWearHelp.Companion.isConnected();
            } else {
                return false;
            }
    }


    /**
     * A stored target of 0, which is also what an unset key reads as, is replaced by 10000 steps.
     */
    public static int getTodayStepTarget(SharePrefClass sharePrefClass) {
        if (sharePrefClass.getInt(SharePrefClass.Key.STEPS_COUNT) == 0) {
            return 10000;
        } else {
            return sharePrefClass.getInt(SharePrefClass.Key.STEPS_COUNT);
        }
    }

    public static void updateTodaySteps() {
    }

    static int batteryPercent;

    /**
     * The latest totals are saved under the COOL_* keys so they can be read back later, and are
     * then posted to subscribers as a StepEvents event.
     */
    public static void updateStepsRealTime(final int step, float calories, float distance, int sportTime) {
        StepInfo stepInfo = new StepInfo();
        stepInfo.setCalories(calories);
        stepInfo.setStep(step);
        stepInfo.setDistance(distance);
        stepInfo.setSportTime(sportTime);
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.COOL_CALORIES, calories);
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.COOL_STEP, step);
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.COOL_SPORT_TIME, sportTime);
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.COOL_DISTANCE, distance);
        EventBus.getDefault().post(new StepEvents(stepInfo));
    }

    /**
     * Each SDK takes its own weather argument: CoolWear uses the K6 list, DaFit the city, future
     * info and current entity, and GloryFit the seven-day info; the arguments for the other SDKs
     * are ignored.
     */
    public static void updateWeatherNew(String city, SevenDayWeatherInfo sevenDayWeatherInfo, CRPFutureWeatherInfo cl59sFutureWeatherInfo, Current weatherEntityForDB, ArrayList<K6_SendWeatherStruct.K6WeatherInfoItem> k6WeatherInfoList) {
        if (selectedSdk() == 2) {
            CoolWearCommand.INSTANCE.syncWeather(k6WeatherInfoList);
        }

        if (selectedSdk() == 1) {
            DaFitSDk.updateWeatherNew(city, cl59sFutureWeatherInfo, weatherEntityForDB);
        }
        if (selectedSdk() == 0) {
            GloryFit.updateWeatherNew(sevenDayWeatherInfo);
        }
    }

    /**
     * Asks both the DaFit and the GloryFit SDK to sync steps, whatever SDK is selected.
     */
    public static void syncStep() {
        DaFitSDk.synStepData();
        GloryFit.syncStepData();
    }

    public static void syncGloriFitStepWatchToSDK() {
        GloryFit.syncStepData();
    }



    public static void disconnect(SharePrefClass sharePrefClass) {
    }


    /**
     * The whole list is written as one JSON string; the other contact methods read it back with
     * the same List<ContactDTO> TypeToken.
     */
    public static void saveContact(List<ContactDTO> emergency, SharePrefClass sharePrefClass) {
        sharePrefClass.put(SharePrefClass.Key.CONTACT_LIST, new Gson().toJson(emergency));
    }

    /**
     * Both a null and an empty stored string give a new empty list, so callers get a list whenever
     * nothing has been saved.
     */
    public static List<ContactDTO> getContactList(SharePrefClass sharePrefClass) {
        List<ContactDTO> list = null;
        if (sharePrefClass.getString(SharePrefClass.Key.CONTACT_LIST, "") == null) {
            return new ArrayList<>();
        } else {
            if (sharePrefClass.getString(SharePrefClass.Key.CONTACT_LIST, "").isEmpty()) {
                return new ArrayList<>();
            } else {
                String json = sharePrefClass.getString(SharePrefClass.Key.CONTACT_LIST, "");
                Type listType = new TypeToken<List<ContactDTO>>() {
                }.getType();
                list = new Gson().fromJson(json, listType);
            }
        }


        return list;
    }

    /**
     * Membership uses List.contains, so a match depends on ContactDTO.equals; the null check
     * covers an empty stored string, for which Gson returns null.
     */
    public static boolean isAlreadySelectedContact(SharePrefClass sharePrefClass, ContactDTO contactDTO) {
        String json = sharePrefClass.getString(SharePrefClass.Key.CONTACT_LIST, "");
        Type listType = new TypeToken<List<ContactDTO>>() {
        }.getType();
        List<ContactDTO> list = new Gson().fromJson(json, listType);

        if (list != null && list.contains(contactDTO)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The order of checks matters because "playfit dial" is a prefix of the dial2 names. Traced:
     * "Playfit Dial2S" returns true at the first test, "Playfit Dial2" returns false at the second
     * before reaching the generic test, and "Playfit Dial" or "SW81" returns true at the third.
     */
    public static boolean isDeviceSw82(SharePrefClass sharePrefClass) {
        boolean isSw82 = false;

        if (sharePrefClass.getString(SharePrefClass.Key.CONNECTED_DEVICE_NAME).toLowerCase().contains("playfit dial2s")) {
            isSw82 = true;
        } else {
            if (sharePrefClass.getString(SharePrefClass.Key.CONNECTED_DEVICE_NAME).toLowerCase().contains("playfit dial2")) {
                isSw82 = false;
            } else {
                if (sharePrefClass.getString(SharePrefClass.Key.CONNECTED_DEVICE_NAME).toLowerCase().contains("sw82") ||
                        sharePrefClass.getString(SharePrefClass.Key.CONNECTED_DEVICE_NAME).toLowerCase().contains("playfit dial") ||
                        sharePrefClass.getString(SharePrefClass.Key.CONNECTED_DEVICE_NAME).toLowerCase().contains("playfit champ2") ||
                        sharePrefClass.getString(SharePrefClass.Key.CONNECTED_DEVICE_NAME).toLowerCase().contains("sw81") ||
                        sharePrefClass.getString(SharePrefClass.Key.CONNECTED_DEVICE_NAME).toLowerCase().contains("sw83") ||
                        sharePrefClass.getString(SharePrefClass.Key.CONNECTED_DEVICE_NAME).toLowerCase().contains("xlpro")
                        || sharePrefClass.getString(SharePrefClass.Key.CONNECTED_DEVICE_NAME).toLowerCase().contains("sw89")
                        || sharePrefClass.getString(SharePrefClass.Key.CONNECTED_DEVICE_NAME).toLowerCase().contains("xl2")) {
                    isSw82 = true;
                } else {
                    isSw82 = false;
                }
            }
        }
        return isSw82;
    }

    public static String getDeviceName() {
        return SmartApplication.sharePrefClass.getString(SharePrefClass.Key.CONNECTED_DEVICE_NAME);
    }


    /**
     * Removes the first entry equal to contactDTO and writes the list back through saveContact.
     */
    public static void deleteContact(SharePrefClass sharePrefClass, ContactDTO contactDTO) {
        String json = sharePrefClass.getString(SharePrefClass.Key.CONTACT_LIST, "");
        Type listType = new TypeToken<List<ContactDTO>>() {
        }.getType();
        List<ContactDTO> list = new Gson().fromJson(json, listType);

        if (list.contains(contactDTO)) {
            list.remove(contactDTO);
        }
        saveContact(list, sharePrefClass);
    }

    /**
     * An empty string is the cleared state; getContactList and getContactCount read it as no
     * contacts.
     */
    public static void clearContactList(SharePrefClass sharePrefClass) {
        sharePrefClass.put(SharePrefClass.Key.CONTACT_LIST, "");
    }

    /**
     * Returns 0 for a null or empty stored string before parsing, so getList is only called on
     * non-empty JSON here.
     */
    public static int getContactCount(SharePrefClass sharePrefClass) {
        if (sharePrefClass.getString(SharePrefClass.Key.CONTACT_LIST, "") == null) {
            return 0;
        } else {
            if (sharePrefClass.getString(SharePrefClass.Key.CONTACT_LIST, "").isEmpty()) {
                return 0;
            } else {
               return getList(sharePrefClass).size();
            }
        }
    }

    /**
     * Parses without the empty-string checks of getContactList.
     */
    public static List<ContactDTO> getList(SharePrefClass sharePrefClass) {
        String json = sharePrefClass.getString(SharePrefClass.Key.CONTACT_LIST, "");
        Type listType = new TypeToken<List<ContactDTO>>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }

    /**
     * The context is cast to Activity to reach the UI thread, so it has to be an Activity.
     * GloryFit reads the last battery value cached by its SDK in SPUtil and alerts at once. DaFit
     * sets a listener and then queries the device, and the reading arrives later through
     * onDeviceBattery.
     */
    public static void checkBatteryStatus(Context context, SharePrefClass sharePrefClass) {
        if (selectedSdk() == 0) {
            if (BleConnectGloryHelper.getInstance().getBleConnection() != null) {
                if (BleConnectGloryHelper.getInstance().isConnected()) {
                    // At or below 20 percent the user is alerted; a null sharePrefClass skips the
                    // alert.
                    batteryPercent = SPUtil.getInstance(context).getBleBatteryValue();
                    Logger.v("bettery percent glory:" + batteryPercent);
                    if (batteryPercent <= 20) {
                        if (sharePrefClass == null)
                            return;
                        if (SdKManager.isConnectedToDevice()) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    alertUser(context, batteryPercent);
                                }
                            });
                        }
                    }
                }
            }
        }

        if (selectedSdk() == 1) {
            if (BleConnectHelper.getInstance().getBleConnection() != null) {
                // The listener is set anew on every call before queryDeviceBattery, so it is in
                // place when the reply comes.
                BleConnectHelper.getInstance().getBleConnection().setDeviceBatteryListener(new CRPDeviceBatteryListener() {
                    @Override
                    public void onSubscribe(boolean b) {

                    }

                    @Override
                    public void onDeviceBattery(int i) {
                        Logger.v("bettery percent dafit:" + i);
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Written on the UI thread into the static field that the GloryFit
                                // path also writes.
                                batteryPercent = i;
                                alertDafituser(batteryPercent, sharePrefClass, context);
                            }
                        });
                    }
                });
                BleConnectHelper.getInstance().getBleConnection().queryDeviceBattery();
            }
        }

    }

    /**
     * Applies the same 20 percent threshold and connection check as the GloryFit path, for a value
     * delivered by the DaFit listener.
     */
    private static void alertDafituser(int batteryPercent, SharePrefClass sharePrefClass, Context context) {
        if (batteryPercent <= 20) {
            if (sharePrefClass == null)
                return;
            if (SdKManager.isConnectedToDevice()) {
               alertUser(context, batteryPercent);
            }
        }
    }

    private static NotificationManager mNotificationManager;
    private static final String FOREGROUND_CHANNEL_ID = "playfit_channel_id";

    /**
     * On API 26 and later the channel is created only when it does not exist yet, and the builder
     * is bound to it; older versions use the channel-less builder.
     */
    public static void alertUser(Context context, int batteryPercent) {
        String channelName;
        int importance;
        mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            if (mNotificationManager.getNotificationChannel(FOREGROUND_CHANNEL_ID) == null) {
                channelName = context.getString(R.string.service_label);
                importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel notificationChannel = new NotificationChannel(FOREGROUND_CHANNEL_ID, channelName,importance);
                notificationChannel.enableVibration(false);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
        }

        NotificationCompat.Builder notification;
        if (Build.VERSION.SDK_INT >= 26) {
            notification = new NotificationCompat.Builder(context, FOREGROUND_CHANNEL_ID);

        } else {
            notification = new NotificationCompat.Builder(context);
        }

        notification
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText("Your PLAYFIT device is running on low battery(" + batteryPercent + "%)" +
                        "Mode,\n you may like to charge your PLAYFIT for best performance")
                .setCategory(Notification.CATEGORY_SERVICE)
                .setOnlyAlertOnce(true)
                .setOngoing(false)
                .setAutoCancel(true);
        notification.setVisibility(Notification.VISIBILITY_PUBLIC);


        // The fixed id 1002 makes each new low-battery alert replace the previous one, and
        // setOnlyAlertOnce keeps such a replacement from sounding again.
        mNotificationManager.notify(1002, notification.build());

    }

    /**
     * Acts only on DaFit and GloryFit connections. On DaFit, sw80/dial4 and sw89/xl2 models use
     * the timed heart-rate measurement (enabled with 1), and other models use the dynamic-rate
     * start and stop calls.
     */
    public static void enableDisable24HHeartRateMonitoring(boolean isEnable) {
        if (isEnable) {
            if (isDafitConnected()) {
                if (isSw80() || isSw89()) {
                    BleConnectHelper.getInstance().getBleConnection().enableTimingMeasureHeartRate(1);
                } else {
                    BleConnectHelper.getInstance().getBleConnection().startMeasureDynamicRate();
                }
            }

            if (isGloryfitConnected()) {
                BleConnectGloryHelper.getInstance().getBleConnection().open24HourRate(true);
            }

        } else {
            if (isDafitConnected()) {
                if (isSw80() || isSw89()) {
                    BleConnectHelper.getInstance().getBleConnection().disableTimingMeasureHeartRate();
                } else {
                    BleConnectHelper.getInstance().getBleConnection().stopMeasureDynamicRtae();
                }

            }

            if (isGloryfitConnected()) {
                BleConnectGloryHelper.getInstance().getBleConnection().open24HourRate(false);
            }
        }

    }

    /**
     * The enabled flag is always saved; start time, interval and cup count are saved only when
     * enabling. Commands go to whichever SDK is connected, and the toast is shown even when no
     * device is connected.
     */
    public static void enableDisableDrinkWaterReminder(boolean isEnable, int startHour, int startMinute, int numberOfCups, int period) {
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.DRINK_WATER_SETTINGS, isEnable);
            if (isEnable) {
            SmartApplication.sharePrefClass.put(SharePrefClass.Key.DRINK_WATER_START_HOUR, startHour);
            SmartApplication.sharePrefClass.put(SharePrefClass.Key.DRINK_WATER_START_MINUTE, startMinute);
            SmartApplication.sharePrefClass.put(SharePrefClass.Key.DRINK_WATER_INTERVAL, period);
            SmartApplication.sharePrefClass.put(SharePrefClass.Key.DRINK_WATER_GLASS_COUNT, numberOfCups);

            if (isDafitConnected()) {
                CRPDrinkWaterPeriodInfo crpDrinkWaterPeriodInfo = new CRPDrinkWaterPeriodInfo(true, startHour,
                        startMinute, numberOfCups, period);
                BleConnectHelper.getInstance().getBleConnection().enableDrinkWaterReminder(crpDrinkWaterPeriodInfo);
            }

            if (isGloryfitConnected()) {
                // GloryFit receives the start time and period with a fixed end time of 22:00; mode
                // 1 turns the reminder on and 0 turns it off.
                BleConnectGloryHelper.getInstance().getBleConnection().sendDrinkWaterRemindCommand(1, period, startHour, startMinute,
                        22, 0, true);
            }
            if(isCoolWearConnected()){
                CoolWearCommand.INSTANCE.drinkWater(1, startHour,
                         startMinute, period);
            }
        } else {

            if (isDafitConnected()) {
                BleConnectHelper.getInstance().getBleConnection().disableDrinkWaterReminder();
            }
            if (isGloryfitConnected()) {
                BleConnectGloryHelper.getInstance().getBleConnection().sendDrinkWaterRemindCommand(0, period, startHour, startMinute,
                        22, 0, true);
            }
            if(isCoolWearConnected()){
                // When disabling, CoolWear gets mode 0 with fixed values (10:00, period 1) and not
                // the given time.
                CoolWearCommand.INSTANCE.drinkWater(0,  10,
                        0, 1);
            }
        }
        ToastUtil.showToast("Drink water setting saved!");
    }


    /*query from device*/
    public static void queryDrinkWaterValue(DrinkWaterActivity.DrinkWaterCallback drinkWaterCallback) {
        // Only DaFit can be queried; for other SDKs the method returns and the callback is never
        // called.
        if (!isDafitConnected()) {
            return;
        }

        BleConnectHelper.getInstance().getBleConnection().queryDrinkWaterReminderPeriod(new CRPDeviceDrinkWaterPeriodCallback() {
            @Override
            public void onDrinkWaterPeriod(CRPDrinkWaterPeriodInfo crpDrinkWaterPeriodInfo) {
                // Hands the device's period, count, start time, enabled flag and current cups to
                // the callback in that order.
                drinkWaterCallback.getData(crpDrinkWaterPeriodInfo.getPeriod(), crpDrinkWaterPeriodInfo.getCount(),
                        crpDrinkWaterPeriodInfo.getStartHour(), crpDrinkWaterPeriodInfo.getStartMinute(), crpDrinkWaterPeriodInfo.isEnable(), crpDrinkWaterPeriodInfo.getCurrentCups());

            }
        });

    }

    /**
     * Each workout is converted and stored on its own, so the stored list is rewritten and a
     * refresh event posted once per workout; a null list does nothing.
     */
    public static void processWorkoutData(ArrayList<K6_Mix_sport_Struct> workoutList) {
        if (workoutList == null)
            return;
        for (int i = 0; i < workoutList.size(); i++) {
            K6_Mix_sport_Struct exercise = workoutList.get(i);
            storeWorkoutDataIntoLocal(getHealthData(exercise));
        }

    }

    private static HealthActivity getHealthData(K6_Mix_sport_Struct exercise) {
        HealthActivity healthActivity = new HealthActivity();
        // getTotalTime() is divided by 60 twice. For 5400 it gives 90 minutes and hour 1.
        // setMinute receives the 30 left over after the hour.
        int sportTime = exercise.getTotalTime() / 60;

        int calculatedHr = sportTime / 60;

        healthActivity.setType(getSportsType(exercise.getSport_type()));
        healthActivity.setHour(calculatedHr);
        healthActivity.setMinute(sportTime % 60);
        // Keeps the undivided getTotalTime value, while hour and minute hold the split computed
        // above.
        healthActivity.setDurations(exercise.getTotalTime());
        healthActivity.setCalories(exercise.getCalories());
        healthActivity.setAvg_hr_value(exercise.getAvgHr());
        healthActivity.setDistance(exercise.getDistance());

        return healthActivity;
    }

    // known sport types are kept as they are, all others map to 7
    private static int getSportsType(int result) {
        switch (result) {
            case 2:
            case 5:
            case 9:
            case 10:
            case 11:
            case 14:
            case 15:
            case 26:
                return result;
            default:
                return 7;
        }

    }

    /**
     * Appends to the list read from preferences and saves it back, so repeated records of the same
     * workout are stored again.
     */
    private static void storeWorkoutDataIntoLocal(HealthActivity healthActivity) {

        List<HealthActivity> healthActivityList = StepManager.getHealthList(SmartApplication.sharePrefClass);
        healthActivityList.add(healthActivity);
        StepManager.saveHealListIntoLocal(SmartApplication.sharePrefClass, healthActivityList);
        EventBus.getDefault().post(new RefreshWorkoutListEvent());
    }

    /**
     * Splits a flat record stream into sessions. A type 1 record starts a fresh list and drops any
     * unfinished one, type 4 closes the list and processes it, and other types are appended.
     * Example: types 1,3,2,4,1,2 give one processed session of four records, and the trailing 1,2
     * stays unprocessed.
     */
    public static void getSleepData(ArrayList<K6_Sleep> k6SleepList) {
        ArrayList<K6_Sleep> list = new ArrayList<>();
        K6_Sleep k6Sleep;
        for (int i = 0; i < k6SleepList.size(); i++) {
            k6Sleep = k6SleepList.get(i);
            if (k6Sleep.getSleepType() == 1) {
                list = new ArrayList<>();
                list.add(k6Sleep);
                continue;
            } else if (k6Sleep.getSleepType() == 4) {
                list.add(k6Sleep);
                processSleepData(list);
            } else {
                list.add(k6Sleep);
            }

        }

    }

    /**
     * Each gap between consecutive records counts toward the type of the earlier record, with
     * times in seconds. Example: type 1 at 0, type 2 at 1800, type 3 at 5400, type 4 at 7200 gives
     * light 30+30=60, deep 60, total 120 minutes, start 0 and end 7200.
     */
    static void processSleepData(ArrayList<K6_Sleep> k6SleepList) {

        if (k6SleepList != null && k6SleepList.size() > 0) {
            SleepDataCool sleepData = new SleepDataCool();
            JSONArray tSleepDetailJsonArr = new JSONArray();
            long startTime = 0l;
            long lastStartTime = 0l;
            int deepTime = 0;
            int lightTime = 0;
            int sleepTime = 0;
            K6_Sleep lastSleep = null;
            long endTime = 0l;
            for (K6_Sleep k6Sleep : k6SleepList) {
                if (lastSleep == null) {
                    lastStartTime = k6Sleep.getSleepTime() * 1000L;
                    startTime = k6Sleep.getSleepTime();
                } else {
                    int sleepStatus = lastSleep.getSleepType();
                    // the segment after falling asleep counts as light sleep
                    if (sleepStatus == 1) {
                        sleepStatus = 3;
                    }
                    // Integer division drops partial minutes, so a 90-second gap counts as 1
                    // minute.
                    int minutes = (k6Sleep.getSleepTime() - lastSleep.getSleepTime()) / 60;
                    if (sleepStatus == 3) {
                        lightTime = lightTime + minutes;
                    } else if (sleepStatus == 2) {
                        deepTime = deepTime + minutes;
                    }

                    // Each gap is also kept as a {type: minutes} object in the detail array,
                    // including gaps of types not counted as light or deep.
                    JSONObject jsonObject2 = new JSONObject();
                    try {
                        jsonObject2.put("" + sleepStatus, minutes);
                        tSleepDetailJsonArr.put(jsonObject2);
                    } catch (JSONException e) {
                    }
                    if (k6Sleep.getSleepType() == 4) {
                        endTime = k6Sleep.getSleepTime();
                        // Converts to milliseconds and back, which gives (end - first start) / 60
                        // minutes, the whole span including any gaps not counted as deep or light.
                        sleepTime = (int) (((k6Sleep.getSleepTime() * 1000L) - lastStartTime) / 1000L / 60L);
                    }
                }
                lastSleep = k6Sleep;

            }
            LogUtils.v("deep sleep:" + deepTime);
            LogUtils.v("lightTime sleep:" + lightTime);
            LogUtils.v("startTime sleep:" + startTime);
            LogUtils.v("endTime sleep:" + endTime);
            LogUtils.v("sleepTime sleep:" + sleepTime);
            LogUtils.v("tSleepDetailJsonArr sleep:" + tSleepDetailJsonArr.toString());
            sleepData.setDeepSleep(deepTime);
            sleepData.setLightSleep(lightTime);
            sleepData.setStartTime(startTime);
            sleepData.setEndTime(endTime);
            sleepData.setTotSleepTime(sleepTime);
            mSleepDataCoolList.add(sleepData);
            SmartApplication.sharePrefClass.storeSleepData(SharePrefClass.Key.COOl_WEAR_SLEEP, mSleepDataCoolList);
        }

    }

    /**
     * Logs the stored session count and each session's deep sleep, reading the stored list again
     * on every access.
     */
    private static void checkSleepData() {
        Logger.i("local sleep size:" + SmartApplication.sharePrefClass.getSleep(SharePrefClass.Key.COOl_WEAR_SLEEP).size());
        for (int i = 0; i < SmartApplication.sharePrefClass.getSleep(SharePrefClass.Key.COOl_WEAR_SLEEP).size(); i++) {

            Logger.i("deep sleep" + SmartApplication.sharePrefClass.getSleep(SharePrefClass.Key.COOl_WEAR_SLEEP).get(i).getDeepSleep());
        }
    }

    /**
     * Copies the device's sedentary window, on/off flag and repeat value into preferences
     * unchanged; a null record is ignored.
     */
    public static void processSedentaryData(K6_SittingRemind k6SittingRemind) {
        if (k6SittingRemind == null) {
            return;
        }

        SmartApplication.sharePrefClass.put(SharePrefClass.Key.SEDENTARY_START_TIME_HOUR, k6SittingRemind.getStart_time_hour());
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.SEDENTARY_START_TIME_MIN, k6SittingRemind.getStart_time_min());
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.SEDENTARY_END_TIME_HOUR, k6SittingRemind.getEnd_time_hour());
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.SEDENTARY_END_TIME_MIN, k6SittingRemind.getEnd_time_min());
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.SEDENTARY_ON_OFF_FLAG, k6SittingRemind.getSwitch_flag());
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.SEDENTARY_REPEAT, k6SittingRemind.getRepeat());

    }
}
