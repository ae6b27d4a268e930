// Stand-in for MPAndroidChart (com.github.mikephil.charting): labels, grid lines and line of an axis.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {

    private boolean drawGridLines = true;
    private int axisLineColor = Color.GRAY;
    private int labelCount = 6;
    private boolean forceLabelCount;
    private ValueFormatter valueFormatter = new ValueFormatter();
    /** The range the chart last drew this axis with. */
    protected float axisMinimum, axisMaximum;

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setAxisLineColor(int color) {
        this.axisLineColor = color;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    /** Kept between 2 and 25. */
    public void setLabelCount(int count) {
        this.labelCount = Math.max(2, Math.min(25, count));
    }

    /** With force false the chart may use fewer labels to land them on round values. */
    public void setLabelCount(int count, boolean force) {
        setLabelCount(count);
        this.forceLabelCount = force;
    }

    public boolean isForceLabelsEnabled() {
        return forceLabelCount;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.valueFormatter = formatter == null ? new ValueFormatter() : formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setAxisRange(float minimum, float maximum) {
        this.axisMinimum = minimum;
        this.axisMaximum = maximum;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }
}
