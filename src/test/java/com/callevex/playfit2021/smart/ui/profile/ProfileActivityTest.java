/*
 * Exercises the profile screen and its edit screen against the server held by AppTestRule. Each
 * test first stores a profile with profile(), then opens a screen and waits with app.await until
 * the asynchronous load has filled the views. The tests cover how the profile is formatted, the
 * round trip from the edit screen to the server and back to the reopened profile, validation
 * toasts in field order, and a gallery photo upload whose file name ends up in the saved img_url.
 */
package com.callevex.playfit2021.smart.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.callevex.playfit2021.smart.AppTestRule;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.ui.profile.editprofile.EditProfile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The profile screen shows the server's profile; its edit screen checks the form and saves it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
    @Rule
    public final AppTestRule app = new AppTestRule();

    /**
     * The cast to TextView fails if the id names any other kind of view.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Signs Ann up and sends the given JSON as her profile through the server's PUT endpoint, so
     * the screens under test load exactly this data.
     */
    private void profile(String json) {
        app.server.request("PUT", "/API/v1/user/profile", app.signUp("Ann", "ann@example.com"), json);
    }

    @Test
    public void showsTheServersProfile() {
        profile("{\"dob\":\"1990-05-17\",\"gender\":\"Female\",\"height\":165,\"weight\":58}");
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // Waiting on the name lets the network load finish before the other fields are read.
        app.await(() -> text(activity, R.id.tvName).equals("Ann"));

        assertEquals("ann@example.com", text(activity, R.id.tvEmail));
        assertEquals("Female", text(activity, R.id.tvGender));
        // The stored date 1990-05-17 is shown as day, month name and year, while height and weight
        // gain their units.
        assertEquals("17 May 1990", text(activity, R.id.tvDob));
        assertEquals("165 cm", text(activity, R.id.tvHeight));
        assertEquals("58 kg", text(activity, R.id.tvWeight));
    }

    @Test
    public void editedProfileIsStoredAndShown() {
        profile("{\"dob\":\"1990-05-17\",\"gender\":\"Female\",\"height\":165,\"weight\":58}");
        ActivityController<ProfileActivity> profile = Robolectric.buildActivity(ProfileActivity.class).setup();
        profile.get().findViewById(R.id.btnUpdateProfile).performClick();
        Intent edit = shadowOf(profile.get()).getNextStartedActivity();
        assertEquals(EditProfile.class.getName(), edit.getComponent().getClassName());
        // Pausing and stopping puts the profile screen behind the edit screen; the later
        // restart().resume() must bring in the edited values.
        profile.pause().stop();

        // The edit screen is built from the intent the profile screen started, so any extras it
        // carries are used here.
        EditProfile activity = Robolectric.buildActivity(EditProfile.class, edit).setup().get();
        EditText height = activity.findViewById(R.id.etHeight);
        app.await(() -> height.getText().toString().equals("165"));
        height.setText("170");
        activity.findViewById(R.id.rbMale).performClick();
        activity.findViewById(R.id.btnSave).performClick();
        // Waiting for the finish gives the save time to complete before the server's stored
        // profile is read.
        app.await(activity::isFinishing);

        assertEquals("Male", app.server.profile("ann@example.com").get("gender").getAsString());
        profile.restart().resume();
        app.await(() -> text(profile.get(), R.id.tvHeight).equals("170 cm"));
        assertEquals("Male", text(profile.get(), R.id.tvGender));
    }

    @Test
    public void missingFieldsAreNamedInOrder() {
        // An empty profile leaves the form blank except for the name, which the await below
        // expects to be Ann.
        profile("{}");
        EditProfile activity = Robolectric.buildActivity(EditProfile.class).setup().get();
        EditText name = activity.findViewById(R.id.etName);
        app.await(() -> name.getText().toString().equals("Ann"));
        name.setText("");
        // Each save click must show the message for the first field still empty, and filling that
        // field moves the next click on to the next message. This enforces the order name, dob,
        // height, weight; the last fill does nothing.
        String[] messages = {"Please enter name", "Please select dob", "Please enter height", "Please enter weight"};
        // The month is passed zero-based, as in the platform's date-picker callback, so 4 is May.
        Runnable[] fills = {() -> name.setText("Ann"), () -> activity.onDateSet(null, 1990, 4, 17),
                () -> ((EditText) activity.findViewById(R.id.etHeight)).setText("165"), () -> { }};
        for (int i = 0; i < messages.length; i++) {
            activity.findViewById(R.id.btnSave).performClick();
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            fills[i].run();
        }
        // None of the four rejected saves may reach the server's profile endpoint.
        assertFalse(app.server.requests().contains("PUT /API/v1/user/profile"));
    }

    @Test
    public void galleryPhotoIsUploadedAndSaved() throws Exception {
        profile("{\"dob\":\"1990-05-17\",\"gender\":\"Female\",\"height\":165,\"weight\":58}");
        // A real 40 by 30 JPEG is written to a temp file so that the upload has decodable bytes;
        // the gallery result below points at it with a file URI.
        java.io.File picture = java.io.File.createTempFile("photo", ".jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Read access to storage is granted up front, so no permission request comes before the
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        EditProfile activity = Robolectric.buildActivity(EditProfile.class).setup().get();
        app.await(() -> ((EditText) activity.findViewById(R.id.etName)).getText().length() > 0);

        activity.findViewById(R.id.ivProfilePic).performClick();
        // The photo click shows a dialog, and its positive button leads to the gallery pick that
        // the ACTION_PICK check below confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Handing back the result the gallery would give starts the upload, and the wait below
        // watches the server log for a PUT under /upload/.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        app.await(() -> app.server.requests().stream().anyMatch(r -> r.startsWith("PUT /upload/")));
        activity.findViewById(R.id.btnSave).performClick();
        app.await(activity::isFinishing);

        // The uploaded name is read back through the rule, so the asserts do not depend on how the
        // app names the file.
        String fileName = app.uploadedFileName();
        assertTrue(app.server.uploadedFile(fileName).length > 0);
        assertTrue(app.server.profile("ann@example.com").get("img_url").getAsString().endsWith("/" + fileName));
        // the profile shows the new photo, fetched from the image host (the stand-in here)
        Robolectric.buildActivity(ProfileActivity.class).setup();
        // The reopened profile must request the photo by that file name, which shows that the
        // screen loads the saved img_url.
        app.await(() -> app.server.requests().contains("GET /" + fileName));
    }
}
