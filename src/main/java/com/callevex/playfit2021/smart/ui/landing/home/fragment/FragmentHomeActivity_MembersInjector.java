/*
 * Fills the DataManager field of FragmentHomeActivity from a Dagger provider. create wraps the
 * provider, and injectMembers asks it for one instance on each call. injectDataManager then writes
 * that instance into the fragment's field.
 */
package com.callevex.playfit2021.smart.ui.landing.home.fragment;

import com.callevex.playfit2021.smart.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentHomeActivity_MembersInjector implements MembersInjector<FragmentHomeActivity> {
  private final Provider<DataManager> dataManagerProvider;

  public FragmentHomeActivity_MembersInjector(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<FragmentHomeActivity> create(
      Provider<DataManager> dataManagerProvider) {
    return new FragmentHomeActivity_MembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(FragmentHomeActivity instance) {
    // Calls get on every injection; whether each call gives a new or shared DataManager depends on
    // the binding's scope.
    injectDataManager(instance, dataManagerProvider.get());
  }

  public static void injectDataManager(FragmentHomeActivity instance, DataManager dataManager) {
    // Assigns the field directly, which works because the field is package-private and this class
    // is in the same package.
    instance.dataManager = dataManager;
  }
}
