package com.callevex.playfit2021.smart.ui.connection;

import android.app.ProgressDialog;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the onboarding and scan screens. They choose and connect the watch themselves, so
 * unlike BaseActivity it injects nothing and sets no layout.
 */
public class BaseAutoConnectActivity extends AppCompatActivity {

    public void hideProgressDialog(ProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
