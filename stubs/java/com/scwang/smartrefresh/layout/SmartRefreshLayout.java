// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): a vertical layout whose content,
// pulled down from its top, starts a refresh: the ClassicsHeader child shows and the listener is called
// until finishRefresh.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY;
    private final int touchSlop;
    private final float pullDistance;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A release at least 60 dp below the touch-down point starts a refresh in this stub, while
        // the real layout follows the finger and triggers once the header is pulled past its
        // height.
        pullDistance = 60 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showHeader(false);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void finishRefresh() {
        finishRefresh(0);
    }

    @Override
    public void finishRefresh(int delayMillis) {
        postDelayed(() -> {
            refreshing = false;
            showHeader(false);
        }, delayMillis);
    }

    /**
     * This does nothing here, while the real layout ends its load-more state and closes its
     * footer.
     */
    @Override
    public void finishLoadMore() {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) downY = event.getY();
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing
                && event.getY() - downY > touchSlop && !canScrollUp(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (!refreshing && event.getY() - downY >= pullDistance && !canScrollUp(this)) {
                    refreshing = true;
                    showHeader(true);
                    if (listener != null) listener.onRefresh(this);
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * The stub only switches visibility, while the real layout slides the header in with the
     * pulled content and animates it back.
     */
    private void showHeader(boolean show) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ClassicsHeader) getChildAt(i).setVisibility(show ? VISIBLE : GONE);
        }
    }

    /** True when some view inside can still scroll its content up, so a pull scrolls it instead. */
    private static boolean canScrollUp(View view) {
        if (view.getVisibility() == VISIBLE && view.canScrollVertically(-1)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUp(group.getChildAt(i))) return true;
            }
        }
        return false;
    }
}
