package com.callevex.playfit2021.smart.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Holds one Pullable child. Dragging the child down while it can be pulled down, or up while it
 * can be pulled up, moves it by half the finger's travel; released past PULL_THRESHOLD_DP it stays
 * there and the listener's onRefresh or onLoadMore runs until refreshFinish or loadmoreFinish puts
 * it back.
 */
public class PullToRefreshLayout extends RelativeLayout {

    private static final int PULL_THRESHOLD_DP = 60;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private OnRefreshListener onRefreshListener;
    private float lastY;
    // >0 pulled down, <0 pulled up
    private float pullDistance;
    private boolean busy;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /**
     * Ends a refresh; result 0 means it succeeded.
     */
    public void refreshFinish(int result) {
        moveContent(0);
        busy = false;
    }

    /**
     * Ends a load-more; result 0 means it succeeded.
     */
    public void loadmoreFinish(int result) {
        moveContent(0);
        busy = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = getChildAt(0);
        if (busy || !(content instanceof Pullable)) {
            return super.dispatchTouchEvent(ev);
        }
        Pullable pullable = (Pullable) content;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float delta = (ev.getY() - lastY) / 2;
                lastY = ev.getY();
                boolean down = pullDistance > 0 || (pullDistance == 0 && delta > 0 && pullable.canPullDown());
                if (down || pullDistance < 0 || (pullDistance == 0 && delta < 0 && pullable.canPullUp())) {
                    if (pullDistance == 0) {
                        // the child stops following this gesture
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    float next = pullDistance + delta;
                    moveContent(down ? Math.max(next, 0) : Math.min(next, 0));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pullDistance != 0) {
                    release();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void release() {
        float threshold = PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density;
        if (Math.abs(pullDistance) < threshold || onRefreshListener == null) {
            moveContent(0);
            return;
        }
        busy = true;
        boolean down = pullDistance > 0;
        moveContent(down ? threshold : -threshold);
        if (down) {
            onRefreshListener.onRefresh(this);
        } else {
            onRefreshListener.onLoadMore(this);
        }
    }

    private void moveContent(float distance) {
        pullDistance = distance;
        if (getChildCount() > 0) {
            getChildAt(0).setTranslationY(distance);
        }
    }
}
