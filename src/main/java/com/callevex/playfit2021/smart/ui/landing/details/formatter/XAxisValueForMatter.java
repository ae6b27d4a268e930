/*
 * Labels chart x-axis positions with entries of the given integer list, truncating each position
 * to an index.
 */
package com.callevex.playfit2021.smart.ui.landing.details.formatter;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public class XAxisValueForMatter extends ValueFormatter {

    private final BarLineChartBase<?> chart;
    List<Integer> date;

    public XAxisValueForMatter(BarLineChartBase<?> chart, List<Integer> date) {
        this.chart = chart;
        this.date = date;
    }


    @Override
    public String getFormattedValue(float value) {
        float size = date.size();
        // With five entries, value 2.7 prints the entry at index 2, while 5.0 or more prints an
        // empty label.
        if (value < size) {
            return date.get((int) value)+"";
        }
        return "";
    }
}
