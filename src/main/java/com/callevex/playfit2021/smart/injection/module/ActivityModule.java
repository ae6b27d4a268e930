/*
 * Dagger module that builds per-activity objects from the activity given to its constructor: that
 * context's WorkManager and a ManagerRabbitMQ.
 */
package com.callevex.playfit2021.smart.injection.module;

import android.app.Activity;

import androidx.work.WorkManager;

import com.callevex.playfit2021.smart.client.ManagerRabbitMQ;

import dagger.Module;
import dagger.Provides;

/**
 * Bindings of one activity, handed to ConfigPersistentComponent.activityComponent by the screen
 * being injected.
 */
@Module
public class ActivityModule {

    private final Activity mActivity;

    public ActivityModule(Activity activity) {
        mActivity = activity;
    }

    @Provides
    WorkManager provideWorkManager() {
        return WorkManager.getInstance(mActivity);
    }

    /**
     * Unscoped, so each injection point gets a newly built ManagerRabbitMQ.
     */
    @Provides
    ManagerRabbitMQ provideRabbitMQ() {
        return new ManagerRabbitMQ(mActivity);
    }
}
