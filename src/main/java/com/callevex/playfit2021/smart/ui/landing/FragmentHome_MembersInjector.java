/*
 * Dagger members injector for FragmentHome: when the fragment's component injects it,
 * injectMembers obtains a DataManager from the provider and writes it into the fragment's
 * package-visible dataManager field.
 */
package com.callevex.playfit2021.smart.ui.landing;

import com.callevex.playfit2021.smart.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class FragmentHome_MembersInjector implements MembersInjector<FragmentHome> {
  // The provider is consulted once per injectMembers call, so scoping decides whether each
  // fragment shares one instance.
  private final Provider<DataManager> dataManagerProvider;

  public FragmentHome_MembersInjector(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<FragmentHome> create(Provider<DataManager> dataManagerProvider) {
    return new FragmentHome_MembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(FragmentHome instance) {
    injectDataManager(instance, dataManagerProvider.get());
  }

  // The field is assigned directly, so it must not be private.
  public static void injectDataManager(FragmentHome instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
