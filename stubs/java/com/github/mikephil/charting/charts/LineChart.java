// Stand-in for MPAndroidChart (com.github.mikephil.charting): draws each data set as a line through its
// entries (straight or cubic), with optional fill, circles and the tapped entry's highlight lines.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineChart extends BarLineChartBase<LineData> implements LineDataProvider {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LineData getLineData() {
        return getData();
    }

    @Override
    protected float entryHalfWidth() {
        return 0f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        List<ILineDataSet> sets = getData().getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            LineDataSet set = (LineDataSet) sets.get(s);
            List<Entry> values = set.getValues();
            if (values.isEmpty()) continue;
            int n = values.size();
            float[] xs = new float[n], ys = new float[n];
            for (int i = 0; i < n; i++) {
                xs[i] = toPixelX(values.get(i).getX());
                ys[i] = toPixelY(values.get(i).getY());
            }
            Path line = new Path();
            line.moveTo(xs[0], ys[0]);
            float k = set.getCubicIntensity();
            for (int i = 1; i < n; i++) {
                if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    int p = Math.max(i - 2, 0), q = Math.min(i + 1, n - 1);
                    line.cubicTo(xs[i - 1] + (xs[i] - xs[p]) * k, ys[i - 1] + (ys[i] - ys[p]) * k,
                            xs[i] - (xs[q] - xs[i - 1]) * k, ys[i] - (ys[q] - ys[i - 1]) * k, xs[i], ys[i]);
                } else {
                    // Every mode other than cubic is joined with straight lines here, while
                    // MPAndroidChart draws its stepped and horizontal-bezier modes differently.
                    line.lineTo(xs[i], ys[i]);
                }
            }
            if (set.isDrawFilledEnabled()) {
                float fillY = toPixelY(set.getFillFormatter() != null
                        ? set.getFillFormatter().getFillLinePosition(set, this) : getAxisLeft().getAxisMinimum());
                Path fill = new Path(line);
                fill.lineTo(xs[n - 1], fillY);
                fill.lineTo(xs[0], fillY);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth() * density);
            paint.setColor(set.getColor());
            canvas.drawPath(line, paint);
            for (int i = 0; i < n; i++) {
                if (set.isDrawCirclesEnabled()) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getCircleColor());
                    // Circles are drawn solid; MPAndroidChart's default also draws a white hole in
                    // the middle of each one.
                    canvas.drawCircle(xs[i], ys[i], set.getCircleRadius() * density, paint);
                }
                if (drawValuesEnabled()) drawValue(canvas, values.get(i).getY(), xs[i], ys[i]);
                if (highlight != null && highlight.getDataSetIndex() == s && highlight.getX() == values.get(i).getX()) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(density);
                    paint.setColor(set.getHighLightColor());
                    canvas.drawLine(xs[i], content.top, xs[i], content.bottom, paint);
                    if (set.isHorizontalHighlightIndicatorEnabled()) {
                        canvas.drawLine(content.left, ys[i], content.right, ys[i], paint);
                    }
                }
            }
        }
    }
}
