// Stand-in for MPAndroidChart (com.github.mikephil.charting): a chart's legend (the app hides it; this stand-in draws none).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
