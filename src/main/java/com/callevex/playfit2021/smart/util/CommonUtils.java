package com.callevex.playfit2021.smart.util;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.LocationManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.service.BackgroundListenerService;
import com.yc.pedometer.utils.SPUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

/**
 * Small helpers shared by the screens, workers and receivers: loading dialogs, service and
 * location state, app checks, the find-phone ring and the log file.
 */
public class CommonUtils {

    /**
     * The ring started by the watch's find-phone command, kept so that the end command stops it.
     */
    private static Ringtone findPhoneRingtone;

    public static ProgressDialog showLoadingDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

    public static ProgressDialog showLoadingDialogCancelable(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(true);
        progressDialog.show();
        return progressDialog;
    }

    public static void writeLog(Exception e) {
        Timber.e(e);
    }

    /**
     * Appends one line to the app's log file (PlayFit/Log.txt in the app's external files).
     */
    public static void appendLog(String text) {
        FileUtils.writeToFile("PlayFit", "Log.txt", text + "\n");
    }

    @SuppressWarnings("deprecation")
    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the background listener service once setup is done, unless it already runs.
     */
    public static void launchService(Context context, boolean isSetupDone) {
        if (!isSetupDone || isMyServiceRunning(context, BackgroundListenerService.class)) {
            return;
        }
        Intent intent = new Intent(context, BackgroundListenerService.class);
        intent.setAction("action.start");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null
                && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * True when the selected watch is a GloryFit one and its SDK reports the link as up.
     */
    public static boolean isGloryDeviceConnected(Context context, SharePrefClass sharePrefClass) {
        return sharePrefClass.getInt(SharePrefClass.Key.SELECTED_WATCH_SDK, 0) == 0
                && SPUtil.getInstance(context).getBleConnectStatus();
    }

    public static void saveCurrentCityState(SharePrefClass sharePrefClass, Address address) {
        sharePrefClass.put(SharePrefClass.Key.COUNTRY_NAME, address.getCountryName());
        sharePrefClass.put(SharePrefClass.Key.STATE_NAME, address.getAdminArea());
        sharePrefClass.put(SharePrefClass.Key.CITY_NAME, address.getLocality());
    }

    public static boolean appInstalledOrNot(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True when this app is among the enabled notification listeners.
     */
    public static boolean isNotificationServiceEnabled(Context context) {
        String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            for (String name : flat.split(":")) {
                ComponentName cn = ComponentName.unflattenFromString(name);
                if (cn != null && TextUtils.equals(context.getPackageName(), cn.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The day that many days before today, as the range label shows it (for example 05 Mar).
     */
    public static String getDate(int daysBefore) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -daysBefore);
        return getPreviousDateUi(calendar.getTime());
    }

    public static String getPreviousDateUi(Date date) {
        return new SimpleDateFormat("dd MMM", Locale.ENGLISH).format(date);
    }

    /**
     * A distance with at most two decimals, for example 3.14159 as 3.14.
     */
    public static String getValue(Double value) {
        return value == null ? "0" : new DecimalFormat("#.##").format(value);
    }

    public static void ringPhone(Context context) {
        ringPhone(context, false);
    }

    /**
     * Plays the default ringtone for the watch's find-phone command; stop ends it.
     */
    public static void ringPhone(Context context, boolean stop) {
        if (stop) {
            if (findPhoneRingtone != null) {
                findPhoneRingtone.stop();
            }
            return;
        }
        if (findPhoneRingtone == null) {
            findPhoneRingtone = RingtoneManager.getRingtone(context.getApplicationContext(),
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        }
        if (findPhoneRingtone != null && !findPhoneRingtone.isPlaying()) {
            findPhoneRingtone.play();
        }
    }
}
