/*
 * Supplies WorkManager by calling provideWorkManager on the held ActivityModule on every get(),
 * with no caching in this class.
 */
package com.callevex.playfit2021.smart.injection.module;

import androidx.work.WorkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_ProvideWorkManagerFactory implements Factory<WorkManager> {
  private final ActivityModule module;

  public ActivityModule_ProvideWorkManagerFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public WorkManager get() {
    return provideWorkManager(module);
  }

  public static ActivityModule_ProvideWorkManagerFactory create(ActivityModule module) {
    return new ActivityModule_ProvideWorkManagerFactory(module);
  }

  public static WorkManager provideWorkManager(ActivityModule instance) {
    // Throws instead of passing on a null from the module method.
    return Preconditions.checkNotNullFromProvides(instance.provideWorkManager());
  }
}
