/*
 * Stores each list of days as one comma-joined string of date texts under its own key and splits
 * it back on read. save writes both keys in one edit with apply: the disk write is asynchronous,
 * but later reads in the same process see the new values at once.
 */
package com.callevex.playfit2021.smart.ui.menstrual.periodcalendar.period_days;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.callevex.playfit2021.smart.ui.menstrual.periodcalendar.util.AppPreferences;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the predicted period and ovulation days in the period calendar's prefs file, beside the
 * values they are computed from.
 */
public class PeriodDaysManager {
    private static final String PERIOD_DAYS = "com.example.periodcalendar.period_days";
    private static final String OVULATION_DAYS = "com.example.periodcalendar.ovulation_days";

    private final SharedPreferences preferences;

    public PeriodDaysManager(Context context) {
        preferences = context.getSharedPreferences(AppPreferences.FILE, Context.MODE_PRIVATE);
    }

    /**
     * Exposed so PeriodCalculator reads its inputs from the same file it saves into.
     */
    public SharedPreferences getPreferences() {
        return preferences;
    }

    public void save(List<LocalDate> periodDays, List<LocalDate> ovulationDays) {
        preferences.edit().putString(PERIOD_DAYS, join(periodDays)).putString(OVULATION_DAYS, join(ovulationDays)).apply();
    }

    public List<LocalDate> getPeriodDays() {
        return read(PERIOD_DAYS);
    }

    public List<LocalDate> getOvulationDays() {
        return read(OVULATION_DAYS);
    }

    private static String join(List<LocalDate> days) {
        List<String> texts = new ArrayList<>();
        for (LocalDate day : days) texts.add(AppPreferences.convertDateToString(day));
        // Two days become two date texts separated by one comma; an empty list gives an empty
        // string.
        return TextUtils.join(",", texts);
    }

    private List<LocalDate> read(String key) {
        List<LocalDate> days = new ArrayList<>();
        String text = preferences.getString(key, "");
        // An absent key and a saved empty list both give an empty string here. Without this check,
        // split would yield one empty token and a null date.
        if (TextUtils.isEmpty(text)) return days;
        for (String day : text.split(",")) days.add(AppPreferences.convertStringToDate(day, null));
        return days;
    }
}
