package com.callevex.playfit2021.smart.client;

import android.content.Context;

import timber.log.Timber;

/**
 * Client of the message broker that the health workers would publish to. No broker exists for
 * this app here, so connecting only logs and the client never reports running.
 */
public class ManagerRabbitMQ {

    /**
     * True only while connected to a broker; read by HealthGpsWorker.
     */
    public boolean running;

    public ManagerRabbitMQ(Context context) {
    }

    public void connectToRabbitMQ() {
        Timber.d("No message broker configured, not connecting");
        running = false;
    }
}
