package com.callevex.playfit2021.smart.ui.dialcentre.glorifit;

import com.callevex.playfit2021.smart.R;

/** The online watch faces of a Flaunt (GloryFit) watch, in its own list layout. */
public class WatchCenterFragment extends com.callevex.playfit2021.smart.ui.dialcentre.WatchCenterFragment {
    private static WatchCenterFragment instance;

    public static WatchCenterFragment getInstance() {
        if (instance == null) {
            instance = new WatchCenterFragment();
        }
        return instance;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_dial_center_flaunt;
    }
}
