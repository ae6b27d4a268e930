/*
 * Dagger factory that builds CheckServiceStatusWorker from a Context provider and a
 * WorkerParameters provider. get() pulls fresh values from both providers on each call and hands
 * them to newInstance, so every call yields a new worker. The static create and newInstance
 * methods let wiring code build a factory or a worker directly.
 */
package com.callevex.playfit2021.smart.dataupload.workmanager;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckServiceStatusWorker_Factory implements Factory<CheckServiceStatusWorker> {
  private final Provider<Context> contextProvider;

  private final Provider<WorkerParameters> workerParamsProvider;

  public CheckServiceStatusWorker_Factory(Provider<Context> contextProvider,
      Provider<WorkerParameters> workerParamsProvider) {
    this.contextProvider = contextProvider;
    this.workerParamsProvider = workerParamsProvider;
  }

  @Override
  public CheckServiceStatusWorker get() {
    return newInstance(contextProvider.get(), workerParamsProvider.get());
  }

  public static CheckServiceStatusWorker_Factory create(Provider<Context> contextProvider,
      Provider<WorkerParameters> workerParamsProvider) {
    return new CheckServiceStatusWorker_Factory(contextProvider, workerParamsProvider);
  }

  public static CheckServiceStatusWorker newInstance(Context context,
      WorkerParameters workerParams) {
    return new CheckServiceStatusWorker(context, workerParams);
  }
}
