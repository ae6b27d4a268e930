/*
 * Shows a sleep-history screen: a bar chart of daily values plus average figures, fetched from a
 * remote endpoint for a 7, 15 or 30 day span. attachView wires the views, sets a default window
 * ending at endDate, and issues the first request. After that, the toggle switch changes
 * numberOfDays, recomputes startDate and refetches. Each request sends numberOfDays, parses the
 * JSON body with Gson into SleepDetailsResponse and passes it to updateUI, which fills the chart
 * through the list-based setData and the average labels. The two date labels open date pickers
 * whose results return through onDateSet, told apart by dialog tag.
 */
package com.callevex.playfit2021.smart.ui.landing.details;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.model.GradientColor;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.google.gson.Gson;
import com.llollox.androidtoggleswitch.widgets.ToggleSwitch;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseFragment;
import com.callevex.playfit2021.smart.data.DataManager;
import com.callevex.playfit2021.smart.injection.component.FragmentComponent;
import com.callevex.playfit2021.smart.injection.util.NetworkUtil;
import com.callevex.playfit2021.smart.ui.landing.details.formatter.XAxisValueForMatter;
import com.callevex.playfit2021.smart.ui.landing.details.model.SleepDetailsResponse;
import com.callevex.playfit2021.smart.util.CommonUtils;
import com.callevex.playfit2021.smart.util.DateUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import io.reactivex.disposables.CompositeDisposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Implements the picker and click callbacks itself, so both date labels and both dialogs route
 * back to this instance; the chart-selection callbacks are left empty.
 */
public class FragmentSleepDetails extends BaseFragment implements DatePickerDialog.OnDateSetListener, View.OnClickListener, OnChartValueSelectedListener {


    /**
     * Used as the tags of the two picker dialogs; onDateSet compares the tag, ignoring case,
     * against these to decide which date to change.
     */
    private final String SELECT_START_DATE = "Select start date";
    private final String SELECT_END_DATE = "Select end date";
    /**
     * endDate anchors every range; the toggle recomputes startDate from it, and the start picker
     * replaces startDate directly.
     */
    private Date startDate, endDate;
    private MaterialTextView tvStartDate, tvEndDate, tv_range_date_selected;
    private BarChart barChart;
    private MaterialCardView dateSelectionSwitch;
    private DateSelectionHelper dateSelectionHelper;
    private MaterialTextView tvAvgSleep, tvAvgDeepSleep, tvAvgLightSleep, tvAvgSleepStartTime, tvAvgSleepEndTime, tvAvgAwakeHours;
    private ProgressDialog progressDialog;


    /**
     * Span sent to getWeeklyData; the toggle sets it to "7", "15" or "30" before calling setData,
     * because getData reads it at request time.
     */
    String numberOfDays = "7";
    @Inject
    DataManager manager;
    private CompositeDisposable compositeDisposable;

    public FragmentSleepDetails() {
    }

    @Override
    protected void inject(FragmentComponent fragmentComponent) {
        // Fills the @Inject manager field through the component.
        fragmentComponent.inject(this);
    }

    @Override
    protected void attachView(View inflate) {
        compositeDisposable = new CompositeDisposable();
        barChart = inflate.findViewById(R.id.activityDetailsBarChart);
        tvStartDate = inflate.findViewById(R.id.tvStartDate);
        tvEndDate = inflate.findViewById(R.id.tvEndDate);
        dateSelectionSwitch = inflate.findViewById(R.id.dateSelectionSwitch);
        tv_range_date_selected = inflate.findViewById(R.id.tv_range_date_selected);
        dateSelectionHelper = new DateSelectionHelper();

        //... bar chart setup
        {
            barChart.getDescription().setEnabled(false);
            YAxis yAxisLeft = barChart.getAxisLeft();
            yAxisLeft.setStartAtZero(true);
            YAxis yAxisRightStart = barChart.getAxisRight();
            yAxisRightStart.setStartAtZero(true);

            // With a maximum of zero the library never draws value text above the bars, whatever
            // the entry count.
            barChart.setMaxVisibleValueCount(0);

            barChart.setPinchZoom(false);

            // Pinch zoom and scaling are both off, so the x-axis always shows the whole range at
            // once.
            barChart.setScaleEnabled(false);

            barChart.setDrawBarShadow(false);

            barChart.setDrawGridBackground(false);

            XAxis xLabels = barChart.getXAxis();
            xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
            xLabels.setDrawGridLines(false);

            barChart.getAxisLeft().setDrawGridLines(false);

            //... chart animation
            barChart.animateY(1500);

            //... legend setup
            Legend legend = barChart.getLegend();
            legend.setEnabled(false);

        }
        tvEndDate.setOnClickListener(this);
        tvStartDate.setOnClickListener(this);

        // endDate is what DateUtils.getPrevious gives for now; the default start steps 6 back from
        // it, the same count the 7-day toggle position passes.
        endDate = DateUtils.getPrevious(new Date());

        startDate = dateSelectionHelper.getPastDaysDate(6, endDate);

        tvStartDate.setText(DateUtils.dateToDisplayDate(startDate));
        tvEndDate.setText(DateUtils.dateToDisplayDate(endDate));


        // The first load uses the initial "7" in numberOfDays; the string arguments are the
        // formatted start and end dates.
        getData(DateUtils.dateToDisplayDate(startDate), DateUtils.dateToDisplayDate(endDate));
        ToggleSwitch ts = inflate.findViewById(R.id.settingSwitch);
        // Position 0 is the 7-day option, matching the request just issued.
        ts.setCheckedPosition(0);

        tv_range_date_selected.setText(CommonUtils.getDate(7) + " - " + CommonUtils.getPreviousDateUi(endDate));
        ts.setOnChangeListener(position -> {
            // Without a connection the handler returns before touching numberOfDays or the dates,
            // so the previous range stays shown.
            if (!NetworkUtil.isNetworkConnected(getContext())) {
                showToast("There is no internet connection. Please try again. ");
                return;
            }
            // Each position stores numberOfDays first and passes one less to setData; for example,
            // position 1 stores "15" and passes 14, since getData reads numberOfDays when it
            // builds the request.
            if (position == 0) {
                numberOfDays = "7";
                setData(endDate, 6);
                tv_range_date_selected.setText(CommonUtils.getDate(7) + " - " + CommonUtils.getPreviousDateUi(endDate));
            } else if (position == 1) {
                numberOfDays = "15";
                setData(endDate, 14);
                tv_range_date_selected.setText(CommonUtils.getDate(15) + " - " + CommonUtils.getPreviousDateUi(endDate));
            } else if (position == 2) {
                numberOfDays = "30";
                setData(endDate, 29);
                tv_range_date_selected.setText(CommonUtils.getDate(30) + " - " + CommonUtils.getPreviousDateUi(endDate));
            }
        });


        tvAvgSleep = inflate.findViewById(R.id.tvAvgSleep);
        tvAvgDeepSleep = inflate.findViewById(R.id.tvAvgDeepSleep);
        tvAvgLightSleep = inflate.findViewById(R.id.tvAvgLightSleep);
        tvAvgSleepStartTime = inflate.findViewById(R.id.tvAvgSleepStartTime);
        tvAvgSleepEndTime = inflate.findViewById(R.id.tvAvgSleepEndTime);
        tvAvgAwakeHours = inflate.findViewById(R.id.tvAvgAwakeHours);
    }

    /**
     * Recomputes startDate by stepping noOfDays back from endDate, refreshes both labels and
     * refetches; the parameter shadows the endDate field, and the toggle passes that field itself.
     */
    private void setData(Date endDate, int noOfDays) {
        startDate = dateSelectionHelper.getPastDaysDate(noOfDays, endDate);
        tvStartDate.setText(DateUtils.dateToDisplayDate(startDate));
        tvEndDate.setText(DateUtils.dateToDisplayDate(endDate));
        // Logging only: for example, a 6-day gap is 518,400,000 ms, which TimeUnit converts to 6,
        // dropping any partial day.
        long difference = endDate.getTime() - startDate.getTime();
        System.out.println("Days: " + TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS));
        Timber.d("DIfference" + dateSelectionHelper.getDaysDifference(endDate, startDate));

        getData(DateUtils.dateToDisplayDate(startDate), DateUtils.dateToDisplayDate(endDate));
    }

    /**
     * Turns parallel lists into bars: entry i gets x = i and y = barData[i], and the x-axis
     * formatter receives dates to label each index. The loop runs over dates.size(), so barData
     * needs at least that many elements or get throws IndexOutOfBoundsException.
     */
    private void setData(List<Integer> dates, List<Integer> barData) {

        ArrayList<BarEntry> values = new ArrayList<>();

        for (int i = 0; i < dates.size(); i++) {
            Log.d("FragmentHomeActivity", "setData: date " + String.valueOf(dates.get(i)) + " barData " + barData);
            values.add(new BarEntry(i, barData.get(i).intValue()));
        }

        BarDataSet set1;

        // Reuse branch: keeps the existing dataset and styling and only swaps the values. updateUI
        // clears the chart first, and MPAndroidChart's clear() drops its data, so calls from
        // updateUI take the else branch.
        if (barChart.getData() != null &&
                ((BarData) barChart.getData()).getDataSetCount() > 0) {
            set1 = (BarDataSet) ((BarData) barChart.getData()).getDataSetByIndex(0);
            set1.setValues(values);
            if (values.isEmpty()) {
                barChart.clear();
            } else {
                ((BarData) barChart.getData()).notifyDataChanged();
                barChart.notifyDataSetChanged();
            }


        } else {
            // The label never shows, because attachView disables the legend.
            set1 = new BarDataSet(values, "The year 2017");

            set1.setDrawIcons(false);

            Context context = barChart.getContext();
            List<GradientColor> gradientColors = new ArrayList<>();
            // A single gradient covers the whole set, running between the blue_gradient2 and
            // blue_gradient1 colours.
            gradientColors.add(new GradientColor(ContextCompat.getColor(context, R.color.blue_gradient2), ContextCompat.getColor(context, R.color.blue_gradient1)));
            set1.setGradientColors(gradientColors);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);

            data.setValueTextSize(10f);
            // Bar width is in x units; entries sit one unit apart, so 0.5 leaves a half-unit gap
            // between bars.
            data.setBarWidth(0.5f);
            XAxis xAxis = barChart.getXAxis();
            // About seven labels are requested, so 15- or 30-day spans label only some of the
            // bars.
            xAxis.setLabelCount(7);
            xAxis.setValueFormatter(new XAxisValueForMatter(barChart, dates));

            // With no values the chart stays cleared and shows its no-data state instead of an
            // empty axis.
            if (values.isEmpty()) {
                barChart.clear();
            } else {
                barChart.setData(data);
            }


        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tvEndDate: {

                final Calendar currentYear = Calendar.getInstance();
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(FragmentSleepDetails.this, currentYear.get(Calendar.YEAR), currentYear.get(Calendar.MONTH), currentYear.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.setMaxDate(currentYear);
                datePickerDialog.setAccentColor(ContextCompat.getColor(tvEndDate.getContext(), R.color.colorPrimary));
                // The tag passed to show() is what getTag() returns in onDateSet; both pickers
                // open on today and cannot go past it.
                datePickerDialog.show(getFragmentManager(), SELECT_END_DATE);
                break;
            }

            case R.id.tvStartDate: {
                final Calendar calendar = Calendar.getInstance();
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(FragmentSleepDetails.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.setMaxDate(calendar);
                datePickerDialog.setAccentColor(ContextCompat.getColor(tvEndDate.getContext(), R.color.colorPrimary));
                datePickerDialog.show(getFragmentManager(), SELECT_START_DATE);
                break;
            }


        }
    }

    @Override
    protected void detachPresenter() {

    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        Calendar calendar;
        // Neither branch refetches: a picked date only changes the field and its label, and the
        // next request is still built from numberOfDays.
        if (datePickerDialog.getTag() != null && datePickerDialog.getTag().equalsIgnoreCase(SELECT_START_DATE)) {
            //..start selection
            calendar = Calendar.getInstance();

            // Calendar.getInstance starts from now, so only the date changes and the current time
            // of day stays in startDate.
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DATE, day);
            calendar.set(Calendar.YEAR, year);

            startDate = calendar.getTime();
            Timber.d(startDate.toString());
            Timber.d(DateUtils.dateToString(startDate));
            Timber.d(DateUtils.dateToString(startDate));
            tvStartDate.setText(DateUtils.dateToDisplayDate(startDate));
            // The warning is advisory; the picked start date has already been stored and shown.
            if (!dateSelectionHelper.isSelectedDateCorrect(endDate, startDate)) {
                showToast("End date can not be more than start date");
            }
        } else if (datePickerDialog.getTag() != null && datePickerDialog.getTag().equalsIgnoreCase(SELECT_END_DATE)) {
            //..end selection
            calendar = Calendar.getInstance();


            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DATE, day);
            calendar.set(Calendar.YEAR, year);

            // As with the start date, the current time of day is kept and only the label updates.
            endDate = calendar.getTime();
            Timber.d(endDate.toString());
            Timber.d(DateUtils.dateToString(endDate));
            Timber.d(DateUtils.dateToString(endDate));
            tvEndDate.setText(DateUtils.dateToDisplayDate(endDate));


        }
    }

    /**
     * The request is built from numberOfDays alone; the two string arguments do not reach it.
     */
    private void getData(String startDate, String endDate) {

        // The dialog handle is stored in the field so that both callbacks can hide it.
        progressDialog = CommonUtils.showLoadingDialog(getContext());
        Call<ResponseBody> retroFit = createRetroFit().getWeeklyData(numberOfDays);
        // On Android, Retrofit runs these callbacks on the main thread, which lets them update
        // views directly.
        retroFit.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // For non-2xx responses Retrofit leaves body() null, so nothing is parsed and
                    // only the dialog is hidden.
                    if (response.body() != null) {
                        Gson gson = new Gson();
                        // string() reads the whole body at once; its IOException is the only
                        // exception caught here.
                        SleepDetailsResponse weeklyDataResponse = gson.fromJson(response.body().string(), SleepDetailsResponse.class);
                        updateUI(weeklyDataResponse);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    barChart.clear();
                    showToast("Unable to load sleep data. Please try again.");
                }
                // Runs both after a successful update and after a caught IOException.
                hideProgressDialog(progressDialog);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.v("FragmentHomeActivity", "resp:" + t.getMessage());
                // Network failures only log and hide the dialog; the chart keeps whatever it
                // showed before.
                hideProgressDialog(progressDialog);
            }


        });
    }

    private void updateUI(SleepDetailsResponse response) {

        // Any status other than "Success", compared ignoring case, leaves the chart and labels
        // unchanged.
        if (response.getStatus() != null && response.getStatus().equalsIgnoreCase("Success")) {
            if (barChart != null) {
                // Clearing first drops the old BarData, so setData builds a fresh dataset and
                // x-axis formatter with the new dates.
                barChart.clear();
            }
            setData(response.getMsg().getDataX(), response.getMsg().getDataY());
            // Concatenating with "" turns each average into text for setText; the start and end
            // times below are passed as they come.
            tvAvgAwakeHours.setText(response.getMsg().getAvgAwakeHour() + "");
            tvAvgDeepSleep.setText(response.getMsg().getAvgDeepSleep() + "");
            tvAvgLightSleep.setText(response.getMsg().getAvgLightSleep() + "");
            tvAvgSleepEndTime.setText(response.getMsg().getAvgSleepEndTime());
            tvAvgSleepStartTime.setText(response.getMsg().getAvgSleepStartTime());
            tvAvgSleep.setText(response.getMsg().getAvgSleep() + "");
        }
    }

    @Override
    protected int getLayout() {
        // The layout whose views attachView looks up by id.
        return R.layout.frag_sleep_details;
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
    }

    @Override
    public void onNothingSelected() {

    }


}
