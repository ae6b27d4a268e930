/*
 * Dagger injector for SmartApplication. injectMembers obtains a DbManager from the provider and
 * assigns it, through injectDbManager, to the application's package-visible dbManager field.
 */
package com.callevex.playfit2021.smart;

import com.callevex.playfit2021.smart.data.local.DbManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SmartApplication_MembersInjector implements MembersInjector<SmartApplication> {
  private final Provider<DbManager> dbManagerProvider;

  public SmartApplication_MembersInjector(Provider<DbManager> dbManagerProvider) {
    this.dbManagerProvider = dbManagerProvider;
  }

  public static MembersInjector<SmartApplication> create(Provider<DbManager> dbManagerProvider) {
    return new SmartApplication_MembersInjector(dbManagerProvider);
  }

  @Override
  public void injectMembers(SmartApplication instance) {
    // The provider is queried once per injectMembers call.
    injectDbManager(instance, dbManagerProvider.get());
  }

  public static void injectDbManager(SmartApplication instance, DbManager dbManager) {
    instance.dbManager = dbManager;
  }
}
