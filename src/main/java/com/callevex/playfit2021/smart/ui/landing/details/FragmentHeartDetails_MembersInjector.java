/*
 * Sets FragmentHeartDetails.manager from the Provider given at construction. injectMembers asks
 * the Provider for an instance on each call, and the static injectManager writes that instance
 * into the field.
 */
package com.callevex.playfit2021.smart.ui.landing.details;

import com.callevex.playfit2021.smart.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentHeartDetails_MembersInjector implements MembersInjector<FragmentHeartDetails> {
  private final Provider<DataManager> managerProvider;

  public FragmentHeartDetails_MembersInjector(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<FragmentHeartDetails> create(Provider<DataManager> managerProvider) {
    return new FragmentHeartDetails_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(FragmentHeartDetails instance) {
    injectManager(instance, managerProvider.get());
  }

  /**
   * Writes the package-visible field directly, so the field cannot be private.
   */
  public static void injectManager(FragmentHeartDetails instance, DataManager manager) {
    instance.manager = manager;
  }
}
