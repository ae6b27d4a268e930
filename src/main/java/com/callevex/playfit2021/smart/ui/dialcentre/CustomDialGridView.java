/*
 * Provides a GridView whose measure pass offers the largest possible height, so the grid sizes
 * itself to all its rows. A public flag records whether the view is between a measure and the next
 * layout.
 */
package com.callevex.playfit2021.smart.ui.dialcentre;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class CustomDialGridView extends GridView {
    /**
     * Set true when measuring starts and false when layout starts, so code that reads it can tell
     * whether it runs inside a measure pass.
     */
    public boolean isOnMeasure;

    public CustomDialGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomDialGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDialGridView(Context context) {
        super(context);
    }

    /**
     * The height spec's size is Integer.MAX_VALUE >> 2 (536870911) because a MeasureSpec keeps its
     * mode in the top two bits, and Integer.MIN_VALUE is the AT_MOST mode value.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.isOnMeasure = true;
        // Measure with the largest AT_MOST height so every row is laid out (no scrolling inside the grid)
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, Integer.MIN_VALUE));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        this.isOnMeasure = false;
        super.onLayout(changed, left, top, right, bottom);
    }
}
