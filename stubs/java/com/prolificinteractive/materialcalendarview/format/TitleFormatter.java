// Stand-in for MaterialCalendarView 2.x (com.prolificinteractive.materialcalendarview): the title of the shown month.
package com.prolificinteractive.materialcalendarview.format;

import com.prolificinteractive.materialcalendarview.CalendarDay;

public interface TitleFormatter {
    CharSequence format(CalendarDay day);
}
