package com.callevex.playfit2021.smart.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.callevex.playfit2021.smart.ui.dialcentre.OnlineDialGridView;

/**
 * The watch-face grid inside a PullToRefreshLayout: it can be pulled down when scrolled to its top
 * and pulled up when scrolled to its end (or when it is empty).
 */
public class PullableGridView extends OnlineDialGridView implements Pullable {

    public PullableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canPullDown() {
        View first = getChildAt(0);
        return getCount() == 0 || first == null
                || (getFirstVisiblePosition() == 0 && first.getTop() >= getPaddingTop());
    }

    @Override
    public boolean canPullUp() {
        View last = getChildAt(getChildCount() - 1);
        return getCount() == 0 || last == null
                || (getLastVisiblePosition() == getCount() - 1 && last.getBottom() <= getHeight() - getPaddingBottom());
    }
}
