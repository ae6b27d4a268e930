/*
 * Connects a DaFit watch whose steps, sleep, heart rate, SpO2 and workouts are set per test. It
 * launches the main screen and checks what the pages of the home tab's pager show and what they
 * upload to the server for the user. Other tests cover refreshing the workout list by pulling down
 * and sharing a screenshot of a page. The helpers reach each page through FragmentHome, tagged
 * "FragmentHome", and its adapter.
 */
package com.callevex.playfit2021.smart.ui.landing;

import static com.callevex.playfit2021.smart.LandingKit.launch;
import static com.callevex.playfit2021.smart.LandingKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevex.playfit2021.smart.AppTestRule;
import com.callevex.playfit2021.smart.LandingKit;
import com.callevex.playfit2021.smart.MainActivity;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.util.StepManager;
import com.crrepa.ble.conn.StandInWatch;
import com.crrepa.ble.conn.bean.CRPMovementHeartRateInfo;
import com.crrepa.ble.conn.bean.CRPSleepInfo;
import com.crrepa.ble.conn.bean.CRPStepInfo;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The home tab: the watch's steps, sleep, heart rate and SpO2 pages, their uploads, workouts and sharing. */
@RunWith(RobolectricTestRunner.class)
public class FragmentHomeTest {
    /**
     * Every upload is looked up under this e-mail.
     */
    private static final String ANN = "ann@example.com";
    @Rule
    public final AppTestRule app = new AppTestRule();

    @Test
    public void stepsPageShowsAndUploadsTheWatchStepsAndCelebratesTheGoal() {
        app.signUp("Ann", ANN);
        // The step goal is set before launch.
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.WALK_STEPS_TARGET, 4321);
        // 4321 steps, 2500 distance, 120 calories and 3725 seconds: 2500 shows as "2.5", and 3725
        // s is 62 whole minutes, shown as "1 hr 2 min".
        StandInWatch.steps = new CRPStepInfo(4321, 2500, 120, 3725);
        LandingKit.connectDaFit(app);

        MainActivity main = launch();
        // Waits until the steps have reached the server, so the page has been filled too.
        waitFor(() -> !app.server.uploads(ANN, "activity").isEmpty());

        View page = page(main, 0);
        assertEquals("4321", text(page, R.id.tvTargetCompleted));
        assertEquals("2.5", text(page, R.id.tvDistance));
        assertEquals("120 / 200", text(page, R.id.tvCalories));
        assertEquals("1 hr 2 min", text(page, R.id.tvHour));
        assertEquals("43 %", text(page, R.id.tvCompletedPercent));
        JsonObject upload = app.server.uploads(ANN, "activity").get(0);
        assertEquals(4321, upload.get("step").getAsInt());
        assertEquals(2.5, upload.get("distance").getAsDouble(), 0.001);
        // one congratulation for the goal, however often the steps are shown again
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.animation_view) != null).count());
    }

    @Test
    public void sleepPageShowsAndUploadsLastNight() {
        app.signUp("Ann", ANN);
        // 420 minutes in all with 120 deep, 300 light and none awake: 420 / 60 is 7 h 0 min and
        // 120 deep is 2 h.
        StandInWatch.sleep = new CRPSleepInfo(420, 120, 300, 0, List.of(new CRPSleepInfo.DetailBean(2, 1380, 420)));
        LandingKit.connectDaFit(app);

        MainActivity main = launch();
        waitFor(() -> !app.server.uploads(ANN, "sleep").isEmpty());

        View page = page(main, 1);
        assertEquals("7", text(page, R.id.tv_sleep_hr_completed));
        assertEquals("0", text(page, R.id.tv_sleep_min_completed));
        assertEquals("2", text(page, R.id.tv_deep_sleep_hr));
        assertEquals("87 %", text(page, R.id.tvCompletedPercent));
        // The night's total goes to the server in minutes.
        assertEquals(420, app.server.uploads(ANN, "sleep").get(0).get("total_sleep_mins").getAsInt());
    }

    @Test
    public void heartRatePageMeasuresOnTheWatchShowsAndUploads() {
        app.signUp("Ann", ANN);
        // The value the watch returns when a heart-rate measurement is asked for.
        StandInWatch.heartRate = 72;
        LandingKit.connectDaFit(app);
        MainActivity main = launch();

        // Page 2 is the heart-rate page; showing it starts a measurement on the watch.
        home(main).viewPager.setCurrentItem(2);
        waitFor(() -> !app.server.uploads(ANN, "heartrate").isEmpty());

        assertTrue(StandInWatch.link.commands().contains("startMeasureOnceHeartRate()"));
        assertEquals("72", text(page(main, 2), R.id.tv_bpm));
        assertTrue(app.server.uploads(ANN, "heartrate").get(0).has("max_hr_value"));
    }

    @Test
    public void spo2PageMeasuresOnTheWatchShowsAndUploads() {
        app.signUp("Ann", ANN);
        // SpO2 is uploaded to the heartrate endpoint under the key "spo2".
        StandInWatch.spo2 = 97;
        LandingKit.connectDaFit(app);
        MainActivity main = launch();

        // Page 3 is the SpO2 page.
        home(main).viewPager.setCurrentItem(3);
        waitFor(() -> !app.server.uploads(ANN, "heartrate").isEmpty());

        assertTrue(StandInWatch.link.commands().contains("startMeasureBloodOxygen()"));
        assertEquals("97%", text(page(main, 3), R.id.tv_bpm));
        assertEquals("97", app.server.uploads(ANN, "heartrate").get(0).get("spo2").getAsString());
    }

    @Test
    public void watchWorkoutsAreListedOnceAndPullToRefreshAsksTheWatchAgain() {
        app.signUp("Ann", ANN);
        // The workout began an hour ago and lasts 5,400,000 ms, that is 90 minutes.
        long start = System.currentTimeMillis() - 3_600_000L;
        StandInWatch.workouts.add(new CRPMovementHeartRateInfo(1, start, start + 5_400_000L, 300, 5000));
        LandingKit.connectDaFit(app);
        MainActivity main = launch();
        RecyclerView list = main.findViewById(R.id.rc_view_activity_data);
        assertEquals(1, list.getAdapter().getItemCount());
        // Measuring and laying out the list creates its view holders, without which the row at
        // position 0 cannot be found.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // the 90-minute run is kept in seconds, as the other families keep theirs
        assertEquals("1:30 - 3:00", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_time));

        // Clears the commands sent at launch, so the ones checked below come from the refresh.
        StandInWatch.link.clearCommands();
        View refresh = (View) home(main).refreshLayout;
        long now = SystemClock.uptimeMillis();
        // A press, a drag from y 10 to y 600 and a release make the pull-down that starts a
        // refresh.
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 600, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 600, 0));
        // Waits for the last command the refresh sends.
        waitFor(() -> StandInWatch.link.commands().contains("syncPastSleep(1)"));

        assertTrue(StandInWatch.link.commands().containsAll(List.of("queryMovementHeartRate()", "syncPastSleep(1)")));
        // After syncing again the stored list still holds one workout with the same start, and the
        // list still shows one row, so the workout was not added twice.
        assertEquals(1, StepManager.getHealthList(SmartApplication.sharePrefClass).size());
        assertEquals(start, StepManager.getHealthList(SmartApplication.sharePrefClass).get(0).getStartTimeInMilli());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void shareButtonSendsAScreenshotOfThePage() throws Exception {
        app.signUp("Ann", ANN);
        LandingKit.connectDaFit(app);
        MainActivity main = launch();

        page(main, 0).findViewById(R.id.share_activity_data).performClick();

        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared image can be opened and holds at least one byte.
        assertTrue(main.getContentResolver().openInputStream(image).read() != -1);
    }

    private static FragmentHome home(MainActivity main) {
        return (FragmentHome) main.getSupportFragmentManager().findFragmentByTag("FragmentHome");
    }

    private static View page(MainActivity main, int index) {
        return home(main).adapter.getItem(index).getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
