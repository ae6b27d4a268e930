/*
 * Gathers shared app constants in one interface: preference and intent-extra keys, log labels,
 * background worker names, sync endpoints, request and data-type codes, music-source labels and
 * units. Fields of an interface are implicitly public static final, so any class reads them as
 * Constants.NAME. The nested classes group action strings, service states and watch-type codes.
 */
package com.callevex.playfit2021.smart;

import android.os.Environment;

public interface Constants {

    int KEY_UPDATE_TYPE_START = 0x7a;
    int KEY_UPDATE_TYPE_END = 123;

    String PREF_FILE_NAME = "mxm_pref";
    /**
     * Intent extra key; ConnectionPLayFitStrength puts SPLASH_SCREEN under it when opening
     * MainActivity.
     */
    String SCREEN_FROM = "SCREEN_FROM";
    String SPLASH_SCREEN = "SplashScreen";
    String RECONNECTION_SCREEN = "ReconnectionScreen";
    String SIGNUP_SCREEN = "SignupScreen";
    String USER__NAME = "name";
    String COUNTRY = "country";
    String STATE = "state";
    String CITY = "city";
    String BRAND = "brand";
    String DEVICE_MODEL = "model";
    String VERSION = "OS_version";
    String OS = "OS";
    String USER_MOBILE = "mobile";
    String USER_EMAIL = "email";
    String LAST_CONNECTED_MAC = "mac_address";
    String log = "Log";
    String playFit = "PlayFit";
    String playFitLog = "PlayFitLog";
    String exception = "Exception";
    String ble = "Ble";
    String sync = "Sync";
    String sport = "Sport";
    String zip = "zip";
    String BLUETOOTH_CONNECTION = "ble_connection";
    int LOCAL = 0;
    int SERVER = 1;
    String server = "Server";
    String BLUETOOTH_DEVICE = "BLUETOOTH_DEVICE";
    String SYNC_TRIGGER = "sync_status";
    String LOG_UPLOAD_WORKER = "log_upload_worker";
    String LOCAL_DATA_SYNC_BACKGROUND = "local_data_sync_background";
    String CLOUD_SYNC_WORKER = "play_cloud_sync_worker";
    String TOKEN_WORKER = "token_worker";
    String TOKEN_SERVICE_STATUS = "background_service_status_worker";
    String DATA_STATUS_BREAK = "LOGOUT_BREAK";
    String DATA_STATUS_NORMAL = "NORMAL";
    String SETTING_STATUS = "setting_status";
    String SETTING_TYPE = "setting_type";
    String SETTING_EVENT_STATUS = "settings_event";
    String SETTING_EVENT_START = "event_start";
    String SETTING_EVENT_END = "event_end";
    int DATA_TYPE_DAY = 0;
    int DATA_TYPE_MONTH = 1;
    int DATA_TYPE_YEAR = 2;
    String QUEUE_NAME_SIGNAL = "signal";
    String QUEUE_NAME_TRANSMITTER = "transmitter";
    int REQUEST_FAILED = 0;
    int REQUEST_TIME_EXCEEDED = 1;
    int REQUEST_NO_INTERNET = 2;
    int NOTIFICATION_ID_FOREGROUND_SERVICE = 8503;
    String RESTART_INTENT = "playfit.restarter";
    String EVENT_PARAM_VALUE_NO = "0";

    String prod_url = "https://data.service.example/";
    String URL_LOCATION = "https://data.service.example/API/v1/sync/gps";
    String URL_GPS = "https://data.service.example/API/v1/sync/gps";
    String URL_ACTIVITY = "https://data.service.example/API/v1/sync/activity";
    String URL_HEART = "https://data.service.example/API/v1/sync/heart-rate";
    String URL_SLEEP = "https://data.service.example/API/v1/sync/sleep";
    String URL_SPORT = "https://data.service.example/API/v1/sync/sport";
    /**
     * Evaluated once, when the interface is first initialized, by asking Environment for the
     * public DCIM folder; later storage changes don't update it.
     */
    String MEDIA_DIR = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DCIM).getAbsolutePath();
    String STATE_ROUTING_KEY = "stats";
    String MUSIC_DEFAULT = "music default";
    String MUSIC_JIO_SAAVN = "jio saavn";
    String MUSIC_GOOGLE_PLAY = "google play music";
    String MUSIC_AMAZON = "amazon music";
    String MUSIC_SHARE_IT = "share it music";
    /**
     * Milliseconds: 5 × 60 × 1000 = 300000, which is five minutes.
     */
    int TIME_INTERVAL = 5 * 60 * 1000;
    /**
     * Holds HTML superscript markup, so it shows as a squared unit only when rendered as HTML; as
     * plain text the tags appear.
     */
    String UNIT_BMI = "kg/m<sup>2</sup>";
    String UNIT_BPM = "BPM";


    /**
     * Classes nested in an interface are implicitly public and static, so these are read as
     * Constants.ACTION.START_ACTION and the like.
     */
    class ACTION {
        public static final String START_ACTION = "action.start";
        public static final String STOP_ACTION = "action.stop";
        public static final String MAIN_ACTION = "action.main";
        public static final String CLOSE_CAMERA = "close.camera";
        public static final String CAPTURE_PIC = "capture";
    }

    class STATE_SERVICE {
        public static final int NOT_CONNECTED = 0;
        public static final int CONNECTED = 10;
    }


    /**
     * Watch-type codes 0 to 2; each value must stay unique so that a stored selection maps back to
     * one type.
     */
    class SELECTED_WATCH {
        public static final int GLORYFIT = 0;
        public static final int DAFIT = 1;
        public static final int COOLWEAR = 2;
    }


}
