/*
 * Exercises MainActivity end to end against the BackendServer from AppTestRule, the DaFit and
 * GloryFit StandInWatch links, and the DeviceLocation shadows for fused location and geocoding.
 * Each test signs a user up, pairs or links a watch through LandingKit and launches the activity.
 * It then checks views, toasts, dialogs, started intents, server requests, scheduled work or
 * notifications. Server answers arrive on other threads, so checks that depend on them go through
 * LandingKit.waitFor. That call gives up after about 5 s without failing, so the assertion that
 * follows it is what makes a test fail.
 */
package com.callevex.playfit2021.smart;

import static com.callevex.playfit2021.smart.LandingKit.MAC;
import static com.callevex.playfit2021.smart.LandingKit.launch;
import static com.callevex.playfit2021.smart.LandingKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.ui.connection.ReconnectActivity;
import com.callevex.playfit2021.smart.ui.landing.FragmentAccount;
import com.callevex.playfit2021.smart.ui.landing.FragmentDetails;
import com.callevex.playfit2021.smart.ui.landing.FragmentSettings;
import com.crrepa.ble.conn.StandInWatch;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The main screen: header, tabs, prompts, connection button, start-up work, weather, battery. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceLocation.Fused.class, DeviceLocation.Geocoding.class})
public class MainActivityTest {
    // Starts the server and resets shared singletons around each test; its server field supplies
    // the base URL, request log, device list, weather and store page.
    @Rule
    public final AppTestRule app = new AppTestRule();

    @Test
    public void headerShowsTheUserTodayAndThePhoto() {
        app.signUp("Ann", "ann@example.com");
        // The photo URL points at the test server, so loading the photo shows up in the server's
        // request log.
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.PROFILE_IMAGE, app.server.baseUrl() + "/files/ann.png");
        LandingKit.connectDaFit(app);

        MainActivity main = launch();

        assertEquals("Ann", text(main, R.id.tvUserName));
        Date now = new Date();
        // The date line is the day of the month with an ordinal suffix, a space, then the month
        // name, a comma and the four-digit year; for day 22 it starts 22nd. The regex accepts any
        // of the four suffixes, not only the right one for the day.
        String day = new SimpleDateFormat("d", Locale.getDefault()).format(now);
        assertTrue(text(main, R.id.tvCurrentDate).matches(day + "(st|nd|rd|th) "
                + new SimpleDateFormat("MMMM, yyyy", Locale.getDefault()).format(now)));
        // waitFor does not fail on its own, so the assertion on the next line carries the check.
        waitFor(() -> app.server.requests().contains("GET /files/ann.png"));
        assertTrue(app.server.requests().contains("GET /files/ann.png"));
        // The home page is attached under the tag FragmentHome at start.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("FragmentHome"));
    }

    @Test
    public void withNoSavedWatchItOpensTheReconnectScreen() {
        app.signUp("Ann", "ann@example.com");
        LandingKit.pair(app, 1);
        // Clearing the saved device after pairing leaves MainActivity with no last watch to
        // reconnect.
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.CONNECTED_DEVICE, "");

        MainActivity main = launch();

        assertEquals(ReconnectActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Last Connected Device not found!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bottomTabsLoadTheirPages() {
        app.signUp("Ann", "ann@example.com");
        LandingKit.pair(app, 0);
        MainActivity main = launch();

        main.bottomNavigationView.setSelectedItemId(R.id.bnDetails);
        LandingKit.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("FragmentDetails") instanceof FragmentDetails);
        main.bottomNavigationView.setSelectedItemId(R.id.bnLeaderBoard);
        LandingKit.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("FragmentLeaderBoard") instanceof FragmentSettings);
        main.bottomNavigationView.setSelectedItemId(R.id.bnAccount);
        LandingKit.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("FragmentAccount") instanceof FragmentAccount);
        // with no watch connected, the activity tab and the workout logger stay closed
        main.bottomNavigationView.setSelectedItemId(R.id.bnActivity);
        // The refused selection leaves the last accepted tab, Account, selected.
        assertEquals(R.id.bnAccount, main.bottomNavigationView.getSelectedItemId());
        main.bottomNavigationView.setSelectedItemId(R.id.bnAddActivity);
        // The workout logger answers with this toast instead of opening.
        assertEquals("Device connection in progress, please wait", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationAccessPromptOpensItsSettingsUntilGranted() {
        app.signUp("Ann", "ann@example.com");
        LandingKit.connectDaFit(app);
        MainActivity main = launch();

        // With a DaFit watch linked and notification access not yet granted, the latest dialog
        // after launch is the access prompt.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LandingKit.idle();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());

        // Access is granted by writing this package's listener component into the secure setting
        // that lists enabled notification listeners.
        Settings.Secure.putString(main.getContentResolver(), "enabled_notification_listeners",
                main.getPackageName() + "/.service.BackgroundListenerService");
        // Resetting forgets the first launch's dialog, so the null check sees only what the second
        // launch shows.
        ShadowDialog.reset();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void connectionIconFollowsTheWatch() {
        app.signUp("Ann", "ann@example.com");
        LandingKit.connectDaFit(app);
        MainActivity main = launch();
        // connectDaFit leaves the link up before launch, so the button starts with the connected
        // drawable.
        assertEquals(R.drawable.watch_connected, icon(main));

        // Switching the watch off ends the link; the test then waits until the disconnected toast
        // shows before reading the icon.
        StandInWatch.link.off();
        waitFor(() -> "disconnected".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(R.drawable.watch_disconnected, icon(main));
        assertEquals("disconnected", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void connectionButtonAsksForBluetoothThenReconnectsTheWatch() {
        app.signUp("Ann", "ann@example.com");
        LandingKit.pair(app, 0);
        com.yc.pedometer.sdk.StandInWatch.link.on(MAC);
        // The adapter is off while the permissions and GPS stay granted, so the button's first
        // click asks to enable Bluetooth.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        MainActivity main = launch();
        assertEquals(R.drawable.watch_disconnected, icon(main));

        main.fab_device_connection_status.performClick();
        // The request is started for a result, so it shows among activities started for result
        // rather than among plain starts.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // With the adapter on, a second click connects the GloryFit watch that pair(app, 0) saved.
        main.fab_device_connection_status.performClick();
        waitFor(() -> "connected".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(R.drawable.watch_connected, icon(main));
        assertTrue(com.yc.pedometer.sdk.StandInWatch.link.isConnected());
    }

    @Test
    public void startRegistersTheWatchAndSchedulesTheBackgroundWork() throws Exception {
        String firstToken = app.signUp("Ann", "ann@example.com");
        LandingKit.connectDaFit(app);

        launch();
        // Waits for two effects of start-up: the watch appearing on the server under the user's
        // e-mail, and a token different from the sign-up one replacing it in the prefs.
        waitFor(() -> !app.server.devices("ann@example.com").isEmpty()
                && !firstToken.equals(SmartApplication.sharePrefClass.getString(SharePrefClass.Key.TOKEN)));

        assertEquals(MAC, app.server.devices("ann@example.com").get(0).get("device_mac").getAsString());
        assertNotEquals(firstToken, SmartApplication.sharePrefClass.getString(SharePrefClass.Key.TOKEN));
        // get() blocks on the future that WorkManager returns; the test WorkManager set up by
        // AppTestRule answers it.
        List<WorkInfo> background = WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosForUniqueWork("BACKGROUND_TASK").get();
        // Only the first entry is checked: it must be waiting rather than running or finished, and
        // it must carry the connection worker tag.
        assertEquals(WorkInfo.State.ENQUEUED, background.get(0).getState());
        assertTrue(background.get(0).getTags().contains("CONNECTION_WORKER_TAG"));
    }

    @Test
    public void storePageWithAnotherVersionShowsTheUpdatePrompt() {
        app.signUp("Ann", "ann@example.com");
        LandingKit.connectDaFit(app);
        // Runs AsyncTask work inline on the calling thread, so the store page is fetched and
        // compared during launch().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app.server.setStorePage(storePage("2.10.1"));
        launch();
        // With store version 2.10.1 no update prompt shows, so the latest dialog is still the
        // notification-access one.
        assertEquals("Notification Access", title(ShadowDialog.getLatestDialog()));

        app.server.setStorePage(storePage("2.11.0"));
        launch();
        // A store page with 2.11.0 makes the update prompt the latest dialog on this second
        // launch.
        assertEquals("New version available", title(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void weatherAtTheDeviceLocationFillsTheHeaderAndReachesTheWatch() {
        app.signUp("Ann", "ann@example.com");
        LandingKit.connectDaFit(app);
        // The server's forecast: current temperature 23.6 with icon 10d, and one daily entry with
        // min 14.2, max 24.5 and icon 01d.
        app.server.setWeather("{\"current\":{\"sunrise\":1,\"sunset\":2,\"temp\":23.6,\"weather\":[{\"icon\":\"10d\"}]},"
                + "\"daily\":[{\"temp\":{\"min\":14.2,\"max\":24.5},\"weather\":[{\"icon\":\"01d\"}]}]}");
        Address pune = new Address(Locale.ENGLISH);
        pune.setLocality("Pune");
        pune.setLatitude(18.52);
        pune.setLongitude(73.85);
        DeviceLocation.places = List.of(pune);
        // The fused fix and the geocoder result share coordinates, so the weather request carries
        // lat 18.52 and lon 73.85 and the city is Pune.
        DeviceLocation.fused = location(18.52, 73.85);

        MainActivity main = launch();
        waitFor(() -> !text(main, R.id.current_temperature_field).equals("--"));

        // 23.6 rounds to 24 for the header, followed by a space and the Celsius sign.
        assertEquals("24 \u2103", text(main, R.id.current_temperature_field));
        // The watch gets today's weather with the geocoded city and the rounded temperature; the
        // test expects weatherId 3 for the current entry.
        assertTrue(StandInWatch.link.commands().contains("sendTodayWeather(CRPTodayWeatherInfo{city=Pune, temp=24, weatherId=3})"));
        // The one daily entry becomes one future entry: 14.2 becomes 14 and 24.5 becomes 25, so
        // halves round up. The test expects weatherId 0 for it.
        assertTrue(StandInWatch.link.commands().contains("sendFutureWeather(CRPFutureWeatherInfo{future=[FutureBean{weatherId=0, lowTemperature=14, highTemperature=25}]})"));
        // The request path starts with onecall, then lat and lon copied from the location in that
        // order.
        assertTrue(app.server.requests().stream().anyMatch(r -> r.startsWith("GET /data/2.5/onecall?&lat=18.52&lon=73.85&")));
    }

    @Test
    public void withoutAFusedFixTheWeatherTakesTheGpsLocation() {
        app.signUp("Ann", "ann@example.com");
        LandingKit.connectDaFit(app);
        app.server.setWeather("{\"current\":{\"sunrise\":1,\"sunset\":2,\"temp\":9.4,\"weather\":[{\"icon\":\"13d\"}]},\"daily\":[]}");
        Address oslo = new Address(Locale.ENGLISH);
        oslo.setLocality("Oslo");
        oslo.setLatitude(59.91);
        oslo.setLongitude(10.75);
        DeviceLocation.places = List.of(oslo);
        // With no fused fix, the GPS provider's last location set below is the only fix, and its
        // coordinates must show up in the request.
        DeviceLocation.fused = null;
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(59.91, 10.75));

        MainActivity main = launch();
        waitFor(() -> !text(main, R.id.current_temperature_field).equals("--"));

        // 9.4 rounds down to 9; the empty daily list still leaves the header filled.
        assertEquals("9 \u2103", text(main, R.id.current_temperature_field));
        assertTrue(app.server.requests().stream().anyMatch(r -> r.startsWith("GET /data/2.5/onecall?&lat=59.91&lon=10.75&")));
    }

    @Test
    public void lowWatchBatteryOnResumeWarnsTheUser() {
        app.signUp("Ann", "ann@example.com");
        LandingKit.connectDaFit(app);
        // The battery level the watch reports; at 80 no warning is posted.
        StandInWatch.battery = 80;
        launch();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(notifications).getNotification(1002));

        StandInWatch.battery = 15;
        // A second launch builds a new activity, which reads the battery again.
        launch();
        Notification warning = shadowOf(notifications).getNotification(1002);
        // The text carries the reported level, 15, in parentheses with a percent sign.
        assertTrue(warning.extras.getString(Notification.EXTRA_TEXT).contains("low battery(15%)"));
    }

    // Builds a minimal store page holding only the boxes with class htlgb, in order.
    private static String storePage(String version) {
        StringBuilder page = new StringBuilder("<html><body>");
        // the version sits in the seventh box of the page's additional information
        String[] values = {"June 1, 2026", "10,000+", "1M", "12 MB", "6.0 and up", "Everyone", version};
        for (String value : values) page.append("<div class=\"htlgb\">").append(value).append("</div>");
        return page.append("</body></html>").toString();
    }

    private static Location location(double lat, double lon) {
        // Built on the GPS provider, so it serves both as the fused fix and as the GPS last-known
        // location.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        return location;
    }

    private static String title(android.app.Dialog dialog) {
        // Returns null for a dialog that is not an AlertDialog or has no title view, so
        // assertEquals reports a mismatch instead of failing on a cast.
        if (!(dialog instanceof AlertDialog)) return null;
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        return title == null ? null : title.getText().toString();
    }

    private static int icon(MainActivity main) {
        FloatingActionButton fab = main.fab_device_connection_status;
        // Robolectric records the resource a drawable was created from, so the result compares
        // directly with R.drawable ids.
        return shadowOf(fab.getDrawable()).getCreatedFromResId();
    }

    static String text(Activity activity, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is not in the activity's views.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
