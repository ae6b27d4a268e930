package com.callevex.playfit2021.smart.watchessdk;

/**
 * EventBus event posted by the watch connection helpers when the link state changes. The state
 * is the SDK's code: 2 or 20 connected, 0 or 19 disconnected, 1 connecting.
 */
public class BleConnectStateChangeEvent {

    private final int state;

    public BleConnectStateChangeEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
