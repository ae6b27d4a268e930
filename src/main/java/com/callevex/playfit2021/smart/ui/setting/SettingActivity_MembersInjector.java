/*
 * Dagger members injector for SettingActivity. injectMembers pulls a DataManager from the provider
 * on each call and writes it into the activity's package-visible dataManager field through the
 * static injectDataManager. That static method can also be called directly with a ready instance.
 */
package com.callevex.playfit2021.smart.ui.setting;

import com.callevex.playfit2021.smart.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingActivity_MembersInjector implements MembersInjector<SettingActivity> {
  private final Provider<DataManager> dataManagerProvider;

  public SettingActivity_MembersInjector(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<SettingActivity> create(Provider<DataManager> dataManagerProvider) {
    return new SettingActivity_MembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(SettingActivity instance) {
    injectDataManager(instance, dataManagerProvider.get());
  }

  public static void injectDataManager(SettingActivity instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
