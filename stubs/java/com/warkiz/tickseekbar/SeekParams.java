// Stand-in for TickSeekBar (com.warkiz.tickseekbar): what onSeeking reports.
package com.warkiz.tickseekbar;

public class SeekParams {

    public TickSeekBar seekBar;
    public int progress;

    SeekParams(TickSeekBar seekBar, int progress) {
        this.seekBar = seekBar;
        this.progress = progress;
    }
}
