/*
 * Dagger members injector that fills LoginActivity's dataManager field. injectMembers takes one
 * instance from the provider per call and hands it to the static injectDataManager.
 */
package com.callevex.playfit2021.smart.ui.login;

import com.callevex.playfit2021.smart.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<DataManager> dataManagerProvider;

  public LoginActivity_MembersInjector(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<LoginActivity> create(Provider<DataManager> dataManagerProvider) {
    return new LoginActivity_MembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    injectDataManager(instance, dataManagerProvider.get());
  }

  // Writes the field directly, which requires dataManager to be non-private in LoginActivity.
  public static void injectDataManager(LoginActivity instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
