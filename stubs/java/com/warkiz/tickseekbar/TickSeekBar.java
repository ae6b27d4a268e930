// Stand-in for TickSeekBar (com.warkiz.tickseekbar): a horizontal bar whose thumb sets a progress
// between app:rangeMin and app:rangeMax (start value app:rangeValue), drawn with its value.
package com.warkiz.tickseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TickSeekBar extends View {

    private final int min;
    private final int max;
    private float progress;
    private OnSeekChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public TickSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        min = intAttr(attrs, "rangeMin", 0);
        max = Math.max(min + 1, intAttr(attrs, "rangeMax", 100));
        progress = Math.max(min, Math.min(max, intAttr(attrs, "rangeValue", min)));
    }

    private static int intAttr(AttributeSet attrs, String name, int fallback) {
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) return attrs.getAttributeIntValue(i, fallback);
        }
        return fallback;
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return Math.round(progress);
    }

    /** Kept within the range; onSeeking hears of every change of the whole-number progress, by touch or by this call. */
    public void setProgress(float progress) {
        int before = getProgress();
        this.progress = Math.max(min, Math.min(max, progress));
        invalidate();
        // This SeekParams carries only the bar and the whole-number progress, while the real one
        // also tells, among other fields, whether the user made the change.
        if (listener != null && getProgress() != before) listener.onSeeking(new SeekParams(this, getProgress()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (44 * density), heightMeasureSpec));
    }

    private float left() {
        return getPaddingLeft() + 12 * density;
    }

    private float right() {
        return getWidth() - getPaddingRight() - 12 * density;
    }

    /**
     * The stub draws only the track, its filled part, the thumb and the value, while the real bar
     * also draws tick marks and tick texts.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() * 0.65f;
        float thumbX = left() + (progress - min) / (max - min) * (right() - left());
        paint.setStrokeWidth(4 * density);
        paint.setColor(Color.rgb(210, 210, 210));
        canvas.drawLine(left(), y, right(), y, paint);
        paint.setColor(Color.rgb(63, 81, 181));
        canvas.drawLine(left(), y, thumbX, y, paint);
        canvas.drawCircle(thumbX, y, 9 * density, paint);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.DKGRAY);
        String text = String.valueOf(getProgress());
        float half = paint.measureText(text) / 2;
        canvas.drawText(text, Math.max(half, Math.min(getWidth() - half, thumbX)), y - 14 * density, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this);
                // fall through: the touch point sets the progress
            case MotionEvent.ACTION_MOVE:
                setProgress(min + (event.getX() - left()) / (right() - left()) * (max - min));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setProgress(min + (event.getX() - left()) / (right() - left()) * (max - min));
                if (listener != null) listener.onStopTrackingTouch(this);
                return true;
            default:
                return true;
        }
    }
}
