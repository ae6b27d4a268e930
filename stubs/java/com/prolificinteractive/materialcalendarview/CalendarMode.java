// Stand-in for MaterialCalendarView 2.x (com.prolificinteractive.materialcalendarview): what a page shows (here a month).
package com.prolificinteractive.materialcalendarview;

public enum CalendarMode {
    MONTHS
}
