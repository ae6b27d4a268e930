/*
 * Builds two NetworkManagerService singletons, each from a differently named Retrofit ("normal" or
 * "sync") taken from the included NetworkModule. Callers choose one by the same @Named qualifier.
 */
package com.callevex.playfit2021.smart.injection.module;

import com.callevex.playfit2021.smart.data.remote.NetworkManagerService;

import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import retrofit2.Retrofit;

@dagger.Module(
        includes = NetworkModule.class
)
public class ApiModule
{

    @Provides
    @Named ( "normal" )
    @Singleton
    NetworkManagerService provideNetworkApi(@Named ( "normal" ) Retrofit retrofit) {return
            retrofit.create(NetworkManagerService.class); }

    /**
     * The parameter's qualifier must match the return's, or the sync service would be built from
     * the other Retrofit.
     */
    @Provides
    @Named ( "sync" )
    @Singleton
    NetworkManagerService provideNetworkSyncApi(@Named ( "sync" ) Retrofit retrofit) {return
            retrofit.create(NetworkManagerService.class); }
}
