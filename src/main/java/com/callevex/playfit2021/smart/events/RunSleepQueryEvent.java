package com.callevex.playfit2021.smart.events;

/**
 *
 * this event marks query for sleep reading
 */

public class RunSleepQueryEvent {
     /* custom class not requires constructor*/
}
