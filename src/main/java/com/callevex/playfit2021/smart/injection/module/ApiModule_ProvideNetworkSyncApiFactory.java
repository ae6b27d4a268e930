/*
 * Produces the "sync" NetworkManagerService by fetching a Retrofit from its provider at each get()
 * and passing it to ApiModule.provideNetworkSyncApi. The constructor and create() just hold the
 * module and provider. Nothing is cached here, so repeated get() calls yield separate service
 * objects unless the caller wraps the factory.
 */
package com.callevex.playfit2021.smart.injection.module;

import com.callevex.playfit2021.smart.data.remote.NetworkManagerService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideNetworkSyncApiFactory
        implements Factory<NetworkManagerService>
{
    private final ApiModule module;

    /**
     * The Retrofit bound to this provider determines which client the sync service uses.
     */
    private final Provider<Retrofit> retrofitProvider;

    public ApiModule_ProvideNetworkSyncApiFactory(
            ApiModule module,
            Provider<Retrofit> retrofitProvider)
    {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public NetworkManagerService get()
    {
        return provideNetworkSyncApi(module, retrofitProvider.get());
    }

    public static ApiModule_ProvideNetworkSyncApiFactory create(
            ApiModule module, Provider<Retrofit> retrofitProvider)
    {
        return new ApiModule_ProvideNetworkSyncApiFactory(module, retrofitProvider);
    }

    public static NetworkManagerService provideNetworkSyncApi(ApiModule instance,
                                                               Retrofit retrofit)
    {
        // A null from the module method is turned into an exception rather than returned.
        return Preconditions.checkNotNullFromProvides(instance.provideNetworkSyncApi(retrofit));
    }
}
