/*
 * Thin wrapper around android.util.Log that writes every message under one fixed tag. Each method
 * logs msg.toString() at its level and returns Log's result, or -1 when printing is off or msg is
 * null.
 */
package com.callevex.playfit2021.smart.watchessdk;

import android.util.Log;

public class Logger {

    private static final String DEFAULT_TAG = "PLAYFITAPP::";
    /**
     * Always true here and never changed in this class, so only a null msg produces -1.
     */
    private static boolean print = true;

    /**
     * Instantiates a new logger.
     */
    private Logger() {
        /* cannot be instantiated */
    }

    static public int i(Object msg) {
        int r = -1;
        if (print) {
            if (msg != null) {
                r = Log.i(DEFAULT_TAG, msg.toString());
            }
        }
        return r;
    }

    static public int d(Object msg) {
        int r = -1;
        if (print) {
            if (msg != null) {
                r = Log.d(DEFAULT_TAG, msg.toString());
            }
        }
        return r;
    }

    static public int e(Object msg) {
        int r = -1;
        if (print) {
            if (msg != null) {
                r = Log.e(DEFAULT_TAG, msg.toString());
            }
        }
        return r;
    }

    static public int v(Object msg) {
        int r = -1;
        if (print) {
            if (msg != null) {
                r = Log.v(DEFAULT_TAG, msg.toString());
            }
        }
        return r;
    }
}
