/*
 * Shows the water screen: it inflates the fragment_water layout and takes part in dependency
 * injection, but binds no views, has no presenter and handles no events.
 */
package com.callevex.playfit2021.smart.ui.landing.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseFragment;
import com.callevex.playfit2021.smart.injection.component.FragmentComponent;

public class FragmentWater extends BaseFragment {


    public FragmentWater() {
        // Required empty public constructor
    }

    public static FragmentWater newInstance(String param1, String param2) {
        FragmentWater fragment = new FragmentWater();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the same layout that getLayout returns. Passing false means the view is not
        // attached to the container here; the fragment manager adds it.
        return inflater.inflate(R.layout.fragment_water, container, false);
    }

    @Override
    protected void inject(FragmentComponent fragmentComponent) {
        // The component's inject overload for this type supplies whatever BaseFragment expects to
        // be injected.
        fragmentComponent.inject(this);
    }

    @Override
    protected void attachView(View view) {

    }

    @Override
    protected void detachPresenter() {

    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_water;
    }
}
