package com.callevex.playfit2021.smart.events;

/**
 *
 * this event is dispatched while steps are syncing for updating UI
 */

public class StepSyncingEvent {
     /* custom class not requires constructor*/
}
