/*
 * Fills the dataManager field of a FragmentLeaderBoard. create wraps a Provider, and injectMembers
 * asks it for a DataManager on each call and passes that to injectDataManager. injectDataManager
 * writes the package-private field directly, which is why this class sits in the fragment's
 * package.
 */
package com.callevex.playfit2021.smart.ui.landing.leaderboard;

import com.callevex.playfit2021.smart.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentLeaderBoard_MembersInjector implements MembersInjector<FragmentLeaderBoard> {
  private final Provider<DataManager> dataManagerProvider;

  public FragmentLeaderBoard_MembersInjector(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<FragmentLeaderBoard> create(
      Provider<DataManager> dataManagerProvider) {
    return new FragmentLeaderBoard_MembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(FragmentLeaderBoard instance) {
    injectDataManager(instance, dataManagerProvider.get());
  }

  public static void injectDataManager(FragmentLeaderBoard instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
