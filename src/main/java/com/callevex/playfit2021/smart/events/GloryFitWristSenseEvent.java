package com.callevex.playfit2021.smart.events;

/**
 *
 * this event is dispatched when
 * wrist sense alert setting
 * has been changed.
 */

public class GloryFitWristSenseEvent {
     /* custom class not requires constructor*/
}
