// Stand-in for MPAndroidChart (com.github.mikephil.charting): the bars of a BarChart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.model.GradientColor;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    private List<GradientColor> gradientColors;

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    /** This stand-in draws no icons, so there is nothing to switch off. */
    public void setDrawIcons(boolean enabled) {
    }

    /** Bar i is filled with gradient i (modulo the list size) from top to bottom. */
    public void setGradientColors(List<GradientColor> gradientColors) {
        this.gradientColors = gradientColors;
    }

    public List<GradientColor> getGradientColors() {
        return gradientColors;
    }
}
