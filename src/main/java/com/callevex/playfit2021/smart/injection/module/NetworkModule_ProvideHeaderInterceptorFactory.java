/*
 * Supplies an okhttp3 Interceptor by delegating each get() to
 * NetworkModule.provideHeaderInterceptor. It holds the module and nothing else, and performs no
 * caching.
 */
package com.callevex.playfit2021.smart.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Interceptor;

public final class NetworkModule_ProvideHeaderInterceptorFactory
        implements Factory<Interceptor>
{
    private final NetworkModule module;

    public NetworkModule_ProvideHeaderInterceptorFactory(NetworkModule module)
    {
        this.module = module;
    }

    @Override
    public Interceptor get()
    {
        return provideHeaderInterceptor(module);
    }

    public static NetworkModule_ProvideHeaderInterceptorFactory create(NetworkModule module)
    {
        return new NetworkModule_ProvideHeaderInterceptorFactory(module);
    }

    public static Interceptor provideHeaderInterceptor(NetworkModule instance)
    {
        // If the module returns null, an exception is thrown here instead of a null interceptor
        // reaching the client builder.
        return Preconditions.checkNotNullFromProvides(instance.provideHeaderInterceptor());
    }
}
