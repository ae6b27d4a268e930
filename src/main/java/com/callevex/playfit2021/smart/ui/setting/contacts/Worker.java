package com.callevex.playfit2021.smart.ui.setting.contacts;

import java.util.concurrent.CountDownLatch;

/**
 * Thread that runs one Executor task and then counts down the shared latch, also when the task
 * throws.
 */
public class Worker extends Thread {
    private final Runnable task;
    private final CountDownLatch latch;

    public Worker(Runnable task, CountDownLatch latch) {
        this.task = task;
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            task.run();
        } finally {
            latch.countDown();
        }
    }
}
