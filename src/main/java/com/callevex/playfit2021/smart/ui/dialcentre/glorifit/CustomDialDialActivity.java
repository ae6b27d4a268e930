/*
 * Hosts one custom watch-face fragment in frame_container, with a back button that closes the
 * screen. attachView creates the disposable container first, then replaces the container's content
 * with CustomWatchFragment, then wires the back view and sets up FileDownloader with this
 * activity. onDestroy disposes the container if it was created.
 */
package com.callevex.playfit2021.smart.ui.dialcentre.glorifit;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.liulishuo.filedownloader.FileDownloader;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseActivity;
import com.callevex.playfit2021.smart.data.DataManager;
import com.callevex.playfit2021.smart.injection.component.ActivityComponent;
import com.callevex.playfit2021.smart.ui.dialcentre.CustomWatchFragment;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

public class CustomDialDialActivity extends BaseActivity implements View.OnClickListener {
    AppCompatImageView ivBack;

    CompositeDisposable compositeDisposable;

    @Inject
    DataManager manager;

    @Override
    protected void inject(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    @Override
    protected int getLayout() {
        // The layout must contain the frame_container and back views, because setFragment and
        // initViews look them up by id.
        return R.layout.activity_slim_custom_dial;
    }

    @Override
    protected void attachView() {
        // onDestroy checks this for null, so teardown is still safe if attachView never ran.
        compositeDisposable = new CompositeDisposable();
        this.setFragment(CustomWatchFragment.getInstance());
        initViews();
    }

    protected void setFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in frame_container, so calling setFragment again
        // swaps the screen instead of stacking fragments.
        mFragmentTransaction.replace(R.id.frame_container, fragment);
        mFragmentTransaction.commit();
    }

    private void initViews() {
        ((ImageView) findViewById(R.id.back)).setOnClickListener(this);
        FileDownloader.setup(this);
    }

    @Override
    protected void detachPresenter() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (compositeDisposable != null)
            compositeDisposable.dispose();
    }

    @Override
    public void onClick(View view) {
        // Every click that reaches this listener closes the activity; the back view is the only
        // view registered with it.
        finish();
    }
}
