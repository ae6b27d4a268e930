/*
 * Dagger members injector for UserProfileFragment. injectMembers takes one DataManager from the
 * stored provider and assigns it to the fragment's package-visible manager field, which s3Image
 * later uses for uploads.
 */
package com.callevex.playfit2021.smart.ui.connection.connectionfrag;

import com.callevex.playfit2021.smart.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserProfileFragment_MembersInjector
    implements MembersInjector<UserProfileFragment> {
  private final Provider<DataManager> managerProvider;

  public UserProfileFragment_MembersInjector(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<UserProfileFragment> create(Provider<DataManager> managerProvider) {
    return new UserProfileFragment_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(UserProfileFragment instance) {
    // Calls get() once per injection; whether instances repeat depends on the provider's binding
    // scope.
    injectManager(instance, managerProvider.get());
  }

  public static void injectManager(UserProfileFragment instance, DataManager manager) {
    instance.manager = manager;
  }
}
