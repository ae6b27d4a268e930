// Stand-in for MaterialCalendarView 2.x (com.prolificinteractive.materialcalendarview): decorates the days it chooses.
package com.prolificinteractive.materialcalendarview;

public interface DayViewDecorator {

    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}
