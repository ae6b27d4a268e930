package com.callevex.playfit2021.smart.events;

/**
 *
 * this event triggers updating of menstruation settings data.
 */

public class GloryFitMenstruationEvent {
}
