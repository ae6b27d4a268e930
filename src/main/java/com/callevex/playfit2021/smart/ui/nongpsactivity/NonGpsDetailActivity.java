/*
 * Shows the detail screen for an activity recorded without GPS. The screen binds its views in
 * attachView, sends clicks on the back and share icons to onClick, and can turn a day-month-year
 * string into a display date. Sharing runs as a chain. The window's root view is captured into a
 * bitmap and written as a PNG into the app's external pictures folder. The file is then turned
 * into a content Uri through FileProvider and handed to an ACTION_SEND intent. Failures are
 * printed or shown as a toast and are not rethrown.
 */
package com.callevex.playfit2021.smart.ui.nongpsactivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.material.textview.MaterialTextView;
import com.google.gson.Gson;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseActivity;
import com.callevex.playfit2021.smart.injection.component.ActivityComponent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

public class NonGpsDetailActivity extends BaseActivity implements View.OnClickListener {
    AppCompatImageView iv_back, ivActivityType, ivShare;

    AppCompatTextView tv_date, tv_time_period, tv_km_hr, tv_duration, tv_heart_rate, tv_distance, tv_calorie;
    MaterialTextView tv_activity_type;

    private final String DISPLAY_FORMAT = "dd MMM, yyyy";
    /**
     * Pattern that incoming date strings must match, such as 07-11-2021. DISPLAY_FORMAT above is
     * the pattern they are converted to.
     */
    private final String INPUT_FORMAT = "dd-MM-yyyy";
    MaterialTextView peak_excercise, tv_fat_burn_min, tv_cardio_min;

    LineChart lineChart;

    @Override
    protected void inject(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    @Override
    protected void attachView() {
        // Every id must exist in R.layout.activity_nongpsactivity. Otherwise findViewById returns
        // null, and the setOnClickListener calls below throw for the two icons.
        ivActivityType = findViewById(R.id.ivActivityType);
        tv_activity_type = findViewById(R.id.tv_activity_type);
        tv_calorie = findViewById(R.id.tv_calorie);
        tv_duration = findViewById(R.id.tv_duration);
        tv_heart_rate = findViewById(R.id.tv_heart_rate);
        tv_time_period = findViewById(R.id.tv_time_period);
        tv_date = findViewById(R.id.tv_date);
        lineChart = findViewById(R.id.lineChart);
        iv_back = findViewById(R.id.iv_back);
        ivShare = findViewById(R.id.ivShare);
        peak_excercise = findViewById(R.id.peak_excercise);
        tv_fat_burn_min = findViewById(R.id.tv_fat_burn_min);
        tv_cardio_min = findViewById(R.id.tv_cardio_min);
        // Both icons share this activity as their listener, and onClick tells them apart by view
        // id.
        iv_back.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        Gson gson = new Gson();

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_nongpsactivity;
    }

    @Override
    protected void detachPresenter() {

    }

    private void setGraph() {

        // // Chart Style // //
        lineChart.setViewPortOffsets(0f, 0f, 0f, 0f);
        lineChart.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));

        // description text
        lineChart.getDescription().setEnabled(true);
        Description description = new Description();
        description.setText(getResources().getString(R.string.heartrate));
        lineChart.setDescription(description);

        // // X-Axis Style // //
        XAxis x = lineChart.getXAxis();


        // enable touch gestures
        lineChart.setTouchEnabled(true);
        // enable dragging, scaling ends up disabled
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setPinchZoom(false);
        lineChart.setScaleEnabled(false);
        lineChart.setDrawGridBackground(true);

        // // Y-Axis Style // //
        YAxis yAxis = lineChart.getAxisLeft();

        yAxis.setLabelCount(6, false);
        yAxis.setTextColor(Color.BLACK);
        yAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

        // horizontal grid lines
        yAxis.setDrawGridLines(true);
        yAxis.setAxisLineColor(Color.BLACK);

        // // X-Axis Style // //
        x.setEnabled(true);
        x.setTextColor(Color.BLACK);
        x.setDrawGridLines(true);
        x.setAxisLineColor(Color.BLACK);

        lineChart.setMaxHighlightDistance(300);

        lineChart.getAxisRight().setEnabled(true);
        lineChart.getXAxis().setDrawGridLines(false);
        lineChart.getLegend().setEnabled(false);
        lineChart.animateXY(2000, 2000);
    }

    private void setData(JSONArray array) throws JSONException {
        ArrayList<Entry> values = new ArrayList<>();

        if (array != null) {
            for (int i = 0; i < array.length(); i++) {

                values.add(new Entry(i, array.getInt(i)));
            }

            LineDataSet set1;

            if (lineChart.getData() != null &&
                    lineChart.getData().getDataSetCount() > 0) {
                set1 = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
                set1.setValues(values);
                lineChart.getData().notifyDataChanged();
                lineChart.notifyDataSetChanged();
            } else {
                // create a dataset and give it a type
                set1 = new LineDataSet(values, "DataSet 1");
                set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                set1.setCubicIntensity(0.1f);
                set1.setDrawFilled(false);
                set1.setDrawCircles(false);
                set1.setLineWidth(1.8f);
                set1.setCircleRadius(4f);
                set1.setCircleColor(Color.WHITE);
                set1.setHighLightColor(Color.rgb(244, 117, 117));
                set1.setColor(ContextCompat.getColor(lineChart.getContext(), R.color.colorPrimary));
                set1.setFillColor(ContextCompat.getColor(lineChart.getContext(), R.color.colorPrimary));
                set1.setFillAlpha(100);
                set1.setDrawHorizontalHighlightIndicator(false);
                set1.setFillFormatter((dataSet, dataProvider) -> lineChart.getAxisLeft().getAxisMinimum());

                // create a data object with the data sets
                LineData data = new LineData(set1);
                data.setValueTextSize(9f);
                data.setDrawValues(false);
                // set data
                lineChart.setData(data);
            }


        }
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two icons fall through the switch and are ignored.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ivShare:
                takeScreenshotAndShare();
                break;
        }
    }

    /**
     * Parses the input with INPUT_FORMAT and rebuilds it with DISPLAY_FORMAT, both in the default
     * locale. For example, "07-11-2021" becomes "07 Nov, 2021" in an English locale. Parsing is
     * lenient by default, so "32-01-2021" rolls over to "01 Feb, 2021". A null or unparseable
     * input throws inside the try, and the method then returns null. New formatters are built on
     * every call, so no SimpleDateFormat state is shared between callers.
     */
    public String formatDateFromDateString(String dateToFormat) {
        SimpleDateFormat inputFormatter = new SimpleDateFormat(INPUT_FORMAT, Locale.getDefault());
        SimpleDateFormat outputFormatter = new SimpleDateFormat(DISPLAY_FORMAT, Locale.getDefault());
        Date date = null;
        String outputDate = null;
        try {
            date = inputFormatter.parse(dateToFormat);
            outputDate = outputFormatter.format(date);
        } catch (Exception e) {
        }
        return outputDate;
    }


    private void takeScreenshotAndShare() {
        // Timestamp string in year-month-day_hour:minute:second form, built from the current time.
        String s = DateFormat.format("yyyy-MM-dd_hh:mm:ss", new Date()).toString();
        View v1;
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                // allow sharing a file:// uri
                try {
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Captures the whole window, not just the content view. The drawing cache must be
            // enabled before getDrawingCache can return a bitmap.
            v1 = getWindow().getDecorView().getRootView();
            v1.setDrawingCacheEnabled(true);

            // Copies the cached bitmap into a new one. If the cache is null, createBitmap throws,
            // the outer catch prints the trace, and nothing is shared.
            Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());

            // Saving and sharing both run inside this try. Exceptions that saveImageExternal does
            // not catch, including one from startActivity, end up in the catch below.
            saveImageExternal(bitmap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void saveImageExternal(Bitmap image) {
        Uri uri = null;
        try {
            // The name is fixed, so each share overwrites the previous image. If external storage
            // is unavailable, requireNonNull throws a NullPointerException. That is not an
            // IOException, so it reaches the caller's catch instead of the toast.
            File file = new File(Objects.requireNonNull(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES)), "to-share.png");
            FileOutputStream stream = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 90 has no effect on the output.
            image.compress(Bitmap.CompressFormat.PNG, 90, stream);
            stream.close();
            // The authority must match a provider declared as the package name plus
            // ".fileProvider". If the file's folder is not configured for that provider,
            // getUriForFile throws IllegalArgumentException, which the caller catches.
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file);
        } catch (IOException e) {
            // Only I/O errors while writing the file reach this toast. The method returns before
            // any intent is built.
            Toast.makeText(this, "Something went wrong, please try again ", Toast.LENGTH_SHORT).show();
            return;
        }
        shareImageUri(uri);
    }

    private void shareImageUri(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content Uri without holding its own storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("image/png");
        // Starts the send intent directly, without a chooser. If no app can handle it, the
        // exception is caught in takeScreenshotAndShare.
        startActivity(intent);
    }
}
