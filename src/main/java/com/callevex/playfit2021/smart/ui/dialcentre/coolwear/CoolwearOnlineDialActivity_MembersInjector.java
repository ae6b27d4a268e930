/*
 * Fills a CoolwearOnlineDialActivity's DataManager from a Dagger provider: injectMembers gets one
 * manager and passes it to injectManager, which writes the field directly, so that field cannot be
 * private.
 */
package com.callevex.playfit2021.smart.ui.dialcentre.coolwear;

import com.callevex.playfit2021.smart.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CoolwearOnlineDialActivity_MembersInjector implements MembersInjector<CoolwearOnlineDialActivity> {
    private final Provider<DataManager> managerProvider;

    public CoolwearOnlineDialActivity_MembersInjector(Provider<DataManager> managerProvider) {
        this.managerProvider = managerProvider;
    }

    public static MembersInjector<CoolwearOnlineDialActivity> create(Provider<DataManager> managerProvider) {
        return new CoolwearOnlineDialActivity_MembersInjector(managerProvider);
    }

    @Override
    public void injectMembers(CoolwearOnlineDialActivity instance) {
        // The provider is asked anew on each injection rather than once at construction.
        injectManager(instance, managerProvider.get());
    }

    public static void injectManager(CoolwearOnlineDialActivity instance, DataManager manager) {
        instance.manager = manager;
    }
}
