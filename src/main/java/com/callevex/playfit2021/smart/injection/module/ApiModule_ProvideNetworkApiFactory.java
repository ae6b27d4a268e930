/*
 * Hands out the "normal" NetworkManagerService by pulling a Retrofit from its provider and passing
 * it to ApiModule.provideNetworkApi. Construction and create() only store references, and all work
 * happens in get(). This class caches nothing, so single-instance behaviour relies on whatever
 * wraps this factory.
 */
package com.callevex.playfit2021.smart.injection.module;

import com.callevex.playfit2021.smart.data.remote.NetworkManagerService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideNetworkApiFactory
        implements Factory<NetworkManagerService>
{
    private final ApiModule module;

    /**
     * Queried on every get(). Whether the Retrofit is reused depends on that provider's own
     * scoping.
     */
    private final Provider<Retrofit> retrofitProvider;

    public ApiModule_ProvideNetworkApiFactory(
            ApiModule module,
            Provider<Retrofit> retrofitProvider)
    {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public NetworkManagerService get()
    {
        // Each call builds a new service object through the module.
        return provideNetworkApi(module, retrofitProvider.get());
    }

    public static ApiModule_ProvideNetworkApiFactory create(
            ApiModule module, Provider<Retrofit> retrofitProvider)
    {
        return new ApiModule_ProvideNetworkApiFactory(module, retrofitProvider);
    }

    public static NetworkManagerService provideNetworkApi(ApiModule instance,
                                                           Retrofit retrofit)
    {
        // Callers that already hold a Retrofit can use this directly. A null from the module
        // causes an exception here.
        return Preconditions.checkNotNullFromProvides(instance.provideNetworkApi(retrofit));
    }
}
