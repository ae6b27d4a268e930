/*
 * Assembles a second Retrofit through NetworkModule.provideRetrofitSync from an OkHttpClient and a
 * Gson fetched from their providers. It takes the same input types as the plain Retrofit factory,
 * so any difference between the two lies in the module methods. Nothing is cached here, so each
 * get() rebuilds through the module.
 */
package com.callevex.playfit2021.smart.injection.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRetrofitSyncFactory
    implements Factory<Retrofit> {
  private final NetworkModule module;

  /**
   * Supplies the client for the sync Retrofit. Whether it is shared with the other Retrofit
   * depends on this provider's scope.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  public NetworkModule_ProvideRetrofitSyncFactory(
      NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    // Both providers are queried fresh on every call, the client first and then Gson.
    return provideRetrofitSync(module, okHttpClientProvider.get(), gsonProvider.get());
  }

  public static NetworkModule_ProvideRetrofitSyncFactory create(
      NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    return new NetworkModule_ProvideRetrofitSyncFactory(module, okHttpClientProvider, gsonProvider);
  }

  public static Retrofit provideRetrofitSync(
      NetworkModule instance, OkHttpClient okHttpClient, Gson gson) {
    // A null from provideRetrofitSync raises an exception instead of being returned.
    return Preconditions.checkNotNullFromProvides(
        instance.provideRetrofitSync(okHttpClient, gson));
  }
}
