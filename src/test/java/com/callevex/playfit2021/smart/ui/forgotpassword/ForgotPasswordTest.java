/*
 * Walks the forgot-password flow from the login screen: the e-mail screen, the code screen and the
 * reset screen, each started from the intent the one before it launched. The server's accounts are
 * checked through direct requests to it. A second test checks that an unknown e-mail and a wrong
 * code leave their screens open and show the server's message as a toast.
 */
package com.callevex.playfit2021.smart.ui.forgotpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.callevex.playfit2021.smart.AppTestRule;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.ui.login.LoginActivity;
import com.callevex.playfit2021.smart.ui.resetpassword.ResetPasswordActivity;
import com.callevex.playfit2021.smart.util.AESEncryption;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Forgot password from the login screen: request a code, verify it, set a new password.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {
    @Rule
    public final AppTestRule app = new AppTestRule();

    /** Starts the screen the intent names, types the text and presses its button. */
    private Activity submit(Intent intent, String text) throws ClassNotFoundException {
        // Loads the class that the intent names, so the same helper can drive each of the three
        // screens.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, so its views exist before
        // the text is typed.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        ((android.widget.EditText) activity.findViewById(R.id.etInput)).setText(text);
        activity.findViewById(R.id.btnSubmit).performClick();
        return activity;
    }

    /**
     * Waits until the screen closes itself, then returns the intent it started last.
     */
    private Intent next(Activity activity) {
        app.await(activity::isFinishing);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Sends the SHA hash from AESEncryption, the same form the signup below stores; a rejected
     * login makes the request throw IllegalStateException.
     */
    private String logIn(String password) {
        return app.server.request("POST", "/API/v1/user/login", null, "{\"email_id\":\"ann@example.com\",\"password\":\""
                + AESEncryption.stringToSHA(password) + "\"}");
    }

    private Intent fromLogin() {
        // Set before the login screen is built.
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.LOCATION_DISCLOSURE, true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgotPassword).performClick();
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void resetWithTheMailedCode() throws Exception {
        // The account is created directly on the server with the password "old".
        app.server.request("POST", "/API/v1/user/signup", null, "{\"name\":\"Ann\",\"email_id\":\"ann@example.com\",\"password\":\""
                + AESEncryption.stringToSHA("old") + "\"}");

        Intent verify = next(submit(fromLogin(), "ann@example.com"));
        assertEquals(VerifyOtpActivity.class.getName(), verify.getComponent().getClassName());
        // Reads the code the server stored for this e-mail, since no mail is sent in the test.
        Intent reset = next(submit(verify, app.server.resetCode("ann@example.com")));
        assertEquals(ResetPasswordActivity.class.getName(), reset.getComponent().getClassName());
        app.await(submit(reset, "new")::isFinishing);

        assertEquals("Password updated successfully", ShadowToast.getTextOfLatestToast());
        // The new password logs in, while the old one is now refused.
        logIn("new");
        assertThrows(IllegalStateException.class, () -> logIn("old"));
    }

    @Test
    public void unknownEmailAndWrongCodeShowTheServersMessage() throws Exception {
        Activity request = submit(fromLogin(), "bob@example.com");
        // Waits for the server's answer to arrive as a toast; the screen must stay open.
        app.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No account with this e-mail", ShadowToast.getTextOfLatestToast());
        assertFalse(request.isFinishing());

        app.signUp("Ann", "ann@example.com");
        // Asks for a code directly, so the account has one and the wrong code below is compared
        // against it.
        app.server.request("POST", "/API/v1/user/forgot-password", null, "{\"email_id\":\"ann@example.com\"}");
        // Clears the earlier toast so the wait below sees only the new one.
        ShadowToast.reset();
        // Opens the code screen straight away with the e-mail as the "email_id" extra.
        Activity verify = submit(new Intent(request, VerifyOtpActivity.class).putExtra("email_id", "ann@example.com"), "1234567");
        app.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid code", ShadowToast.getTextOfLatestToast());
        assertFalse(verify.isFinishing());
    }
}
