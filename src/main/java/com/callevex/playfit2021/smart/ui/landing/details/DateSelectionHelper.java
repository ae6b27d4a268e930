/*
 * Date arithmetic for the details screen: a strict before-check, stepping a date back by whole
 * calendar days, and the whole-day span between two dates.
 */
package com.callevex.playfit2021.smart.ui.landing.details;

import java.util.Calendar;
import java.util.Date;

public class DateSelectionHelper {

    public boolean isSelectedDateCorrect(Date endDate, Date startDate) {
        // Equal dates count as incorrect.
        return startDate.before(endDate);
    }

    public Date getPastDaysDate(int days, Date compareDate) {
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTime(compareDate);
        currentDate.add(Calendar.DAY_OF_YEAR, -days);
        Date resultDate = currentDate.getTime();
        return resultDate;
    }

    public int getDaysDifference(Date dateSelected, Date compareDate) {
        long start = compareDate.getTime();
        long end = dateSelected.getTime();
        long diff = end - start;
        // Truncates toward zero, so 6 days 23 hours gives 6, and an earlier dateSelected gives a
        // negative count.
        return (int) (diff / (1000 * 60 * 60 * 24));
    }
}
