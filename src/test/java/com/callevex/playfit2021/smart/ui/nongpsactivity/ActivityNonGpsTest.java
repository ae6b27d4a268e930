package com.callevex.playfit2021.smart.ui.nongpsactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.callevex.playfit2021.smart.AppTestRule;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.data.activitydata.HealthActivity;
import com.callevex.playfit2021.smart.util.StepManager;
import com.yc.pedometer.info.SportsModesInfo;
import com.yc.pedometer.sdk.StandInWatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Indoor workout: the sport mode run on the GloryFit watch and the values it reports. */
@RunWith(RobolectricTestRunner.class)
public class ActivityNonGpsTest {
    @Rule
    public final AppTestRule app = new AppTestRule();

    private ActivityNonGps open(int sportsModeFunction) {
        app.connectGloryFit("AA:BB:CC:DD:EE:02");
        // Set before the screen is built: with 0 in slot 2 the screen shows "Sports mode not
        // supported" and sends nothing, while with 1 it starts the mode.
        StandInWatch.functions[2] = sportsModeFunction;
        return Robolectric.buildActivity(ActivityNonGps.class, new Intent().putExtra("type", 19).putExtra("title", "Yoga"))
                .setup().get();
    }

    public static void idle(long millis) {
        // Advances the looper's clock by the given time and runs every task that falls due within
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The watch's sport-mode commands: the start, then each control but the 100 ms live updates. */
    public static List<String> sportModeCommands() {
        List<String> steps = new ArrayList<>();
        for (String command : StandInWatch.link.commands()) {
            // Start commands are kept whole, while control commands are cut by the regex to their
            // action and time, so "...{action=22, time=2, distance=...}" becomes "action=22,
            // time=2".
            if (command.startsWith("setMultipleSportsModes")) steps.add(command);
            else if (command.startsWith("controlMultipleSportsModes") && !command.contains("action=44"))
                steps.add(command.replaceAll(".*\\{(action=\\d+, time=\\d+).*", "$1"));
        }
        return steps;
    }

    @Test
    public void yogaIsStartedPausedResumedAndStoppedOnTheWatch() {
        ActivityNonGps activity = open(1);
        idle(5500);
        assertEquals("Yoga", ((TextView) activity.findViewById(R.id.tvActivityTitle)).getText().toString());
        // After 5.5 s the timer reads 00:02, the time carried by the first control command below.
        assertEquals("00:02", ((TextView) activity.findViewById(R.id.tvTimer)).getText().toString());

        activity.findViewById(R.id.ivPlayPause).performClick();
        idle(3000);
        activity.findViewById(R.id.ivPlayPause).performClick();
        idle(1500);
        activity.findViewById(R.id.iv_stop).performClick();
        idle(2000);

        // the stop pauses the watch's mode first (GloryFit), then ends it
        assertEquals(Arrays.asList("setMultipleSportsModes(true, 19, 1)", "action=22, time=2", "action=33, time=2",
                "action=22, time=4", "action=0, time=4"), sportModeCommands());
        // Time stays at 2 across the first two control commands, so the 3 s spent paused are not
        // counted; the saved duration of 4 equals the time in the last command.
        HealthActivity saved = StepManager.getHealthList(SmartApplication.sharePrefClass).get(0);
        assertEquals(19, saved.getType());
        assertEquals(4, saved.getDurations());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void watchValuesReachTheScreenAndItsPauseAndStopAreFollowed() {
        ActivityNonGps activity = open(1);
        idle(5500);

        // The info object carries calories 42 and heart rate 118, and both appear on screen after
        // a short idle.
        StandInWatch.reportSportsModes(89, 19, 0, new SportsModesInfo(0, 42, 0, 118, 0, 2));
        idle(150);
        assertEquals("118", ((TextView) activity.findViewById(R.id.tv_heart_rate)).getText().toString());
        assertEquals("42", ((TextView) activity.findViewById(R.id.tv_calorie)).getText().toString());
        List<String> sent = StandInWatch.link.commands();
        // The app answers with a live update echoing the watch's calories, and it is the last
        // command sent.
        assertTrue(sent.get(sent.size() - 1).contains("action=44, time=2, distance=0.0, calories=42"));

        // After this report the timer holds at 00:02 for 3 s; the next report ends the workout,
        // which is saved with the watch's 42 calories and 2 s.
        StandInWatch.reportSportsModes(86, 19, 2, null);
        idle(3000);
        assertEquals("00:02", ((TextView) activity.findViewById(R.id.tvTimer)).getText().toString());
        StandInWatch.reportSportsModes(86, 19, 0, null);
        idle(3000);

        HealthActivity saved = StepManager.getHealthList(SmartApplication.sharePrefClass).get(0);
        assertEquals(42, saved.getCalories());
        assertEquals(2, saved.getDurations());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void watchWithoutSportsModesIsNotStarted() {
        open(0);

        assertEquals("Sports mode not supported", ShadowToast.getTextOfLatestToast());
        // Not even the start command was sent.
        assertTrue(sportModeCommands().isEmpty());
    }

    @Test
    public void daFitWorkoutIsTimedAndSavedHereAlone() {
        app.connectDaFit("AA:BB:CC:DD:EE:08");
        // Type 5, titled Badminton, on a Da Fit watch; pause and stop are tapped back to back, so
        // the saved duration is the 2 s counted before the pause.
        ActivityNonGps activity = Robolectric.buildActivity(ActivityNonGps.class,
                new Intent().putExtra("type", 5).putExtra("title", "Badminton")).setup().get();
        idle(5500);

        activity.findViewById(R.id.ivPlayPause).performClick();
        activity.findViewById(R.id.iv_stop).performClick();
        idle(2000);

        HealthActivity saved = StepManager.getHealthList(SmartApplication.sharePrefClass).get(0);
        assertEquals(5, saved.getType());
        assertEquals(2, saved.getDurations());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backDuringTheWorkoutAsksBeforeItStopsAndSaves() {
        ActivityNonGps activity = open(1);

        // Back does not leave at once but asks first, with activity_stop_message.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.activity_stop_message),
                ((TextView) dialog.findViewById(R.id.dialogText)).getText().toString());
        // No keeps the workout going.
        dialog.findViewById(R.id.tvNo).performClick();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        // Yes stops the workout; the idle lets the save finish, leaving exactly one stored entry.
        idle(2000);
        assertEquals(1, StepManager.getHealthList(SmartApplication.sharePrefClass).size());
        assertTrue(activity.isFinishing());
    }
}
