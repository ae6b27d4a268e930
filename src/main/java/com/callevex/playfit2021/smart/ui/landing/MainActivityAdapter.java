/*
 * Adapts a list of HealthActivity records into RecyclerView cards, each showing an activity type
 * label and icon, calories, distance, a start-to-end time range and a line chart.
 * SdKManager.selectedSdk() is read on every bind and picks which type-code table names the
 * activity and how calories and distance are scaled. onCreateViewHolder always inflates one card
 * layout and builds a holder whose constructor configures the chart. onBindViewHolder then fills
 * the text views from the record at that position. The helpers for the map image and chart data
 * read the same list or chart and write into the holder or chart they are given.
 */
package com.callevex.playfit2021.smart.ui.landing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.data.activitydata.HealthActivity;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.localdatabase.DatabaseQuery;
import com.callevex.playfit2021.smart.ui.setting.alarm.AlarmSettingActivityAdapter;
import com.callevex.playfit2021.smart.util.SdKManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import timber.log.Timber;

/**
 * Every holder shares one layout, so rows differ only in what onBindViewHolder writes into them.
 */
public class MainActivityAdapter extends RecyclerView.Adapter<MainActivityAdapter.MainActivityAdapterViewHolder> {
    /**
     * The caller's list is kept by reference, so the caller's later edits show up once a
     * RecyclerView notify call rebinds the rows.
     */
    private List<HealthActivity> healthActivities;
    private AlarmSettingActivityAdapter.OnAlarmStatusChangeListener listener;
    private SharePrefClass mSharePrefClass;
    /**
     * Used by setMapImage to reach the local database lookup.
     */
    Context context;

    public MainActivityAdapter(List<HealthActivity> activities, AlarmSettingActivityAdapter.OnAlarmStatusChangeListener listener, Context context, SharePrefClass mSharePrefClass) {
        healthActivities = activities;
        this.listener = listener;
        this.context = context;
        this.mSharePrefClass = mSharePrefClass;

    }

    @NonNull
    @Override
    public MainActivityAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each branch inflates the same card layout and passes 2 to the holder, so every holder
        // gets the chart setup whatever viewType arrives; attachToRoot is false because
        // RecyclerView attaches the view itself.
        MainActivityAdapterViewHolder adapterViewHolder;
        Log.d("TAG", "onCreateViewHolder: "+ viewType);
        View view;
        if (viewType == 2) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_nongps_activity, parent, false);
            adapterViewHolder = new MainActivityAdapterViewHolder(view, 2);
        } else if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_nongps_activity, parent, false);
            adapterViewHolder = new MainActivityAdapterViewHolder(view, 2);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_nongps_activity, parent, false);
            adapterViewHolder = new MainActivityAdapterViewHolder(view, 2);
        }
        return adapterViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MainActivityAdapterViewHolder holder, int position) {
        // RecyclerView binds only positions below getItemCount, so an empty list binds nothing; a
        // list shrunk without a notify call can still reach get with a stale position.
        if (healthActivities.size() == 0) return;
        HealthActivity healthActivity = healthActivities.get(position);
        // A selectedSdk() of 2 selects the CoolWear code table and reports calories in units a
        // thousand times smaller; any other value uses setActivityType and shows the raw number.
        if (SdKManager.selectedSdk() == 2) {
            setActivityTypeCoolWear(holder, healthActivity.getType());
            if (healthActivity.getCalories() == 0) {
                holder.tv_calorie_data.setText("0");
            } else {
                // Integer division truncates, so 2750 shows as 2 and anything below 1000 shows as
                // 0, the same as the explicit zero branch.
                int calorie = healthActivity.getCalories() / 1000;
                holder.tv_calorie_data.setText("" + calorie);
            }
        } else {
            setActivityType(holder, healthActivity.getType(), position);
            // Here calories are shown unscaled, so 2750 stays 2750.
            holder.tv_calorie_data.setText("" + healthActivity.getCalories());
        }
        // Any exception from formatting is printed and swallowed, leaving tv_distance with
        // whatever text the recycled view already had.
        try {
            // With SDK 0 the distance is formatted as it is; with any other SDK it is divided by
            // 1000 first, so a raw 1534.0 appears as 1.53; %.2f rounds to two places and uses the
            // default locale's decimal sign.
            if (healthActivity.getDistance() != 0) {
                if (SdKManager.selectedSdk() == 0) {
                    holder.tv_distance.setText(String.format("%.2f", healthActivity.getDistance()));

                } else {
                    holder.tv_distance.setText(String.format("%.2f", healthActivity.getDistance() / 1000));
                }

            } else {
                // A zero distance skips the two-decimal format; the float local turns it into the
                // text 0.0.
                float distance = healthActivity.getDistance();
                holder.tv_distance.setText("" + distance);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The duration only decides whether tv_hr_min is written; the text itself is the start
        // hour and minute, not the length. Hour 7 minute 5 gives 7:05, hour 0 minute 5 gives
        // 00:05, hour 12 minute 30 gives 12:30. A zero duration leaves the label untouched, so a
        // recycled view keeps its earlier text.
        if (healthActivity.getDurations() != 0) {
            Log.d("TAG", "onBindViewHolder: " + healthActivity.getDurations());
            int durations = (int) healthActivity.getDurations();
            int sec = durations % 60;
            Log.d("TAG", "onBindViewHolder: " + healthActivity.getHour());
            // Only the minute is padded to two digits; a nonzero hour is printed as it is, and
            // hour 0 is written as 00.
            if (healthActivity.getMinute() < 10) {
                if (healthActivity.getHour() != 0) {
                    holder.tv_hr_min.setText("" + healthActivity.getHour() + ":0" + healthActivity.getMinute());
                } else {
                    holder.tv_hr_min.setText("" + "00:0" + healthActivity.getMinute());
                }
            } else {
                if (healthActivity.getHour() != 0) {
                    holder.tv_hr_min.setText("" + healthActivity.getHour() + ":" + healthActivity.getMinute());
                } else {
                    holder.tv_hr_min.setText("" + "00:" + healthActivity.getMinute());
                }
            }
        }
        try {

            // The cast applies to getDurations() before the division, so durations holds whole
            // minutes. For example, 5430 gives 90 minutes, so a 7:10 start ends at 8:40. endHour
            // is wrapped at midnight, and min1 is the end minute.
            long durations = (int) healthActivity.getDurations() / 60;
            long endMinutes = healthActivity.getHour() * 60L + healthActivity.getMinute() + durations;
            int endHour = (int) ((endMinutes / 60) % 24);
            int min1 = (int) (endMinutes % 60);
            // Both the start and the end minute are padded separately, while neither hour is.
            // Start 7:05 with 3300 seconds gives 55 minutes, endMinutes 480, endHour 8 and min1 0,
            // so the text is 7:05 - 8:00. Start 23:30 with 3600 seconds gives endMinutes 1470,
            // which wraps to 23:30 - 0:30.
            if (min1 < 10) {
                if (healthActivity.getMinute() < 10) {
                    holder.tv_time.setText("" + healthActivity.getHour() + ":0" + healthActivity.getMinute() + " - " + endHour + ":" + "0" + min1);
                } else {
                    holder.tv_time.setText("" + healthActivity.getHour() + ":" + healthActivity.getMinute() + " - " + endHour + ":" + "0" + min1);

                }
            } else {
                if (healthActivity.getMinute() < 10) {
                    holder.tv_time.setText("" + healthActivity.getHour() + ":0" + healthActivity.getMinute() + " - " + endHour + ":" + min1);
                } else {
                    holder.tv_time.setText("" + healthActivity.getHour() + ":" + healthActivity.getMinute() + " - " + endHour + ":" + min1);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener body is empty, so a click on the chart runs no action. Setting any click
        // listener also marks the view clickable, and each bind replaces the previous listener.
        holder.lineChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }


    @Override
    public int getItemCount() {
        return healthActivities.size();
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        // The value read here is not what is passed on. getActivityType(0) matches no case and
        // returns its argument, so every position reports view type 0, and onCreateViewHolder
        // takes its last branch.
        int type = healthActivities.get(position).getType();
        return getActivityType(0);
    }

    /**
     * Groups codes 1 to 4 as 1, and 5 to 7 plus 9 to 37 as 2. Code 8 and anything outside 1 to 37
     * is returned unchanged, for example 8 gives 8, 0 gives 0 and 40 gives 40.
     */
    private int getActivityType(int type) {
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 4:
                return 1;

            case 5:
            case 6:
            case 7:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
                return 2;

        }
        return type;
    }

    // Known sport types map to themselves, anything else to 7
    private static int getSportsType(int sportsType) {
        // The listed codes together with the default 7 are exactly the codes
        // setActivityTypeCoolWear names, so every result has a label there. For example, 3 maps to
        // 7 and so shows as walking under that table.
        switch (sportsType) {
            case 2:
                return 2;
            case 5:
                return 5;
            case 26:
                return 26;
            case 14:
                return 14;
            case 15:
                return 15;
            case 9:
                return 9;
            case 10:
                return 10;
            case 11:
                return 11;
            default:
                return 7;
        }
    }

    /**
     * Code table for the other SDKs, covering codes 1 to 24. Any other code clears the type text
     * and icon. The position argument is not read.
     */
    private void setActivityType(MainActivityAdapterViewHolder holder, int type, int position) {
        // Each case sets the label and icon together from the same code, so the two always stay
        // matched. Code 19 shows the yoga label with the ic_exercise icon.
        switch (type) {
            case 1:
                holder.tv_type.setText(R.string.running);
                holder.ivActivityType.setImageDrawable(holder.ivActivityType.getResources().getDrawable(R.drawable.ic_running));
                break;
            case 2:
                holder.tv_type.setText(R.string.cycling);
                holder.ivActivityType.setImageDrawable(holder.ivActivityType.getResources().getDrawable(R.drawable.ic_cycling));
                break;
            case 3:
                holder.tv_type.setText(R.string.rope_skipping);
                holder.ivActivityType.setImageDrawable(holder.ivActivityType.getResources().getDrawable(R.drawable.rop_skiping));
                break;
            case 4:
                holder.tv_type.setText(R.string.swimming);
                holder.ivActivityType.setImageDrawable(holder.ivActivityType.getResources().getDrawable(R.drawable.ic_swimming));
                break;
            case 5:
                holder.tv_type.setText(R.string.badminton);
                holder.ivActivityType.setImageDrawable(holder.ivActivityType.getResources().getDrawable(R.drawable.ic_badminton));
                break;
            case 6:
                holder.tv_type.setText(R.string.table_tennis);
                holder.ivActivityType.setImageDrawable(holder.ivActivityType.getResources().getDrawable(R.drawable.table_tennis));
                break;
            case 7:
                holder.tv_type.setText(R.string.tennis);
                holder.ivActivityType.setImageDrawable(holder.ivActivityType.getResources().getDrawable(R.drawable.ic_tennis));
                break;
            case 8:
                holder.tv_type.setText(R.string.hiking);
                holder.ivActivityType.setImageDrawable(holder.ivActivityType.getResources().getDrawable(R.drawable.ic_hiking));
                break;
            case 9:
                holder.tv_type.setText(R.string.walking);
                holder.ivActivityType.setImageDrawable(holder.ivActivityType.getResources().getDrawable(R.drawable.ic_walking));
                break;
            case 10:
                holder.tv_type.setText(R.string.basketball);
                holder.ivActivityType.setImageDrawable(holder.ivActivityType.getResources().getDrawable(R.drawable.ic_basketball));
                break;
            case 11:
                holder.tv_type.setText(R.string.football);
                holder.ivActivityType.setImageDrawable(holder.ivActivityType.getResources().getDrawable(R.drawable.ic_football));
                break;
            case 12:
                holder.tv_type.setText(R.string.baseball);
                holder.ivActivityType.setImageDrawable(holder.ivActivityType.getResources().getDrawable(R.drawable.icon_baseball));
                break;
            case 13:
                holder.tv_type.setText(R.string.volleyball);
                holder.ivActivityType.setImageDrawable(holder.ivActivityType.getResources().getDrawable(R.drawable.icon_volleyball));
                break;
            case 14:
                holder.tv_type.setText(R.string.cricket);
                holder.ivActivityType.setImageDrawable(holder.ivActivityType.getResources().getDrawable(R.drawable.ic_cricket_new));
                break;
            case 15:
                holder.tv_type.setText(R.string.rugby);
                holder.ivActivityType.setImageDrawable(holder.ivActivityType.getResources().getDrawable(R.drawable.rugby_icon));
                break;
            case 16:
                holder.tv_type.setText(R.string.hockey);
                holder.ivActivityType.setImageDrawable(holder.ivActivityType.getResources().getDrawable(R.drawable.hockey_icon));
                break;
            case 17:
                holder.tv_type.setText(R.string.dance);
                holder.ivActivityType.setImageDrawable(holder.ivActivityType.getResources().getDrawable(R.drawable.ic_dance));
                break;
            case 18:
                holder.tv_type.setText(R.string.spinning_bike);
                holder.ivActivityType.setImageDrawable(holder.ivActivityType.getResources().getDrawable(R.drawable.ic_spinning));
                break;
            case 19:
                holder.tv_type.setText(R.string.yoga);
                holder.ivActivityType.setImageDrawable(holder.ivActivityType.getResources().getDrawable(R.drawable.ic_exercise));
                break;
            case 20:
                holder.tv_type.setText(R.string.sit_ups);
                holder.ivActivityType.setImageDrawable(holder.ivActivityType.getResources().getDrawable(R.drawable.sit_ups));
                break;
            case 21:
                holder.tv_type.setText(R.string.treadmill);
                holder.ivActivityType.setImageDrawable(holder.ivActivityType.getResources().getDrawable(R.drawable.ic_treadmill));
                break;
            case 22:
                holder.tv_type.setText(R.string.workout);
                holder.ivActivityType.setImageDrawable(holder.ivActivityType.getResources().getDrawable(R.drawable.ic_workout));
                break;
            case 23:
                holder.tv_type.setText(R.string.boating);
                holder.ivActivityType.setImageDrawable(holder.ivActivityType.getResources().getDrawable(R.drawable.icon_boating));
                break;
            case 24:
                holder.tv_type.setText(R.string.jumping_jack);
                holder.ivActivityType.setImageDrawable(holder.ivActivityType.getResources().getDrawable(R.drawable.jumping_jacks_icon));
                break;
            // Holders are recycled, so clearing both views here keeps an earlier row's label and
            // icon from showing on a row with an unknown code.
            default:
                holder.tv_type.setText("");
                holder.ivActivityType.setImageDrawable(null);
                break;

        }
    }

    /**
     * Code table used when selectedSdk() is 2. It differs from setActivityType: 5 is running here
     * but badminton there, and 7 is walking here but tennis there. Codes not listed clear the type
     * text and icon.
     */
    private void setActivityTypeCoolWear(MainActivityAdapterViewHolder holder, int type) {
        // Besides 5 and 7, more codes differ from setActivityType: 9 is yoga here but walking
        // there, 10 badminton against basketball, 11 basketball against football, 14 football
        // against cricket, and 15 hiking against rugby. Code 26 has no entry in the other table,
        // which stops at 24.
        switch (type) {
            case 5:
                holder.tv_type.setText(R.string.running);
                holder.ivActivityType.setImageDrawable(holder.ivActivityType.getResources().getDrawable(R.drawable.ic_running));
                break;

            case 2:
                holder.tv_type.setText(R.string.cycling);
                holder.ivActivityType.setImageDrawable(holder.ivActivityType.getResources().getDrawable(R.drawable.ic_cycling));
                break;
            case 7:
                holder.tv_type.setText(R.string.walking);
                holder.ivActivityType.setImageDrawable(holder.ivActivityType.getResources().getDrawable(R.drawable.ic_walking));
                break;
            case 10:
                holder.tv_type.setText(R.string.badminton);
                holder.ivActivityType.setImageDrawable(holder.ivActivityType.getResources().getDrawable(R.drawable.ic_badminton));
                break;
            case 26:
                holder.tv_type.setText(R.string.rope_skipping);
                holder.ivActivityType.setImageDrawable(holder.ivActivityType.getResources().getDrawable(R.drawable.rop_skiping));
                break;
            case 15:
                holder.tv_type.setText(R.string.hiking);
                holder.ivActivityType.setImageDrawable(holder.ivActivityType.getResources().getDrawable(R.drawable.ic_hiking));
                break;
            case 14:
                holder.tv_type.setText(R.string.football);
                holder.ivActivityType.setImageDrawable(holder.ivActivityType.getResources().getDrawable(R.drawable.ic_football));
                break;
            case 11:
                holder.tv_type.setText(R.string.basketball);
                holder.ivActivityType.setImageDrawable(holder.ivActivityType.getResources().getDrawable(R.drawable.ic_basketball));
                break;
            case 9:
                holder.tv_type.setText(R.string.yoga);
                holder.ivActivityType.setImageDrawable(holder.ivActivityType.getResources().getDrawable(R.drawable.ic_exercise));
                break;
            // Clearing matters for the same reason as in setActivityType, since a recycled holder
            // would otherwise keep the previous row's type.
            default:
                holder.tv_type.setText("");
                holder.ivActivityType.setImageDrawable(null);
                break;

        }
    }

    /**
     * Looks up a stored image path for the record at position and decodes it into iv_map; position
     * must be a valid index into the list.
     */
    private void setMapImage(MainActivityAdapterViewHolder holder, int position) {

        if (healthActivities != null) {
            HealthActivity healthActivity = healthActivities.get(position);

            // The lookup key is the record's start date and time down to the minute; no other
            // field of the record is passed.
            String bitImage = DatabaseQuery.fetchImageUri(context, healthActivity.getYear(), healthActivity.getMonth(), healthActivity.getDay(), healthActivity.getHour(), healthActivity.getMinute());
            Log.d("FragmentHome", "setMapImage: " + bitImage);
            // A null path or a file that does not exist leaves iv_map as it was, so a recycled
            // holder can keep an earlier image.
            if (bitImage != null) {
                File imgFile = new File(bitImage);
                if (imgFile.exists()) {
                    try {
                        Timber.d("Image exception " + "");
                        // BitmapFactory.decodeFile returns null when the file cannot be decoded,
                        // and that null is passed straight to setImageBitmap.
                        Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                        holder.iv_map.setImageBitmap(myBitmap);
                    } catch (Exception e) {
                        Timber.d("Image exception " + e.getMessage());
                    }
                }
            }
        }

    }

    /**
     * Turns a JSON array of numbers into chart points, with the array index as x. For example [72,
     * 75, 80] becomes (0,72), (1,75), (2,80). A null array changes nothing.
     */
    private void setData(JSONArray array, LineChart mChart) throws JSONException {
        ArrayList<Entry> yVals = new ArrayList<>();

        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // getInt truncates fractions, so 72.6 becomes 72. A non-numeric element throws
                // JSONException out of the method; the throw happens before the chart is touched,
                // so the chart keeps its old data.
                yVals.add(new Entry(i, array.getInt(i)));
            }


            // When the chart already holds a dataset, only the first set's values are replaced and
            // its styling is kept. Both notify calls are needed: the first recomputes the data's
            // min and max, the second lets the chart recompute its axes from them.
            if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
                LineDataSet set1 = (LineDataSet) mChart.getData().getDataSetByIndex(0);
                set1.setValues(yVals);
                mChart.getData().notifyDataChanged();
                mChart.notifyDataSetChanged();
            } else {
                // create a dataset and give it a type

                LineDataSet set1 = new LineDataSet(yVals, "DataSet 1");

                // Cubic Bezier mode smooths the line between points; an intensity of 0.1 keeps the
                // curve close to the straight segments.
                set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                set1.setCubicIntensity(0.1f);
                set1.setDrawFilled(false);
                set1.setDrawCircles(false);
                set1.setLineWidth(1.8f);
                set1.setCircleRadius(4f);
                set1.setCircleColor(Color.WHITE);

                set1.setHighLightColor(Color.rgb(244, 117, 117));


                set1.setColor(ContextCompat.getColor(mChart.getContext(), R.color.colorPrimary));
                set1.setFillColor(ContextCompat.getColor(mChart.getContext(), R.color.colorPrimary));
                set1.setFillAlpha(100);
                set1.setDrawHorizontalHighlightIndicator(false);
                // The fill would reach down to the left axis minimum rather than to zero, but it
                // takes effect only if setDrawFilled is turned on.
                set1.setFillFormatter((dataSet, dataProvider) -> mChart.getAxisLeft().getAxisMinimum());

                // create a data object with the data sets
                LineData data = new LineData(set1);
                data.setValueTextSize(9f);
                // The value text size applies only if value labels are enabled; with drawValues
                // false no numbers are printed on the points.
                data.setDrawValues(false);

                // set data
                mChart.setData(data);
            }

        }

    }

    /**
     * The class is inner, not static, so each holder keeps a reference to its adapter. The chart
     * fields are set only when the holder is built with type 1 or 2.
     */
    public class MainActivityAdapterViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView ivActivityType;
        public AppCompatImageView iv_map;
        /**
         * The text views and the type icon are looked up for every holder type, so
         * onBindViewHolder can write them whatever type was passed.
         */
        public TextView tv_type, tv_time, tv_calorie_data, tv_distance, tv_hr_min;
        public CardView card_view_activity_gps, card_view_activity_non_gps;
        SwitchCompat switchCompat;
        LineChart lineChart;

        /**
         * For any type other than 1 or 2, card_view_activity_non_gps and lineChart stay null.
         * onBindViewHolder calls lineChart.setOnClickListener, so it depends on the 2 that
         * onCreateViewHolder always passes.
         */
        public MainActivityAdapterViewHolder(@NonNull View itemView, int type) {
            super(itemView);
            ivActivityType = itemView.findViewById(R.id.ivActivityType);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_calorie_data = itemView.findViewById(R.id.tv_calorie_data);
            tv_distance = itemView.findViewById(R.id.tv_distance);
            tv_hr_min = itemView.findViewById(R.id.tv_hr_min);

                if (type == 2 || type == 1) {
                    card_view_activity_non_gps = itemView.findViewById(R.id.card_view_activity_non_gps);
                    lineChart = itemView.findViewById(R.id.lineChart);
                    // Zero viewport offsets let the plot fill the whole view; the y labels are
                    // placed inside the chart below so they are not cut off.
                    lineChart.setViewPortOffsets(0, 0, 0, 0);
                    lineChart.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.colorPrimary));

                    // show the description text
                    lineChart.getDescription().setEnabled(true);

                    Description description = new Description();
                    description.setText(itemView.getContext().getResources().getString(R.string.heartrate));
                    lineChart.setDescription(description);

                    // enable touch gestures
                    lineChart.setTouchEnabled(true);

                    // enable scaling and dragging
                    lineChart.setDragEnabled(true);
                    lineChart.setScaleEnabled(true);

                    // if disabled, scaling can be done on x- and y-axis separately
                    lineChart.setPinchZoom(false);
                    // This second call overrides the setScaleEnabled(true) above, so scaling ends
                    // up off on both axes while dragging stays enabled.
                    lineChart.setScaleEnabled(false);

                    lineChart.setDrawGridBackground(true);
                    lineChart.setMaxHighlightDistance(300);

                    XAxis x = lineChart.getXAxis();
                    x.setEnabled(true);
                    x.setTextColor(Color.BLACK);
                    x.setDrawGridLines(true);
                    x.setAxisLineColor(Color.BLACK);

                    YAxis y = lineChart.getAxisLeft();
                    y.setLabelCount(6, false);
                    y.setTextColor(Color.BLACK);
                    // INSIDE_CHART draws the left axis labels over the plot area, which matches
                    // the zero offsets that leave no margin outside it.
                    y.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
                    y.setDrawGridLines(true);
                    y.setAxisLineColor(Color.BLACK);

                    lineChart.getAxisRight().setEnabled(true);
                    // This overrides the x.setDrawGridLines(true) above on the same axis object,
                    // so vertical grid lines end up hidden while the left axis keeps its
                    // horizontal ones.
                    lineChart.getXAxis().setDrawGridLines(false);

                    lineChart.getLegend().setEnabled(false);

                    // The two-second animation starts when the holder is built, before setData or
                    // any bind has supplied points.
                    lineChart.animateXY(2000, 2000);

                    // don't forget to refresh the drawing
                    lineChart.invalidate();


                }
        }

    }
}
