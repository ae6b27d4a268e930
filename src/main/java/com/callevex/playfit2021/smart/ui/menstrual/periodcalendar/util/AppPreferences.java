package com.callevex.playfit2021.smart.ui.menstrual.periodcalendar.util;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

/**
 * The period calendar's prefs file, as MenstrualActivity fills it, and the text form of its dates
 * ("dd MM yyyy", the form MenstrualActivity parses the stored date with).
 */
public final class AppPreferences {
    public static final String FILE = "com.example.periodcalendar.shared_preferences";
    public static final String MENSTRUATION_LENGTH = "com.example.periodcalendar.menstruation_length";
    public static final String PERIOD_LENGTH = "com.example.periodcalendar.period_length";
    public static final String LAST_PERIOD_DATE = "com.example.periodcalendar.last_period_date";
    public static final String AVAILABLE = "basic_user_preferences_available";
    private static final String DATE_FORMAT = "dd MM yyyy";

    private AppPreferences() {
    }

    /** Text that is not a date in this form gives defaultValue. */
    public static LocalDate convertStringToDate(String text, LocalDate defaultValue) {
        try {
            return DateTimeFormat.forPattern(DATE_FORMAT).parseLocalDate(text);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static String convertDateToString(LocalDate date) {
        return date.toString(DATE_FORMAT);
    }
}
