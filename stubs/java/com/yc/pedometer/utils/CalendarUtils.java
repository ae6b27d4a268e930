// Stand-in for the vendor watch SDK (GloryFit) class of the same name.
package com.yc.pedometer.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CalendarUtils {

    /** Today moved by dayOffset days, as yyyyMMdd. */
    public static String getCalendar(int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(calendar.getTime());
    }

    /** Compares two yyyyMMdd dates: 1 when the first is later, -1 when earlier, 0 when the same. */
    public static int isDateOneBigger(String first, String second) {
        return Integer.signum(first.compareTo(second));
    }
}
