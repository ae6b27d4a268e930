package com.callevex.playfit2021.smart.events;

/**
 * phone call alert enable or disable event
 */

public class PhoneCallAlertEvent {

    /**
     * True when call alerts are enabled, false when disabled.
     */
    public boolean isCallAlert;

    public PhoneCallAlertEvent(boolean isCallAlert) {
        this.isCallAlert = isCallAlert;
    }
}
