package com.callevex.playfit2021.smart.ui.menstrual.periodcalendar.predictor;

import android.content.SharedPreferences;

import com.callevex.playfit2021.smart.ui.menstrual.periodcalendar.period_days.PeriodDaysManager;
import com.callevex.playfit2021.smart.ui.menstrual.periodcalendar.util.AppPreferences;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

/**
 * Predicts the period days and the ovulation days of the coming cycles from the last period date,
 * the period length and the cycle length in the prefs file. Each cycle starts a cycle length after
 * the one before; ovulation is 14 days before the next period, and its window runs from 5 days
 * before to 4 days after it (10 days, as the watch's own cycle calculation has it).
 */
public class PeriodCalculator {
    static final int CYCLES = 12;

    private final PeriodDaysManager periodDaysManager;

    public PeriodCalculator(PeriodDaysManager periodDaysManager) {
        this.periodDaysManager = periodDaysManager;
    }

    public void calculate() {
        SharedPreferences preferences = periodDaysManager.getPreferences();
        if (!preferences.getBoolean(AppPreferences.AVAILABLE, false)) return;
        int periodLength = Integer.parseInt(preferences.getString(AppPreferences.MENSTRUATION_LENGTH, "0"));
        int cycleLength = Integer.parseInt(preferences.getString(AppPreferences.PERIOD_LENGTH, "0"));
        LocalDate lastPeriod = AppPreferences.convertStringToDate(preferences.getString(AppPreferences.LAST_PERIOD_DATE, ""), null);
        List<LocalDate> periodDays = new ArrayList<>();
        List<LocalDate> ovulationDays = new ArrayList<>();
        if (lastPeriod != null && cycleLength > 0) {
            for (int cycle = 0; cycle < CYCLES; cycle++) {
                LocalDate start = lastPeriod.plusDays(cycle * cycleLength);
                for (int day = 0; day < periodLength; day++) periodDays.add(start.plusDays(day));
                LocalDate ovulation = start.plusDays(cycleLength - 14);
                for (int day = -5; day < 5; day++) ovulationDays.add(ovulation.plusDays(day));
            }
        }
        periodDaysManager.save(periodDays, ovulationDays);
    }
}
