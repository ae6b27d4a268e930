/*
 * Sets FragmentSleepDetails' package-visible manager field from a DataManager provider.
 * injectMembers takes one value from the provider on each call and hands it to injectManager,
 * which assigns the field directly.
 */
package com.callevex.playfit2021.smart.ui.landing.details;

import com.callevex.playfit2021.smart.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentSleepDetails_MembersInjector implements MembersInjector<FragmentSleepDetails> {
  private final Provider<DataManager> managerProvider;

  public FragmentSleepDetails_MembersInjector(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<FragmentSleepDetails> create(Provider<DataManager> managerProvider) {
    return new FragmentSleepDetails_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(FragmentSleepDetails instance) {
    injectManager(instance, managerProvider.get());
  }

  /**
   * Static, so a caller that already holds a DataManager can assign it without a provider.
   */
  public static void injectManager(FragmentSleepDetails instance, DataManager manager) {
    instance.manager = manager;
  }
}
