// Stand-in for MaterialCalendarView 2.x (com.prolificinteractive.materialcalendarview): "month year" from 12 month labels.
package com.prolificinteractive.materialcalendarview.format;

import com.prolificinteractive.materialcalendarview.CalendarDay;

public class MonthArrayTitleFormatter implements TitleFormatter {

    private final CharSequence[] monthLabels;

    /** monthLabels: January first, 12 entries. */
    public MonthArrayTitleFormatter(CharSequence[] monthLabels) {
        this.monthLabels = monthLabels;
    }

    @Override
    public CharSequence format(CalendarDay day) {
        return monthLabels[day.getMonth() - 1] + " " + day.getYear();
    }
}
