/*
 * Fills the dataManager field of a LeaderboardActivity. create wraps a Provider, and injectMembers
 * asks it for a DataManager on each call and stores that through injectDataManager.
 * injectDataManager writes the package-private field directly, so this class has to share the
 * activity's package.
 */
package com.callevex.playfit2021.smart.ui.leaderboard;

import com.callevex.playfit2021.smart.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LeaderboardActivity_MembersInjector implements MembersInjector<LeaderboardActivity> {
  private final Provider<DataManager> dataManagerProvider;

  public LeaderboardActivity_MembersInjector(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<LeaderboardActivity> create(Provider<DataManager> dataManagerProvider) {
    return new LeaderboardActivity_MembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(LeaderboardActivity instance) {
    injectDataManager(instance, dataManagerProvider.get());
  }

  public static void injectDataManager(LeaderboardActivity instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
