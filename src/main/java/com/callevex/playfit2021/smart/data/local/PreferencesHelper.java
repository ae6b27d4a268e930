/*
 * Thin wrapper over an injected SharedPreferences that saves with apply() and reads with a fixed
 * fallback when a key is missing.
 */
package com.callevex.playfit2021.smart.data.local;

import android.content.SharedPreferences;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PreferencesHelper {

    private final SharedPreferences preferences;

    @Inject
    PreferencesHelper(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public void putString(String key, String value) {
        // apply() updates the in-memory values at once and schedules the disk write in the
        // background without reporting failure.
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }
    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key) {
        // A missing key reads as -1, which cannot be told apart from a stored -1.
        return preferences.getInt(key, -1);
    }
    public void clear() {
        preferences.edit().clear().apply();
    }
}
