/*
 * Checks the sport chooser: how the main screen reaches it, what confirming a tile starts, and
 * which tiles a watch type hides. Tests build the chooser with location permissions always
 * granted, plus any permissions passed in. They tap a tile, tap Yes in the confirmation dialog,
 * and read the next started intent for its class and its "type" and "title" extras. Without
 * storage permission, Yes starts a permission request and the chooser stays open.
 */
package com.callevex.playfit2021.smart.ui.loggeractivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.callevex.playfit2021.smart.AppTestRule;
import com.callevex.playfit2021.smart.MainActivity;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.ui.nongpsactivity.ActivityNonGps;
import com.callevex.playfit2021.smart.ui.runningactivity.GpsActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Choose a sport: a tile, its confirmation, and the workout screen that opens. */
@RunWith(RobolectricTestRunner.class)
public class LoggerActivityTest {
    @Rule
    public final AppTestRule app = new AppTestRule();

    /**
     * Location is granted for every test, but storage only when a caller passes it, which the
     * no-permission test relies on.
     */
    private LoggerActivity open(String... granted) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        return Robolectric.buildActivity(LoggerActivity.class).setup().get();
    }

    private static Intent confirm(LoggerActivity activity, int tile) {
        activity.findViewById(tile).performClick();
        // Takes the newest dialog, so the tile tap must have shown the confirmation just before.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void mainScreensAddTabOpensTheSportChooser() {
        app.signUp("Ann", "ann@example.com");
        app.connectGloryFit("AA:BB:CC:DD:EE:01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.bottomNavigationView.setSelectedItemId(R.id.bnAddActivity);

        List<String> opened = new ArrayList<>();
        // getNextStartedActivity removes each intent it returns, so the loop drains everything the
        // main screen started; intents without a component name no class and are skipped.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null) opened.add(next.getComponent().getClassName());
        }
        assertTrue(opened.contains(LoggerActivity.class.getName()));
    }

    @Test
    public void confirmingRunningOpensTheGpsWorkout() {
        LoggerActivity activity = open(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Intent next = confirm(activity, R.id.llRunning);

        assertEquals(GpsActivity.class.getName(), next.getComponent().getClassName());
        // The -1 default makes a missing extra fail the check instead of passing as 0.
        assertEquals(1, next.getIntExtra("type", -1));
        assertEquals("Running", next.getStringExtra("title"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void confirmingYogaOpensTheIndoorWorkout() {
        LoggerActivity activity = open(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Intent next = confirm(activity, R.id.llYoga);

        assertEquals(ActivityNonGps.class.getName(), next.getComponent().getClassName());
        assertEquals(19, next.getIntExtra("type", -1));
        assertEquals("Yoga", next.getStringExtra("title"));
    }

    @Test
    public void withoutStoragePermissionYesAsksForItAndStays() {
        // No extra permissions are passed, so storage stays ungranted.
        LoggerActivity activity = open();

        activity.findViewById(R.id.llWalking).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvYes).performClick();

        Intent asked = shadowOf(activity).getNextStartedActivity();
        // Robolectric records a runtime permission request as a started intent whose
        // REQUEST_PERMISSIONS_NAMES extra lists the permissions; the first entry must be storage.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);
        // Nothing further was started, so no workout screen opened.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void daFitWatchShowsOnlyItsSports() {
        // Watch SDK 1 is stored before the chooser is built; with it Yoga is hidden and rope
        // skipping stays visible.
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.SELECTED_WATCH_SDK, 1);
        LoggerActivity activity = open();

        assertEquals(View.GONE, activity.findViewById(R.id.llYoga).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llRopeSkipping).getVisibility());
    }
}
