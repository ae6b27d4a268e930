/*
 * Dagger factory for HealthGpsWorker. get() pulls a Context and WorkerParameters from its two
 * providers on every call and passes them to newInstance, so each call yields a new worker that
 * connects in its constructor. The static create and newInstance methods let wiring code build the
 * factory or a worker directly.
 */
package com.callevex.playfit2021.smart.dataupload.workmanager;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HealthGpsWorker_Factory implements Factory<HealthGpsWorker> {
  private final Provider<Context> contextProvider;

  private final Provider<WorkerParameters> workerParamsProvider;

  public HealthGpsWorker_Factory(Provider<Context> contextProvider,
      Provider<WorkerParameters> workerParamsProvider) {
    this.contextProvider = contextProvider;
    this.workerParamsProvider = workerParamsProvider;
  }

  @Override
  public HealthGpsWorker get() {
    return newInstance(contextProvider.get(), workerParamsProvider.get());
  }

  public static HealthGpsWorker_Factory create(Provider<Context> contextProvider,
      Provider<WorkerParameters> workerParamsProvider) {
    return new HealthGpsWorker_Factory(contextProvider, workerParamsProvider);
  }

  public static HealthGpsWorker newInstance(Context context, WorkerParameters workerParams) {
    return new HealthGpsWorker(context, workerParams);
  }
}
