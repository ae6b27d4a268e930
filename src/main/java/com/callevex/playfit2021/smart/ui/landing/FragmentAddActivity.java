/*
 * Landing tab that inflates fragment_add_activity and takes field injection; its view and
 * presenter hooks are empty, so it holds no state of its own.
 */
package com.callevex.playfit2021.smart.ui.landing;

import android.os.Bundle;
import android.view.View;

import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseFragment;
import com.callevex.playfit2021.smart.injection.component.FragmentComponent;

/**
 * A simple {@link Fragment} subclass.
 *
 */
public class FragmentAddActivity extends BaseFragment {
    public static final String TAG = "FragmentAddActivity";

    public FragmentAddActivity() {
        // Required empty public constructor
    }


    /**
     * Neither parameter is stored, so the fragment always gets an empty argument bundle.
     */
    public static FragmentAddActivity newInstance(String param1, String param2) {
        FragmentAddActivity fragment = new FragmentAddActivity();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_add_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void inject(FragmentComponent fragmentComponent) {
        // Must run before any @Inject field is used.
        fragmentComponent.inject(this);
    }

    @Override
    protected void attachView(View view) {

    }

    @Override
    protected void detachPresenter() {

    }
}
