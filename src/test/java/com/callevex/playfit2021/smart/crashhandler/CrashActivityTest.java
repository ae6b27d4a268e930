/*
 * Checks the crash path from start to end. An exception thrown on a background thread reaches the
 * app's default handler, which starts CrashActivity with the throwable in its intent and kills the
 * process. The other two tests build CrashActivity directly and press its buttons, moving the main
 * looper's clock forward to step through the report button's timed changes.
 */
package com.callevex.playfit2021.smart.crashhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.Button;

import com.callevex.playfit2021.smart.AppTestRule;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.ui.splash.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

/**
 * A crash anywhere in the app ends on the crash screen, whose buttons restart the app or report
 * the crash.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashActivityTest {
    @Rule
    public final AppTestRule app = new AppTestRule();

    @Test
    public void uncaughtExceptionOpensTheCrashScreenAndEndsTheProcess() throws InterruptedException {
        // A plain thread with no handler of its own, so its exception goes to the default
        // uncaught-exception handler; join makes the checks wait until that handler has run.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        worker.start();
        worker.join();

        // Started from the application context rather than from an activity, so the intent is read
        // from the application's shadow.
        Intent crash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CrashActivity.class.getName(), crash.getComponent().getClassName());
        assertEquals("boom", GlobalExceptionHandler.getThrowableFromIntent(crash).getMessage());
        // ShadowProcess records the kill instead of ending the test's JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void restartOpensTheLauncher() {
        CrashActivity crash = Robolectric.buildActivity(CrashActivity.class).setup().get();

        crash.findViewById(R.id.bRestartApp).performClick();

        assertEquals(SplashActivity.class.getName(), shadowOf(crash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(crash.isFinishing());
    }

    @Test
    public void reportShowsItsProgressThenCloses() {
        CrashActivity crash = Robolectric.buildActivity(CrashActivity.class).setup().get();
        Button report = crash.findViewById(R.id.bReport);

        report.performClick();
        // The first idle runs only the tasks due now, so the label changes at once; two more
        // seconds bring the second label and one more the finish.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Reporting...", report.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Reported.", report.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(crash.isFinishing());
    }
}
