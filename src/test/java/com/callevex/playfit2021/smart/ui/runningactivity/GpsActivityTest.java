/*
 * Drives the GPS workout screen with a connected watch, granted location permissions and an
 * enabled GPS provider, all set up by open(). Timer and watch tests advance the clock with
 * ActivityNonGpsTest.idle and compare the commands the watch logged. Route tests hand the screen a
 * GoogleMap built from dynamic proxies and feed it fixes through the LocationManager shadow. The
 * route field is the shared state: the proxied polyline writes to it on setPoints and reads it on
 * getPoints, so the asserts see exactly the points the screen drew. Other tests cover the target
 * dialog and stopping with Bluetooth off.
 */
package com.callevex.playfit2021.smart.ui.runningactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.callevex.playfit2021.smart.AppTestRule;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.data.activitydata.HealthActivity;
import com.callevex.playfit2021.smart.localdatabase.DatabaseSigleton;
import com.callevex.playfit2021.smart.ui.nongpsactivity.ActivityNonGpsTest;
import com.callevex.playfit2021.smart.util.StepManager;
import com.google.android.gms.internal.maps.zzz;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.LatLng;
import com.yc.pedometer.info.SportsModesInfo;
import com.yc.pedometer.sdk.StandInWatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** GPS workout: the sport mode on the watch, the route from the location fixes, the target. */
@RunWith(RobolectricTestRunner.class)
public class GpsActivityTest {
    @Rule
    public final AppTestRule app = new AppTestRule();

    /**
     * Points of the drawn polyline, tied to the proxy in map(). JUnit creates a new test instance
     * for each test method, so every test starts with an empty list.
     */
    private final List<LatLng> route = new ArrayList<>();
    /**
     * The application's location service; its shadow both enables providers and delivers the
     * simulated fixes.
     */
    private final LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.LOCATION_SERVICE);

    private GpsActivity open() {
        app.connectGloryFit("AA:BB:CC:DD:EE:03");
        StandInWatch.functions[2] = 1; // the watch runs sports modes with the app
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Type 1 and the title extra select the run; the first test checks that the title is shown
        // and that the saved activity has type 1.
        return Robolectric.buildActivity(GpsActivity.class, new Intent().putExtra("type", 1).putExtra("title", "Running"))
                .setup().get();
    }

    /** The map as the map view hands it over once ready (none is ready here); it keeps the route's points. */
    private GoogleMap map() {
        // setPoints replaces the list's contents with the given points and getPoints returns a
        // fresh copy; any other call answers null.
        zzz line = (zzz) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{zzz.class}, (proxy, method, args) -> {
            if (method.getName().equals("getPoints")) return new ArrayList<>(route);
            if (method.getName().equals("setPoints")) {
                route.clear();
                route.addAll((List<LatLng>) args[0]);
            }
            return null;
        });
        // The delegate answers addPolyline with the line proxy and null otherwise, so drawing the
        // route goes through the route list.
        return new GoogleMap((IGoogleMapDelegate) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IGoogleMapDelegate.class}, (proxy, method, args) -> method.getName().equals("addPolyline") ? line : null));
    }

    /** A GPS fix taken seconds after the first one. */
    private static Location fix(double latitude, double longitude, float accuracy, int seconds) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        // Both wall time and elapsed realtime move by the same offset, so code reading either
        // clock sees the fixes 15 seconds apart.
        location.setTime(System.currentTimeMillis() + seconds * 1000L);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() + seconds * 1_000_000_000L);
        return location;
    }

    @Test
    public void runIsStartedPausedResumedAndStoppedOnTheWatch() {
        GpsActivity activity = open();
        // The 5.5 seconds idled here show as 00:02 on the timer, so not all of the idle time
        // counts toward the workout.
        ActivityNonGpsTest.idle(5500);
        assertEquals("Running", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("00:02", ((TextView) activity.findViewById(R.id.tvTimer)).getText().toString());

        activity.findViewById(R.id.ivPlayPause).performClick();
        // Three seconds pass while paused, yet the commands below still carry time=2, so paused
        // time is not counted.
        ActivityNonGpsTest.idle(3000);
        activity.findViewById(R.id.ivPlayPause).performClick();
        activity.findViewById(R.id.iv_stop).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The sport-mode log must hold exactly the setup call and three actions in this order,
        // each with time=2. Action 44 is only checked to appear somewhere in the full command log.
        assertEquals(Arrays.asList("setMultipleSportsModes(true, 1, 1)", "action=22, time=2", "action=33, time=2",
                "action=0, time=2"), ActivityNonGpsTest.sportModeCommands());
        assertTrue(StandInWatch.link.commands().toString().contains("action=44, time=2"));
        // The stopped run is saved with the screen's type and the two counted seconds.
        HealthActivity saved = StepManager.getHealthList(SmartApplication.sharePrefClass).get(0);
        assertEquals(1, saved.getType());
        assertEquals(2, saved.getDurations());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void watchValuesShowDistancePaceAndSpeedAndItsStopSavesTheRun() {
        GpsActivity activity = open();
        ActivityNonGpsTest.idle(5500);

        // Worked through the values shown: 10 m over 2 s is 0.01 km, a pace of 200 s per km shown
        // as 3'20'', and 5 m/s shown as 18.00 km/h. The 3 and the 25 appear as calories and steps.
        StandInWatch.reportSportsModes(89, 1, 0, new SportsModesInfo(10, 3, 0, 120, 25, 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0.01", text(activity, R.id.tv_min_per_km_miles));
        assertEquals("3'20''", text(activity, R.id.tv_times_per_minute));
        assertEquals("18.00", text(activity, R.id.tv_km_miles_per_hr));
        assertEquals("3", text(activity, R.id.tv_kcal));
        assertEquals("25", text(activity, R.id.tv_steps));

        StandInWatch.reportSportsModes(86, 1, 0, null); // stopped on the watch
        shadowOf(Looper.getMainLooper()).idle();
        // The watch's stop finishes the screen at once, and the stop click after it must not save
        // a second run, as the single saved entry shows.
        assertTrue(activity.isFinishing());
        activity.findViewById(R.id.iv_stop).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<HealthActivity> saved = StepManager.getHealthList(SmartApplication.sharePrefClass);
        assertEquals(1, saved.size());
        assertEquals(10, saved.get(0).getDistance(), 0);
        assertEquals(3, saved.get(0).getCalories());
    }

    private static String text(GpsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void accurateFixesFarEnoughApartBuildTheRouteAndAreStored() {
        GpsActivity activity = open();
        // onMapReady is called directly with the proxied map, with no real map view involved.
        activity.onMapReady(map());

        shadowOf(locations).simulateLocation(fix(52.5200, 13.4050, 5, 0));
        shadowOf(locations).simulateLocation(fix(52.5205, 13.4050, 5, 15)); // 55 m on
        shadowOf(locations).simulateLocation(fix(52.5210, 13.4050, 30, 30)); // too inaccurate
        shadowOf(locations).simulateLocation(fix(52.52052, 13.4050, 5, 45)); // 2 m from the last point
        shadowOf(Looper.getMainLooper()).idle();

        // Only the first two fixes are kept. The third fails on accuracy 30, and the fourth is
        // 0.00002 degrees of latitude, about 2.2 m, from the last kept point, while the second was
        // 0.0005 degrees, about 55 m.
        List<LatLng> expected = Arrays.asList(new LatLng(52.5200, 13.4050), new LatLng(52.5205, 13.4050));
        assertEquals(expected, route);
        List<LatLng> stored = new ArrayList<>();
        // Stored points are keyed by the run's start time in D_ID and read in insertion order, so
        // they must match the drawn route point for point.
        try (Cursor rows = DatabaseSigleton.getInstance().getDatabaseInstance(activity).rawQuery(
                "SELECT LATITUDE, LONGITUDE FROM HEALTH_GPS_ITEM WHERE D_ID = ? ORDER BY _id",
                new String[]{String.valueOf(activity.startTimeinMillies)})) {
            while (rows.moveToNext()) stored.add(new LatLng(rows.getDouble(0), rows.getDouble(1)));
        }
        assertEquals(expected, stored);
    }

    @Test
    public void gpsTurnedOnFromTheSettingsItAsksForStartsTheRoute() {
        GpsActivity activity = open();
        // GPS is switched off after open(), so onMapReady sends the user to the location settings
        // instead of drawing the route.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        activity.onMapReady(map());

        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Turning GPS back on before delivering the settings result lets the result start
        // tracking, which the single fix below then proves.
        shadowOf(activity).receiveResult(settings, android.app.Activity.RESULT_OK, null);
        shadowOf(locations).simulateLocation(fix(52.5200, 13.4050, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(new LatLng(52.5200, 13.4050)), route);
    }

    /**
     * Opens the target dialog and picks a spinner position; idling lets the selection listener run
     * before the caller continues.
     */
    private static Dialog targetDialog(GpsActivity activity, int position) {
        activity.findViewById(R.id.tv_set_target).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.select_target_value)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void targetDialogSetsTheChosenGoal() {
        GpsActivity activity = open();

        // Position 2 in the spinner's list is the one shown as 5 km below.
        Dialog dialog = targetDialog(activity, 2);
        dialog.findViewById(R.id.btn_done).performClick();

        assertEquals("5 km", ((TextView) activity.findViewById(R.id.tv_activity_target_value)).getText().toString());
        // Setting a goal replaces the set-target link with a progress bar.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sb_target_to_completed).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_set_target).getVisibility());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void otherTargetNeedsTheTypedValue() {
        GpsActivity activity = open();
        Dialog dialog = targetDialog(activity, 5);
        // The spinner is set to position 5 again after switching to time targets, which makes the
        // field for a typed value visible.
        dialog.findViewById(R.id.radio_button_time).performClick();
        ((Spinner) dialog.findViewById(R.id.select_target_value)).setSelection(5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_target_value).getVisibility());

        dialog.findViewById(R.id.btn_done).performClick();
        // An empty typed value is refused with a toast, and the dialog stays open.
        assertEquals("Enter target value", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.edt_txt_target_value)).setText("25");
        dialog.findViewById(R.id.btn_done).performClick();
        // The typed 25 with the time option selected is shown in minutes.
        assertEquals("25 Min", ((TextView) activity.findViewById(R.id.tv_activity_target_value)).getText().toString());
    }

    @Test
    public void stopWithBluetoothOffSavesNothing() {
        GpsActivity activity = open();
        // Bluetooth is turned off only after open(), so the run started normally before the stop.
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(false);

        activity.findViewById(R.id.iv_stop).performClick();

        assertEquals("Your activity has not been saved", ShadowToast.getTextOfLatestToast());
        // Nothing is saved, yet the screen still closes.
        assertTrue(StepManager.getHealthList(SmartApplication.sharePrefClass).isEmpty());
        assertTrue(activity.isFinishing());
    }
}
