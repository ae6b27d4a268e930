package com.callevex.playfit2021.smart.firebase;

/**
 * Where the app's latest version is published, and the callback for a version that differs from
 * the installed one.
 */
public class ForceUpdateHelper {

    /**
     * The app's store page; GetLatestVersion reads the published version from it.
     */
    public static final String UPDATE_URL = "https://play.google.com/store/apps/details?id=com.callevex.playfit2021.smart";

    public interface OnUpdateNeededListener {
        void onUpdateNeeded(String updateUrl);
    }
}
