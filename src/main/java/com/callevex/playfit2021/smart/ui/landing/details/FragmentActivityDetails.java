/*
 * Shows a bar chart and the total and average distance, steps and calories for a 7, 15 or 30 day
 * window. attachView wires the views, sets an initial seven-day range ending at
 * DateUtils.getPrevious(now) and fetches at once. After that, the toggle switch moves startDate
 * back from endDate and fetches again. getData posts a Retrofit call and parses the body with Gson
 * into ActivityDetailsResponse. It hands that to updateUI, which fills the text views and passes
 * the x and y lists to the chart-building setData. numberOfDays is shared state that the request
 * reads.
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
import com.callevex.playfit2021.smart.ui.landing.details.model.ActivityDetailsResponse;
import com.callevex.playfit2021.smart.util.CommonUtils;
import com.callevex.playfit2021.smart.util.DateUtils;
import com.callevex.playfit2021.smart.watchessdk.Logger;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import io.reactivex.disposables.CompositeDisposable;

import java.io.IOException;
import java.text.DecimalFormat;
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
 * The same instance is passed as the listener for its own date views, for the date pickers and for
 * chart selection.
 */
public class FragmentActivityDetails extends BaseFragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener, OnChartValueSelectedListener {

    private MaterialTextView tvStartDate;
    private MaterialTextView tvEndDate;
    private MaterialTextView tv_range_date_selected;
    private MaterialTextView tvDistance;
    private MaterialTextView tvSteps;
    private MaterialTextView tvCalorie;
    /**
     * Created in attachView and disposed in onDestroy; the null check there covers a destroy that
     * happens before attachView ran.
     */
    CompositeDisposable compositeDisposable;

    /**
     * Each picker is shown with one of these strings as its fragment tag, and onDateSet compares
     * the returned tag against them, ignoring case, to tell which date was chosen.
     */
    private final String SELECT_START_DATE = "Select start date";
    private final String SELECT_END_DATE = "Select end date";
    private DateSelectionHelper dateSelectionHelper;
    /**
     * Bounds of the shown range: the toggle recomputes startDate from endDate, while the pickers
     * can overwrite either one.
     */
    private Date startDate;
    private BarChart barChart;
    private Date endDate;
    /**
     * Holds the dialog from the latest getData call so that the Retrofit callback can hide it.
     */
    private ProgressDialog progressDialog;
    /**
     * Day count sent with the request, kept as a string and set to "7", "15" or "30" by the
     * toggle.
     */
    String numberOfDays = "7";
    /**
     * Filled by FragmentActivityDetails_MembersInjector, which writes the field directly, so it
     * cannot be private.
     */
    @Inject
    DataManager manager;
    private MaterialTextView tvAvgDistance;
    private MaterialTextView tvAvgSteps;
    private MaterialTextView tvAvgCalorie;

    @Override
    protected void inject(FragmentComponent frag_component) {
        // Hands this fragment to the Dagger component, which fills the @Inject field manager.
        frag_component.inject(this);
    }

    @Override
    protected void attachView(View view) {
        compositeDisposable = new CompositeDisposable();
        barChart = (BarChart) view.findViewById(R.id.activityDetailsBarChart);
        tvStartDate = (MaterialTextView) view.findViewById(R.id.tvStartDate);
        tvEndDate = (MaterialTextView) view.findViewById(R.id.tvEndDate);
        tv_range_date_selected = (MaterialTextView) view.findViewById(R.id.tv_range_date_selected);
        ToggleSwitch settingSwitch = (ToggleSwitch) view.findViewById(R.id.settingSwitch);
        settingSwitch.setCheckedPosition(0);
        tvDistance = (MaterialTextView) view.findViewById(R.id.tvTotalDistance);
        tvSteps = (MaterialTextView) view.findViewById(R.id.tvTotalSteps);
        tvCalorie = (MaterialTextView) view.findViewById(R.id.tvTotalCalorie);

        tvAvgDistance = (MaterialTextView) view.findViewById(R.id.tvAvgDistance);
        tvAvgSteps = (MaterialTextView) view.findViewById(R.id.tvAvgSteps);
        tvAvgCalorie = (MaterialTextView) view.findViewById(R.id.tvAvgCalorie);

        MaterialCardView materialCardView = (MaterialCardView) view.findViewById(R.id.dateSelectionSwitch);
        dateSelectionHelper = new DateSelectionHelper();
        barChart.getDescription().setEnabled(false);
        // Both axes begin at zero so that bar heights share one baseline.
        barChart.getAxisLeft().setStartAtZero(true);
        barChart.getAxisRight().setStartAtZero(true);
        barChart.setMaxVisibleValueCount(0);
        barChart.setPinchZoom(false);
        barChart.setScaleEnabled(false);
        barChart.setDrawBarShadow(false);
        barChart.setDrawGridBackground(false);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // add a nice and smooth animation
        barChart.animateY(1500);
        barChart.getLegend().setEnabled(false);
        barChart.setHighlightPerTapEnabled(true);
        barChart.setOnChartValueSelectedListener(this);
        tvEndDate.setOnClickListener(this);
        tvStartDate.setOnClickListener(this);

        // The start is six calendar days before the end, so both ends count and the range covers
        // seven days, matching numberOfDays "7" and toggle position 0.
        endDate = DateUtils.getPrevious(new Date());
        startDate = dateSelectionHelper.getPastDaysDate(6, endDate);
        tvStartDate.setText(DateUtils.dateToDisplayDate(startDate));
        tvEndDate.setText(DateUtils.dateToDisplayDate(endDate));
        // Logging only: the whole-day count here is 6 for the seven-day window, since both
        // measures truncate.
        long diff = endDate.getTime() - startDate.getTime();
        System.out.println("Days: " + TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));
        Timber.d("DIfference" + dateSelectionHelper.getDaysDifference(endDate, startDate));

        tv_range_date_selected.setText(CommonUtils.getDate(7) + " - " + CommonUtils.getPreviousDateUi(endDate));

        // The first fetch runs with numberOfDays still at its default "7".
        getData(DateUtils.dateToDisplayDate(startDate), DateUtils.dateToDisplayDate(endDate));
        settingSwitch.setOnChangeListener(position -> {
            // Connectivity is checked before any state changes, so an offline tap leaves
            // numberOfDays, startDate and the label untouched.
            if (!NetworkUtil.isNetworkConnected(getContext())) {
                showToast("There is no internet connection. Please try again. ");
                return;
            }
            // Each position sets numberOfDays before setData because the request reached through
            // setData sends it. The offset is one less than the count because both ends are
            // counted; for example, 14 back from endDate spans 15 days. Positions other than 0, 1
            // and 2 do nothing.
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

    }

    /**
     * Moves startDate back the given number of days from compareDate, refreshes both date labels
     * and refetches; endDate itself is not changed here.
     */
    private void setData(Date compareDate, int days) {
        startDate = dateSelectionHelper.getPastDaysDate(days, compareDate);
        tvStartDate.setText(DateUtils.dateToDisplayDate(startDate));
        tvEndDate.setText(DateUtils.dateToDisplayDate(compareDate));
        long diff = (compareDate).getTime() - startDate.getTime();
        System.out.println("Days: " + TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));
        Timber.d("DIfference" + dateSelectionHelper.getDaysDifference(compareDate, startDate));

        getData(DateUtils.dateToDisplayDate(startDate), DateUtils.dateToDisplayDate(compareDate));
    }

    /**
     * The bar at x position i takes its height from dataY at i, and dataX at i is its label source
     * through XAxisValueForMatter. Any failure, such as dataY being shorter than dataX, is caught
     * and only logged, and entries not yet added leave the chart as it was.
     */
    private void setData(List<Integer> dataX, List<Integer> dataY) {

        List<Integer> dateList = dataX;
        // Raw list type: each element is cast to int when the entries are built.
        List barData = dataY;

        try {

            ArrayList<BarEntry> values = new ArrayList<>();
            for (int i = 0; i < dateList.size(); i++) {
                Logger.i("PLAY setData: date " + dateList.get(i) + " barData " + barData);
                values.add(new BarEntry(i, (int) barData.get(i)));
            }

            // When the chart still holds data, the first dataset is reused, its entries are
            // replaced and the chart is notified. An empty list clears the chart to its no-data
            // state instead.
            if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {
                BarDataSet set1 = (BarDataSet) barChart.getData().getDataSetByIndex(0);
                set1.setValues(values);
                if (values.isEmpty())
                    barChart.clear();
                else {
                    barChart.getData().notifyDataChanged();
                    barChart.notifyDataSetChanged();
                }
            } else {
                BarDataSet set1;

                // Fresh dataset with one two-colour gradient for the bars; its label text does not
                // appear because the legend is disabled in attachView.
                set1 = new BarDataSet(values, "The year 2017");
                set1.setDrawIcons(false);
                Context context = barChart.getContext();
                int startColor1 = ContextCompat.getColor(context, R.color.blue_gradient2);
                int endColor1 = ContextCompat.getColor(context, R.color.blue_gradient1);
                List<GradientColor> gradientFills = new ArrayList<>();
                gradientFills.add(new GradientColor(startColor1, endColor1));
                set1.setGradientColors(gradientFills);

                set1.setHighLightColor(ContextCompat.getColor(context, R.color.colorAccent));
                ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                dataSets.add(set1);


                BarData barData1 = new BarData(dataSets);
                barData1.setValueTextSize(10f);
                barData1.setBarWidth(.5f);
                XAxis xAxis = barChart.getXAxis();
                // The formatter reading dateList is attached only on this path, so the reuse
                // branch above keeps the labels from the list given when the dataset was built.
                xAxis.setLabelCount(7);
                xAxis.setValueFormatter(new XAxisValueForMatter(barChart, dateList));
                if (values.isEmpty())
                    barChart.clear();
                else
                    barChart.setData(barData1);
            }
        } catch (Exception e) {
            Log.d("FragmentHomeActivity", "setData: exception " + e.getMessage());
        }
    }

    @Override
    protected void detachPresenter() {

    }

    @Override
    protected int getLayout() {
        return R.layout.frag_activity_details;
    }

    @Override
    public void onClick(View v) {
        // Both date views open the same picker, starting at today and capped at today; only the
        // tag passed to show differs, and that tag routes the result in onDateSet.
        switch (v.getId()) {
            case R.id.tvEndDate:
                Calendar now = Calendar.getInstance();
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        FragmentActivityDetails.this,
                        now.get(Calendar.YEAR), // Initial year selection
                        now.get(Calendar.MONTH), // Initial month selection
                        now.get(Calendar.DAY_OF_MONTH) // Initial day selection
                );
                dpd.setMaxDate(now);
                dpd.setAccentColor(ContextCompat.getColor(tvEndDate.getContext(), R.color.colorPrimary));
                dpd.show(getFragmentManager(), SELECT_END_DATE);
                break;

            case R.id.tvStartDate:
                Calendar now1 = Calendar.getInstance();
                DatePickerDialog dpd1 = DatePickerDialog.newInstance(
                        FragmentActivityDetails.this,
                        now1.get(Calendar.YEAR), // Initial year selection
                        now1.get(Calendar.MONTH), // Initial month selection
                        now1.get(Calendar.DAY_OF_MONTH) // Initial day selection
                );
                dpd1.setMaxDate(now1);
                dpd1.setAccentColor(ContextCompat.getColor(tvEndDate.getContext(), R.color.colorPrimary));
                dpd1.show(getFragmentManager(), SELECT_START_DATE);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != compositeDisposable)
            compositeDisposable.dispose();
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The date is built from the current moment with its year, month and day replaced, so the
        // time of day is kept. Choosing a date only updates the field and its label, and no fetch
        // runs. A later toggle change recomputes startDate from endDate.
        if (view.getTag() != null && view.getTag().equalsIgnoreCase(SELECT_START_DATE)) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            calendar.set(Calendar.YEAR, year);

            startDate = calendar.getTime();
            Timber.d(startDate.toString());
            Timber.d(DateUtils.dateToString(startDate));
            Timber.d(DateUtils.dateToString(startDate));
            tvStartDate.setText(DateUtils.dateToDisplayDate(startDate));
            // Warns when the new start is not strictly before endDate, but the chosen start is
            // kept either way.
            if (!dateSelectionHelper.isSelectedDateCorrect(endDate, startDate))
                showToast("End date can not be more than start date");
        } else if (view.getTag() != null && view.getTag().equalsIgnoreCase(SELECT_END_DATE)) {

            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            calendar.set(Calendar.YEAR, year);

            // A new endDate becomes the anchor for the next toggle change.
            endDate = calendar.getTime();
            Timber.d(endDate.toString());
            Timber.d(DateUtils.dateToString(endDate));
            Timber.d(DateUtils.dateToString(endDate));
            tvEndDate.setText(DateUtils.dateToDisplayDate(endDate));

        }

    }

    /**
     * Shows a loading dialog and enqueues the call built from numberOfDays. The dialog is hidden
     * after the body is handled or an IOException is caught, and also in onFailure.
     */
    private void getData(String startDate, String endDate) {
        progressDialog = CommonUtils.showLoadingDialog(getContext());
        createRetroFit().getWeeklyData(numberOfDays).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A null body skips the UI update but still reaches the dialog hide below.
                    if (response.body() != null) {
                        Gson json = new Gson();
                        // string() reads the whole body once, and Gson maps it onto
                        // ActivityDetailsResponse.
                        ActivityDetailsResponse detailsResponse = json.fromJson(response.body().string(), ActivityDetailsResponse.class);
                        updateUI(detailsResponse);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    showToast("Could not load activity data. Please try again.");
                }

                hideProgressDialog(progressDialog);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures are only logged, with no message to the user.
                Log.v("FragmentHomeActivity", "resp:" + t.getMessage());
                hideProgressDialog(progressDialog);
            }
        });
    }

    private void updateUI(ActivityDetailsResponse detailsResponse) {
        // Does nothing when msg is null. Otherwise it clears the chart, rebuilds it from dataX and
        // dataY, and fills the totals and averages. Distances go through CommonUtils.getValue,
        // while steps and calories show their plain string form.
        if (detailsResponse.getMsg() != null) {
            if (barChart != null) {
                barChart.clear();
            }
            setData(detailsResponse.getMsg().getDataX(), detailsResponse.getMsg().getDataY());

            tvCalorie.setText("" + detailsResponse.getMsg().getTotalCalory());
            DecimalFormat df = new DecimalFormat("#.##");
            tvDistance.setText(CommonUtils.getValue(detailsResponse.getMsg().getTotalDistance()));
            tvSteps.setText("" + detailsResponse.getMsg().getTotalSteps());


            tvAvgSteps.setText("" + detailsResponse.getMsg().getAvgSteps());
            tvAvgDistance.setText(CommonUtils.getValue(detailsResponse.getMsg().getAvgDistance()));
            tvAvgCalorie.setText("" + detailsResponse.getMsg().getAvgCalorie());

        }
    }


    /**
     * Tap highlighting is enabled in attachView, so selections arrive here but cause no further
     * action.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {
    }
}
