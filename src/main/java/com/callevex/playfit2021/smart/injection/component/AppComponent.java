/*
 * Application-wide singleton graph built from AppModule; its three provision methods are the only
 * bindings that dependent components can see.
 */
package com.callevex.playfit2021.smart.injection.component;

import android.app.Application;
import android.content.Context;

import com.callevex.playfit2021.smart.data.DataManager;
import com.callevex.playfit2021.smart.injection.ApplicationContext;
import com.callevex.playfit2021.smart.injection.module.AppModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {

    /**
     * The qualifier keeps this Context distinct from any other Context binding.
     */
    @ApplicationContext
    Context context();

    Application application();

    DataManager apiManager();

}
