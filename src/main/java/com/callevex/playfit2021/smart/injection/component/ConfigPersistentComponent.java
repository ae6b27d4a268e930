/*
 * Connects the singleton graph to per-screen graphs: it depends on AppComponent and creates
 * activity and fragment subcomponents, each from the module passed in.
 */
package com.callevex.playfit2021.smart.injection.component;

import com.callevex.playfit2021.smart.injection.ConfigPersistent;
import com.callevex.playfit2021.smart.injection.module.ActivityModule;
import com.callevex.playfit2021.smart.injection.module.FragmentModule;

import dagger.Component;

@ConfigPersistent
@Component(dependencies = AppComponent.class)
public interface ConfigPersistentComponent {

    ActivityComponent activityComponent(ActivityModule activityModule);

    FragmentComponent fragmentComponent(FragmentModule fragmentModule);

}
