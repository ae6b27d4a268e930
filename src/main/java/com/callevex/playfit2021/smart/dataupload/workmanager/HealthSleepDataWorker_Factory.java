/*
 * Dagger factory that builds HealthSleepDataWorker from a Context provider and a WorkerParameters
 * provider. get asks both providers on every call and hands the values to newInstance. Each call
 * therefore yields a new worker and runs that worker's constructor setup again.
 */
package com.callevex.playfit2021.smart.dataupload.workmanager;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class HealthSleepDataWorker_Factory implements Factory<HealthSleepDataWorker> {
  private final Provider<Context> contextProvider;

  private final Provider<WorkerParameters> workerParamsProvider;

  public HealthSleepDataWorker_Factory(Provider<Context> contextProvider,
                                       Provider<WorkerParameters> workerParamsProvider) {
    this.contextProvider = contextProvider;
    this.workerParamsProvider = workerParamsProvider;
  }

  @Override
  public HealthSleepDataWorker get() {
    // Nothing is cached here, so the providers decide whether the Context is shared between
    // workers.
    return newInstance(contextProvider.get(), workerParamsProvider.get());
  }

  public static HealthSleepDataWorker_Factory create(Provider<Context> contextProvider,
                                                    Provider<WorkerParameters> workerParamsProvider) {
    return new HealthSleepDataWorker_Factory(contextProvider, workerParamsProvider);
  }

  // Calls the constructor directly and skips the providers, for callers that already hold both
  // values.
  public static HealthSleepDataWorker newInstance(Context context,
      WorkerParameters workerParams) {
    return new HealthSleepDataWorker(context, workerParams);
  }
}
