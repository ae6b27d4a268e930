/*
 * Sets WeightRecordActivity's dataManager field from a DataManager provider. create and the
 * constructor only store the provider; injectMembers asks it for a value on each call and hands it
 * to injectDataManager, which writes the package-visible field directly.
 */
package com.callevex.playfit2021.smart.weightrecord;

import com.callevex.playfit2021.smart.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WeightRecordActivity_MembersInjector implements MembersInjector<WeightRecordActivity> {
  private final Provider<DataManager> dataManagerProvider;

  public WeightRecordActivity_MembersInjector(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<WeightRecordActivity> create(
      Provider<DataManager> dataManagerProvider) {
    return new WeightRecordActivity_MembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(WeightRecordActivity instance) {
    injectDataManager(instance, dataManagerProvider.get());
  }

  public static void injectDataManager(WeightRecordActivity instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
