/*
 * Shows the online watch-face centre as a ViewPager under a TabLayout. It has exactly one tab,
 * titled with the device name, and one fragment chosen by device family. attachView creates the
 * disposable container, keeps the application context and calls initViews. initViews finds the
 * pager before setTabItems uses it. setTabItems picks the glorifit WatchCenterFragment for Flaunt
 * devices and CoolWearWatchCenterFragment for Coolwear devices. Every other device gets the
 * generic dialcentre WatchCenterFragment. Clicking back finishes the activity, and onDestroy
 * disposes the container.
 */
package com.callevex.playfit2021.smart.ui.dialcentre.glorifit;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.liulishuo.filedownloader.FileDownloader;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseActivity;
import com.callevex.playfit2021.smart.data.DataManager;
import com.callevex.playfit2021.smart.injection.component.ActivityComponent;
import com.callevex.playfit2021.smart.ui.dialcentre.SportsDetailsFragAdapter;
import com.callevex.playfit2021.smart.ui.dialcentre.coolwear.CoolWearWatchCenterFragment;
import com.callevex.playfit2021.smart.util.SdKManager;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class OnlineDialActivity extends BaseActivity implements View.OnClickListener {

    AppCompatImageView ivBack;
    ProgressDialog progressDialog;

    private Context mContext;

    CompositeDisposable compositeDisposable;

    @Inject
    DataManager manager;
    private ViewPager mViewPager;

    @Override
    protected void inject(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_dial;
    }

    @Override
    protected void attachView() {
        compositeDisposable = new CompositeDisposable();
        mContext = getApplicationContext();
        initViews();
    }

    private void initViews() {
        ((ImageView) findViewById(R.id.back)).setOnClickListener(this);
        // This must be assigned before setTabItems, which links the tabs to this pager and sets
        // its adapter.
        mViewPager = (ViewPager) findViewById(R.id.main_viewpager);
        setTabItems();

    }

    private void setTabItems() {
        FileDownloader.setup(this);
        List<String> tabs = new ArrayList<>();
        ArrayList<Fragment> fragments = new ArrayList<>();
        // Each list gets exactly one entry, so the titles and fragments handed to the adapter stay
        // the same length. For example, the title reads "<watchCenter text> <device name>".
        tabs.add(getString(R.string.watchCenter) + " " + SdKManager.getDeviceName());
        // The Flaunt check runs first, so a device that also reports Coolwear still gets the
        // glorifit fragment.
        if (SdKManager.isDeviceFlaunt()) {
            fragments.add(WatchCenterFragment.getInstance());
        } else if (SdKManager.isCoolwear()) {
            fragments.add(CoolWearWatchCenterFragment.getInstance());
        } else {
            // The fully qualified name is needed because a class with the same simple name exists
            // in this package.
            fragments.add(com.callevex.playfit2021.smart.ui.dialcentre.WatchCenterFragment.getInstance());
        }

        TabLayout tabLayout = (TabLayout) findViewById(R.id.main_tab);
        for (int i = 0; i < tabs.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabs.get(i)));
        }
        tabLayout.setupWithViewPager(mViewPager);
        if (tabs.size() > 4) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The adapter gets the support fragment manager together with the parallel fragment and
        // title lists.
        SportsDetailsFragAdapter adapter = new SportsDetailsFragAdapter(getSupportFragmentManager(), fragments, tabs);
        mViewPager.setAdapter(adapter);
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
        // The back view is the only view registered with this listener, so any click closes the
        // screen.
        finish();
    }
}
