/*
 * Builds the period calendar once in onCreate. It reads the stored predicted days through
 * PeriodDaysManager, turns each Joda LocalDate into a CalendarDay, and hands three decorators to
 * MaterialCalendarView. Nothing here computes predictions: the calendar shows whatever was last
 * saved, and has no period or ovulation marks when nothing was.
 */
package com.callevex.playfit2021.smart.ui.menstrual.periodcalendar;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.ui.menstrual.CurrentDayDecorator;
import com.callevex.playfit2021.smart.ui.menstrual.EventDecorator;
import com.callevex.playfit2021.smart.ui.menstrual.periodcalendar.period_days.PeriodDaysManager;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

/**
 * Calendar of the predicted days: period days pink, ovulation days blue (a period day that falls
 * in an ovulation window stays pink), today grey.
 */
public class PeriodCalendarActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mensuration_calendar);
        MaterialCalendarView calendarView = findViewById(R.id.calendarView);
        // SHOW_ALL also draws the leading and trailing days of the neighbouring months on each
        // month page.
        calendarView.setShowOtherDates(MaterialCalendarView.SHOW_ALL);
        calendarView.setLeftArrow(R.drawable.cal_back_arrow);
        calendarView.setRightArrow(R.drawable.cal_next_arrow);
        // Opens the period calendar prefs file; both lists read below come back empty when nothing
        // was saved there.
        PeriodDaysManager periodDaysManager = new PeriodDaysManager(this);
        calendarView.addDecorators(
                new CurrentDayDecorator(this, calendarDay(new LocalDate())),
                new EventDecorator(this, ContextCompat.getDrawable(this, R.drawable.bg_circle_blue), calendarDays(periodDaysManager.getOvulationDays())),
                new EventDecorator(this, ContextCompat.getDrawable(this, R.drawable.bg_circle_pink), calendarDays(periodDaysManager.getPeriodDays())));
    }

    private static CalendarDay calendarDay(LocalDate date) {
        return CalendarDay.from(date.getYear(), date.getMonthOfYear(), date.getDayOfMonth());
    }

    private static List<CalendarDay> calendarDays(List<LocalDate> dates) {
        List<CalendarDay> days = new ArrayList<>();
        // One CalendarDay per date, in the same order; duplicates are kept and an empty list gives
        // an empty list.
        for (LocalDate date : dates) days.add(calendarDay(date));
        return days;
    }
}
