/*
 * A fragment pager over a fixed list of fragments, each with the title at the same index.
 */
package com.callevex.playfit2021.smart.ui.dialcentre;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** Pages of a tabbed screen: fragment i under title i. */
public class SportsDetailsFragAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragments;
    private final List<String> titles;

    public SportsDetailsFragAdapter(FragmentManager fm, ArrayList<Fragment> fragments, List<String> titles) {
        // Only the page on screen reaches RESUMED; the other pages stop at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the list's own instances rather than new ones, so the same fragment object comes
        // back for a position.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles must be at least as many as fragments, or this index goes out of bounds.
        return titles.get(position);
    }
}
