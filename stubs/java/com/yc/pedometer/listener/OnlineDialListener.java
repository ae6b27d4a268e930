// Stand-in for the vendor watch SDK (GloryFit): the listener of a watch-face transfer.
package com.yc.pedometer.listener;

public interface OnlineDialListener {
    /** percent 0 to 100; 100: installed. */
    void onDialProgress(int percent);
}
