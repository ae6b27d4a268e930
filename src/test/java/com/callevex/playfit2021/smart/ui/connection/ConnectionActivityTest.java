/*
 * Robolectric tests for the profile setup screen that comes before pairing. A name and a birth
 * date gate the first page, the second page's height and weight rulers feed the saved profile, and
 * Save hands off to the scan screen with SCREEN_FROM set. The longest test runs a full sign-up: a
 * photo is picked through a result intent and uploaded, the profile is filled in, and a scanned
 * watch is chosen. It then checks the server's stored profile, the shared preferences and the main
 * screen's request for the photo. Steps that go over the network are polled with app.await until
 * their effect shows.
 */
package com.callevex.playfit2021.smart.ui.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.callevex.playfit2021.smart.AppTestRule;
import com.callevex.playfit2021.smart.MainActivity;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.google.gson.JsonObject;
import com.llollox.androidtoggleswitch.widgets.ToggleSwitch;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ConnectionActivityTest {
    @Rule
    public final AppTestRule app = new AppTestRule();

    /** The name typed and 12 May 1990 picked as the birth date. */
    private static void enterNameAndBirthDate(ConnectionActivity activity, String name) {
        ((TextView) activity.findViewById(R.id.etName)).setText(name);
        // Clicking etDob shows the date picker as a fragment, and idling lets it be added so
        // findFragmentByTag("Select Dob") can find it.
        activity.findViewById(R.id.etDob).performClick();
        ShadowLooper.idleMainLooper();
        DatePickerDialog picker = (DatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("Select Dob");
        // The month is zero-based, so 4 is May. That is why the saved profile is later expected to
        // read 1990-05-12.
        picker.onDayOfMonthSelected(1990, 4, 12);
        // Pressing the picker's own OK button hands the selected day back to the screen.
        picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
    }

    @Test
    public void profileIsSavedAndSaveOpensTheScan() throws IOException {
        app.signUp("Ann", "ann@example.com");
        app.bluetoothReady();
        // The storage read permission is granted before the activity starts, so the image pick
        // below runs with it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ConnectionActivity activity = Robolectric.buildActivity(ConnectionActivity.class).setup().get();

        // uploadImage shows an AlertDialog, and its positive button starts a picking activity. The
        // intent of that activity is answered further down with receiveResult.
        activity.findViewById(R.id.uploadImage).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // A real 40x40 PNG is written to the cache folder, so the returned file Uri points at a
        // decodable image.
        File photo = new File(activity.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The recorded pick intent is fed back with RESULT_OK and the file Uri, as if that image
        // had been chosen.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        // The upload runs asynchronously, so the test waits until the server has logged a PUT
        // under /upload/ before it fills in the form.
        app.await(() -> app.server.requests().stream().anyMatch(r -> r.startsWith("PUT /upload/")));
        // The second child of genderSwitch is clicked next, and the server profile is later
        // expected to say Female.
        enterNameAndBirthDate(activity, "Ann Lee");
        ((ToggleSwitch) activity.findViewById(R.id.genderSwitch)).getChildAt(1).performClick();
        activity.findViewById(R.id.btnNext).performClick();
        ShadowLooper.idleMainLooper();
        // Tapping the middle of each ruler moves it off its starting value, giving the 175 height
        // and 110 weight asserted below. Left untouched, the rulers give 170 and 60, as the next
        // test shows.
        touchMiddle(activity.findViewById(R.id.height_picker));
        touchMiddle(activity.findViewById(R.id.weight_picker));
        activity.findViewById(R.id.btnSave).performClick();

        // Save starts ReconnectActivity with SCREEN_FROM set to SignupScreen, and that same intent
        // is used to build the scan screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReconnectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SignupScreen", next.getStringExtra("SCREEN_FROM"));
        ReconnectActivity scan = Robolectric.buildActivity(ReconnectActivity.class, next).setup().get();
        // A remote device at this address is named and passed to the first registered LE scan
        // callback with RSSI -50. This is how the scan screen learns of a watch.
        BluetoothDevice watch = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:01");
        shadowOf(watch).setName("PLAYFIT Strength");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().iterator().next().onLeScan(watch, -50, new byte[0]);
        ShadowLooper.idleMainLooper();
        ((RecyclerView) scan.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // ISDEVICE_ADDED is set once the chosen watch is registered, which happens asynchronously,
        // so it is awaited rather than read at once.
        app.await(() -> SmartApplication.sharePrefClass.getBoolean(SharePrefClass.Key.ISDEVICE_ADDED));

        JsonObject profile = app.server.profile("ann@example.com");
        assertEquals("Ann Lee", profile.get("name").getAsString());
        assertEquals("1990-05-12", profile.get("dob").getAsString());
        assertEquals("Female", profile.get("gender").getAsString());
        assertEquals(175, profile.get("height").getAsInt());
        assertEquals(110, profile.get("weight").getAsInt());
        // The uploaded file must exist on the server, must end the profile's img_url, and that URL
        // must also be stored locally under PROFILE_IMAGE.
        String fileName = app.uploadedFileName();
        assertNotNull(app.server.uploadedFile(fileName));
        String image = profile.get("img_url").getAsString();
        assertTrue(image.endsWith("/" + fileName));
        assertEquals(image, SmartApplication.sharePrefClass.getString(SharePrefClass.Key.PROFILE_IMAGE));
        assertEquals("Ann Lee", SmartApplication.sharePrefClass.getString(SharePrefClass.Key.NAME));
        // the main screen's header shows the photo, fetched from the image host (the stand-in here)
        Robolectric.buildActivity(MainActivity.class).setup();
        // A GET for the uploaded file name shows that the header loaded the photo from the stored
        // URL.
        app.await(() -> app.server.requests().contains("GET /" + fileName));
    }

    @Test
    public void untouchedRulersKeepTheHeightAndWeightTheyShow() {
        app.bluetoothReady();
        ConnectionActivity activity = Robolectric.buildActivity(ConnectionActivity.class).setup().get();
        enterNameAndBirthDate(activity, "Ann");
        activity.findViewById(R.id.btnNext).performClick();
        ShadowLooper.idleMainLooper();
        // No ruler was touched, so Save stores the starting values shown, 170 and 60.
        activity.findViewById(R.id.btnSave).performClick();

        assertEquals(170, SmartApplication.sharePrefClass.getInt(SharePrefClass.Key.HEIGHT));
        assertEquals(60, SmartApplication.sharePrefClass.getInt(SharePrefClass.Key.WEIGHT));
    }

    @Test
    public void nextNeedsANameAndABirthDate() {
        app.bluetoothReady();
        ConnectionActivity activity = Robolectric.buildActivity(ConnectionActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);

        // With the name empty, the first toast asks for it. Only after a name is typed does the
        // birth date check speak, and the pager stays on page 0 throughout.
        activity.findViewById(R.id.btnNext).performClick();
        assertEquals("Please enter name", ShadowToast.getTextOfLatestToast());
        ((TextView) activity.findViewById(R.id.etName)).setText("Ann");
        activity.findViewById(R.id.btnNext).performClick();
        assertEquals("Please select date of birth", ShadowToast.getTextOfLatestToast());
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void locationOffAsksToTurnItOn() {
        app.bluetoothReady();
        // GPS is switched off before the activity starts, so its launch shows the location dialog.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ConnectionActivity activity = Robolectric.buildActivity(ConnectionActivity.class).setup().get();

        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button queues the start of location settings, and idling lets it be
        // recorded before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /**
     * Sends a down and an up with the same timestamp, at the picker's horizontal centre and 10 px
     * from the top, which acts as a tap.
     */
    private static void touchMiddle(View picker) {
        long now = SystemClock.uptimeMillis();
        // x comes from getWidth, so the picker must already be measured. With a zero width, the
        // tap would hit the left edge instead.
        float x = picker.getWidth() / 2f;
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
    }
}
