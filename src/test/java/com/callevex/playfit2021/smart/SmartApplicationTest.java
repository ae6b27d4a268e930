package com.callevex.playfit2021.smart;

import static org.junit.Assert.assertEquals;

import backend.BackendServer;

import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J1: the started application hands out the data layer, which reaches the server with the saved
 * token.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartApplicationTest {
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("app.server.url", server.baseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty("app.server.url");
        server.stop();
    }

    @Test
    public void dataManagerCallsTheServerWithTheSavedToken() {
        String answer = server.request("POST", "/API/v1/user/signup", null,
                "{\"name\":\"Ann\",\"email_id\":\"ann@example.com\",\"password\":\"hash\"}");
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.TOKEN,
                JsonParser.parseString(answer).getAsJsonObject().get("token").getAsString());

        SmartApplication app = (SmartApplication) RuntimeEnvironment.getApplication();
        assertEquals("Ann", app.getComponent().apiManager().getProfile().blockingGet().getMsg().getName());
    }
}
