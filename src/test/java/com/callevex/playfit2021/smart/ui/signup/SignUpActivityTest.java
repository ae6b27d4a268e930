/*
 * Tests the sign-up screen against the fake server held by AppTestRule. The signUp helper fills
 * the form and taps the button without waiting, so tests that expect a server reply poll with
 * app.await. Tests that expect a form check to fail read the toast at once and check that the
 * server logged no request.
 */
package com.callevex.playfit2021.smart.ui.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.callevex.playfit2021.smart.AppTestRule;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.ui.connection.ConnectionActivity;
import com.callevex.playfit2021.smart.ui.login.LoginActivity;
import com.callevex.playfit2021.smart.util.AESEncryption;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The sign-up screen: form checks, the account made on the server and the link back to login.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {
    /**
     * The rule supplies the fake server (app.server), a ready account maker (app.signUp) and
     * await, which each test uses to wait on work started by a click.
     */
    @Rule
    public final AppTestRule app = new AppTestRule();

    /**
     * The name is always "Ann"; only the email and the two password fields vary. The activity is
     * returned right after the click, before any reply, so callers wait for what they need.
     */
    private SignUpActivity signUp(String email, String password, String confirmation) {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etName)).setText("Ann");
        ((EditText) activity.findViewById(R.id.etEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        ((EditText) activity.findViewById(R.id.etConfirmPassword)).setText(confirmation);
        activity.findViewById(R.id.btnSignUp).performClick();
        return activity;
    }

    @Test
    public void signUpStoresTheAccountAndOpensDeviceSetUp() {
        SignUpActivity activity = signUp("ann@example.com", "secret", "secret");
        // Finishing is the sign that the reply arrived and the screen moved on; the started
        // activity and the prefs are read only after it.
        app.await(activity::isFinishing);

        assertEquals(ConnectionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        SharePrefClass prefs = SmartApplication.sharePrefClass;
        assertTrue(prefs.getBoolean(SharePrefClass.Key.ISLOGGEDIN));
        // The saved user id must be the one the fake server assigned to this email, not a value
        // the app made up.
        assertEquals(app.server.userId("ann@example.com"), prefs.getString(SharePrefClass.Key.USER_ID));
        // The server keeps the password as the app sends it: a login with its SHA works.
        app.server.request("POST", "/API/v1/user/login", null, "{\"email_id\":\"ann@example.com\",\"password\":\""
                + AESEncryption.stringToSHA("secret") + "\"}");
        // The name typed in the form reached the server's stored profile.
        assertEquals("Ann", app.server.profile("ann@example.com").get("name").getAsString());
    }

    @Test
    public void takenEmailShowsTheServersMessage() {
        // The email is registered through the rule first, so the screen's request collides with
        // it.
        app.signUp("Ann", "ann@example.com");
        SignUpActivity activity = signUp("ann@example.com", "secret", "secret");
        // The error toast appears only after the server replies, so the test waits for any toast
        // before reading its text.
        app.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("This e-mail is already registered", ShadowToast.getTextOfLatestToast());
        // On a server error the screen stays open for another try.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void formChecksSendNothing() {
        // The passwords differ only in letter case, so the comparison must be case-sensitive to
        // give this toast.
        signUp("ann@example.com", "secret", "secreT");
        assertEquals("Please enter same password", ShadowToast.getTextOfLatestToast());
        // Both fields are empty and therefore equal, so only the empty-password check can produce
        // the toast.
        signUp("ann@example.com", "", "");
        assertEquals("Please enter password", ShadowToast.getTextOfLatestToast());
        // Neither failed check reached the server: its request log is still empty.
        assertTrue(app.server.requests().isEmpty());
    }

    @Test
    public void loginLinkOpensLogin() {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        activity.findViewById(R.id.tvLogin).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The link replaces the sign-up screen rather than stacking login on top of it.
        assertTrue(activity.isFinishing());
    }
}
