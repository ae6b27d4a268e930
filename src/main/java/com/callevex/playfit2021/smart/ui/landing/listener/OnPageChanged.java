/*
 * A one-method callback, onChanged, with no arguments and no result.
 */
package com.callevex.playfit2021.smart.ui.landing.listener;

public interface OnPageChanged {

    void onChanged();
}
