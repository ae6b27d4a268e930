/*
 * Dagger injector for MainActivity. injectMembers takes a WorkManager from the provider and writes
 * it through injectWorkManager into the activity's workManager field, which therefore cannot be
 * private.
 */
package com.callevex.playfit2021.smart;

import androidx.work.WorkManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<WorkManager> workManagerProvider;

  public MainActivity_MembersInjector(Provider<WorkManager> workManagerProvider) {
    this.workManagerProvider = workManagerProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<WorkManager> workManagerProvider) {
    return new MainActivity_MembersInjector(workManagerProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // get() is called on each injection, so whether instances are shared depends on how the
    // provider is bound.
    injectWorkManager(instance, workManagerProvider.get());
  }

  public static void injectWorkManager(MainActivity instance, WorkManager workManager) {
    instance.workManager = workManager;
  }
}
