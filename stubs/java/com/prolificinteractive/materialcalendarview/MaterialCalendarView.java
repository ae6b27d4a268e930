// Stand-in for MaterialCalendarView 2.x (com.prolificinteractive.materialcalendarview): a month grid with
// a title, arrows to the neighbouring months within the minimum and maximum dates, weekday labels, the
// selected day in a circle of the selection colour and each decorator's drawable behind the days it
// chooses (the last matching decorator wins). A tap selects a day. Months change without animation.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.format.TitleFormatter;
import com.prolificinteractive.materialcalendarview.format.WeekDayFormatter;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MaterialCalendarView extends LinearLayout {

    /** Also shows the days of the neighbouring months that fill the first and last week. */
    public static final int SHOW_ALL = 7;
    public static final int HORIZONTAL = 1;

    /**
     * The arrows stay empty until setLeftArrow or setRightArrow is called, whereas
     * MaterialCalendarView starts with its own arrow drawables.
     */
    private final ImageView leftArrow;
    private final ImageView rightArrow;
    private final TextView title;
    private final TextView[] weekDays = new TextView[7];
    private final TextView[] days = new TextView[42];
    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private CalendarDay shown;
    private CalendarDay selected;
    private State state = new State(null, null, CalendarMode.MONTHS);
    private int showOtherDates;
    /**
     * A fixed starting colour, whereas MaterialCalendarView starts from the theme's accent colour.
     */
    private int selectionColor = Color.rgb(63, 81, 181);
    private TitleFormatter titleFormatter = day -> new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(calendar(day).getTime());
    private WeekDayFormatter weekDayFormatter = dayOfWeek -> DateFormatSymbols.getInstance().getShortWeekdays()[dayOfWeek];

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        leftArrow = new ImageView(context);
        leftArrow.setPadding(padding, padding, padding, padding);
        leftArrow.setOnClickListener(v -> showMonth(-1));
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        rightArrow = new ImageView(context);
        rightArrow.setPadding(padding, padding, padding, padding);
        rightArrow.setOnClickListener(v -> showMonth(1));
        header.addView(leftArrow);
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        header.addView(rightArrow);
        addView(header);
        LinearLayout row = null;
        for (int i = 0; i < 49; i++) {
            if (i % 7 == 0) {
                row = new LinearLayout(context);
                addView(row);
            }
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, padding, 0, padding);
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            if (i < 7) {
                weekDays[i] = cell;
            } else {
                days[i - 7] = cell;
                cell.setOnClickListener(v -> setSelectedDate((CalendarDay) v.getTag()));
            }
        }
        Calendar today = Calendar.getInstance();
        shown = CalendarDay.from(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, 1);
        render();
    }

    /** The current month and range of the calendar. */
    public class State {

        private final CalendarDay minimum;
        private final CalendarDay maximum;
        private final CalendarMode mode;

        State(CalendarDay minimum, CalendarDay maximum, CalendarMode mode) {
            this.minimum = minimum;
            this.maximum = maximum;
            this.mode = mode;
        }

        public StateBuilder edit() {
            return new StateBuilder(this);
        }
    }

    /** Changes to the range, applied by commit. */
    public class StateBuilder {

        private CalendarDay minimum;
        private CalendarDay maximum;
        private CalendarMode mode;

        StateBuilder(State from) {
            minimum = from.minimum;
            maximum = from.maximum;
            mode = from.mode;
        }

        public StateBuilder setMinimumDate(CalendarDay day) {
            minimum = day;
            return this;
        }

        public StateBuilder setMaximumDate(CalendarDay day) {
            maximum = day;
            return this;
        }

        public StateBuilder setCalendarDisplayMode(CalendarMode mode) {
            this.mode = mode;
            return this;
        }

        /** Applies the range; a shown month outside it moves to the nearest month inside. */
        public void commit() {
            state = new State(minimum, maximum, mode);
            setCurrentDate(shown);
        }
    }

    public State state() {
        return state;
    }

    public void setShowOtherDates(int showOtherDates) {
        this.showOtherDates = showOtherDates;
        render();
    }

    public void setLeftArrow(int drawableRes) {
        leftArrow.setImageResource(drawableRes);
    }

    public void setRightArrow(int drawableRes) {
        rightArrow.setImageResource(drawableRes);
    }

    public int getSelectionColor() {
        return selectionColor;
    }

    public void setSelectionColor(int color) {
        selectionColor = color;
        render();
    }

    public void setWeekDayTextAppearance(int resId) {
        for (TextView cell : weekDays) cell.setTextAppearance(resId);
    }

    public void setHeaderTextAppearance(int resId) {
        title.setTextAppearance(resId);
    }

    public void setDateTextAppearance(int resId) {
        for (TextView cell : days) cell.setTextAppearance(resId);
    }

    public void setTitleFormatter(TitleFormatter formatter) {
        titleFormatter = formatter;
        render();
    }

    public void setWeekDayFormatter(WeekDayFormatter formatter) {
        weekDayFormatter = formatter;
        render();
    }

    /**
     * Does nothing here, whereas MaterialCalendarView sets the direction in which the title
     * animates on a month change.
     */
    public void setTitleAnimationOrientation(int orientation) {
    }

    /** The first day of the shown month. */
    public CalendarDay getCurrentDate() {
        return shown;
    }

    /** Shows the month of day, kept within the minimum and maximum months. */
    public void setCurrentDate(CalendarDay day) {
        int month = monthIndex(day);
        if (state.minimum != null) month = Math.max(month, monthIndex(state.minimum));
        if (state.maximum != null) month = Math.min(month, monthIndex(state.maximum));
        shown = CalendarDay.from(month / 12, month % 12 + 1, 1);
        render();
    }

    public void setSelectedDate(CalendarDay day) {
        selected = day;
        render();
    }

    public void addDecorator(DayViewDecorator decorator) {
        decorators.add(decorator);
        render();
    }

    public void addDecorators(DayViewDecorator... decorators) {
        for (DayViewDecorator decorator : decorators) this.decorators.add(decorator);
        render();
    }

    private static int monthIndex(CalendarDay day) {
        return day.getYear() * 12 + day.getMonth() - 1;
    }

    private static Calendar calendar(CalendarDay day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(day.getYear(), day.getMonth() - 1, day.getDay());
        return calendar;
    }

    private boolean inRange(CalendarDay day) {
        return (state.minimum == null || day.key() >= state.minimum.key())
                && (state.maximum == null || day.key() <= state.maximum.key());
    }

    private void showMonth(int step) {
        int month = monthIndex(shown) + step;
        setCurrentDate(CalendarDay.from(month / 12, month % 12 + 1, 1));
    }

    private void render() {
        title.setText(titleFormatter.format(shown));
        boolean earlier = state.minimum == null || monthIndex(state.minimum) < monthIndex(shown);
        boolean later = state.maximum == null || monthIndex(state.maximum) > monthIndex(shown);
        leftArrow.setEnabled(earlier);
        leftArrow.setAlpha(earlier ? 1f : 0.3f);
        rightArrow.setEnabled(later);
        rightArrow.setAlpha(later ? 1f : 0.3f);
        for (int i = 0; i < 7; i++) weekDays[i].setText(weekDayFormatter.format(Calendar.SUNDAY + i));
        Calendar calendar = calendar(shown);
        // Weeks always start on Sunday here, whereas MaterialCalendarView starts them on its
        // configurable first day of the week.
        calendar.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - calendar.get(Calendar.DAY_OF_WEEK));
        for (TextView cell : days) {
            CalendarDay day = CalendarDay.of(calendar);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            boolean inMonth = day.getMonth() == shown.getMonth();
            // Any non-zero value shows the neighbouring months' days, whereas MaterialCalendarView
            // reads the value as separate flags for other months, out-of-range days and decorated
            // disabled days.
            boolean visible = inMonth || showOtherDates != 0;
            cell.setText(visible ? String.valueOf(day.getDay()) : "");
            cell.setTag(day);
            cell.setEnabled(visible && inRange(day));
            cell.setAlpha(inMonth && inRange(day) ? 1f : 0.4f);
            DayViewFacade facade = new DayViewFacade();
            // Calls decorate for every matching day on each render, whereas MaterialCalendarView
            // calls it once per decorator and applies that one result to each day that
            // shouldDecorate accepts.
            for (DayViewDecorator decorator : decorators) {
                if (decorator.shouldDecorate(day)) decorator.decorate(facade);
            }
            Drawable background = null;
            if (visible && facade.selectionDrawable != null) {
                Drawable.ConstantState constant = facade.selectionDrawable.getConstantState();
                background = constant != null ? constant.newDrawable(getResources()).mutate() : facade.selectionDrawable;
            } else if (visible && day.equals(selected)) {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(selectionColor);
                background = circle;
            }
            cell.setBackground(background);
        }
    }
}
