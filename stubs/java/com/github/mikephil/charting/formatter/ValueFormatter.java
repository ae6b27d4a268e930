// Stand-in for MPAndroidChart (com.github.mikephil.charting): turns axis values into label text.
package com.github.mikephil.charting.formatter;

public class ValueFormatter {

    /** Whole numbers without decimals, others with one. */
    public String getFormattedValue(float value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.1f", value);
    }
}
