/*
 * Implements AppComponent by wiring a chain of memoized providers: two interceptors feed the
 * OkHttp client, the client and Gson feed Retrofit, Retrofit yields the network service, and that
 * service backs DataManager. The Builder collects the modules, and the constructor stores
 * AppModule and runs initialize once. After that, apiManager() reads from the cached chain, while
 * context() and application() query AppModule on every call. Each object in the chain is built
 * lazily on first request and then reused for the life of this component instance.
 */
package com.callevex.playfit2021.smart.injection.component;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.callevex.playfit2021.smart.data.DataManager;
import com.callevex.playfit2021.smart.data.DataManager_Factory;
import com.callevex.playfit2021.smart.data.remote.NetworkManagerService;
import com.callevex.playfit2021.smart.injection.module.ApiModule;
import com.callevex.playfit2021.smart.injection.module.ApiModule_ProvideNetworkApiFactory;
import com.callevex.playfit2021.smart.injection.module.AppModule;
import com.callevex.playfit2021.smart.injection.module.AppModule_ProvideApplicationFactory;
import com.callevex.playfit2021.smart.injection.module.AppModule_ProvideContextFactory;
import com.callevex.playfit2021.smart.injection.module.NetworkModule;
import com.callevex.playfit2021.smart.injection.module.NetworkModule_ProvideGsonFactory;
import com.callevex.playfit2021.smart.injection.module.NetworkModule_ProvideHeaderInterceptorFactory;
import com.callevex.playfit2021.smart.injection.module.NetworkModule_ProvideHttpLoggingInterceptorFactory;
import com.callevex.playfit2021.smart.injection.module.NetworkModule_ProvideOkHttpClientFactory;
import com.callevex.playfit2021.smart.injection.module.NetworkModule_ProvideRetrofitFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
  private final AppModule appModule;

  /**
   * Each provider field is assigned once in initialize and wrapped so its underlying factory runs
   * at most once.
   */
  private Provider<HttpLoggingInterceptor> provideHttpLoggingInterceptorProvider;

  private Provider<Interceptor> provideHeaderInterceptorProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<Gson> provideGsonProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<NetworkManagerService> provideNetworkApiProvider;

  private Provider<DataManager> dataManagerProvider;

  private DaggerAppComponent(AppModule appModuleParam, ApiModule apiModuleParam,
      NetworkModule networkModuleParam) {
    this.appModule = appModuleParam;
    // Setup runs inside the constructor, so every provider field is set before any accessor can be
    // called on the instance.
    initialize(appModuleParam, apiModuleParam, networkModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppModule appModuleParam, final ApiModule apiModuleParam,
      final NetworkModule networkModuleParam) {
    // Order matters: each factory captures the provider fields passed to it at creation, so a
    // dependency assigned later would be captured as null. The interceptors come first, then the
    // client, Gson, Retrofit, the API service and finally DataManager.
    this.provideHttpLoggingInterceptorProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideHttpLoggingInterceptorFactory.create(networkModuleParam));
    this.provideHeaderInterceptorProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideHeaderInterceptorFactory.create(networkModuleParam));
    // DoubleCheck caches the first result with double-checked locking, so concurrent first calls
    // still produce a single client.
    this.provideOkHttpClientProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideOkHttpClientFactory.create(
                networkModuleParam,
                provideHttpLoggingInterceptorProvider,
                provideHeaderInterceptorProvider));
    this.provideGsonProvider =
        DoubleCheck.provider(NetworkModule_ProvideGsonFactory.create(networkModuleParam));
    this.provideRetrofitProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideRetrofitFactory.create(
                networkModuleParam, provideOkHttpClientProvider, provideGsonProvider));
    this.provideNetworkApiProvider =
        DoubleCheck.provider(
            ApiModule_ProvideNetworkApiFactory.create(apiModuleParam, provideRetrofitProvider));
    this.dataManagerProvider =
        DoubleCheck.provider(DataManager_Factory.create(provideNetworkApiProvider));
  }

  @Override
  public Context context() {
    // Nothing is cached here: the module method runs again on each request, so any reuse depends
    // on what AppModule returns.
    return AppModule_ProvideContextFactory.provideContext(appModule);
  }

  @Override
  public Application application() {
    return AppModule_ProvideApplicationFactory.provideApplication(appModule);
  }

  @Override
  public DataManager apiManager() {
    // The first call builds the whole network chain, and later calls return the same DataManager.
    return dataManagerProvider.get();
  }

  public static final class Builder {
    private AppModule appModule;

    private ApiModule apiModule;

    private NetworkModule networkModule;

    private Builder() {
    }

    public Builder appModule(AppModule appModuleParam) {
      // A null module is rejected at once with NullPointerException rather than later at build
      // time.
      this.appModule = Preconditions.checkNotNull(appModuleParam);
      return this;
    }

    public Builder apiModule(ApiModule apiModuleParam) {
      this.apiModule = Preconditions.checkNotNull(apiModuleParam);
      return this;
    }

    public Builder networkModule(NetworkModule networkModuleParam) {
      this.networkModule = Preconditions.checkNotNull(networkModuleParam);
      return this;
    }

    public AppComponent build() {
      // Throws IllegalStateException when appModule or networkModule was never set, while a
      // missing apiModule is replaced by a default instance; for example,
      // builder().appModule(m).build() throws because networkModule is still null.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      Preconditions.checkBuilderRequirement(networkModule, NetworkModule.class);
      return new DaggerAppComponent(appModule, apiModule, networkModule);
    }
  }
}
