package com.callevex.playfit2021.smart.ui.menstrual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.callevex.playfit2021.smart.AppTestRule;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.ui.dialcentre.DialTests;
import com.callevex.playfit2021.smart.ui.menstrual.periodcalendar.PeriodCalendarActivity;
import com.crrepa.ble.conn.bean.CRPPhysiologcalPeriodInfo;
import com.michaelmuenzer.android.scrollablennumberpicker.ScrollableNumberPicker;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.yc.pedometer.sdk.StandInWatch;

import org.joda.time.LocalDate;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Menstrual settings, the period calendar and the cycle the GloryFit watch reports. */
@RunWith(RobolectricTestRunner.class)
public class MenstrualActivityTest {
    @Rule
    public final AppTestRule app = new AppTestRule();

    private static MenstrualActivity open() {
        return Robolectric.buildActivity(MenstrualActivity.class).setup().get();
    }

    /** Tracking switched on, the last period date picked, the period and cycle lengths set. */
    private static void enter(MenstrualActivity activity, LocalDate lastPeriod, int periodLength, int cycleLength) {
        ((CompoundButton) activity.findViewById(R.id.scMenstrualStatus)).setChecked(true);
        // The date field opens a DatePickerDialog; the idle lets it show before it is read as the
        // latest dialog.
        activity.findViewById(R.id.tvLastPeriodDate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months run from 0 to 11 while Joda's run from 1 to 12, so 5 March 2024
        // becomes updateDate(2024, 2, 5).
        picker.updateDate(lastPeriod.getYear(), lastPeriod.getMonthOfYear() - 1, lastPeriod.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the positive-button callback, so tvLastPeriodDate holds the chosen date before the
        // pickers are set.
        shadowOf(Looper.getMainLooper()).idle();
        ((ScrollableNumberPicker) activity.findViewById(R.id.npPeriodLength)).setValue(periodLength);
        ((ScrollableNumberPicker) activity.findViewById(R.id.npPeriodFrequency)).setValue(cycleLength);
    }

    @Test
    public void cycleIsSavedAndSentToTheGloryFitWatch() {
        app.connectGloryFit("AA:BB:CC:DD:EE:06");
        MenstrualActivity activity = open();
        enter(activity, new LocalDate(2024, 3, 5), 6, 30);
        // The field shows day, month and year separated by spaces, here "05 03 2024".
        assertEquals("05 03 2024", ((TextView) activity.findViewById(R.id.tvLastPeriodDate)).getText().toString());

        activity.findViewById(R.id.iv_save).performClick();

        // The same date reaches the GloryFit command as 20240305, followed by period length 6 and
        // cycle length 30.
        assertTrue(StandInWatch.link.commands().contains("setPhysiologicalPeriod(true, 20240305, 6, 30)"));
        SharePrefClass prefs = SmartApplication.sharePrefClass;
        assertEquals("05 03 2024", prefs.getString(SharePrefClass.Key.MENSTRUAL_LAST_PERIOD_DATE));
        assertEquals(6, prefs.getInt(SharePrefClass.Key.MENSTRUAL_PERIOD_LENGTH));
        assertEquals(30, prefs.getInt(SharePrefClass.Key.MENSTRUAL_PERIOD_FREQUENCY));
        assertEquals("Menstrual setting saved", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savedCycleIsSentAgainInTheWatchDateForm() {
        app.connectGloryFit("AA:BB:CC:DD:EE:06");
        SharePrefClass prefs = SmartApplication.sharePrefClass;
        // Settings stored before the screen is built are loaded into the form, which is why the
        // settings block is visible and a save needs no input.
        prefs.put(SharePrefClass.Key.MENSTRUAL_SETTINGS, true);
        prefs.put(SharePrefClass.Key.MENSTRUAL_LAST_PERIOD_DATE, "28 02 2024");
        prefs.put(SharePrefClass.Key.MENSTRUAL_PERIOD_LENGTH, 4);
        prefs.put(SharePrefClass.Key.MENSTRUAL_PERIOD_FREQUENCY, 26);
        MenstrualActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_menstrual_settings).getVisibility());

        activity.findViewById(R.id.iv_save).performClick();

        // The stored "28 02 2024" is reordered to 20240228 for the watch.
        assertTrue(StandInWatch.link.commands().contains("setPhysiologicalPeriod(true, 20240228, 4, 26)"));
    }

    @Test
    public void switchedOffTheGloryFitWatchGetsTrackingOff() {
        app.connectGloryFit("AA:BB:CC:DD:EE:06");
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.MENSTRUAL_SETTINGS, true);
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.MENSTRUAL_LAST_PERIOD_DATE, "28 02 2024");
        MenstrualActivity activity = open();

        ((CompoundButton) activity.findViewById(R.id.scMenstrualStatus)).setChecked(false);
        activity.findViewById(R.id.iv_save).performClick();

        // Today's date as yyyyMMdd, with Locale.US so the digits match the command's; no length or
        // frequency is stored here, and the test expects 3 and 28 along with today rather than the
        // stored date.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new java.util.Date());
        assertTrue(StandInWatch.link.commands().contains("setPhysiologicalPeriod(false, " + today + ", 3, 28)"));
        // The switch-off is saved as well as sent.
        assertFalse(SmartApplication.sharePrefClass.getBoolean(SharePrefClass.Key.MENSTRUAL_SETTINGS));
    }

    @Test
    public void switchedOffTheCoolWearWatchGetsItsReminderOff() {
        new DialTests(app).connect(2, "SW78");
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.MENSTRUAL_SETTINGS, true);
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.MENSTRUAL_LAST_PERIOD_DATE, "28 02 2024");
        MenstrualActivity activity = open();

        ((CompoundButton) activity.findViewById(R.id.scMenstrualStatus)).setChecked(false);
        activity.findViewById(R.id.iv_save).performClick();

        // Joins the whole command list into one string, which also serves as the assert message so
        // a failure prints what was sent.
        String sent = ce.com.cenewbluesdk.proxy.StandInWatch.link.commands().toString();
        assertTrue(sent, sent.contains("sendK6_DATA_TYPE_WOMAN_STAGE_INFO(K6_DATA_TYPE_WOMAN_STAGE_INFO{stage=1"));
        assertTrue(sent, sent.contains("remind=0"));
    }

    @Test
    public void missingDateShowsTheAppsMessage() {
        app.connectGloryFit("AA:BB:CC:DD:EE:06");
        MenstrualActivity activity = open();
        ((CompoundButton) activity.findViewById(R.id.scMenstrualStatus)).setChecked(true);

        activity.findViewById(R.id.iv_save).performClick();
        Dialog message = ShadowDialog.getLatestDialog();
        // The message must be the app's own last_period_date string, read from the dialog's
        // tv_Desc.
        assertEquals(activity.getString(R.string.last_period_date), ((TextView) message.findViewById(R.id.tv_Desc)).getText().toString());
        message.findViewById(R.id.tvOk).performClick();
        // With no date set, tapping the calendar shows a dialog again instead of starting
        // PeriodCalendarActivity.
        activity.findViewById(R.id.rl_calendar).performClick();

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        // Neither tap sent the cycle to the watch.
        assertFalse(StandInWatch.link.commands().toString().contains("setPhysiologicalPeriod"));
    }

    @Test
    public void daFitWatchGetsTheCycleWithItsReminders() {
        app.connectDaFit("AA:BB:CC:DD:EE:07");
        MenstrualActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_reminder_settings).getVisibility());
        enter(activity, new LocalDate(2024, 3, 5), 6, 30);
        ((CompoundButton) activity.findViewById(R.id.scMenstrualReminder)).setChecked(true);
        // one tap opens the time picker
        activity.findViewById(R.id.tv_reminder_time).performClick();
        // The tap on tv_reminder_time opened this TimePickerDialog; the idle after the positive
        // button lets 21:15 reach the text.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(21, 15);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("21:15", ((TextView) activity.findViewById(R.id.tv_reminder_time)).getText().toString());

        // the save button below the form saves as the toolbar's does
        activity.findViewById(R.id.btnSaveMenstrual).performClick();

        CRPPhysiologcalPeriodInfo sent = com.crrepa.ble.conn.StandInWatch.physiologcalPeriod;
        assertEquals(30, sent.getPhysiologcalPeriod());
        assertEquals(6, sent.getMenstrualPeriod());
        // toDate() gives the start of 5 March 2024 in the default time zone, which is the value
        // the start date must equal.
        assertEquals(new LocalDate(2024, 3, 5).toDate(), sent.getStartDate());
        assertTrue(sent.isMenstrualReminder());
        // Only the menstrual reminder was switched on, so the ovulation reminder stays off.
        assertFalse(sent.isOvulationReminder());
        assertEquals(21, sent.getReminderHour());
        assertEquals(15, sent.getReminderMinute());
        assertEquals(21, SmartApplication.sharePrefClass.getInt(SharePrefClass.Key.MENSTRUAL_REMINDER_HOUR));
    }

    /** The day's cell, its month shown. */
    private static View cell(MaterialCalendarView calendar, LocalDate date) {
        // Shows the month that holds the date before its cells are searched.
        calendar.setCurrentDate(CalendarDay.from(date.getYear(), date.getMonthOfYear(), 1));
        return findTagged(calendar, CalendarDay.from(date.getYear(), date.getMonthOfYear(), date.getDayOfMonth()));
    }

    private static View findTagged(View view, Object tag) {
        // Searches depth-first from the given view and returns the first view whose tag equals the
        // CalendarDay, or null if none does.
        if (tag.equals(view.getTag())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findTagged(((ViewGroup) view).getChildAt(i), tag);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Bitmap art(View view) {
        // Returns null for a cell with no background; otherwise it assumes a BitmapDrawable and
        // returns its bitmap.
        return view.getBackground() == null ? null : ((BitmapDrawable) view.getBackground()).getBitmap();
    }

    @Test
    public void calendarMarksThePredictedPeriodAndOvulationDays() {
        MenstrualActivity activity = open();
        LocalDate today = new LocalDate();
        // Last period two days ago, 3 days long, in a 22-day cycle: period days run from today - 2
        // to today, and the next period starts at today + 20.
        enter(activity, today.minusDays(2), 3, 22);

        activity.findViewById(R.id.rl_calendar).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PeriodCalendarActivity.class.getName(), next.getComponent().getClassName());
        PeriodCalendarActivity calendarScreen = Robolectric.buildActivity(PeriodCalendarActivity.class, next).setup().get();
        MaterialCalendarView calendar = calendarScreen.findViewById(R.id.calendarView);

        Bitmap pink = ((BitmapDrawable) ContextCompat.getDrawable(calendarScreen, R.drawable.bg_circle_pink)).getBitmap();
        Bitmap blue = ((BitmapDrawable) ContextCompat.getDrawable(calendarScreen, R.drawable.bg_circle_blue)).getBitmap();
        // assertSame checks identity, so a marked cell must use the very bitmap the resource
        // gives.
        assertSame(pink, art(cell(calendar, today)));
        // ovulation 14 days before the next period (today + 20), 5 days before to 4 after
        assertSame(blue, art(cell(calendar, today.plusDays(1))));
        assertSame(pink, art(cell(calendar, today.plusDays(20))));
        // Ovulation falls at today + 20 - 14 = today + 6, so the blue window runs from today + 1
        // to today + 10, and today + 11 has no background.
        assertSame(blue, art(cell(calendar, today.plusDays(10))));
        assertNull(art(cell(calendar, today.plusDays(11))));
    }

    @Test
    public void cycleReportedByTheGloryFitWatchIsWorkedOut() {
        app.connectGloryFit("AA:BB:CC:DD:EE:06");
        MenstrualActivity activity = open();
        enter(activity, new LocalDate(2024, 3, 5), 5, 28);

        StandInWatch.report(154);
        // The idle lets whatever the report posted to the main looper run before the log is read.
        shadowOf(Looper.getMainLooper()).idle();

        boolean logged = false;
        // Passes if any line under the app's log tag is exactly "cycle info: 20240305", the
        // entered date in yyyyMMdd form.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PLAYFITAPP::")) {
            logged |= item.msg.equals("cycle info: 20240305");
        }
        assertTrue(logged);
    }
}
