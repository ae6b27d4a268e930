/*
 * Exercises the login screen against the rule's test server. Accounts are created directly on the
 * server with the password passed through AESEncryption.stringToSHA, so the plain password typed
 * in the form must hash to the same value for login to succeed. Most tests first mark the location
 * disclosure as seen, so no dialog covers the form; the disclosure tests open the screen without
 * that mark. After a successful login the tests wait for the screen to finish, then check the next
 * screen and the session preferences.
 */
package com.callevex.playfit2021.smart.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.callevex.playfit2021.smart.AppTestRule;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.ui.connection.ConnectionActivity;
import com.callevex.playfit2021.smart.ui.connection.ReconnectActivity;
import com.callevex.playfit2021.smart.ui.forgotpassword.RequestOtpActivity;
import com.callevex.playfit2021.smart.ui.signup.SignUpActivity;
import com.callevex.playfit2021.smart.util.AESEncryption;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * The login screen: first-run disclosure, form checks, logging in against the server and the
 * links to the other account screens.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public final AppTestRule app = new AppTestRule();

    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** A screen past the first-run disclosure. */
    private LoginActivity openSeen() {
        // Must be stored before the screen is built, because a screen built without it shows the
        // disclosure dialog on creation.
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.LOCATION_DISCLOSURE, true);
        return open();
    }

    private void logIn(LoginActivity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.etLoginEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.etLoginPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
    }

    /** An account on the server with the password as the app sends it. */
    private void account(String email, String password) {
        // The token is null because signup needs no session; the name is fixed at Ann, which the
        // login tests later expect in NAME.
        app.server.request("POST", "/API/v1/user/signup", null, "{\"name\":\"Ann\",\"email_id\":\"" + email
                + "\",\"password\":\"" + AESEncryption.stringToSHA(password) + "\"}");
    }

    @Test
    public void disclosureShowsOnceAndAgreeAsksForLocation() {
        LoginActivity activity = open();
        // With no disclosure stored, the dialog is already showing once setup returns.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnAgree).performClick();
        // Reads Robolectric's record of the last runtime permission request; both location
        // permissions must be in it, in any order.
        List<String> asked = Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.containsAll(Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)));

        // Clears the recorded dialogs; otherwise getLatestDialog would still return the first
        // screen's dialog and the null check below could never pass.
        ShadowDialog.reset();
        open();
        // The second screen, built after the first was agreed to, shows no disclosure.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void disagreeClosesTheScreen() {
        LoginActivity activity = open();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDisAgree).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void invalidEmailSendsNothing() {
        // The address has no @, so the form rejects it with a toast, and the empty request log
        // shows that no call reached the server.
        logIn(openSeen(), "ann.example.com", "secret");
        assertEquals("Please enter valid email", ShadowToast.getTextOfLatestToast());
        assertTrue(app.server.requests().isEmpty());
    }

    @Test
    public void logInSavesTheSessionAndOpensDeviceSetUp() {
        account("ann@example.com", "secret");
        LoginActivity activity = openSeen();
        logIn(activity, "ann@example.com", "secret");
        // Login completes asynchronously, so the checks below run only after the screen has
        // finished.
        app.await(activity::isFinishing);

        assertEquals(ConnectionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // USER_ID must equal the id the server assigned to this email.
        assertEquals(app.server.userId("ann@example.com"), SmartApplication.sharePrefClass.getString(SharePrefClass.Key.USER_ID));
        assertEquals("Ann", SmartApplication.sharePrefClass.getString(SharePrefClass.Key.NAME));
        assertFalse(SmartApplication.sharePrefClass.getString(SharePrefClass.Key.TOKEN).isEmpty());
    }

    @Test
    public void logInWithAWatchOpensReconnectAndKeepsTheProfile() {
        account("ann@example.com", "secret");
        // Logs in directly to get a token; the regex keeps only the "token" string field of the
        // JSON reply, so {"token":"abc",...} becomes abc.
        String token = app.server.request("POST", "/API/v1/user/login", null, "{\"email_id\":\"ann@example.com\",\"password\":\""
                + AESEncryption.stringToSHA("secret") + "\"}").replaceAll(".*\"token\":\"([^\"]+)\".*", "$1");
        // Adds a profile and a watch to the account; this is what sets the test apart from the
        // previous one, and the expected next screen becomes ReconnectActivity.
        app.server.request("POST", "/API/v1/user/add-device", token, "{\"user\":{\"dob\":\"1990-05-17\",\"gender\":\"Female\","
                + "\"height\":165,\"weight\":58},\"device\":{\"device_name\":\"W1\",\"device_mac\":\"AA:BB:CC:DD:EE:01\"}}");
        LoginActivity activity = openSeen();
        logIn(activity, "ann@example.com", "secret");
        app.await(activity::isFinishing);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReconnectActivity.class.getName(), next.getComponent().getClassName());
        SharePrefClass prefs = SmartApplication.sharePrefClass;
        assertTrue(prefs.getBoolean(SharePrefClass.Key.ISLOGGEDIN));
        // The profile's "Female" is expected to be stored as GENDER_INT 1, with height and weight
        // copied as sent.
        assertEquals(1, prefs.getInt(SharePrefClass.Key.GENDER_INT));
        assertEquals(165, prefs.getInt(SharePrefClass.Key.HEIGHT));
        assertEquals(58, prefs.getInt(SharePrefClass.Key.WEIGHT));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        account("ann@example.com", "secret");
        LoginActivity activity = openSeen();
        logIn(activity, "ann@example.com", "guess");
        // Waits for any toast, whose text must then be the server's message for a wrong password.
        app.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Incorrect password", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void linksOpenSignUpAndForgotPassword() {
        LoginActivity activity = openSeen();
        activity.findViewById(R.id.forgotPassword).performClick();
        assertEquals(RequestOtpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Each getNextStartedActivity call consumes one intent, so each assert sees the intent its
        // own click started; finishing is only checked after both clicks.
        activity.findViewById(R.id.tvSignUp).performClick();
        assertEquals(SignUpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
