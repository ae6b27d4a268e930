/*
 * Checks that the step and sleep history of the two days before today goes to the server only once
 * per day. The watch is given history for one and two days back, the app is connected and
 * launched, and the test waits for the batch uploads and both saved last-sync dates. It then drops
 * and restores the watch link and checks that the reconnect asks the watch again but uploads
 * nothing more.
 */
package com.callevex.playfit2021.smart.dataupload.previousdataupload;

import static com.callevex.playfit2021.smart.LandingKit.waitFor;
import static org.junit.Assert.assertEquals;

import com.callevex.playfit2021.smart.AppTestRule;
import com.callevex.playfit2021.smart.LandingKit;
import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.crrepa.ble.conn.StandInWatch;
import com.crrepa.ble.conn.bean.CRPSleepInfo;
import com.crrepa.ble.conn.bean.CRPStepInfo;
import com.google.gson.JsonObject;
import com.yc.pedometer.utils.CalendarUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/** The watch's past two days go to the server once a day; the saved sync dates keep them from going again. */
@RunWith(RobolectricTestRunner.class)
public class SyncDataToServerTest {
    private static final String ANN = "ann@example.com";
    @Rule
    public final AppTestRule app = new AppTestRule();

    @Test
    public void pastDaysUploadOnceAndTheSyncDatesAreSaved() {
        app.signUp("Ann", ANN);
        // Keys count days back from today; the second value is the distance in metres, so 6000
        // here is expected on the server as "6.0".
        StandInWatch.pastSteps.put(1, new CRPStepInfo(8000, 6000, 300, 0));
        StandInWatch.pastSteps.put(2, new CRPStepInfo(5000, 4000, 200, 0));
        StandInWatch.pastSleep.put(1, new CRPSleepInfo(400, 100, 300, 0, List.of(new CRPSleepInfo.DetailBean(2, 1380, 380))));
        StandInWatch.pastSleep.put(2, new CRPSleepInfo(380, 90, 290, 0, List.of(new CRPSleepInfo.DetailBean(2, 1390, 370))));
        LandingKit.connectDaFit(app);
        LandingKit.launch();
        // the main screen and its steps page each ask the watch for the past sleep
        waitFor(() -> app.server.uploads(ANN, "activity-multi").size() == 2 && app.server.uploads(ANN, "sleep-multi").size() == 4
                && SmartApplication.sharePrefClass.getString(SharePrefClass.Key.LAST_SYNC_STEP_DATE) != null
                && SmartApplication.sharePrefClass.getString(SharePrefClass.Key.LAST_SYNC_SLEEP_DATE) != null);

        // One and two days back, the keys put into pastSteps and pastSleep above.
        Set<String> days = Set.of(LocalDate.now().minusDays(1).toString(), LocalDate.now().minusDays(2).toString());
        assertEquals(days, values(app.server.uploads(ANN, "activity-multi"), "steps", "date"));
        assertEquals(days, values(app.server.uploads(ANN, "sleep-multi"), "sleep", "date"));
        // the watch counts metres; they go up in km, as today's upload sends them
        assertEquals(Set.of("6.0", "4.0"), values(app.server.uploads(ANN, "activity-multi"), "steps", "distance"));
        // Today's date as CalendarUtils.getCalendar(0) gives it: the saved date marks the day the
        // sync ran, not the last day it uploaded.
        assertEquals(CalendarUtils.getCalendar(0), SmartApplication.sharePrefClass.getString(SharePrefClass.Key.LAST_SYNC_STEP_DATE));
        assertEquals(CalendarUtils.getCalendar(0), SmartApplication.sharePrefClass.getString(SharePrefClass.Key.LAST_SYNC_SLEEP_DATE));

        // the link drops and comes back: on the next connect the same day nothing goes again
        int sleeps = app.server.uploads(ANN, "sleep-multi").size();
        // Cleared first, so commands() then holds only what the reconnect sends.
        StandInWatch.link.clearCommands();
        StandInWatch.link.drop();
        // Reaching syncPastStep(2) shows the reconnect asked the watch for its history again; the
        // counts below then show that the saved dates kept it from being uploaded a second time.
        waitFor(() -> StandInWatch.link.commands().contains("syncPastStep(2)"));
        assertEquals(2, app.server.uploads(ANN, "activity-multi").size());
        assertEquals(sleeps, app.server.uploads(ANN, "sleep-multi").size());
    }

    /**
     * Takes one field from the first entry of the named array in each upload and collects them
     * into a set, so order and repeats across uploads do not matter.
     */
    private static Set<String> values(List<JsonObject> uploads, String list, String field) {
        return uploads.stream().map(u -> u.getAsJsonArray(list).get(0).getAsJsonObject().get(field).getAsString())
                .collect(Collectors.toSet());
    }
}
