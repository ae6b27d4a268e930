// Stand-in for MaterialCalendarView 2.x (com.prolificinteractive.materialcalendarview): weekday labels from an array.
package com.prolificinteractive.materialcalendarview.format;

public class ArrayWeekDayFormatter implements WeekDayFormatter {

    private final CharSequence[] weekDayLabels;

    /** weekDayLabels: Sunday first, 7 entries. */
    public ArrayWeekDayFormatter(CharSequence[] weekDayLabels) {
        this.weekDayLabels = weekDayLabels;
    }

    @Override
    public CharSequence format(int dayOfWeek) {
        return weekDayLabels[dayOfWeek - 1];
    }
}
