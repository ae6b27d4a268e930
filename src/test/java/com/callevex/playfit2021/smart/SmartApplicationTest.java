package com.callevex.playfit2021.smart;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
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
    @Rule
    public final AppTestRule app = new AppTestRule();

    @Test
    public void dataManagerCallsTheServerWithTheSavedToken() {
        app.signUp("Ann", "ann@example.com");

        SmartApplication application = (SmartApplication) RuntimeEnvironment.getApplication();
        assertEquals("Ann", application.getComponent().apiManager().getProfile().blockingGet().getMsg().getName());
    }
}
