package com.callevex.playfit2021.smart.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.Toast;

import com.callevex.playfit2021.smart.SmartApplication;

/**
 * Input checks of the login and sign-up forms; each failed check tells the user why.
 */
public class ValidationUtil {

    public static boolean isValidEmail(Context context, String email) {
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(context, "Please enter email", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Toast.makeText(context, "Please enter valid email", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public static boolean isValidPassword(Context context, String password) {
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(context, "Please enter password", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Toast through the application context, for callers without an activity.
     */
    public static void showToast(String msg) {
        Toast.makeText(SmartApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
