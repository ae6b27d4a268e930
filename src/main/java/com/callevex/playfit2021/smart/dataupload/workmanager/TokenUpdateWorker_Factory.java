/*
 * Dagger factory that builds TokenUpdateWorker from a Context provider and a WorkerParameters
 * provider. get reads both providers on every call and hands the values to newInstance, so each
 * call yields a new worker with its isSuccess field reset to false.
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
public final class TokenUpdateWorker_Factory implements Factory<TokenUpdateWorker> {
  private final Provider<Context> contextProvider;

  private final Provider<WorkerParameters> workerParamsProvider;

  public TokenUpdateWorker_Factory(Provider<Context> contextProvider,
                                   Provider<WorkerParameters> workerParamsProvider) {
    this.contextProvider = contextProvider;
    this.workerParamsProvider = workerParamsProvider;
  }

  @Override
  public TokenUpdateWorker get() {
    // Nothing is cached here, so the providers decide whether the Context is shared between
    // workers.
    return newInstance(contextProvider.get(), workerParamsProvider.get());
  }

  public static TokenUpdateWorker_Factory create(Provider<Context> contextProvider,
                                                 Provider<WorkerParameters> workerParamsProvider) {
    return new TokenUpdateWorker_Factory(contextProvider, workerParamsProvider);
  }

  // Calls the constructor directly and skips the providers, for callers that already hold both
  // values.
  public static TokenUpdateWorker newInstance(Context context,
      WorkerParameters workerParams) {
    return new TokenUpdateWorker(context, workerParams);
  }
}
