/*
 * A GridView that uses isOnMeasure to record whether a measure pass has not yet been followed by
 * layout. The flag is set before the superclass measures and cleared before it lays out, so code
 * called during those super calls can read which phase is running.
 */
package com.callevex.playfit2021.smart.ui.dialcentre;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class OnlineDialGridView extends GridView {

    public OnlineDialGridView(Context context) {
        super(context);
    }

    public OnlineDialGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnlineDialGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // true between a measure pass and the following layout pass
    public boolean isOnMeasure;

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

}
