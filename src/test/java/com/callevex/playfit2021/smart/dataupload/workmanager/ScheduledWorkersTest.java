/*
 * Opens the main screen in @Before so it schedules its unique periodic work, then uses the
 * WorkManager test driver to make one named work due and checks what it did. The service check is
 * expected to start the listener service with action.start and to stay enqueued for its next
 * period; the token worker is expected to replace the saved token with the server's new one.
 */
package com.callevex.playfit2021.smart.dataupload.workmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.callevex.playfit2021.smart.AppTestRule;
import com.callevex.playfit2021.smart.MainActivity;
import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.service.BackgroundListenerService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.UUID;

/**
 * The periodic work that the main screen schedules: the service check (BACKGROUND_TASK) and the
 * token refresh (token_worker).
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduledWorkersTest {
    @Rule
    public final AppTestRule app = new AppTestRule();

    private final Application context = RuntimeEnvironment.getApplication();
    private String oldToken;

    @Before
    public void openTheMainScreen() {
        // The token from signup is kept so the token test can show that it changed.
        oldToken = app.signUp("Ann", "ann@example.com");
        // Stored before the main screen is built, so these values are in place during its setup.
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.SELECTED_WATCH_SDK, 1);
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.CONNECTED_DEVICE_NAME, "playfit dial");
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void serviceCheckStartsTheStoppedListenerService() throws Exception {
        // ENQUEUED after a run is how periodic work looks once it has finished a period and waits
        // for the next.
        UUID id = run("BACKGROUND_TASK");

        assertEquals(WorkInfo.State.ENQUEUED, WorkManager.getInstance(context).getWorkInfoById(id).get().getState());
        Intent started = shadowOf(context).getNextStartedService();
        assertEquals(BackgroundListenerService.class.getName(), started.getComponent().getClassName());
        assertEquals("action.start", started.getAction());
    }

    @Test
    public void tokenWorkerSavesTheServersNewToken() throws Exception {
        run("token_worker");

        assertNotEquals(oldToken, SmartApplication.sharePrefClass.getString(SharePrefClass.Key.TOKEN));
        List<String> requests = app.server.requests();
        // Only the last request is checked, so the requests the main screen made while opening do
        // not matter.
        assertEquals("GET /API/v1/user/update-token", requests.get(requests.size() - 1));
    }

    /** Lets the unique periodic work's next run come due and runs it. */
    private UUID run(String uniqueName) throws Exception {
        // Takes the first work under the unique name; get() on the returned future waits until the
        // info is read.
        UUID id = WorkManager.getInstance(context).getWorkInfosForUniqueWork(uniqueName).get().get(0).getId();
        // A periodic run needs its constraints, its initial delay and its period all marked as
        // met, so each is set in turn.
        WorkManagerTestInitHelper.getTestDriver(context).setAllConstraintsMet(id);
        WorkManagerTestInitHelper.getTestDriver(context).setInitialDelayMet(id);
        WorkManagerTestInitHelper.getTestDriver(context).setPeriodDelayMet(id);
        return id;
    }
}
