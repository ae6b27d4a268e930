/*
 * Dagger factory for HealthBloodPressureWorker. get() asks both providers for a Context and
 * WorkerParameters each time and forwards them to newInstance, so every call produces a fresh
 * worker that connects in its constructor. The static create builds a factory from the providers,
 * and the static newInstance builds a worker from plain values.
 */
package com.callevex.playfit2021.smart.dataupload.workmanager;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HealthBloodPressureWorker_Factory implements Factory<HealthBloodPressureWorker> {
  private final Provider<Context> contextProvider;

  private final Provider<WorkerParameters> workerParamsProvider;

  public HealthBloodPressureWorker_Factory(Provider<Context> contextProvider,
      Provider<WorkerParameters> workerParamsProvider) {
    this.contextProvider = contextProvider;
    this.workerParamsProvider = workerParamsProvider;
  }

  @Override
  public HealthBloodPressureWorker get() {
    return newInstance(contextProvider.get(), workerParamsProvider.get());
  }

  public static HealthBloodPressureWorker_Factory create(Provider<Context> contextProvider,
      Provider<WorkerParameters> workerParamsProvider) {
    return new HealthBloodPressureWorker_Factory(contextProvider, workerParamsProvider);
  }

  public static HealthBloodPressureWorker newInstance(Context context,
      WorkerParameters workerParams) {
    return new HealthBloodPressureWorker(context, workerParams);
  }
}
