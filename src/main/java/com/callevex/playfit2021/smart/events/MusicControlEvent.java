/*
 * Carries one DeviceControlEventType value, set in the constructor and read back through
 * getMusicMode.
 */
package com.callevex.playfit2021.smart.events;

import com.callevex.playfit2021.smart.util.alarm.DeviceControlEventType;

/**
 * music control event.
 */

public class MusicControlEvent {

    /**
     * Package-private and never checked, so it may hold null.
     */
    DeviceControlEventType musicMode;

    public MusicControlEvent(DeviceControlEventType musicMode) {
        this.musicMode = musicMode;
    }

    public DeviceControlEventType getMusicMode() {
        return musicMode;
    }

}
