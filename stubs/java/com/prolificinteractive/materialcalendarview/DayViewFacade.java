// Stand-in for MaterialCalendarView 2.x (com.prolificinteractive.materialcalendarview): what a decorator may set on a day.
package com.prolificinteractive.materialcalendarview;

import android.graphics.drawable.Drawable;

public class DayViewFacade {

    Drawable selectionDrawable;

    DayViewFacade() {
    }

    /** Drawn behind the day's number in place of the selection circle. */
    public void setSelectionDrawable(Drawable drawable) {
        this.selectionDrawable = drawable;
    }
}
