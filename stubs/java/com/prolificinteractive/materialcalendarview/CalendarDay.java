// Stand-in for MaterialCalendarView 2.x (com.prolificinteractive.materialcalendarview): one date, month 1 to 12.
package com.prolificinteractive.materialcalendarview;

import java.util.Calendar;

public final class CalendarDay {

    private final int year;
    private final int month;
    private final int day;

    private CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /** month counts from 1 (January) to 12. */
    public static CalendarDay from(int year, int month, int day) {
        // Accepts any numbers, whereas MaterialCalendarView builds a LocalDate here, which rejects
        // a date that does not exist.
        return new CalendarDay(year, month, day);
    }

    static CalendarDay of(Calendar calendar) {
        return from(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** Orders dates: yyyymmdd. */
    int key() {
        return year * 10000 + month * 100 + day;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalendarDay && ((CalendarDay) o).key() == key();
    }

    @Override
    public int hashCode() {
        return key();
    }

    @Override
    public String toString() {
        return "CalendarDay{" + year + "-" + month + "-" + day + "}";
    }
}
