// Stand-in for MPAndroidChart (com.github.mikephil.charting): a data set that a BarChart draws.
package com.github.mikephil.charting.interfaces.datasets;

public interface IBarDataSet extends IDataSet {
}
