/*
 * Gives a single day, the one passed in, the grey circle as its selection background. The calendar
 * calls shouldDecorate for each day and calls decorate only where that returns true.
 */
package com.callevex.playfit2021.smart.ui.menstrual

import android.app.Activity
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import com.callevex.playfit2021.smart.R
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade

internal class CurrentDayDecorator(context: Activity?, currentDay: CalendarDay) :
    DayViewDecorator {
    private val drawable: Drawable?
    var myDay: CalendarDay
    override fun shouldDecorate(day: CalendarDay): Boolean {
        return day == myDay
    }

    override fun decorate(view: DayViewFacade) {
        view.setSelectionDrawable(drawable!!)
    }

    init {
        myDay = currentDay
        // A null activity throws here, because of the !! on context.
        drawable = ContextCompat.getDrawable(context!!, R.drawable.bg_circle_grey)
    }
}
