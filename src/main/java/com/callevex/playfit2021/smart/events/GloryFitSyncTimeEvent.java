package com.callevex.playfit2021.smart.events;

/**
 *
 * event for syncing time settings.
 */


public class GloryFitSyncTimeEvent {
}
