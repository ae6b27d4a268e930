/*
 * Dagger members injector that fills CustomDialDialActivity's @Inject DataManager field.
 * injectMembers asks the provider for a value on each call and passes it to the static
 * injectManager. That method writes the field directly, so the field must not be private.
 */
package com.callevex.playfit2021.smart.ui.dialcentre.glorifit;

import com.callevex.playfit2021.smart.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CustomDialDialActivity_MembersInjector implements MembersInjector<CustomDialDialActivity> {
    private final Provider<DataManager> managerProvider;

    public CustomDialDialActivity_MembersInjector(Provider<DataManager> managerProvider) {
        this.managerProvider = managerProvider;
    }

    public static MembersInjector<CustomDialDialActivity> create(Provider<DataManager> managerProvider) {
        return new CustomDialDialActivity_MembersInjector(managerProvider);
    }

    @Override
    public void injectMembers(CustomDialDialActivity instance) {
        injectManager(instance, managerProvider.get());
    }

    /**
     * This is static, so a component can set the field without building an injector instance.
     */
    public static void injectManager(CustomDialDialActivity instance, DataManager manager) {
        instance.manager = manager;
    }
}
