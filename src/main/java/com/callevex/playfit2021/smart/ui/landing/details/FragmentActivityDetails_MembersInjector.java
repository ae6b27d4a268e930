/*
 * Dagger members injector for the fragment: it holds a Provider<DataManager>, and injectMembers
 * takes a value from that provider on each call and stores it through injectManager.
 */
package com.callevex.playfit2021.smart.ui.landing.details;

import com.callevex.playfit2021.smart.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentActivityDetails_MembersInjector implements MembersInjector<FragmentActivityDetails> {
  private final Provider<DataManager> managerProvider;

  public FragmentActivityDetails_MembersInjector(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<FragmentActivityDetails> create(
      Provider<DataManager> managerProvider) {
    return new FragmentActivityDetails_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(FragmentActivityDetails instance) {
    injectManager(instance, managerProvider.get());
  }

  public static void injectManager(FragmentActivityDetails instance, DataManager manager) {
    // This is a direct field write, so manager must stay non-private and in this package.
    instance.manager = manager;
  }
}
