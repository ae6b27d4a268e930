/*
 * Uploads a few days of steps, sleep and heart rate to the server, then opens the history tab and
 * checks the summaries and bar charts the three pages build from the server's graph data. A second
 * test changes the range with the toggle and the end date with the date picker. The helpers find
 * each page as a child fragment of the fragment tagged "FragmentDetails".
 */
package com.callevex.playfit2021.smart.ui.landing;

import static com.callevex.playfit2021.smart.LandingKit.launch;
import static com.callevex.playfit2021.smart.LandingKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.callevex.playfit2021.smart.AppTestRule;
import com.callevex.playfit2021.smart.LandingKit;
import com.callevex.playfit2021.smart.MainActivity;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.ui.landing.details.FragmentActivityDetails;
import com.callevex.playfit2021.smart.ui.landing.details.FragmentHeartDetails;
import com.callevex.playfit2021.smart.ui.landing.details.FragmentSleepDetails;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.llollox.androidtoggleswitch.widgets.ToggleSwitch;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/** The history tab: 7, 15 and 30 days as the server computes them from what was uploaded. */
@RunWith(RobolectricTestRunner.class)
public class FragmentDetailsTest {
    @Rule
    public final AppTestRule app = new AppTestRule();

    @Test
    public void historyShowsTheServersDaysInSummaryAndCharts() {
        // The token from signing up authorises the uploads below.
        String token = app.signUp("Ann", "ann@example.com");
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // 8000 steps yesterday and 5000 the day before, so the 7-day total is 8000 + 5000 = 13000.
        app.server.request("POST", "/api/v5/activity-multi", token, "{\"sync_flag\":false,\"steps\":["
                + "{\"steps\":8000,\"calory\":300,\"distance\":6.0,\"date\":\"" + yesterday + "\"},"
                + "{\"steps\":5000,\"calory\":200,\"distance\":4.0,\"date\":\"" + yesterday.minusDays(1) + "\"}]}");
        // One night of 420 minutes, split as 120 deep and 300 light.
        app.server.request("POST", "/api/v5/sleep-multi", token, "{\"sync_flag\":false,\"sleep\":[{\"total_sleep_mins\":420,"
                + "\"deep_sleep_mins\":120,\"light_sleep_mins\":300,\"awake_sleep_mins\":0,\"date\":\"" + yesterday + "\"}]}");
        // The average is sent as "80.0" and shown as "80".
        app.server.request("POST", "/api/v5/heartrate", token, "{\"max_hr_value\":\"120\",\"min_hr_value\":\"60\","
                + "\"avg_hr_value\":\"80.0\",\"date\":\"" + yesterday + "\"}");
        LandingKit.connectDaFit(app);
        MainActivity main = launch();

        main.detailsPosition = 1;
        main.bottomNavigationView.setSelectedItemId(R.id.bnDetails);
        // Waits for three 7-day graph requests, one from each page, and for the heart page to have
        // filled its average.
        waitFor(() -> app.server.requests().stream().filter(r -> r.endsWith("/api/v5/graph?days=7")).count() >= 3
                && !text(page(main, FragmentHeartDetails.class), R.id.tvAvgHeartRate).isEmpty());

        View activity = page(main, FragmentActivityDetails.class);
        View sleep = page(main, FragmentSleepDetails.class);
        View heart = page(main, FragmentHeartDetails.class);
        assertEquals("13000", text(activity, R.id.tvTotalSteps));
        assertEquals("420", text(sleep, R.id.tvAvgSleep));
        assertEquals("80", text(heart, R.id.tvAvgHeartRate));
        // Yesterday's value sits at index 5 of the seven bars.
        assertEquals(8000f, bars(activity).getValues().get(5).getY(), 0);
        assertEquals(420f, bars(sleep).getValues().get(5).getY(), 0);
        assertEquals(80f, bars(heart).getValues().get(5).getY(), 0);
    }

    @Test
    public void rangeSwitchAndDatePickersChangeTheRange() {
        app.signUp("Ann", "ann@example.com");
        LandingKit.connectDaFit(app);
        MainActivity main = launch();
        main.bottomNavigationView.setSelectedItemId(R.id.bnDetails);
        LandingKit.idle();
        View activity = page(main, FragmentActivityDetails.class);

        ((ToggleSwitch) activity.findViewById(R.id.settingSwitch)).setCheckedPosition(2);
        waitFor(() -> app.server.requests().stream().anyMatch(r -> r.endsWith("/api/v5/graph?days=30")));
        // The start date is formatted as "dd MMM" in English, matching the screen's text.
        String monthAgo = LocalDate.now().minusDays(30).format(DateTimeFormatter.ofPattern("dd MMM", Locale.ENGLISH));
        assertEquals(monthAgo, text(activity, R.id.tvStartDate));
        assertTrue(text(activity, R.id.tv_range_date_selected).startsWith(monthAgo + " - "));

        // Opens the end-date picker, which is found below by its tag "Select end date".
        activity.findViewById(R.id.tvEndDate).performClick();
        LandingKit.idle();
        Fragment fragment = fragment(main, FragmentActivityDetails.class);
        DatePickerDialog picker = (DatePickerDialog) fragment.getParentFragmentManager().findFragmentByTag("Select end date");
        ((FragmentActivityDetails) fragment).onDateSet(picker, 2026, 0, 5);
        assertEquals("05 Jan", text(activity, R.id.tvEndDate));
    }

    /**
     * Returns the first child fragment of the type that has a view, and fails the test when none
     * is shown.
     */
    private static Fragment fragment(MainActivity main, Class<?> type) {
        Fragment details = main.getSupportFragmentManager().findFragmentByTag("FragmentDetails");
        for (Fragment f : details.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return f;
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static View page(MainActivity main, Class<?> type) {
        return fragment(main, type).getView();
    }

    /**
     * Each page's chart has the id activityDetailsBarChart, so one helper reads the first data set
     * of any page.
     */
    private static BarDataSet bars(View page) {
        return (BarDataSet) ((BarChart) page.findViewById(R.id.activityDetailsBarChart)).getData().getDataSetByIndex(0);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
