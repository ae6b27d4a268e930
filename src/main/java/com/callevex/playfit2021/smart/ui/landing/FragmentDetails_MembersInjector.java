/*
 * Fills the @Inject dataManager field of FragmentDetails. create wraps the component's Provider,
 * and injectMembers calls get() once per injection to assign the result.
 */
package com.callevex.playfit2021.smart.ui.landing;

import com.callevex.playfit2021.smart.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentDetails_MembersInjector implements MembersInjector<FragmentDetails> {
  private final Provider<DataManager> dataManagerProvider;

  public FragmentDetails_MembersInjector(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<FragmentDetails> create(
      Provider<DataManager> dataManagerProvider) {
    return new FragmentDetails_MembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(FragmentDetails instance) {
    injectDataManager(instance, dataManagerProvider.get());
  }

  public static void injectDataManager(FragmentDetails instance, DataManager dataManager) {
    // Assigns the field directly, which requires dataManager to be at least package-visible.
    instance.dataManager = dataManager;
  }
}
