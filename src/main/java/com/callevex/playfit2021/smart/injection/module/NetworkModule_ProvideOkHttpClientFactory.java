/*
 * Builds an OkHttpClient by fetching a logging interceptor and a plain Interceptor from their
 * providers, then handing both to NetworkModule.provideOkHttpClient. Construction and create()
 * only store the three references. Every get() asks both providers again and calls the module
 * again, so this class does not reuse clients.
 */
package com.callevex.playfit2021.smart.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  /**
   * Supplies the HttpLoggingInterceptor passed as the first module argument.
   */
  private final Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;

  /**
   * Supplies the second argument, the header interceptor, typed only as Interceptor.
   */
  private final Provider<Interceptor> headerInterceptProvider;

  public NetworkModule_ProvideOkHttpClientFactory(
      NetworkModule module,
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider,
      Provider<Interceptor> headerInterceptProvider) {
    this.module = module;
    this.httpLoggingInterceptorProvider = httpLoggingInterceptorProvider;
    this.headerInterceptProvider = headerInterceptProvider;
  }

  @Override
  public OkHttpClient get() {
    // Argument evaluation runs left to right, so the logging provider is queried before the header
    // provider on each call.
    return provideOkHttpClient(
        module, httpLoggingInterceptorProvider.get(), headerInterceptProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(
      NetworkModule module,
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider,
      Provider<Interceptor> headerInterceptProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(
        module, httpLoggingInterceptorProvider, headerInterceptProvider);
  }

  public static OkHttpClient provideOkHttpClient(
      NetworkModule instance,
      HttpLoggingInterceptor httpLoggingInterceptor,
      Interceptor headerIntercept) {
    // A null client from the module fails here with an exception.
    return Preconditions.checkNotNullFromProvides(
        instance.provideOkHttpClient(httpLoggingInterceptor, headerIntercept));
  }
}
