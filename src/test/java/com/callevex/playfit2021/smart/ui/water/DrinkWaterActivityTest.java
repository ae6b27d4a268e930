package com.callevex.playfit2021.smart.ui.water;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.callevex.playfit2021.smart.AppTestRule;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.yc.pedometer.sdk.StandInWatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Drink-water reminder: on or off, start time, glasses and interval, saved and sent to the watch. */
@RunWith(RobolectricTestRunner.class)
public class DrinkWaterActivityTest {
    /**
     * The rule supplies watch connections (connectGloryFit, connectDaFit) and resets app state
     * between tests.
     */
    @Rule
    public final AppTestRule app = new AppTestRule();

    private static DrinkWaterActivity open() {
        return Robolectric.buildActivity(DrinkWaterActivity.class).setup().get();
    }

    /**
     * Depth-first walk that adds a parent before its children, in child order. Wheels are
     * therefore met in layout order, which pick relies on to match indexes to wheels.
     */
    private static void collect(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), views);
        }
    }

    /** Taps the row, turns the picker's wheels to these indexes and confirms. */
    private static void pick(DrinkWaterActivity activity, int row, int... indexes) {
        // Tapping the row opens its picker dialog, taken below as the latest dialog shown.
        activity.findViewById(row).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), views);
        int wheel = 0;
        Button ok = null;
        for (View view : views) {
            // Wheels beyond the given indexes keep their values. The numbers act as positions: on
            // the glasses row, 7 is saved as 8 glasses.
            if (view instanceof NumberPicker && wheel < indexes.length) ((NumberPicker) view).setValue(indexes[wheel++]);
            // The confirm button is found by the platform's OK text; if none matches, ok stays
            // null and the click below throws.
            if (view instanceof Button && ((Button) view).getText().toString().equals(activity.getString(android.R.string.ok))) ok = (Button) view;
        }
        ok.performClick();
    }

    private static String text(DrinkWaterActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void reminderIsSavedAndSentToTheGloryFitWatch() {
        app.connectGloryFit("AA:BB:CC:DD:EE:04");
        DrinkWaterActivity activity = open();

        ((CompoundButton) activity.findViewById(R.id.scDrinkWaterStatus)).setChecked(true);
        // Turning the switch on shows the settings block with id ll_menstrual_settings.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_menstrual_settings).getVisibility());
        pick(activity, R.id.tvStartTime, 8, 30);
        pick(activity, R.id.tvFrequencyWater, 7);
        // Interval wheel position 3 shows "1.0hour" and is saved as 60 minutes.
        pick(activity, R.id.tvDrinkWaterInterval, 3);
        assertEquals("8:30", text(activity, R.id.tvStartTime));
        assertEquals("1.0hour", text(activity, R.id.tvDrinkWaterInterval));
        activity.findViewById(R.id.iv_save).performClick();

        // The command gets 1 for on, interval 60 and start 8, 30, followed by 22, 0 and true,
        // which nothing on this screen sets.
        assertTrue(StandInWatch.link.commands().contains("sendDrinkWaterRemindCommand(1, 60, 8, 30, 22, 0, true)"));
        SharePrefClass prefs = SmartApplication.sharePrefClass;
        assertTrue(prefs.getBoolean(SharePrefClass.Key.DRINK_WATER_SETTINGS));
        assertEquals(8, prefs.getInt(SharePrefClass.Key.DRINK_WATER_START_HOUR));
        assertEquals(30, prefs.getInt(SharePrefClass.Key.DRINK_WATER_START_MINUTE));
        // Wheel position 7 was saved as a count of 8 glasses.
        assertEquals(8, prefs.getInt(SharePrefClass.Key.DRINK_WATER_GLASS_COUNT));
        assertEquals(60, prefs.getInt(SharePrefClass.Key.DRINK_WATER_INTERVAL));
        assertEquals("Drink water setting saved!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        DrinkWaterActivity again = open();
        assertTrue(((CompoundButton) again.findViewById(R.id.scDrinkWaterStatus)).isChecked());
        assertEquals("8:30", text(again, R.id.tvStartTime));
        // The reopened screen reads the prefs back: switch on, 8:30 and 8 glasses.
        assertEquals("8", text(again, R.id.tvFrequencyWater));
    }

    @Test
    public void switchedOffTheWatchReminderStops() {
        app.connectGloryFit("AA:BB:CC:DD:EE:04");
        // The reminder is saved as on with a 90-minute interval, so the off command must keep 90.
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.DRINK_WATER_SETTINGS, true);
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.DRINK_WATER_INTERVAL, 90);
        DrinkWaterActivity activity = open();

        ((CompoundButton) activity.findViewById(R.id.scDrinkWaterStatus)).setChecked(false);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_menstrual_settings).getVisibility());
        activity.findViewById(R.id.iv_save).performClick();

        // Switched off, the command sends 0 and the saved interval 90, with a start of 0, 0.
        assertTrue(StandInWatch.link.commands().contains("sendDrinkWaterRemindCommand(0, 90, 0, 0, 22, 0, true)"));
        assertFalse(SmartApplication.sharePrefClass.getBoolean(SharePrefClass.Key.DRINK_WATER_SETTINGS));
    }

    @Test
    public void daFitWatchGetsItsReminder() {
        app.connectDaFit("AA:BB:CC:DD:EE:05");
        DrinkWaterActivity activity = open();

        ((CompoundButton) activity.findViewById(R.id.scDrinkWaterStatus)).setChecked(true);
        pick(activity, R.id.tvStartTime, 9, 0);
        pick(activity, R.id.tvFrequencyWater, 5);
        activity.findViewById(R.id.iv_save).performClick();

        List<String> sent = com.crrepa.ble.conn.StandInWatch.link.commands();
        // Only the last command is checked; the whole list is the failure message.
        assertTrue(sent.toString(), sent.get(sent.size() - 1).startsWith("enableDrinkWaterReminder(CRPDrinkWaterPeriodInfo{"));
        assertEquals(9, com.crrepa.ble.conn.StandInWatch.drinkWaterPeriod.getStartHour());
        // Wheel position 5 gives a count of 6, the same off-by-one as on the other watch.
        assertEquals(6, com.crrepa.ble.conn.StandInWatch.drinkWaterPeriod.getCount());
    }

    @Test
    public void coolWearIntervalsAreShownByName() {
        // SDK index 2 is CoolWear. The stored interval 2 is shown by name as "2 Hour" and the
        // glasses row is hidden.
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.SELECTED_WATCH_SDK, 2);
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.DRINK_WATER_INTERVAL, 2);
        DrinkWaterActivity activity = open();

        assertEquals("2 Hour", text(activity, R.id.tvDrinkWaterInterval));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_frequency_water).getVisibility());
        pick(activity, R.id.tvDrinkWaterInterval, 0);
        // Wheel position 0 on this family reads "30 Min".
        assertEquals("30 Min", text(activity, R.id.tvDrinkWaterInterval));
    }

    @Test
    public void backArrowClosesTheScreen() {
        DrinkWaterActivity activity = open();

        activity.findViewById(R.id.ivBack).performClick();

        assertTrue(activity.isFinishing());
    }
}
