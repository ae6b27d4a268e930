/*
 * Gives fragments the same setup hooks as the screens. Unlike BaseActivity, each onCreate builds a
 * new ConfigPersistentComponent instead of reusing one across configuration changes. Injection
 * runs in onCreate, before onCreateView inflates the layout, and detachPresenter runs in onDestroy
 * rather than onDestroyView.
 */
package com.callevex.playfit2021.smart.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.data.remote.NetworkManagerService;
import com.callevex.playfit2021.smart.injection.component.DaggerConfigPersistentComponent;
import com.callevex.playfit2021.smart.injection.component.FragmentComponent;
import com.callevex.playfit2021.smart.injection.module.FragmentModule;

/**
 * Base of the app's fragments. onCreate injects the fragment through a fragment component;
 * onCreateView inflates getLayout and hands the view to attachView; onDestroy calls
 * detachPresenter.
 */
public abstract class BaseFragment extends Fragment {

    protected SharePrefClass sharePrefClass;

    protected abstract int getLayout();

    protected abstract void inject(FragmentComponent fragmentComponent);

    protected abstract void attachView(View view);

    protected void detachPresenter() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireContext works here because onCreate runs only after the fragment is attached.
        sharePrefClass = SmartApplication.get(requireContext()).getSharePrefClass();
        // A new component is built on every onCreate and nothing is cached, so a recreated
        // fragment gets a new graph.
        inject(DaggerConfigPersistentComponent.builder()
                .appComponent(SmartApplication.get(requireContext()).getComponent())
                .build()
                .fragmentComponent(new FragmentModule(this)));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayout(), container, false);
        attachView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        detachPresenter();
        super.onDestroy();
    }

    public void showToast(String msg) {
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void openActivity(Class<?> activityClass) {
        startActivity(new Intent(requireContext(), activityClass));
    }

    public void hideProgressDialog(ProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The app's data API (api/v5 paths).
     */
    public NetworkManagerService createRetroFit() {
        // Delegates to the application's static factory, so fragments build the service the same
        // way the application does.
        return SmartApplication.createRetroFit();
    }
}
