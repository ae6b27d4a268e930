/*
 * Assembles a Retrofit by taking an OkHttpClient and a Gson from their providers and passing both
 * to NetworkModule.provideRetrofit. The factory only stores its inputs at construction. Each get()
 * repeats the provider lookups and the module call, so any single-instance behaviour comes from
 * outside this class.
 */
package com.callevex.playfit2021.smart.injection.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * Supplies the Gson handed to the module for building the Retrofit.
   */
  private final Provider<Gson> gsonProvider;

  public NetworkModule_ProvideRetrofitFactory(
      NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    // The client provider is called before the Gson provider, since arguments are evaluated left
    // to right.
    return provideRetrofit(module, okHttpClientProvider.get(), gsonProvider.get());
  }

  public static NetworkModule_ProvideRetrofitFactory create(
      NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    return new NetworkModule_ProvideRetrofitFactory(module, okHttpClientProvider, gsonProvider);
  }

  public static Retrofit provideRetrofit(
      NetworkModule instance, OkHttpClient okHttpClient, Gson gson) {
    // Throws instead of returning a null Retrofit.
    return Preconditions.checkNotNullFromProvides(instance.provideRetrofit(okHttpClient, gson));
  }
}
