// Stand-in for MaterialCalendarView 2.x (com.prolificinteractive.materialcalendarview): the label of a weekday.
package com.prolificinteractive.materialcalendarview.format;

public interface WeekDayFormatter {

    /** dayOfWeek as in java.util.Calendar: SUNDAY (1) to SATURDAY (7). */
    CharSequence format(int dayOfWeek);
}
