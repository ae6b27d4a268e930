package com.callevex.playfit2021.smart.events;

/**
 * time format 12 or 24hour
 */

public class TimeFormatEvent {

}
