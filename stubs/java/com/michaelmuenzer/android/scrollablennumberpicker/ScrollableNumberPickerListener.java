// Stand-in for ScrollableNumberPicker (com.michaelmuenzer.android.scrollablennumberpicker): told of each new value.
package com.michaelmuenzer.android.scrollablennumberpicker;

public interface ScrollableNumberPickerListener {
    void onNumberPicked(int value);
}
