package com.callevex.playfit2021.smart.ui.dialcentre;

import android.app.AlertDialog;
import android.content.Context;

import com.callevex.playfit2021.smart.R;

/** The watch-face screens' notices: type 1 the watch is not connected, 2 the phone is offline. */
public class ShowAlphaDialog {

    public static void show(int type, Context context) {
        new AlertDialog.Builder(context)
                .setMessage(type == 1 ? R.string.dial_watch_not_connected : R.string.dial_no_network)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
