package com.callevex.playfit2021.smart.events;

/**
 * Event for alarm creation.
 */

public class CreateAlarmEvent {

}
