/*
 * Dagger members injector for ConnectionActivity: injectMembers takes a DataManager from the
 * provider and assigns it to the activity's package-visible manager field.
 */
package com.callevex.playfit2021.smart.ui.connection;

import com.callevex.playfit2021.smart.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConnectionActivity_MembersInjector implements MembersInjector<ConnectionActivity> {
    private final Provider<DataManager> managerProvider;

    public ConnectionActivity_MembersInjector(Provider<DataManager> managerProvider) {
        this.managerProvider = managerProvider;
    }

    public static MembersInjector<ConnectionActivity> create(Provider<DataManager> managerProvider) {
        return new ConnectionActivity_MembersInjector(managerProvider);
    }

    @Override
    public void injectMembers(ConnectionActivity instance) {
        // Calls get on each injection, so the provider decides whether instances are shared.
        injectManager(instance, managerProvider.get());
    }

    public static void injectManager(ConnectionActivity instance, DataManager manager) {
        instance.manager = manager;
    }
}
