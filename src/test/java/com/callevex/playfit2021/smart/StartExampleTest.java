package com.callevex.playfit2021.smart;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;

/** The start example runs and saves a picture of the login screen, the first screen it opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartExampleTest {
    @Rule
    public final AppTestRule app = new AppTestRule();

    @Test
    public void savesAPictureOfTheLoginScreen() throws IOException {
        File login = new File(StartExample.SCREENS, "1-LoginActivity.png");
        login.delete();
        StartExample.follow(app);
        assertTrue(login.length() > 0);
    }
}
