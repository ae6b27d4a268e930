package com.callevex.playfit2021.smart.events;

/**
 *
 * this event is used for device connection status after going back from searching.
 */

public class ConnectionBackEvent{
}
