package com.callevex.playfit2021.smart.injection.module;

import androidx.fragment.app.Fragment;

import dagger.Module;

/**
 * Module of one fragment's component. FragmentComponent takes no binding from it; BaseFragment
 * passes the fragment being injected.
 */
@Module
public class FragmentModule {

    private final Fragment mFragment;

    public FragmentModule(Fragment fragment) {
        mFragment = fragment;
    }
}
