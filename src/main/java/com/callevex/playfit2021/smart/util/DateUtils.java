package com.callevex.playfit2021.smart.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date conversions between the server's form (yyyy-MM-dd, possibly followed by a time as in
 * 1990-08-15T00:00:00.000Z) and the forms the screens show.
 */
public class DateUtils {

    private static final String SERVER_FORMAT = "yyyy-MM-dd";
    private static final String DISPLAY_FORMAT = "dd MMM yyyy";

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    /**
     * Reads the leading yyyy-MM-dd of a server date; any time part after it is ignored.
     */
    private static Date parseServerDate(String date) throws ParseException {
        String day = date.length() > SERVER_FORMAT.length() ? date.substring(0, SERVER_FORMAT.length()) : date;
        return new SimpleDateFormat(SERVER_FORMAT, Locale.ENGLISH).parse(day);
    }

    /**
     * Whole years from birth to today: the difference of calendar years, less one while this
     * year's birthday has not yet come.
     */
    public static int age(Calendar birth) {
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    private static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }

    /**
     * A server date as a Date, or null when it cannot be read.
     */
    public static Date convertDate(String date) {
        try {
            return parseServerDate(date);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    public static Date convertServerDateToNormal(String date) {
        return convertDate(date);
    }

    public static Date convertStringDate(String date) {
        return convertDate(date);
    }

    /**
     * The date as UTC timestamp text, for example 2021-03-05T18:30:00.000Z.
     */
    public static String getUTCDate(Date date) {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        return utc.format(date);
    }

    /**
     * Server date to display date, for example 1990-08-15 to 15 Aug 1990.
     */
    public static String formatDateFromDateString(String date) throws ParseException {
        return format(parseServerDate(date), DISPLAY_FORMAT);
    }

    /**
     * The form sent to the server (yyyy-MM-dd).
     */
    public static String dateToString(Date date) {
        return format(date, SERVER_FORMAT);
    }

    /**
     * A date of birth in the form sent to the server.
     */
    public static String newDobToString(Date date) {
        return format(date, SERVER_FORMAT);
    }

    public static String dateToDisplayDate(Date date) {
        return format(date, "dd MMM");
    }

    public static String dateToDisplayDate1(Date date) {
        return format(date, DISPLAY_FORMAT);
    }

    public static String dateToHourMin(Date date) {
        return format(date, "hh:mm a");
    }

    public static String dateToMonth(Date date) {
        return format(date, "MMMM");
    }

    public static String dateToYear(Date date) {
        return format(date, "yyyy");
    }

    /**
     * The day of the month without padding, for example "5".
     */
    public static String getDate(Date date) {
        return format(date, "d");
    }

    public static String getDayOfMonthSuffix(int day) {
        if (day >= 11 && day <= 13) {
            return "th";
        }
        switch (day % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    public static String getCurrentDateIn() {
        return format(new Date(), SERVER_FORMAT);
    }

    public static String getCurrentDateReqFormat(String pattern) {
        return format(new Date(), pattern);
    }

    public static Date getPrevious(Date date) {
        return addDays(date, -1);
    }

    public static Date getNextDate(Date date) {
        return addDays(date, 1);
    }

    public static boolean isToday(long timeInMillis) {
        return android.text.format.DateUtils.isToday(timeInMillis);
    }
}
