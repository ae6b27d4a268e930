package com.callevex.playfit2021.smart.dataupload.workmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import androidx.work.ListenableWorker;
import androidx.work.testing.TestWorkerBuilder;

import com.callevex.playfit2021.smart.AppTestRule;
import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executors;

/**
 * The scheduled token worker swaps the saved token for the server's new one and reports success.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenUpdateWorkerTest {
    @Rule
    public final AppTestRule app = new AppTestRule();

    @Test
    public void savesTheNewToken() {
        String oldToken = app.signUp("Ann", "ann@example.com");

        ListenableWorker.Result result = TestWorkerBuilder.from(RuntimeEnvironment.getApplication(),
                TokenUpdateWorker.class, Executors.newSingleThreadExecutor()).build().doWork();

        assertEquals(ListenableWorker.Result.success(), result);
        assertNotEquals(oldToken, SmartApplication.sharePrefClass.getString(SharePrefClass.Key.TOKEN));
        assertEquals("GET /API/v1/user/update-token", app.server.requests().get(app.server.requests().size() - 1));
    }
}
