// Stand-in for MPAndroidChart (com.github.mikephil.charting): a chart View that keeps its data and draws
// its axes, grid, entries and description on the Canvas; a tap highlights the nearest entry. It neither
// zooms, pans nor animates (animate* draws the final state at once).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet>> extends View {

    private static final ValueFormatter VALUE_FORMAT = new ValueFormatter();

    private T data;
    private Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private OnChartValueSelectedListener selectionListener;
    private boolean touchEnabled = true;
    private boolean highlightPerTap = true;
    private boolean drawGridBackground;
    private int maxVisibleValueCount = 100;
    private float maxHighlightDistanceDp = 500f;
    private float[] viewPortOffsets;

    protected Highlight highlight;
    protected final RectF content = new RectF();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float density;
    private float xMin, xMax, yMin, yMax;

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        highlight = null;
        if (data != null) data.notifyDataChanged();
        invalidate();
    }

    /** Drops the data: the chart shows its no-data text. */
    public void clear() {
        data = null;
        highlight = null;
        invalidate();
    }

    /** Redraws from the data's bounds (the data recomputes them in notifyDataChanged). */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        this.highlightPerTap = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectionListener = listener;
    }

    /** A tap selects the nearest entry only when it lies within this distance (dp) along x. */
    public void setMaxHighlightDistance(float distanceDp) {
        this.maxHighlightDistanceDp = distanceDp;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
        invalidate();
    }

    /** Values are written over the entries only while the chart holds fewer entries than this. */
    public void setMaxVisibleValueCount(int count) {
        this.maxVisibleValueCount = count;
    }

    /** Fixed offsets (px) of the drawing area from the view's edges instead of room for labels. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        viewPortOffsets = new float[]{left, top, right, bottom};
        invalidate();
    }

    /** Half the width an entry takes along x, in x units (bars have a width, points none). */
    protected abstract float entryHalfWidth();

    protected abstract void drawData(Canvas canvas);

    protected float toPixelX(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    protected float toPixelY(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    protected boolean drawValuesEnabled() {
        return data.isDrawValuesEnabled() && data.getEntryCount() < maxVisibleValueCount;
    }

    protected void drawValue(Canvas canvas, float value, float px, float py) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(data.getValueTextSize() * getResources().getDisplayMetrics().scaledDensity);
        canvas.drawText(VALUE_FORMAT.getFormattedValue(value), px, py - 3 * density, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float sp = getResources().getDisplayMetrics().scaledDensity;
        paint.setTextSize(10 * sp);
        if (data == null || data.getEntryCount() == 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        if (viewPortOffsets != null) {
            content.set(viewPortOffsets[0], viewPortOffsets[1], getWidth() - viewPortOffsets[2], getHeight() - viewPortOffsets[3]);
        } else {
            content.set(32 * density, 16 * density, getWidth() - 32 * density, getHeight() - 16 * density);
        }
        xMin = data.getXMin() - entryHalfWidth();
        xMax = data.getXMax() + entryHalfWidth();
        // A zero-width x range is widened by half a unit each way here; MPAndroidChart's axes
        // widen a zero range by one unit each way.
        if (xMax - xMin < 1e-6f) { xMin -= 0.5f; xMax += 0.5f; }
        yMin = data.getYMin();
        yMax = data.getYMax();
        if (axisLeft.isStartAtZero()) { yMin = Math.min(0f, yMin); yMax = Math.max(0f, yMax); }
        // A flat y range gets one unit added above only, then 10% headroom on top;
        // MPAndroidChart's defaults widen a flat range by one each way and also leave 10% space
        // below the minimum.
        if (yMax - yMin < 1e-6f) yMax = yMin + 1f;
        yMax += (yMax - yMin) * 0.1f;
        xAxis.setAxisRange(xMin, xMax);
        axisLeft.setAxisRange(yMin, yMax);
        axisRight.setAxisRange(yMin, yMax);

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawYAxis(canvas, axisLeft, true);
        drawYAxis(canvas, axisRight, false);
        drawXAxis(canvas);
        canvas.save();
        canvas.clipRect(content);
        drawData(canvas);
        canvas.restore();
        if (description.isEnabled() && description.getText() != null && !description.getText().isEmpty()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(description.getTextColor());
            paint.setTextSize(8 * sp);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), content.right - 5 * density, content.bottom - 5 * density, paint);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) return;
        boolean inside = axis.getPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
        float edge = left ? content.left : content.right;
        boolean alignLeft = left == inside;
        float labelX = edge + (alignLeft ? 4 : -4) * density;
        int n = axis.getLabelCount();
        float step = (yMax - yMin) / (n - 1);
        float first = yMin;
        // This rounding always goes up to 1, 2, 5 or 10; MPAndroidChart rounds the step to one
        // significant digit and lifts only digits above 5 to the next power of ten, so a raw step
        // of 3 stays 3 there but becomes 5 here.
        if (!axis.isForceLabelsEnabled()) {
            // round the step to 1, 2 or 5 times a power of ten and start on a multiple of it
            double magnitude = Math.pow(10, Math.floor(Math.log10(step)));
            double normal = step / magnitude;
            step = (float) ((normal <= 1 ? 1 : normal <= 2 ? 2 : normal <= 5 ? 5 : 10) * magnitude);
            first = (float) Math.ceil(yMin / step) * step;
        }
        for (float value = first; value <= yMax + step * 1e-3f; value += step) {
            float y = toPixelY(value);
            // Only the left axis draws horizontal grid lines; MPAndroidChart also draws them for
            // an enabled right axis.
            if (axis.isDrawGridLinesEnabled() && left) {
                gridPaint();
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            labelPaint(axis, alignLeft ? Paint.Align.LEFT : Paint.Align.RIGHT);
            canvas.drawText(axis.getValueFormatter().getFormattedValue(value), labelX, y + paint.getTextSize() / 3, paint);
        }
        axisLinePaint(axis);
        canvas.drawLine(edge, content.top, edge, content.bottom, paint);
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) return;
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float lineY = bottom ? content.bottom : content.top;
        float first = data.getXMin();
        float range = data.getXMax() - first;
        // X labels go at whole-number steps from the lowest entry; MPAndroidChart spaces x labels
        // with the same rounded-step rule as y, which can give fractional steps.
        float step = range < 1f ? 1f : (float) Math.ceil(range / (xAxis.getLabelCount() - 1));
        for (float x = first; x <= data.getXMax() + 1e-3f; x += step) {
            float px = toPixelX(x);
            if (xAxis.isDrawGridLinesEnabled()) {
                gridPaint();
                canvas.drawLine(px, content.top, px, content.bottom, paint);
            }
            labelPaint(xAxis, Paint.Align.CENTER);
            float labelY = bottom ? lineY + paint.getTextSize() + 2 * density : lineY - 4 * density;
            canvas.drawText(xAxis.getValueFormatter().getFormattedValue(x), px, labelY, paint);
        }
        axisLinePaint(xAxis);
        canvas.drawLine(content.left, lineY, content.right, lineY, paint);
    }

    private void gridPaint() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density * 0.7f);
        paint.setColor(Color.rgb(200, 200, 200));
    }

    private void labelPaint(AxisBase axis, Paint.Align align) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(axis.getTextColor());
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(align);
    }

    private void axisLinePaint(AxisBase axis) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(axis.getAxisLineColor());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        if (!touchEnabled) return handled;
        if (event.getActionMasked() == MotionEvent.ACTION_UP && highlightPerTap && data != null) {
            highlightNearest(event.getX());
        }
        return true;
    }

    /** Selects the entry nearest to px along x, or nothing; tapping the selected entry again deselects it. */
    private void highlightNearest(float px) {
        Entry nearest = null;
        int nearestSet = -1;
        float best = maxHighlightDistanceDp * density;
        List<? extends IDataSet> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            for (Entry e : sets.get(s).getValues()) {
                float d = Math.abs(toPixelX(e.getX()) - px);
                if (d <= best) { best = d; nearest = e; nearestSet = s; }
            }
        }
        boolean same = nearest != null && highlight != null
                && highlight.getX() == nearest.getX() && highlight.getDataSetIndex() == nearestSet;
        highlight = nearest == null || same ? null : new Highlight(nearest.getX(), nearestSet);
        invalidate();
        if (selectionListener == null) return;
        if (highlight == null) selectionListener.onNothingSelected();
        else selectionListener.onValueSelected(nearest, highlight);
    }
}
