package com.callevex.playfit2021.smart.ui.resetpassword;

import android.text.InputType;

import com.google.gson.JsonObject;
import com.callevex.playfit2021.smart.data.DataManager;
import com.callevex.playfit2021.smart.injection.component.ActivityComponent;
import com.callevex.playfit2021.smart.ui.forgotpassword.BaseOtpActivity;
import com.callevex.playfit2021.smart.util.AESEncryption;
import com.callevex.playfit2021.smart.util.ValidationUtil;

import javax.inject.Inject;

/**
 * Sets a new password for the account of the saved token, after a verified reset code or from the
 * account tab. The password is sent hashed, as login and sign-up send it.
 */
public class ResetPasswordActivity extends BaseOtpActivity {

    @Inject
    DataManager manager;

    @Override
    protected void inject(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    @Override
    protected void attachView() {
        setUp("Reset Password", "New Password", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                "Save", v -> resetPassword());
    }

    private void resetPassword() {
        String password = input();
        if (!ValidationUtil.isValidPassword(this, password)) {
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("password", AESEncryption.stringToSHA(password));
        send(manager.resetPassword(body), jsonObject -> {
            showToast("Password updated successfully");
            finish();
        });
    }
}
