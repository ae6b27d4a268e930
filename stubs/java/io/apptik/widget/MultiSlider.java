// Stand-in for MultiSlider 1.3 (io.apptik.widget): a horizontal track with app:thumbCount thumbs, each
// with its own value and range (app:rangeMin..app:rangeMax until set); enabled thumbs follow touch.
package io.apptik.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MultiSlider extends View {

    public interface OnThumbValueChangeListener {
        void onValueChanged(MultiSlider multiSlider, Thumb thumb, int thumbIndex, int value);
    }

    public class Thumb {

        private int min;
        private int max;
        private int value;
        private boolean enabled = true;
        private Drawable drawable;
        private String tag;

        Thumb(int min, int max) {
            this.min = min;
            this.max = max;
            this.value = min;
        }

        public Thumb setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Thumb setThumb(Drawable drawable) {
            this.drawable = drawable;
            invalidate();
            return this;
        }

        /** Kept within the thumb's range; the listener hears of every change, by touch or by this call. */
        public Thumb setValue(int value) {
            // Only this thumb's own min..max bounds the value in this stub, so thumbs can pass one
            // another; MultiSlider itself also keeps each thumb from moving past its neighbouring
            // thumbs.
            value = Math.max(min, Math.min(max, value));
            if (value != this.value) {
                this.value = value;
                invalidate();
                if (listener != null) listener.onValueChanged(MultiSlider.this, this, thumbs.indexOf(this), value);
            }
            return this;
        }

        public Thumb setMin(int min) {
            this.min = min;
            return setValue(value);
        }

        public Thumb setMax(int max) {
            this.max = max;
            return setValue(value);
        }

        /** Names the thumb. */
        public Thumb setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public int getValue() {
            return value;
        }
    }

    private final List<Thumb> thumbs = new ArrayList<>();
    private OnThumbValueChangeListener listener;
    private Thumb dragged;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public MultiSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        int min = intAttr(attrs, "rangeMin", 0);
        int max = Math.max(min, intAttr(attrs, "rangeMax", 100));
        for (int i = intAttr(attrs, "thumbCount", 2); i > 0; i--) thumbs.add(new Thumb(min, max));
    }

    private static int intAttr(AttributeSet attrs, String name, int fallback) {
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) return attrs.getAttributeIntValue(i, fallback);
        }
        return fallback;
    }

    public Thumb getThumb(int index) {
        return thumbs.get(index);
    }

    public void setOnThumbValueChangeListener(OnThumbValueChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (40 * density), heightMeasureSpec));
    }

    private int scaleMin() {
        int m = Integer.MAX_VALUE;
        for (Thumb t : thumbs) m = Math.min(m, t.min);
        return m;
    }

    private int scaleMax() {
        int m = Integer.MIN_VALUE;
        for (Thumb t : thumbs) m = Math.max(m, t.max);
        return m;
    }

    private float left() {
        return getPaddingLeft() + 12 * density;
    }

    private float right() {
        return getWidth() - getPaddingRight() - 12 * density;
    }

    private float xOf(int value) {
        int span = Math.max(1, scaleMax() - scaleMin());
        return left() + (value - scaleMin()) / (float) span * (right() - left());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(4 * density);
        paint.setColor(Color.rgb(210, 210, 210));
        canvas.drawLine(left(), y, right(), y, paint);
        int radius = (int) (10 * density);
        for (Thumb t : thumbs) {
            int x = (int) xOf(t.value);
            if (t.drawable != null) {
                t.drawable.setBounds(x - radius, (int) y - radius, x + radius, (int) y + radius);
                t.drawable.draw(canvas);
            } else {
                paint.setColor(t.enabled ? Color.rgb(63, 81, 181) : Color.GRAY);
                canvas.drawCircle(x, y, radius, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dragged = null;
            float best = Float.MAX_VALUE;
            for (Thumb t : thumbs) {
                float d = Math.abs(xOf(t.value) - event.getX());
                if (t.enabled && d < best) { best = d; dragged = t; }
            }
            if (dragged == null) return false;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (dragged != null) {
            float fraction = (event.getX() - left()) / (right() - left());
            dragged.setValue(Math.round(scaleMin() + fraction * (scaleMax() - scaleMin())));
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) dragged = null;
        return true;
    }
}
