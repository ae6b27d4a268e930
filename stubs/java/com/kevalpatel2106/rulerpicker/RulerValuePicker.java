// Stand-in for RulerValuePicker (com.kevalpatel2106.rulerpicker): a ruler from app:rangeMin to
// app:rangeMax with a marker on the value (start value app:rangeValue); dragging moves the marker,
// reporting intermediate values while moving and the settled value on release.
package com.kevalpatel2106.rulerpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RulerValuePicker extends View {

    private final int min;
    private final int max;
    private int value;
    private RulerValuePickerListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public RulerValuePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        min = intAttr(attrs, "rangeMin", 0);
        max = Math.max(min + 1, intAttr(attrs, "rangeMax", 100));
        value = Math.max(min, Math.min(max, intAttr(attrs, "rangeValue", min)));
    }

    private static int intAttr(AttributeSet attrs, String name, int fallback) {
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) return attrs.getAttributeIntValue(i, fallback);
        }
        return fallback;
    }

    public void setValuePickerListener(RulerValuePickerListener listener) {
        this.listener = listener;
    }

    public int getCurrentValue() {
        return value;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (64 * density), heightMeasureSpec));
    }

    private float left() {
        return getPaddingLeft() + 12 * density;
    }

    private float right() {
        return getWidth() - getPaddingRight() - 12 * density;
    }

    private float xOf(int v) {
        return left() + (v - min) / (float) (max - min) * (right() - left());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float bottom = getHeight() - getPaddingBottom();
        paint.setStrokeWidth(density);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        for (int v = min; v <= max; v++) {
            boolean major = v % 10 == 0;
            canvas.drawLine(xOf(v), bottom, xOf(v), bottom - (major ? 20 : v % 5 == 0 ? 14 : 8) * density, paint);
            if (major) canvas.drawText(String.valueOf(v), xOf(v), bottom - 24 * density, paint);
        }
        paint.setStrokeWidth(3 * density);
        paint.setColor(Color.rgb(63, 81, 181));
        canvas.drawLine(xOf(value), bottom, xOf(value), bottom - 36 * density, paint);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        canvas.drawText(String.valueOf(value), xOf(value), bottom - 40 * density, paint);
    }

    /**
     * Moves the marker to the touched value, whereas RulerValuePicker scrolls the ruler under a
     * marker fixed at its centre.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) getParent().requestDisallowInterceptTouchEvent(true);
        int touched = Math.round(min + (event.getX() - left()) / (right() - left()) * (max - min));
        touched = Math.max(min, Math.min(max, touched));
        if (touched != value) {
            value = touched;
            invalidate();
            if (listener != null && action != MotionEvent.ACTION_UP) listener.onIntermediateValueChange(value);
        }
        if (action == MotionEvent.ACTION_UP && listener != null) listener.onValueChange(value);
        return true;
    }
}
