/*
 * Meal screen fragment that supplies the fragment_meal layout and registers itself with
 * FragmentComponent for injection. Its attachView and detachPresenter are empty, so it adds no
 * views or data handling beyond that layout.
 */
package com.callevex.playfit2021.smart.ui.landing.home.fragment;

import android.os.Bundle;
import android.view.View;

import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseFragment;
import com.callevex.playfit2021.smart.injection.component.FragmentComponent;

public class FragmentMeal extends BaseFragment {

    /**
     * Android re-creates fragments by reflection, for example after process death, so this
     * no-argument constructor must stay public.
     */
    public FragmentMeal() {
        // Required empty public constructor
    }

    public static FragmentMeal newInstance(String param1, String param2) {
        FragmentMeal fragment = new FragmentMeal();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_meal;
    }

    @Override
    protected void inject(FragmentComponent fragmentComponent) {
        fragmentComponent.inject(this);
    }

    @Override
    protected void detachPresenter() {

    }

    @Override
    protected void attachView(View view) {

    }

}
