/*
 * Shows two tabs of dial fragments in a ViewPager, with the fragment pair picked from the SDK that
 * SdKManager reports. attachView creates the disposable container, keeps the application context
 * and calls initViews. initViews hooks up the back button and finds the pager, then setTabItems
 * builds the titles, fragments and adapter. The pager has to be found before setTabItems runs,
 * because the TabLayout is bound to it there. Clicks sent to onClick close the activity, and
 * onDestroy disposes the subscriptions held in the composite.
 */
package com.callevex.playfit2021.smart.ui.dialcentre;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.liulishuo.filedownloader.FileDownloader;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseActivity;
import com.callevex.playfit2021.smart.data.DataManager;
import com.callevex.playfit2021.smart.injection.component.ActivityComponent;
import com.callevex.playfit2021.smart.ui.dialcentre.coolwear.CoolWearCustomWatchFragment;
import com.callevex.playfit2021.smart.ui.dialcentre.coolwear.CoolWearWatchCenterFragment;
import com.callevex.playfit2021.smart.ui.dialcentre.dafit.DafitCustomWatchFragment;
import com.callevex.playfit2021.smart.ui.dialcentre.dafit.DafitWatchCenterFragment;
import com.callevex.playfit2021.smart.util.SdKManager;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class DialActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in attachView and disposed in onDestroy; the null check there covers the activity
     * being destroyed before attachView ran.
     */
    CompositeDisposable compositeDisposable;

    @Inject
    DataManager manager;

    AppCompatImageView ivBack;

    private Context mContext;

    @Override
    protected void inject(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    @Override
    protected void attachView() {
        compositeDisposable = new CompositeDisposable();
        mContext = getApplicationContext();

        initViews();
    }

    ProgressDialog progressDialog;

    private void initViews() {
        // The back view uses this activity's onClick, which finishes the activity without checking
        // which view was clicked.
        findViewById(R.id.back).setOnClickListener(this);

        mViewPager = (ViewPager) findViewById(R.id.main_viewpager);

        setTabItems();
    }

    @Override
    protected void detachPresenter() {

    }

    private ViewPager mViewPager;

    // tab 内容
    private void setTabItems() {

        // FileDownloader is initialised with this context before any dial fragment is created.
        FileDownloader.setup(this);
        List<String> mTabTitles = new ArrayList<>();
        ArrayList<Fragment> framgments = new ArrayList<>();
        // tab 标题 item标题
        mTabTitles.add(getString(R.string.watchCenter));
        mTabTitles.add(getString(R.string.custom_dial));

        // selectedSdk is called up to twice. A result of 1 gives the Dafit pair and 2 gives the
        // CoolWear pair. Any other value gives the shared custom page, after a centre page chosen
        // by isDeviceFlaunt.
        if (SdKManager.selectedSdk() == 1) {

            DafitWatchCenterFragment watchCenterFragment = DafitWatchCenterFragment.getInstance();

            DafitCustomWatchFragment customWatchFragment = DafitCustomWatchFragment.getInstance();

            // Fragment order must match title order: index 0 is the watch centre and index 1 the
            // custom dial, so each page gets the right tab text.
            framgments.add(watchCenterFragment);

            framgments.add(customWatchFragment);

        } else if (SdKManager.selectedSdk() == 2) {

            CoolWearWatchCenterFragment watchCenterFragment = CoolWearWatchCenterFragment.getInstance();

            CoolWearCustomWatchFragment customWatchFragment = CoolWearCustomWatchFragment.getInstance();

            framgments.add(watchCenterFragment);

            framgments.add(customWatchFragment);

        } else {

            // Only the centre page differs in this branch: if isDeviceFlaunt is true, the glorifit
            // package's WatchCenterFragment is used, otherwise the one in this package.
            if (SdKManager.isDeviceFlaunt()) {
                com.callevex.playfit2021.smart.ui.dialcentre.glorifit.WatchCenterFragment watchCenterFragment = com.callevex.playfit2021.smart.ui.dialcentre.glorifit.WatchCenterFragment.getInstance();

                framgments.add(watchCenterFragment);

            } else {
                WatchCenterFragment watchCenterFragment = WatchCenterFragment.getInstance();
                framgments.add(watchCenterFragment);
            }

            CustomWatchFragment customWatchFragment = CustomWatchFragment.getInstance();

            framgments.add(customWatchFragment);
        }

        // 设置TabLayout
        TabLayout mTablayout = (TabLayout) this.findViewById(R.id.main_tab);

        for (int i = 0; i < mTabTitles.size(); i++) {

            mTablayout.addTab(mTablayout.newTab().setText(mTabTitles.get(i)));
        }

        //将TabLayout与ViewPager绑定在一起
        mTablayout.setupWithViewPager(mViewPager);

        if (mTabTitles.size() > 4) {
            mTablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            mTablayout.setTabMode(TabLayout.MODE_FIXED);
        }

        mTablayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // adapter
        SportsDetailsFragAdapter adapter = new SportsDetailsFragAdapter(getSupportFragmentManager(), framgments, mTabTitles);

        // The adapter takes the fragment list and the title list together, so both must have the
        // same length, which is two each on every branch above.
        mViewPager.setAdapter(adapter);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_dial;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (compositeDisposable != null)
            compositeDisposable.dispose();
    }

    @Override
    public void onClick(View v) {

        // Every view using this listener closes the screen; the back view is the only one
        // registered here.
        finish();
    }
}
