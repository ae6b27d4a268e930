/*
 * Dagger members injector for UserPreferenceFragment. It keeps a DataManager provider and, on each
 * injectMembers call, takes one instance from it and writes it straight into the fragment's
 * package-visible dataManager field.
 */
package com.callevex.playfit2021.smart.ui.connection.connectionfrag;

import com.callevex.playfit2021.smart.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserPreferenceFragment_MembersInjector
    implements MembersInjector<UserPreferenceFragment> {
  private final Provider<DataManager> dataManagerProvider;

  public UserPreferenceFragment_MembersInjector(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<UserPreferenceFragment> create(
      Provider<DataManager> dataManagerProvider) {
    return new UserPreferenceFragment_MembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(UserPreferenceFragment instance) {
    // The provider is called once per injection, so whether fragments share a DataManager depends
    // on how the provider is scoped.
    injectDataManager(instance, dataManagerProvider.get());
  }

  public static void injectDataManager(UserPreferenceFragment instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
