// Stand-in for MPAndroidChart (com.github.mikephil.charting): what the charts read of a data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface IDataSet {

    List<? extends Entry> getValues();

    int getColor();

    int getHighLightColor();
}
