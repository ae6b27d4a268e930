/*
 * Dagger members injector that fills DialActivity's manager field. Each injectMembers call takes
 * one DataManager from the provider and passes it to injectManager, which writes the
 * package-visible field directly.
 */
package com.callevex.playfit2021.smart.ui.dialcentre;

import com.callevex.playfit2021.smart.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DialActivity_MembersInjector implements MembersInjector<DialActivity> {
  private final Provider<DataManager> managerProvider;

  public DialActivity_MembersInjector(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<DialActivity> create(Provider<DataManager> managerProvider) {
    return new DialActivity_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(DialActivity instance) {
    injectManager(instance, managerProvider.get());
  }

  public static void injectManager(DialActivity instance, DataManager manager) {
    instance.manager = manager;
  }
}
