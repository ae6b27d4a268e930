package com.callevex.playfit2021.smart.events;

/**
 *
 * this event is for connection timeout when device cannot be connected .
 */

public class ConnectionTimeoutEvent  {
}
