/*
 * Reads the code and posts it, with the e-mail carried over from RequestOtpActivity, through
 * manager.verifyOtp. On success it stores the returned "token" in shared preferences and opens
 * ResetPasswordActivity, and this screen finishes.
 */
package com.callevex.playfit2021.smart.ui.forgotpassword;

import android.text.InputType;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.callevex.playfit2021.smart.data.DataManager;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.injection.component.ActivityComponent;
import com.callevex.playfit2021.smart.ui.resetpassword.ResetPasswordActivity;

import javax.inject.Inject;

/**
 * Forgot password, second step: the server checks the code from the e-mail; its token then lets
 * ResetPasswordActivity set the new password.
 */
public class VerifyOtpActivity extends BaseOtpActivity {

    @Inject
    DataManager manager;

    @Override
    protected void inject(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    @Override
    protected void attachView() {
        setUp("Verify Code", "Code", InputType.TYPE_CLASS_NUMBER, "Verify", v -> verifyOtp());
    }

    private void verifyOtp() {
        String otp = input();
        // Only emptiness is checked here. The number input type limits the keyboard, and the
        // server decides whether the code is right.
        if (TextUtils.isEmpty(otp)) {
            showToast("Please enter code");
            return;
        }
        JsonObject body = new JsonObject();
        // If the extra is missing, getStringExtra returns null and Gson stores the property as
        // JSON null.
        body.addProperty(RequestOtpActivity.EMAIL_ID, getIntent().getStringExtra(RequestOtpActivity.EMAIL_ID));
        body.addProperty("otp", otp);
        send(manager.verifyOtp(body), jsonObject -> {
            // The reply must hold a string "token". If it is absent, get returns null, the
            // exception is logged by send, and the screen stays open without moving on.
            sharePrefClass.put(SharePrefClass.Key.TOKEN, jsonObject.get("token").getAsString());
            openActivity(ResetPasswordActivity.class);
            finish();
        });
    }
}
