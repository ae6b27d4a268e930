/*
 * Shows a heart-rate summary screen with a bar chart of daily values and text fields for average,
 * maximum and minimum rate and zone minutes. attachView sets up the chart and controls, picks a
 * default date range and makes the first request. The toggle switch changes numberOfDays and the
 * start date, then requests again. getData sends numberOfDays through Retrofit, parses the reply
 * with Gson and passes it to updateUI, which fills the chart through setData and the text fields.
 * startDate, endDate and numberOfDays are shared by the toggle, the date pickers and the request.
 */
package com.callevex.playfit2021.smart.ui.landing.details;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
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
import com.callevex.playfit2021.smart.ui.landing.details.model.HeartDetailsResponse;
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

public class FragmentHeartDetails extends BaseFragment implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener {
    private BarChart barChart;
    /**
     * Filled by inject before attachView runs.
     */
    @Inject
    DataManager manager;
    private MaterialTextView tvStartDate;
    private MaterialTextView tvEndDate;
    private MaterialCardView dateSelectionSwitch;

    /**
     * Read and written by attachView, setData(Date, int) and onDateSet, so it holds whichever of
     * these ran last.
     */
    private Date startDate;

    /**
     * Used as the fragment tag when each picker is shown, so onDateSet can tell from the tag which
     * date was picked.
     */
    private final String SELECT_START_DATE = "Select start date";
    private final String SELECT_END_DATE = "Select end date";
    private Date endDate;
    private DateSelectionHelper dateSelectionHelper;
    private CompositeDisposable compositeDisposable;
    private ProgressDialog progressDialog;
    /**
     * Sent as the only request argument in getData. The toggle keeps it at "7", "15" or "30" to
     * match its position.
     */
    String numberOfDays = "7";
    private MaterialTextView tvAvgHeartRate;
    private MaterialTextView tvMaxHr;
    private MaterialTextView tvMinHr;
    private MaterialTextView tvFatBurning;
    private MaterialTextView tvCardioExcercise;
    private MaterialTextView tvPeakExcercise;
    private MaterialTextView tv_range_date_selected;

    @Override
    protected int getLayout() {
        return R.layout.fragment_heart_details;
    }

    @Override
    protected void inject(FragmentComponent fragmentComponent) {
        fragmentComponent.inject(this);
    }



    @Override
    protected void detachPresenter() {

    }

    @Override
    protected void attachView(View view) {
        // Created here and released in onDestroy.
        compositeDisposable = new CompositeDisposable();

        barChart = view.findViewById(R.id.activityDetailsBarChart);
        tvStartDate = view.findViewById(R.id.tvStartDate);
        tvEndDate = view.findViewById(R.id.tvEndDate);
        tv_range_date_selected = view.findViewById(R.id.tv_range_date_selected);
        dateSelectionSwitch = view.findViewById(R.id.dateSelectionSwitch);

        // Must exist before the date setup below, which calls it for the default start date and
        // the day difference.
        dateSelectionHelper = new DateSelectionHelper();

        barChart.getDescription().setEnabled(false);
        barChart.getAxisLeft().setStartAtZero(true);
        barChart.getAxisRight().setStartAtZero(true);

        // A limit of zero turns off the value labels above the bars, since the chart draws them
        // only while the entry count is below this limit.
        barChart.setMaxVisibleValueCount(0);
        barChart.setPinchZoom(false);
        barChart.setScaleEnabled(false);
        barChart.setDrawBarShadow(false);
        barChart.setDrawGridBackground(false);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);

        barChart.getAxisLeft().setDrawGridLines(false);

        barChart.animateY(1500);

        barChart.getLegend().setEnabled(false);

        tvEndDate.setOnClickListener(this);
        tvStartDate.setOnClickListener(this);
        // The default range ends at DateUtils.getPrevious of today. The start is derived with
        // offset 6, one less than the default numberOfDays of 7.
        endDate = DateUtils.getPrevious(new Date());
        startDate = dateSelectionHelper.getPastDaysDate(6, endDate);
        tvStartDate.setText(DateUtils.dateToDisplayDate(startDate));
        tvEndDate.setText(DateUtils.dateToDisplayDate(endDate));
        // The day difference is only printed and logged. It does not change what is fetched.
        long diff = endDate.getTime() - startDate.getTime();
        System.out.println("Days: " + TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));
        Timber.d("DIfference"+dateSelectionHelper.getDaysDifference(endDate, startDate));
        // This request is enqueued, so its callback and updateUI run after attachView returns, by
        // which time the stat text views below have been found.
        getData(DateUtils.dateToDisplayDate(startDate), DateUtils.dateToDisplayDate(endDate));

        // Position 0 is set before a listener is attached, so it fires no callback and matches the
        // initial numberOfDays "7".
        ToggleSwitch ts = (ToggleSwitch)view.findViewById(R.id.settingSwitch);
 //Set the current position to 0
        ts.setCheckedPosition(0);

        tv_range_date_selected.setText(CommonUtils.getDate(7)+" - "+CommonUtils.getPreviousDateUi(endDate));
        // Switch between 7, 15 and 30 day ranges
        ts.setOnChangeListener(position -> {
            // When offline, the stored range and the chart are left unchanged.
            if (!NetworkUtil.isNetworkConnected (getContext())) {
                showToast ("There is no internet connection. Please try again. ");
                return;
            }
            // numberOfDays is set before setData because setData ends in getData, which reads it.
            // Each offset is one less than the day count. For example, position 1 gives "15" and
            // offset 14.
            if(position == 0) {

                numberOfDays = "7";
                setData(endDate, 6);
                tv_range_date_selected.setText(CommonUtils.getDate(7)+" - "+CommonUtils.getPreviousDateUi(endDate));

            }else if(position == 1){
                numberOfDays = "15";
                setData(endDate, 14);
                tv_range_date_selected.setText(CommonUtils.getDate(15)+" - "+CommonUtils.getPreviousDateUi(endDate));
            }else if(position == 2){
                numberOfDays = "30";
                setData(endDate, 29);
                tv_range_date_selected.setText(CommonUtils.getDate(30)+" - "+CommonUtils.getPreviousDateUi(endDate));
            }
        });

        // These views are read only by updateUI.
        tvAvgHeartRate = view.findViewById(R.id.tvAvgHeartRate);
        tvMaxHr = view.findViewById(R.id.tvMaxHr);
        tvMinHr = view.findViewById(R.id.tvMinHR);
        tvFatBurning = view.findViewById(R.id.tvFatBurning);
        tvCardioExcercise = view.findViewById(R.id.tvCardioExcercise);
        tvPeakExcercise = view.findViewById(R.id.tvPeakExcercise);



    }

    /**
     * The endDate parameter hides the field of the same name. The toggle passes the field, so only
     * startDate is changed here before the labels are refreshed and a new request is made.
     */
    private void setData(Date endDate, int days) {

        startDate = dateSelectionHelper.getPastDaysDate(days, endDate);
        tvStartDate.setText(DateUtils.dateToDisplayDate(startDate));
        tvEndDate.setText(DateUtils.dateToDisplayDate(endDate));
        long diff = endDate.getTime() - startDate.getTime();
        System.out.println("Days: " + TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));
        Timber.d("DIfference"+dateSelectionHelper.getDaysDifference(endDate, startDate));
        getData(DateUtils.dateToDisplayDate(startDate), DateUtils.dateToDisplayDate(endDate));

    }

    /**
     * Places bar i at x = i with height yValues[i], so xValues only supplies labels. For example,
     * x [10, 11, 12] and y [72, 80, 0] give bars at 0, 1 and 2. yValues must be at least as long
     * as xValues, or List.get throws.
     */
    private void setData(List<Integer> xValues, List<Integer> yValues) {

        ArrayList<BarEntry> values = new ArrayList<>();

        // One bar entry per x value, using the matching y value
        for (int i = 0; i < xValues.size(); i++)
        {
            float val = yValues.get(i);
            values.add(new BarEntry(i , val));
        }

        // The reuse branch swaps the new entries into the existing first data set and tells the
        // data and the chart to recompute. It keeps the formatter built with the earlier xValues.
        if (barChart.getData() != null &&
                barChart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {

            BarDataSet set1; // here we set the entry object to the data set and providing a title
            set1 = new BarDataSet(values, "The year 2017");

            set1.setDrawIcons(false);
            Context context = barChart.getContext();
            int startColor1 = ContextCompat.getColor(context, R.color.blue_gradient2);
            int endColor1 = ContextCompat.getColor(context, R.color.blue_gradient1);

            List<GradientColor> gradientColors = new ArrayList<>();
            gradientColors.add(new GradientColor(startColor1, endColor1));
            set1.setGradientColors(gradientColors);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            data.setBarWidth(0.5f);
            XAxis xAxis = barChart.getXAxis(); // Label the x axis with the x values

            // Caps the axis at about seven labels, so 15- or 30-day ranges show only some of the
            // days.
            xAxis.setLabelCount(7);
            // Maps each bar index back to its entry in xValues for the axis label.
            xAxis.setValueFormatter(new XAxisValueForMatter(this.barChart, xValues));
            barChart.setData(data);
        }
    }




    @Override
    public void onClick(View view) {
        Calendar now;
        DatePickerDialog dpd;
        // Both pickers open on today and forbid later dates. Only the tag passed to show differs,
        // and onDateSet uses it to route the result.
        switch (view.getId()) {
            case R.id.tvEndDate:
                now = Calendar.getInstance();
                dpd = DatePickerDialog.newInstance(this,
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH));

                dpd.setMaxDate(now);
                dpd.setAccentColor(ContextCompat.getColor(tvEndDate.getContext(), R.color.colorPrimary));
                dpd.show(getFragmentManager(), SELECT_END_DATE);

                break;



            case R.id.tvStartDate:
                now = Calendar.getInstance();
                dpd = DatePickerDialog.newInstance(this,
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH));
                dpd.setMaxDate(now);
                dpd.setAccentColor(ContextCompat.getColor(tvEndDate.getContext(), R.color.colorPrimary));
                dpd.show(getFragmentManager(), SELECT_START_DATE);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(compositeDisposable != null) {
            compositeDisposable.dispose();
        }

    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The tag is compared ignoring case against the two tag constants. A dialog with no tag or
        // another tag changes nothing.
        if (view.getTag() != null && view.getTag().equalsIgnoreCase(SELECT_START_DATE)) {
            // Starts from the current moment and replaces only year, month and day, so the time of
            // day stays as it is now. The picker's month is used directly as a Calendar month.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.MONTH, monthOfYear);
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            cal.set(Calendar.YEAR, year);

            startDate = cal.getTime();
            Timber.d(startDate.toString());
            Timber.d(DateUtils.dateToString(startDate));
            Timber.d(DateUtils.dateToString(startDate));
            tvStartDate.setText(DateUtils.dateToDisplayDate(startDate));

            // The toast is only a warning. The start date has already been stored and shown.
            if(!dateSelectionHelper.isSelectedDateCorrect(endDate, startDate)) {
                showToast("End date can not be more than start date");
            }

        } else if (view.getTag() != null && view.getTag().equalsIgnoreCase(SELECT_END_DATE)) {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.MONTH, monthOfYear);
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            cal.set(Calendar.YEAR, year);

            // Picking a date only updates the field and its label. No request is made until the
            // toggle changes.
            endDate = cal.getTime();
            Timber.d(endDate.toString());
            Timber.d(DateUtils.dateToString(endDate));
            Timber.d(DateUtils.dateToString(endDate));
            tvEndDate.setText(DateUtils.dateToDisplayDate(endDate));

        }

    }
    /**
     * The request carries only numberOfDays. The Retrofit callback runs later, and both paths hide
     * the loading dialog stored in progressDialog.
     */
    private void getData(String startDate, String endDate ) {
        progressDialog = CommonUtils.showLoadingDialog(getContext());
        createRetroFit().getWeeklyData(numberOfDays).enqueue(
                new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // An empty body skips the UI update, and a read IOException is only
                            // printed. In both cases execution still reaches hideProgressDialog.
                            if(response.body() != null) {
                                Gson gson = new Gson();
                                HeartDetailsResponse model = gson.fromJson(response.body().string(), HeartDetailsResponse.class);

                                updateUI(model);

                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        hideProgressDialog(progressDialog);

                    }
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.v("ContentValues", "resp:" + t.getMessage());
                        hideProgressDialog(progressDialog);
                    }
                }
        );
    }

    private void updateUI(HeartDetailsResponse model) {
        // Only a status equal to "Success", ignoring case, changes the screen. Any other reply
        // leaves the earlier chart and numbers in place.
        if(model.getStatus()!=null && model.getStatus().equalsIgnoreCase("Success")){
            if (barChart != null) {
                // clear() drops the chart's data, so setData takes its build branch and makes a
                // new data set and axis formatter for this reply's x values.
                barChart.clear();
            }

            setData(model.getMsg().getDataX(),model.getMsg().getDataY());
            // Adding an empty string turns each value into text, so a numeric value is not read by
            // setText as a resource id.
            tvAvgHeartRate.setText(model.getMsg().getAvgHr()+"");
            tvCardioExcercise.setText(model.getMsg().getCardioMins()+"");
            tvFatBurning.setText(model.getMsg().getBurnFatMins()+"");
            tvMaxHr.setText(model.getMsg().getMaxHr()+"");
            tvMinHr.setText(model.getMsg().getMinHr()+"");
            tvPeakExcercise.setText(model.getMsg().getPeakMin()+"");
        }
    }

}
