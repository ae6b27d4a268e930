/*
 * Sets NetworkModule's sharePrefClass field from a provider. Until injectMembers has run on a
 * module instance, any module method reading that field sees its prior value. The static
 * injectSharePrefClass lets a caller assign an instance it already has without a provider.
 */
package com.callevex.playfit2021.smart.injection.module;

import com.callevex.playfit2021.smart.data.local.SharePrefClass;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NetworkModule_MembersInjector
        implements MembersInjector<NetworkModule>
{
    private final Provider<SharePrefClass> sharePrefClassProvider;

    public NetworkModule_MembersInjector(Provider<SharePrefClass> sharePrefClassProvider)
    {
        this.sharePrefClassProvider = sharePrefClassProvider;
    }

    public static MembersInjector<NetworkModule> create(Provider<SharePrefClass> sharePrefClassProvider)
    {
        return new NetworkModule_MembersInjector(sharePrefClassProvider);
    }

    @Override
    public void injectMembers(NetworkModule instance)
    {
        // A fresh get() is taken per injection, so sharing depends on the provider's scope.
        injectSharePrefClass(instance, sharePrefClassProvider.get());
    }

    public static void injectSharePrefClass(NetworkModule instance,
                                             SharePrefClass sharePrefClass)
    {
        // This direct assignment compiles only while the field is non-private and visible from
        // this package.
        instance.sharePrefClass = sharePrefClass;
    }
}
