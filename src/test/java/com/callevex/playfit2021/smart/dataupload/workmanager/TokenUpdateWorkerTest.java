package com.callevex.playfit2021.smart.dataupload.workmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import androidx.work.ListenableWorker;
import androidx.work.testing.TestWorkerBuilder;

import backend.BackendServer;

import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Executors;

/**
 * The scheduled token worker swaps the saved token for the server's new one and reports success.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenUpdateWorkerTest {
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("app.server.url", server.baseUrl());
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty("app.server.url");
        server.stop();
        // The worker's DI graph fills SharePrefClass's process-wide instance with this test's
        // application; the next test's application needs its own.
        Field instance = SharePrefClass.class.getDeclaredField("sSharedPrefs");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void savesTheNewToken() {
        String answer = server.request("POST", "/API/v1/user/signup", null,
                "{\"name\":\"Ann\",\"email_id\":\"ann@example.com\",\"password\":\"hash\"}");
        String oldToken = JsonParser.parseString(answer).getAsJsonObject().get("token").getAsString();
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.TOKEN, oldToken);

        ListenableWorker.Result result = TestWorkerBuilder.from(RuntimeEnvironment.getApplication(),
                TokenUpdateWorker.class, Executors.newSingleThreadExecutor()).build().doWork();

        assertEquals(ListenableWorker.Result.success(), result);
        assertNotEquals(oldToken, SmartApplication.sharePrefClass.getString(SharePrefClass.Key.TOKEN));
        assertEquals("GET /API/v1/user/update-token", server.requests().get(server.requests().size() - 1));
    }
}
