/*
 * Fills ProfileActivity's dataManager field from a Provider of DataManager. injectMembers asks the
 * provider for an instance and hands it to the static injectDataManager, which assigns the field.
 * The static method can also be called directly with a DataManager obtained some other way.
 */
package com.callevex.playfit2021.smart.ui.profile;

import com.callevex.playfit2021.smart.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileActivity_MembersInjector implements MembersInjector<ProfileActivity> {
    private final Provider<DataManager> dataManagerProvider;

    public ProfileActivity_MembersInjector(Provider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    public static MembersInjector<ProfileActivity> create(Provider<DataManager> dataManagerProvider) {
        return new ProfileActivity_MembersInjector(dataManagerProvider);
    }

    @Override
    public void injectMembers(ProfileActivity instance) {
        // Calls provider.get() on every injection. Whether that returns a shared instance depends
        // on how DataManager is bound.
        injectDataManager(instance, dataManagerProvider.get());
    }

    public static void injectDataManager(ProfileActivity instance, DataManager dataManager) {
        instance.dataManager = dataManager;
    }
}
