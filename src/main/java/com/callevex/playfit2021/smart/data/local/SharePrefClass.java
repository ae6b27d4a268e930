/*
 * Stores app settings and small serialized objects in one private SharedPreferences file, keyed by
 * the names of the Key enum constants. Each write method opens an editor through doEdit() and
 * saves it with a synchronous commit() in doCommit(). If edit() has started a bulk update, the
 * writes instead accumulate until commit() is called. Lists and BluetoothDevice objects are stored
 * as Gson JSON strings, doubles as text, and boolean arrays as one entry per element plus a size
 * entry. A process-wide instance is kept in a static field by getInstance.
 */
package com.callevex.playfit2021.smart.data.local;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.callevex.playfit2021.smart.model.SleepDataCool;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Singleton;

@Singleton
public class SharePrefClass {

    /**
     * Name of the preferences file; changing it points the class at a different, empty store.
     */
    private static final String SETTINGS_NAME = "mmx_pref_file";
    /**
     * Shared instance created by getInstance(Context). The public constructor can still create
     * separate objects that do not share its bulk-update state.
     */
    private static SharePrefClass sSharedPrefs;
    private SharedPreferences mPref;
    /**
     * Pending editor. It is null when no write is in progress outside bulk mode, and it is kept
     * alive across writes between edit() and commit().
     */
    private SharedPreferences.Editor mEditor;
    /**
     * True between edit() and commit(); while set, doEdit() and doCommit() do nothing, so all
     * writes land in one editor.
     */
    private boolean mBulkUpdate = false;

    public SharePrefClass(Context context) {
        mPref = context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
    }

    public static SharePrefClass getInstance(Context context) {
        if (sSharedPrefs == null) {
            // Keeps the application context rather than the caller's, so the static field does not
            // hold on to a shorter-lived context such as an activity.
            sSharedPrefs = new SharePrefClass(context.getApplicationContext());
        }
        return sSharedPrefs;
    }

    public static SharePrefClass getInstance() {
        if (sSharedPrefs == null) {
            // Throws until getInstance(Context) has run once in this process.
            throw new IllegalArgumentException("Should use getInstance(Context) at least once before using this method.");
        }
        return sSharedPrefs;
    }

    /**
     * Each constant's name() is the stored key, so renaming a constant, including odd spellings
     * such as SYNC_TOEKN, makes values saved under the old name unreachable. Reordering constants
     * is harmless because ordinals are never stored.
     */
    public enum Key {
        IS_ENABLE_24h_MONITORING,
        MENSTRUATION_LENGTH_KEY,
        IS_PHONE_CALL_REGISTERED,
        LAST_PERIOD_DATE_KEY,
        PERIOD_LENGTH_KEY, STEP_INFO, NAME, BLUETOOTH_DEVICE, LAST_SYNC_STEP_DATE, IS_LAST_SYNC_STEP_CALLED, LAST_SYNC_SLEEP_DATE, ALARM_LIST, EMAIL, DOB, ISDEVICE_ADDED, PROFILE_IMAGE, GENDER, GENDER_INT, AGE, COOl_WEAR_SLEEP, SEDENTARY_START_TIME_HOUR, SEDENTARY_START_TIME_MIN, SEDENTARY_END_TIME_HOUR, SEDENTARY_END_TIME_MIN, SEDENTARY_ON_OFF_FLAG, SEDENTARY_REPEAT, DIAL_PHOTO, DIAL_PHOTO_SW78, DIAL_COLOR_CODE, DIAL_COLOR_CODE_SW78, HEIGHT, WEIGHT, TOKEN, ISLOGGEDIN, TYPE_SMS, TYPE_EMAIL, TYPE_FACEBOOK, TYPE_TWITTER, TYPE_WHATSAPP, TYPE_MESSENGER, TYPE_INSTAGRAM, TYPE_LINKEDIN, TYPE_CALENDAR, TYPE_SKYPE, TYPE_ALARM, TYPE_GMAIL, TYPE_OUTLOOK, TYPE_SNAPCHAT, TYPE_TELEGRAM, TYPE_CHATWORK, TYPE_SLACK, SHOW_NEW_MESSAGE, USER_ID, IS_BINDED, BRIGHTNESS_LEVEL, STEPS_COUNT, WALK_STEPS_TARGET, SLEEP_COUNT, COUNTRY_NAME, STATE_NAME, CITY_NAME, IS_OFFLINE_SYNC_STEP_OK, IS_MANUALLY_DISCONNECTED, MAC_ADDRESS, DEVICE_NAME,
        IS_PASSWORD, IS_FIRST_TIME_LAUNCH, SYNC_THIRD_PARTY_APP,
        WALK_COMPLETED,
        WALK_CALORIES,
        WALK_DISTANCE,
        WALK_TIME,
        WALK_LAST_SYNCED,
        WALK_PERCENTAGE,
        SLEEP_COMPLETED_HR,
        SLEEP_COMPLETED_MIN,
        SLEEP_PERCENT,
        SLEEP_DEEP_HR,
        SLEEP_DEEP_MIN,
        SLEEP_LIGHT_HR,
        SLEEP_LIGHT_MIN,
        AWAKE_HOURS_HR, HEALTH_ACTIVITY_LIST,
        AWAKE_HOURS_MIN,
        SLEEP_LAST_SYNCED,
        HEART_RATE_LIVE,
        SPO2_LIVE,
        HEART_RATE_REST,
        HEART_RATE_AVERAGE,
        HEART_RATE_MIN,
        HEART_RATE_MAX,
        HEART_RATE_LAST_SYNCED,
        SPO2_LAST_SYNCED,
        BLE_DEVICE,
        DEFAULT_SELECTED_APPS,
        CALL_ALERT_STATUS,
        IS_PHONE_LISTENER_ALREADY_REGISTERED,
        WATCH_ALERT,
        MUSIC_CONTROL,
        FND_MY_PHONE,
        START_HOUR,
        START_MINUTE,
        END_HOUR,
        END_MINUTE,
        FND_MY_WATCH,
        DND_MODE,
        //Blood_Oxygen
        SPO2_TIME_INTERVAL_MODE,
        SPO2_MODE,
        SPO2_START_HOUR,
        SPO2_START_MINUTE,
        SPO2_END_HOUR,
        SPO2_END_MINUTE,
        LOCATION_DISCLOSURE,
        CONTACT_LIST,
        COOL_CALORIES,
        COOL_STEP,
        COOL_DISTANCE,
        COOL_SPORT_TIME,
        UPDATE_USER_INFO_TO_DEVICE,
        SMS_DISCLOSURE,
        PHONE_DISCLOSURE,
        WRIST_SENSE,
        BRACELET_BRIGHTNESS,
        TIME_FORMAT,
        REBOOT_DEVICE,
        CALL_ALERT,
        INACTIVITY_ALERT,
        INACTIVITY_START_TIME,
        INACTIVITY_START_TIME_HOUR,
        INACTIVITY_START_TIME_MINUTE,
        INACTIVITY_END_TIME_HOUR,
        INACTIVITY_END_TIME_MINUTE,
        INACTIVITY_TIME_INTERVAL,
        INACTIVITY_END_TIME,
        INACTIVITY_WEEKS,
        ALARM,
        MENSTRUAL_SETTINGS,
        DRINK_WATER_SETTINGS,
        DRINK_WATER_START_HOUR,
        DRINK_WATER_START_MINUTE,
        DRINK_WATER_INTERVAL,
        DRINK_WATER_GLASS_COUNT,
        MENSTRUAL_PERIOD_LENGTH,
        MENSTRUAL_PERIOD_REMINDER,
        MENSTRUAL_OVULUATION_REMINDER,
        MENSTRUAL_OVULUATION_DAY_REMINDER,
        MENSTRUAL_OVULUATION_END_REMINDER,
        MENSTRUAL_REMINDER_HOUR,
        MENSTRUAL_REMINDER_MINUTE,
        SCREEN_TIME_OUT,
        MENSTRUAL_PERIOD_FREQUENCY,
        MENSTRUAL_LAST_PERIOD_DATE,
        WALK_CALORIES_TARGET,
        DISTANCE_TARGET,
        WEIGHT_TARGET,
        WALKING,
        RUNNING,
        CYCLING,
        HIKING,
        CLIMBING,
        BADMINTON,
        WORKOUT,
        CARDIO_EXERCISE,
        TREADMILL,
        YOGA,
        BASKETBALL,
        FOOTBALL,
        TENNIS,
        DANCE,
        SUPPORT_SETTINGS,
        ISSETUP_DONE,
        SYNCED_DATE,
        ISCONFIG_SYNCED,
        IS_FIRMWARE_UPDATED_SUCCESSFULLY,
        IS_FIRMWARE_UPGRADE_STARTED,
        SYNC_TOEKN,
        LAST_LOCAL_SYNC_DATE,
        IS_SYNC_DONE_FIRST,
        TYPE_WECHAT, TYPE_QQ, CONNECTED_DEVICE, CONNECTED_DEVICE_NAME, BLUETOOTH_DEVICE_OBJ, UNITS
        ,SELECTED_WATCH_SDK
    }

    public void save24HeartMonitoring(boolean value) {
        doEdit();
        mEditor.putBoolean(Key.IS_ENABLE_24h_MONITORING.name(), value);
        doCommit();
    }

    public Boolean get24HeartMonitoring() {
        return mPref.getBoolean(Key.IS_ENABLE_24h_MONITORING.name(), false);
    }

    public void put(Key key, String value) {
        doEdit();
        mEditor.putString(key.name(), value);
        doCommit();

    }
    public void putSerializableOBJ(BluetoothDevice value) {
        doEdit();
        Gson gson = new Gson();
        // Gson serializes the device's fields by reflection into a JSON string stored under
        // BLUETOOTH_DEVICE.
        String json = gson.toJson(value);

        mEditor.putString(Key.BLUETOOTH_DEVICE.name(), json);
        doCommit();

    }
    public BluetoothDevice getSerializableOBJ() {
        Gson gson = new Gson();
        // When nothing is stored the lookup passes null to Gson, which returns null, so callers
        // must handle a null device.
        return gson.fromJson(mPref.getString(Key.BLUETOOTH_DEVICE.name(), null), BluetoothDevice.class);
    }



    public void put(Key key, int value) {
        doEdit();
        mEditor.putInt(key.name(), value);
        doCommit();
    }

    public void put(Key key, boolean value) {
        doEdit();
        mEditor.putBoolean(key.name(), value);
        doCommit();
    }


    public void put(Key key, float value) {
        doEdit();
        mEditor.putFloat(key.name(), value);
        doCommit();
    }

    public void put(Key key, double value) {
        doEdit();
        // SharedPreferences has no double type, so the value is kept as text; for example, 72.5 is
        // stored as 72.5 in string form and getDouble parses it back.
        mEditor.putString(key.name(), String.valueOf(value));
        doCommit();
    }

    public void storeSleepData(Key key, List<SleepDataCool> sleepDataCoolList) {
        doEdit();
        Gson gson = new Gson();
        String json = gson.toJson(sleepDataCoolList);
        mEditor.putString(key.name(), json);
        doCommit();
    }

    public List<SleepDataCool> getSleep(Key key) {
        // A missing or empty entry yields a new empty list rather than null. The preference is
        // read again for each check and for the parse.
        if (mPref.getString(key.name(), "") == null) {
            return new ArrayList<>();
        } else if (mPref.getString(key.name(), "").isEmpty()) {
            return new ArrayList<>();
        }
        String json = mPref.getString(key.name(), "");

        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // SleepDataCool objects rather than generic maps.
        Type listType = new TypeToken<List<SleepDataCool>>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }


    public void storeArray(boolean[] array, String arrayName) {
        doEdit();
        // Example: storeArray({true, false}, "x") writes x_size=2, x_0=true and x_1=false, all in
        // one commit.
        mEditor.putInt(arrayName + "_size", array.length);
        for (int i = 0; i < array.length; ++i)
            mEditor.putBoolean(arrayName + "_" + i, array[i]);
        doCommit();
    }

    public boolean[] loadArray(String arrayName) {
        // An unknown name gives size 0 and an empty array. Element keys past the stored size are
        // ignored, so leftovers from a longer earlier array do no harm.
        int size = mPref.getInt(arrayName + "_size", 0);
        boolean array[] = new boolean[size];
        for (int i = 0; i < size; ++i)
            array[i] = mPref.getBoolean(arrayName + "_" + i, false);
        return array;
    }

    public void put(Key key, long value) {
        doEdit();
        mEditor.putLong(key.name(), value);
        doCommit();
    }

    public String getString(Key key, String defaultValue) {
        return mPref.getString(key.name(), defaultValue);
    }

    public String getString(Key key) {
        // Unlike getString in PreferencesHelper, a missing key returns null here.
        return mPref.getString(key.name(), null);

    }

    public int getInt(Key key) {
        // A missing key reads as 0, the same as a stored 0; the two-argument form can tell them
        // apart.
        return mPref.getInt(key.name(), 0);
    }

    public int getInt(Key key, int defaultValue) {
        return mPref.getInt(key.name(), defaultValue);
    }

    public long getLong(Key key) {
        return mPref.getLong(key.name(), 0);
    }

    public long getLong(Key key, long defaultValue) {
        return mPref.getLong(key.name(), defaultValue);
    }

    public float getFloat(Key key) {
        return mPref.getFloat(key.name(), 0);
    }

    public float getFloat(Key key, float defaultValue) {
        return mPref.getFloat(key.name(), defaultValue);
    }

    public double getDouble(Key key) {
        return getDouble(key, 0);
    }

    public double getDouble(Key key, double defaultValue) {
        try {
            // A missing key falls back to the text of defaultValue, which is then parsed back, so
            // a default of 0 becomes 0.0. Only NumberFormatException is caught; a key holding a
            // non-string value makes getString throw ClassCastException.
            return Double.valueOf(mPref.getString(key.name(), String.valueOf(defaultValue)));
        } catch (NumberFormatException ex) {
            return defaultValue;
        }
    }

    public boolean getBoolean(Key key, boolean defaultValue) {
        return mPref.getBoolean(key.name(), defaultValue);
    }
    /**
     * Same lookup as getBoolean(Key, boolean).
     */
    public boolean getBooleanDefaultValue(Key key, boolean defaultValue) {
        return mPref.getBoolean(key.name(), defaultValue);
    }

    public boolean getBoolean(Key key) {
        return mPref.getBoolean(key.name(), false);
    }

    /**
     * All the given keys are removed in one editor and one commit; with no keys, the commit still
     * runs.
     */
    public void remove(Key... keys) {
        doEdit();
        for (Key key : keys) {
            mEditor.remove(key.name());
        }
        doCommit();
    }

    /**
     * Clears the whole file, including the entries written by storeArray, which have no Key
     * constant.
     */
    public void clear() {
        doEdit();
        mEditor.clear();
        doCommit();
    }

    /**
     * Starts a bulk update: later put, remove and clear calls share this editor and are not saved
     * until commit(). Calling edit() again replaces the editor, so unsaved changes in the previous
     * one are lost.
     */
    public void edit() {
        mBulkUpdate = true;
        mEditor = mPref.edit();
    }

    /**
     * Must follow edit(); otherwise mEditor is null here once the last single write has committed.
     * It uses the blocking commit(), so calling it on the main thread waits for the disk write.
     */
    public void commit() {
        mBulkUpdate = false;
        mEditor.commit();
        mEditor = null;
    }

    private void doEdit() {
        // Outside bulk mode, a new editor is made only if none is pending; in bulk mode, edit()
        // has already made one.
        if (!mBulkUpdate && mEditor == null) {
            mEditor = mPref.edit();
        }
    }

    private void doCommit() {
        // Skips saving during a bulk update; otherwise it commits synchronously and drops the
        // editor, so the next write starts fresh.
        if (!mBulkUpdate && mEditor != null) {
            mEditor.commit();
            mEditor = null;
        }
    }
}
