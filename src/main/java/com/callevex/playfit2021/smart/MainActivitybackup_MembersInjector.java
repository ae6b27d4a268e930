/*
 * Dagger injector for MainActivitybackup. injectMembers takes a WorkManager from the provider and
 * writes it through injectWorkManager into the activity's workManager field, which therefore
 * cannot be private.
 */
package com.callevex.playfit2021.smart;

import androidx.work.WorkManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivitybackup_MembersInjector implements MembersInjector<MainActivitybackup> {
  private final Provider<WorkManager> workManagerProvider;

  public MainActivitybackup_MembersInjector(Provider<WorkManager> workManagerProvider) {
    this.workManagerProvider = workManagerProvider;
  }

  public static MembersInjector<MainActivitybackup> create(
      Provider<WorkManager> workManagerProvider) {
    return new MainActivitybackup_MembersInjector(workManagerProvider);
  }

  @Override
  public void injectMembers(MainActivitybackup instance) {
    // get() is called on each injection, so whether instances are shared depends on how the
    // provider is bound.
    injectWorkManager(instance, workManagerProvider.get());
  }

  public static void injectWorkManager(MainActivitybackup instance, WorkManager workManager) {
    instance.workManager = workManager;
  }
}
