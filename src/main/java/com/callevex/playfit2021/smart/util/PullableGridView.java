package com.callevex.playfit2021.smart.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * A GridView inside a PullToRefreshLayout: it can be pulled down when scrolled to its top and
 * pulled up when scrolled to its end (or when it is empty).
 */
public class PullableGridView extends GridView implements Pullable {

    // true between a measure pass and the following layout pass
    public boolean isOnMeasure;

    public PullableGridView(Context context) {
        super(context);
    }

    public PullableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        isOnMeasure = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        isOnMeasure = false;
        super.onLayout(changed, l, t, r, b);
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
