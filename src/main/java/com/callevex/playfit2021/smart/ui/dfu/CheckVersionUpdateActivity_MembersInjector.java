/*
 * Dagger members injector that fills CheckVersionUpdateActivity's dataManager field. It keeps the
 * provider and calls get on each injectMembers, so each injection receives whatever instance the
 * provider returns. injectDataManager assigns the field directly, which works because the field is
 * package-private in this same package.
 */
package com.callevex.playfit2021.smart.ui.dfu;

import com.callevex.playfit2021.smart.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CheckVersionUpdateActivity_MembersInjector implements MembersInjector<CheckVersionUpdateActivity> {
  private final Provider<DataManager> dataManagerProvider;

  public CheckVersionUpdateActivity_MembersInjector(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<CheckVersionUpdateActivity> create(
      Provider<DataManager> dataManagerProvider) {
    return new CheckVersionUpdateActivity_MembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(CheckVersionUpdateActivity instance) {
    injectDataManager(instance, dataManagerProvider.get());
  }

  public static void injectDataManager(CheckVersionUpdateActivity instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
