package com.callevex.playfit2021.smart.events;

/**
 * Battery event dispatched through the Event Bus.
 */

public class BatteryEvent {

}
