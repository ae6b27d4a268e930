/*
 * Asks for an e-mail address, posts it under "email_id" through manager.requestOtp, and on success
 * opens VerifyOtpActivity with the same address in the extra of that key. This screen then
 * finishes.
 */
package com.callevex.playfit2021.smart.ui.forgotpassword;

import android.content.Intent;
import android.text.InputType;

import com.google.gson.JsonObject;
import com.callevex.playfit2021.smart.data.DataManager;
import com.callevex.playfit2021.smart.injection.component.ActivityComponent;
import com.callevex.playfit2021.smart.util.ValidationUtil;

import javax.inject.Inject;

/**
 * Forgot password, first step: the server sends a reset code to the e-mail, then
 * VerifyOtpActivity asks for that code.
 */
public class RequestOtpActivity extends BaseOtpActivity {

    /**
     * Serves as both the JSON property and the intent extra key, so VerifyOtpActivity reads the
     * address back under the same name.
     */
    static final String EMAIL_ID = "email_id";

    @Inject
    DataManager manager;

    @Override
    protected void inject(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    @Override
    protected void attachView() {
        setUp("Forgot Password", "Email", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                "Send Code", v -> requestOtp());
    }

    private void requestOtp() {
        String email = input();
        // An address that fails ValidationUtil sends no request.
        if (!ValidationUtil.isValidEmail(this, email)) {
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty(EMAIL_ID, email);
        send(manager.requestOtp(body), jsonObject -> {
            startActivity(new Intent(this, VerifyOtpActivity.class).putExtra(EMAIL_ID, email));
            // Finishing here means back from the code screen does not return to this step.
            finish();
        });
    }
}
