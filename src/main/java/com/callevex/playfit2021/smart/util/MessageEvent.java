package com.callevex.playfit2021.smart.util;

/**
 * EventBus event asking BackgroundListenerService to set its GloryFit callbacks again.
 */
public class MessageEvent {
}
