/*
 * Dagger members injector for RequestOtpActivity. The constructor and create only store the
 * provider; each injectMembers call asks it for a DataManager and assigns the result through
 * injectManager.
 */
package com.callevex.playfit2021.smart.ui.forgotpassword;

import com.callevex.playfit2021.smart.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger injector for RequestOtpActivity. It writes straight into the non-private manager field.
 */
public final class RequestOtpActivity_MembersInjector implements MembersInjector<RequestOtpActivity> {
    private final Provider<DataManager> managerProvider;

    public RequestOtpActivity_MembersInjector(Provider<DataManager> managerProvider) {
        this.managerProvider = managerProvider;
    }

    public static MembersInjector<RequestOtpActivity> create(Provider<DataManager> managerProvider) {
        return new RequestOtpActivity_MembersInjector(managerProvider);
    }

    @Override
    public void injectMembers(RequestOtpActivity instance) {
        // The provider is asked on every call; whether calls share one DataManager depends on its
        // binding.
        injectManager(instance, managerProvider.get());
    }

    public static void injectManager(RequestOtpActivity instance, DataManager manager) {
        instance.manager = manager;
    }
}
