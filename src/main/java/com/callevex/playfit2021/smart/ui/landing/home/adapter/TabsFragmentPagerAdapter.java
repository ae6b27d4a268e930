package com.callevex.playfit2021.smart.ui.landing.home.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.callevex.playfit2021.smart.ui.landing.listener.OnPageChanged;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a ViewPager with their tab titles, in the order they are added. The pages the
 * ViewPager keeps are all resumed, not only the one shown, so each gets its events meanwhile.
 */
public class TabsFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private final OnPageChanged onPageChanged;

    public TabsFragmentPagerAdapter(FragmentManager fragmentManager, OnPageChanged onPageChanged) {
        super(fragmentManager);
        this.onPageChanged = onPageChanged;
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
        onPageChanged.onChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
