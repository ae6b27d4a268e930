/*
 * Supplies DbManager by calling AppModule.provideDbHelper on the held module at every get(). It
 * keeps no instance of its own.
 */
package com.callevex.playfit2021.smart.injection.module;

import com.callevex.playfit2021.smart.data.local.DbManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideDbHelperFactory implements Factory<DbManager> {
  private final AppModule module;

  public AppModule_ProvideDbHelperFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public DbManager get() {
    return provideDbHelper(module);
  }

  public static AppModule_ProvideDbHelperFactory create(AppModule module) {
    return new AppModule_ProvideDbHelperFactory(module);
  }

  public static DbManager provideDbHelper(AppModule instance) {
    // The null check stops a missing database helper from being injected silently.
    return Preconditions.checkNotNullFromProvides(instance.provideDbHelper());
  }
}
