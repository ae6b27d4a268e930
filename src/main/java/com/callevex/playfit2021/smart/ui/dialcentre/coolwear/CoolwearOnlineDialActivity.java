/*
 * Shows the online faces of the connected watch in a ViewPager with a single tab. The tab is
 * titled with the watch-center label followed by SdKManager's device name, and back finishes the
 * activity. Dagger fills manager through the generated members injector, which assigns the field
 * directly.
 */
package com.callevex.playfit2021.smart.ui.dialcentre.coolwear;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseActivity;
import com.callevex.playfit2021.smart.data.DataManager;
import com.callevex.playfit2021.smart.injection.component.ActivityComponent;
import com.callevex.playfit2021.smart.ui.dialcentre.SportsDetailsFragAdapter;
import com.callevex.playfit2021.smart.util.SdKManager;

import java.util.ArrayList;
import java.util.Collections;

import javax.inject.Inject;

/** The online watch faces of the CoolWear watch: one tab, CoolWearWatchCenterFragment. */
public class CoolwearOnlineDialActivity extends BaseActivity {

    @Inject
    DataManager manager;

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
        findViewById(R.id.back).setOnClickListener(v -> finish());
        ViewPager viewPager = findViewById(R.id.main_viewpager);
        ArrayList<Fragment> fragments = new ArrayList<>();
        // The singleton fragment is added, so the same fragment object is reused on every visit to
        // this screen.
        fragments.add(CoolWearWatchCenterFragment.getInstance());
        // The title list is a one-element immutable list, matching the single fragment in the list
        // above.
        viewPager.setAdapter(new SportsDetailsFragAdapter(getSupportFragmentManager(), fragments,
                Collections.singletonList(getString(R.string.watchCenter) + " " + SdKManager.getDeviceName())));
        ((TabLayout) findViewById(R.id.main_tab)).setupWithViewPager(viewPager);
    }
}
