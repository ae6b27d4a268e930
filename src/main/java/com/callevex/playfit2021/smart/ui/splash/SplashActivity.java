/*
 * Chooses the next screen from saved prefs, starts it, and finishes itself within onCreate, so the
 * splash never stays on the back stack. nextScreen checks three things in order: the logged-in
 * flag, the stored connected device, then SELECTED_WATCH_SDK. Only the watch connect screens get
 * the SCREEN_FROM extra naming the splash as caller.
 */
package com.callevex.playfit2021.smart.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.callevex.playfit2021.smart.ConnectionPLayFitSlim;
import com.callevex.playfit2021.smart.ConnectionPLayFitStrength;
import com.callevex.playfit2021.smart.Constants;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.ui.connection.ReconnectActivity;
import com.callevex.playfit2021.smart.ui.login.LoginActivity;
import com.callevex.playfit2021.smart.watchessdk.coolwear.ConnectionCoolWear;

/**
 * The launcher, also the restart target after a crash. It sends a logged-out user to log in, a
 * user with a paired watch to that watch family's connect screen, and a user without one to
 * device selection.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activity_splash_new);
        startActivity(nextScreen(SmartApplication.get(this).getSharePrefClass()));
        finish();
    }

    private Intent nextScreen(SharePrefClass sharePrefClass) {
        if (!sharePrefClass.getBoolean(SharePrefClass.Key.ISLOGGEDIN)) {
            return new Intent(this, LoginActivity.class);
        }
        // An empty or missing stored device address means no watch is paired, so a logged-in user
        // still goes to device selection.
        if (TextUtils.isEmpty(sharePrefClass.getString(SharePrefClass.Key.CONNECTED_DEVICE))) {
            return new Intent(this, ReconnectActivity.class);
        }
        Intent intent;
        // A missing key reads as 0 and falls to the default case, as does any other unknown value,
        // so it opens the Slim connect screen; 1 opens Strength and 2 opens CoolWear.
        switch (sharePrefClass.getInt(SharePrefClass.Key.SELECTED_WATCH_SDK, 0)) {
            case 1:
                intent = new Intent(this, ConnectionPLayFitStrength.class);
                break;
            case 2:
                intent = new Intent(this, ConnectionCoolWear.class);
                break;
            default:
                intent = new Intent(this, ConnectionPLayFitSlim.class);
                break;
        }
        intent.putExtra(Constants.SCREEN_FROM, Constants.SPLASH_SCREEN);
        return intent;
    }
}
