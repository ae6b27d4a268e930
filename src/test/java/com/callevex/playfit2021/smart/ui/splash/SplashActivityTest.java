/*
 * Checks where the launcher sends the user. Each test seeds login and watch state through the rule
 * or the prefs, starts SplashActivity with the package's launch intent, and asserts which activity
 * it starts first.
 */
package com.callevex.playfit2021.smart.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.callevex.playfit2021.smart.AppTestRule;
import com.callevex.playfit2021.smart.ConnectionPLayFitSlim;
import com.callevex.playfit2021.smart.ConnectionPLayFitStrength;
import com.callevex.playfit2021.smart.Constants;
import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.ui.connection.ReconnectActivity;
import com.callevex.playfit2021.smart.ui.login.LoginActivity;
import com.callevex.playfit2021.smart.watchessdk.coolwear.ConnectionCoolWear;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's launcher sends the user where the saved login and watch flags say.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The rule gives each test fresh app state, so a test that skips app.signUp starts logged out.
     */
    @Rule
    public final AppTestRule app = new AppTestRule();

    /** Starts the activity the launcher icon starts and returns the screen it opens. */
    private Intent launch() {
        // This asks the package manager for the launch intent of this package; SplashActivity is
        // then built with that intent as if the icon had been tapped.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() runs create, start and resume. getNextStartedActivity returns and removes the
        // first intent started, or null if none was, in which case the caller's getComponent
        // fails.
        return shadowOf(Robolectric.buildActivity(SplashActivity.class, launcher).setup().get()).getNextStartedActivity();
    }

    @Test
    public void loggedOutOpensLogin() {
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void loggedInWithoutWatchOpensDeviceSelection() {
        // app.signUp leaves Ann logged in but saves no watch address.
        app.signUp("Ann", "ann@example.com");
        assertEquals(ReconnectActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void savedWatchOpensItsFamilysConnectScreen() {
        app.signUp("Ann", "ann@example.com");
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.CONNECTED_DEVICE, "AA:BB:CC:DD:EE:01");
        // The order follows the SELECTED_WATCH_SDK values: 0 opens the Slim connect screen, 1
        // Strength and 2 CoolWear.
        Class<?>[] screens = {ConnectionPLayFitSlim.class, ConnectionPLayFitStrength.class, ConnectionCoolWear.class};
        for (int sdk = 0; sdk < screens.length; sdk++) {
            // Only the SDK index changes between passes; the saved address stays the same, and
            // each pass builds a new splash.
            SmartApplication.sharePrefClass.put(SharePrefClass.Key.SELECTED_WATCH_SDK, sdk);
            Intent next = launch();
            assertEquals(screens[sdk].getName(), next.getComponent().getClassName());
            // The connect screen is told through SCREEN_FROM that it came from the splash.
            assertEquals(Constants.SPLASH_SCREEN, next.getStringExtra(Constants.SCREEN_FROM));
        }
    }
}
