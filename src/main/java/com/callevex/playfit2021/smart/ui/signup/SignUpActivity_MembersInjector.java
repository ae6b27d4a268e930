/*
 * Dagger members injector for SignUpActivity that assigns the activity's @Inject fields directly
 * from the same package, which is why those fields are not private. injectMembers takes one value
 * from each provider per call. Whether the activity shares a DataManager or WorkManager with other
 * objects therefore depends on how the providers are scoped.
 */
package com.callevex.playfit2021.smart.ui.signup;

import androidx.work.WorkManager;

import com.callevex.playfit2021.smart.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignUpActivity_MembersInjector implements MembersInjector<SignUpActivity> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<WorkManager> workManagerProvider;

  public SignUpActivity_MembersInjector(Provider<DataManager> dataManagerProvider,
      Provider<WorkManager> workManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.workManagerProvider = workManagerProvider;
  }

  /**
   * Equivalent to calling the constructor; it binds the same two providers.
   */
  public static MembersInjector<SignUpActivity> create(Provider<DataManager> dataManagerProvider,
      Provider<WorkManager> workManagerProvider) {
    return new SignUpActivity_MembersInjector(dataManagerProvider, workManagerProvider);
  }

  @Override
  public void injectMembers(SignUpActivity instance) {
    injectDataManager(instance, dataManagerProvider.get());
    injectWorkManager(instance, workManagerProvider.get());
  }

  public static void injectDataManager(SignUpActivity instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectWorkManager(SignUpActivity instance, WorkManager workManager) {
    instance.workManager = workManager;
  }
}
