/*
 * Dagger members injector for VerifyOtpActivity. The constructor and create only keep the
 * provider; every injectMembers call fetches a DataManager and assigns it through the static
 * injectManager.
 */
package com.callevex.playfit2021.smart.ui.forgotpassword;

import com.callevex.playfit2021.smart.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger injector for VerifyOtpActivity. It writes straight into the non-private manager field.
 */
public final class VerifyOtpActivity_MembersInjector implements MembersInjector<VerifyOtpActivity> {
    private final Provider<DataManager> managerProvider;

    public VerifyOtpActivity_MembersInjector(Provider<DataManager> managerProvider) {
        this.managerProvider = managerProvider;
    }

    public static MembersInjector<VerifyOtpActivity> create(Provider<DataManager> managerProvider) {
        return new VerifyOtpActivity_MembersInjector(managerProvider);
    }

    @Override
    public void injectMembers(VerifyOtpActivity instance) {
        // A fresh provider call on each injection; whether the DataManager is shared depends on
        // its binding.
        injectManager(instance, managerProvider.get());
    }

    public static void injectManager(VerifyOtpActivity instance, DataManager manager) {
        instance.manager = manager;
    }
}
