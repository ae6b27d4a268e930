/*
 * Shows a month calendar that marks today and three groups of days (menstruation, ovulation and
 * next menstruation), each with its own circle background. onCreate creates the three day lists
 * and reads the last period date from shared preferences, then calls addNewCalendar.
 * addNewCalendar styles the MaterialCalendarView, selects today, fills the lists with fixed
 * October–November 2022 days and hands each list to an EventDecorator. EventDecorator copies each
 * list into its own set when it is built, so later changes to these lists do not reach the
 * calendar.
 */
package com.callevex.playfit2021.smart.ui.menstrual

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.callevex.playfit2021.smart.R
import com.callevex.playfit2021.smart.SmartApplication
import com.callevex.playfit2021.smart.data.local.SharePrefClass
import com.callevex.playfit2021.smart.watchessdk.Logger
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.CalendarMode
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.format.ArrayWeekDayFormatter
import com.prolificinteractive.materialcalendarview.format.MonthArrayTitleFormatter

import kotlinx.android.synthetic.main.activity_mensuration_calendar.*

import java.util.ArrayList
import java.util.Calendar

class CalendarActivity : AppCompatActivity() {

    /**
     * Set in onCreate before addNewCalendar runs, which only logs it; reading it before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var lastMensturationDate: String
    /**
     * The three day lists must be created before addNewCalendar, because it appends to them.
     */
    lateinit var menstruation: MutableList<CalendarDay>
    lateinit var nextMenstruation: MutableList<CalendarDay>
    lateinit var ovulation: MutableList<CalendarDay>

    /**
     * The content view has to be set before addNewCalendar, since calendarView is looked up from
     * the inflated layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mensuration_calendar)
        menstruation = ArrayList<CalendarDay>()
        nextMenstruation = ArrayList<CalendarDay>()
        ovulation = ArrayList<CalendarDay>()
        lastMensturationDate = SmartApplication.sharePrefClass.getString(SharePrefClass.Key.MENSTRUAL_LAST_PERIOD_DATE)
        addNewCalendar()
    }


    /**
     * Configures the calendar's look and navigation range, marks today, then builds the three day
     * groups and adds one decorator per group.
     */
    private fun addNewCalendar() {
        Logger.v("last mest date:$lastMensturationDate")
        calendarView.setShowOtherDates(MaterialCalendarView.SHOW_ALL)
        calendarView.setLeftArrow(R.drawable.cal_back_arrow)
        calendarView.setRightArrow(R.drawable.cal_next_arrow)
        calendarView.selectionColor = resources.getColor(R.color.colorPrimary)
        calendarView.setWeekDayTextAppearance(R.style.CustomTextAppearance)
        calendarView.setHeaderTextAppearance(R.style.CustomTextAppearance)
        calendarView.setDateTextAppearance(R.style.CustomTextAppearance)
        // Month titles and weekday labels come from the custom_months and custom_weekdays string
        // arrays rather than the locale.
        calendarView.setTitleFormatter(MonthArrayTitleFormatter(resources.getTextArray(R.array.custom_months)))
        calendarView.setWeekDayFormatter(ArrayWeekDayFormatter(resources.getTextArray(R.array.custom_weekdays)))
        calendarView.setTitleAnimationOrientation(MaterialCalendarView.HORIZONTAL)
        val instance = Calendar.getInstance()
        // Calendar.MONTH counts from zero while CalendarDay.from takes months from 1, so October
        // (9) becomes 10.
        val currentDay = CalendarDay.from(instance[Calendar.YEAR], instance[Calendar.MONTH] + 1, instance[Calendar.DAY_OF_MONTH])
        // currentDate decides which month is shown first, and setSelectedDate paints today with
        // the selection colour.
        calendarView.currentDate = currentDay
        calendarView.setSelectedDate(currentDay)
        // Months before this minimum cannot be navigated to; later months have no upper limit.
        calendarView.state()
            .edit()
            .setMinimumDate(CalendarDay.from(2016, 1, 3))
            .setMaximumDate(null)
            .setCalendarDisplayMode(CalendarMode.MONTHS)
            .commit()
        // Gives today the grey circle background.
        calendarView.addDecorator(CurrentDayDecorator(this,currentDay))

        //arrayList data generator
        var menustDate = CalendarDay.from(2022, 10, 1)
        var tempList =
            listOf(menustDate, CalendarDay.from(2022, 10, 2), CalendarDay.from(2022, 10, 3),
                CalendarDay.from(2022, 10, 4), CalendarDay.from(2022, 10, 5))
        // Menstruation covers five days, 1 to 5 October 2022.
        tempList.forEach { menstruation.add(it) }

        var overlution = CalendarDay.from(2022, 10, 10)
        tempList = listOf(overlution,
            CalendarDay.from(2022, 10, 11),
            CalendarDay.from(2022, 10, 12),
            CalendarDay.from(2022, 10, 13),
            CalendarDay.from(2022, 10, 14),
            CalendarDay.from(2022, 10, 15),
            CalendarDay.from(2022, 10, 16),
            CalendarDay.from(2022, 10, 17),
            CalendarDay.from(2022, 10, 18),
            CalendarDay.from(2022, 10, 19),)
        // Ovulation covers ten days, 10 to 19 October 2022; none of them overlaps the other two
        // groups.
        tempList.forEach { ovulation.add(it) }


        // The next period crosses a month boundary, running from 29 October to 2 November 2022.
        var nextPeriodDate = CalendarDay.from(2022, 10, 29)
        tempList = listOf(nextPeriodDate,
            CalendarDay.from(2022, 10, 30),
            CalendarDay.from(2022, 10, 31),
            CalendarDay.from(2022, 11, 1),
            CalendarDay.from(2022, 11, 2),
            )
        // Each EventDecorator call below uses !!, so it throws if its drawable resource cannot be
        // loaded.
        tempList.forEach { nextMenstruation.add(it) }

        //red
        calendarView.addDecorators(
            EventDecorator(this,
                ContextCompat.getDrawable(this, R.drawable.bg_circle_pink)!!,
                menstruation
                )
        )
        //blue
        calendarView.addDecorators(
            EventDecorator(this,
                ContextCompat.getDrawable(this, R.drawable.bg_circle_blue)!!,
                ovulation
            )
        )
        //menst
        calendarView.addDecorators(
            EventDecorator(this,
                ContextCompat.getDrawable(this, R.drawable.bg_circle_ligh_pink)!!,
                nextMenstruation
            )
        )


    }


    /**
     * Formats epoch milliseconds in the device's default time zone as "Month D, YYYY"; for
     * example, a time on 5 March 2021 gives "March 5, 2021", and null gives an empty string.
     */
    private fun getDateString(time: Long?): String {
        var dateStr = ""
        if (time != null) {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = time
            when (calendar.get(Calendar.MONTH)) {
                Calendar.JANUARY -> dateStr = "January"
                Calendar.FEBRUARY -> dateStr = "February"
                Calendar.MARCH -> dateStr = "March"
                Calendar.APRIL -> dateStr = "April"
                Calendar.MAY -> dateStr = "May"
                Calendar.JUNE -> dateStr = "June"
                Calendar.JULY -> dateStr = "July"
                Calendar.AUGUST -> dateStr = "August"
                Calendar.SEPTEMBER -> dateStr = "September"
                Calendar.OCTOBER -> dateStr = "October"
                Calendar.NOVEMBER -> dateStr = "November"
                Calendar.DECEMBER -> dateStr = "December"
            }
            // The month name is always set because the when covers all twelve Calendar months.
            dateStr =
                dateStr + " " + calendar.get(Calendar.DAY_OF_MONTH) + ", " + calendar.get(Calendar.YEAR)
        }
        return dateStr
    }
}
