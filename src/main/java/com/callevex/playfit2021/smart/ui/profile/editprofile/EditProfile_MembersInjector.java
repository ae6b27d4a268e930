/*
 * Fills EditProfile's injected DataManager: injectMembers takes one instance from the provider per
 * call and assigns it directly to the package-visible dataManager field.
 */
package com.callevex.playfit2021.smart.ui.profile.editprofile;

import com.callevex.playfit2021.smart.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditProfile_MembersInjector implements MembersInjector<EditProfile> {
  private final Provider<DataManager> dataManagerProvider;

  public EditProfile_MembersInjector(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<EditProfile> create(Provider<DataManager> dataManagerProvider) {
    return new EditProfile_MembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(EditProfile instance) {
    injectDataManager(instance, dataManagerProvider.get());
  }

  /**
   * Static so a caller holding a DataManager can set the field without a provider.
   */
  public static void injectDataManager(EditProfile instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
