package com.callevex.playfit2021.smart.events;

/**
 *
 * This event is received when firmware version is updated.
 */

public class FirmwareVersionEvent {
     /* custom class not requires constructor*/
}
