// Stand-in for MPAndroidChart (com.github.mikephil.charting): draws each BarEntry as a bar from zero
// (or the axis minimum) to its value, filled with its data set's gradient or colour.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.model.GradientColor;

import java.util.List;

/**
 * The x range always widens by half a bar on each side, so the outer bars show whole;
 * MPAndroidChart does this only after setFitBars(true) and otherwise cuts the first and last bar
 * in half.
 */
public class BarChart extends BarLineChartBase<BarData> {

    private boolean drawBarShadow;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A grey bar over the whole height behind each bar. */
    public void setDrawBarShadow(boolean enabled) {
        this.drawBarShadow = enabled;
        invalidate();
    }

    @Override
    protected float entryHalfWidth() {
        return getData().getBarWidth() / 2f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        BarData data = getData();
        float half = data.getBarWidth() / 2f;
        float base = toPixelY(Math.max(getAxisLeft().getAxisMinimum(), 0f));
        List<IBarDataSet> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            IBarDataSet set = sets.get(s);
            List<GradientColor> gradients = set instanceof BarDataSet ? ((BarDataSet) set).getGradientColors() : null;
            List<? extends Entry> values = set.getValues();
            for (int i = 0; i < values.size(); i++) {
                Entry e = values.get(i);
                float left = toPixelX(e.getX() - half), right = toPixelX(e.getX() + half);
                float top = Math.min(base, toPixelY(e.getY())), bottom = Math.max(base, toPixelY(e.getY()));
                paint.setStyle(Paint.Style.FILL);
                paint.setShader(null);
                if (drawBarShadow) {
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, content.top, right, content.bottom, paint);
                }
                if (gradients != null && !gradients.isEmpty()) {
                    GradientColor g = gradients.get(i % gradients.size());
                    paint.setColor(Color.BLACK);
                    paint.setShader(new LinearGradient(0, top, 0, bottom, g.getStartColor(), g.getEndColor(), Shader.TileMode.CLAMP));
                } else {
                    paint.setColor(set.getColor());
                }
                canvas.drawRect(left, top, right, bottom, paint);
                paint.setShader(null);
                if (highlight != null && highlight.getDataSetIndex() == s && highlight.getX() == e.getX()) {
                    paint.setColor(set.getHighLightColor());
                    paint.setAlpha(120);
                    canvas.drawRect(left, top, right, bottom, paint);
                }
                // Value labels here are always dark grey and use one fixed formatter, whereas
                // MPAndroidChart takes their colour and formatter from the data set.
                if (drawValuesEnabled()) drawValue(canvas, e.getY(), (left + right) / 2f, top);
            }
        }
    }
}
