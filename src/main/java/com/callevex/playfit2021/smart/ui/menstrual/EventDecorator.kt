/*
 * Paints every day in a given collection with one shared selection background. The day collection
 * is copied into a HashSet, so checking each day is a hash lookup.
 */
package com.callevex.playfit2021.smart.ui.menstrual

import android.app.Activity
import android.graphics.drawable.Drawable

import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade

import java.util.HashSet

internal class EventDecorator(context: Activity?, eventBackground: Drawable, dates: Collection<CalendarDay?>?) :
    DayViewDecorator {
    private val drawable: Drawable
    private val dates: HashSet<CalendarDay>
    override fun shouldDecorate(day: CalendarDay): Boolean {
        return dates.contains(day)
    }

    override fun decorate(view: DayViewFacade) {
        view.setSelectionDrawable(drawable)
    }

    init {
        drawable = eventBackground
        // Later edits to the caller's list do not change this set. A null collection throws here.
        this.dates = HashSet(dates!!)
    }
}
