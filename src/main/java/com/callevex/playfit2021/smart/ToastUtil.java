/*
 * Shows a short toast with the given text, using the application context from SmartApplication.
 */
package com.callevex.playfit2021.smart;

import android.widget.Toast;

public class ToastUtil {


    public static void showToast(String msg) {
        Toast.makeText(SmartApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
