/*
 * On each injectMembers call, asks the provider for a DataManager and assigns it to the activity's
 * manager field. The static injectManager lets component code set the field without a provider.
 * The field is package-private, so this class must stay in the activity's package.
 */
package com.callevex.playfit2021.smart.ui.resetpassword;

import com.callevex.playfit2021.smart.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger injector for ResetPasswordActivity. It writes straight into the non-private manager field.
 */
public final class ResetPasswordActivity_MembersInjector implements MembersInjector<ResetPasswordActivity> {
    private final Provider<DataManager> managerProvider;

    public ResetPasswordActivity_MembersInjector(Provider<DataManager> managerProvider) {
        this.managerProvider = managerProvider;
    }

    public static MembersInjector<ResetPasswordActivity> create(Provider<DataManager> managerProvider) {
        return new ResetPasswordActivity_MembersInjector(managerProvider);
    }

    @Override
    public void injectMembers(ResetPasswordActivity instance) {
        // get runs on every injection, so whether activities share one DataManager depends on the
        // provider's scope.
        injectManager(instance, managerProvider.get());
    }

    public static void injectManager(ResetPasswordActivity instance, DataManager manager) {
        instance.manager = manager;
    }
}
