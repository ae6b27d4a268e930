// Stand-in for TickSeekBar (com.warkiz.tickseekbar): told of progress changes and of touches.
package com.warkiz.tickseekbar;

public interface OnSeekChangeListener {

    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(TickSeekBar seekBar);

    void onStopTrackingTouch(TickSeekBar seekBar);
}
