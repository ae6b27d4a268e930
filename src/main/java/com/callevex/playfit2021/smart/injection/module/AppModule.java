/*
 * Dagger module that holds the Application it was built with and hands out that same object both
 * as Application and as the @ApplicationContext Context.
 */
package com.callevex.playfit2021.smart.injection.module;

import android.app.Application;
import android.content.Context;

import com.callevex.playfit2021.smart.data.local.DbManager;
import com.callevex.playfit2021.smart.injection.ApplicationContext;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Application-wide bindings: the application, its context and the local database manager.
 */
@Module
public class AppModule {

    private final Application mApplication;

    public AppModule(Application application) {
        mApplication = application;
    }

    @Provides
    Application provideApplication() {
        return mApplication;
    }

    @Provides
    @ApplicationContext
    Context provideContext() {
        return mApplication;
    }

    @Provides
    @Singleton
    DbManager provideDbHelper() {
        return new DbManager();
    }
}
