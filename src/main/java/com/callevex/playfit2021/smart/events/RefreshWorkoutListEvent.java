package com.callevex.playfit2021.smart.events;

/**
 *
 * This event is received to refresh the workout list with new data
 */

public class RefreshWorkoutListEvent {
     /* custom class not requires constructor*/
}
