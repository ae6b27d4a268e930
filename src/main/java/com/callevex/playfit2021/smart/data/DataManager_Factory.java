/*
 * Builds DataManager objects for Dagger, taking the service from a Provider when an instance is
 * requested rather than when the factory is created.
 */
package com.callevex.playfit2021.smart.data;

import com.callevex.playfit2021.smart.data.remote.NetworkManagerService;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DataManager_Factory implements Factory<DataManager> {
  private final Provider<NetworkManagerService> networkManagerServiceProvider;

  public DataManager_Factory(Provider<NetworkManagerService> networkManagerServiceProvider) {
    this.networkManagerServiceProvider = networkManagerServiceProvider;
  }

  @Override
  public DataManager get() {
    // Asks the provider for a service on every call and returns a new DataManager; this factory
    // keeps no instance of its own.
    return newInstance(networkManagerServiceProvider.get());
  }

  public static DataManager_Factory create(
      Provider<NetworkManagerService> networkManagerServiceProvider) {
    return new DataManager_Factory(networkManagerServiceProvider);
  }

  // Static path that skips the provider, for callers that already hold a service.
  public static DataManager newInstance(NetworkManagerService networkManagerService) {
    return new DataManager(networkManagerService);
  }
}
