/*
 * Lets the user set daily goals for steps, sleep, distance, calorie burn and weight on five tick
 * seek bars. attachView binds the views, registers this activity as the listener for every bar and
 * restores saved goals onto them. onSeeking copies each bar's progress into a matching int field.
 * Save writes those fields to shared preferences and sends the step goal to the band through
 * whichever SDK SdKManager reports.
 */
package com.callevex.playfit2021.smart.ui.targetsetting;

import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseActivity;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.injection.component.ActivityComponent;
import com.callevex.playfit2021.smart.util.SdKManager;
import com.callevex.playfit2021.smart.watchessdk.DaFitSDk;
import com.callevex.playfit2021.smart.watchessdk.GloryFit;
import com.warkiz.tickseekbar.OnSeekChangeListener;
import com.warkiz.tickseekbar.SeekParams;
import com.warkiz.tickseekbar.TickSeekBar;

public class TargetSetting extends BaseActivity implements View.OnClickListener, OnSeekChangeListener {

    /**
     * Save writes these fields as they stand. Steps start at 10000, distance at 3 and calories at
     * 2000, while sleep and weight start at 0, until onSeeking replaces a value.
     */
    private int stepsCount = 10000, sleepCount, distanceCount = 3, calorieBurn = 2000, weightCount;
    private LinearLayout ll_target_weight, ll_target_sleep, ll_target_calorie, ll_target_steps, ll_target_distance;
    private ProgressDialog progressDialog;

    @Override
    protected void inject(ActivityComponent component) {
        component.inject(this);
    }

    @Override
    protected void attachView() {

        TickSeekBar tickSeekBarSleep = findViewById(R.id.sb_target_sleep);
        TickSeekBar tickSeekBarStep = findViewById(R.id.sb_target_steps);
        TickSeekBar tickSeekBarDistance = findViewById(R.id.sb_target_ditance);
        TickSeekBar tickSeekBarCalorieBurn = findViewById(R.id.sb_target_calorie_burn);
        TickSeekBar tickSeekBarWeight = findViewById(R.id.sb_target_weight);

        ll_target_sleep = findViewById(R.id.ll_target_sleep);
        ll_target_steps = findViewById(R.id.ll_target_steps);
        ll_target_distance = findViewById(R.id.ll_target_distance);
        ll_target_calorie = findViewById(R.id.ll_target_calorie);
        ll_target_weight = findViewById(R.id.ll_target_weight);

        AppCompatImageView imageBackIcon = findViewById(R.id.ivBack);
        // The method reference routes back taps to the same onClick that handles Save.
        imageBackIcon.setOnClickListener(this::onClick);

        Button btnSave = findViewById(R.id.btnSave);
        btnSave.setOnClickListener(this);


        tickSeekBarCalorieBurn.setOnSeekChangeListener(this);
        tickSeekBarStep.setOnSeekChangeListener(this);
        tickSeekBarDistance.setOnSeekChangeListener(this);
        tickSeekBarWeight.setOnSeekChangeListener(this);
        tickSeekBarSleep.setOnSeekChangeListener(this);


        // A stored 0 counts as no saved goal, so that bar keeps its layout default. Each key is
        // read twice, once for the test and once for the value.
        if (sharePrefClass.getInt(SharePrefClass.Key.STEPS_COUNT) != 0)
            tickSeekBarStep.setProgress(sharePrefClass.getInt(SharePrefClass.Key.STEPS_COUNT));

        if (sharePrefClass.getInt(SharePrefClass.Key.SLEEP_COUNT) != 0)
            tickSeekBarSleep.setProgress(sharePrefClass.getInt(SharePrefClass.Key.SLEEP_COUNT));

        if (sharePrefClass.getInt(SharePrefClass.Key.WALK_CALORIES_TARGET) != 0)
            tickSeekBarCalorieBurn.setProgress(sharePrefClass.getInt(SharePrefClass.Key.WALK_CALORIES_TARGET));

        if (sharePrefClass.getInt(SharePrefClass.Key.DISTANCE_TARGET) != 0)
            tickSeekBarDistance.setProgress(sharePrefClass.getInt(SharePrefClass.Key.DISTANCE_TARGET));

        if (sharePrefClass.getInt(SharePrefClass.Key.WEIGHT_TARGET) != 0)
            tickSeekBarWeight.setProgress(sharePrefClass.getInt(SharePrefClass.Key.WEIGHT_TARGET));


    }

    @Override
    protected int getLayout() {
        return R.layout.activity_target_settings;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;

            case R.id.btnSave:
                showToast("Target Setting saved");
                sharePrefClass.put(SharePrefClass.Key.STEPS_COUNT, this.stepsCount);
                // The step goal is stored under two keys, STEPS_COUNT and WALK_STEPS_TARGET, with
                // the same value.
                sharePrefClass.put(SharePrefClass.Key.WALK_STEPS_TARGET, this.stepsCount);
                sharePrefClass.put(SharePrefClass.Key.SLEEP_COUNT, this.sleepCount);
                sharePrefClass.put(SharePrefClass.Key.DISTANCE_TARGET, this.distanceCount);
                sharePrefClass.put(SharePrefClass.Key.WALK_CALORIES_TARGET, this.calorieBurn);
                sharePrefClass.put(SharePrefClass.Key.WEIGHT_TARGET, this.weightCount);
                // An SDK selection of 1 goes to DaFit and 0 goes to GloryFit. Any other value
                // saves the goals on the phone only and sends nothing to the band.
                if (SdKManager.selectedSdk() == 1)
                    DaFitSDk.setTargetGoalStepToBand(this.stepsCount);

                if (SdKManager.selectedSdk() == 0)
                    GloryFit.setTargetGoalStepToBand(this.stepsCount);
                Log.d("TAG", "onClick: weightCount " + weightCount + "\n stepsCount " + stepsCount + "\n sleepCount " +
                        sleepCount + "\n distanceCount " + distanceCount + "\n calorieBurn " + calorieBurn);

            default:
                break;
        }
    }

    @Override
    public void onSeeking(SeekParams seekParams) {

        Log.d("TAG", "onSeeking: " + seekParams.seekBar.getId());

        // The bar is matched by its view id. A bar not listed here changes no field.
        switch (seekParams.seekBar.getId()) {
            case R.id.sb_target_steps:
                stepsCount = seekParams.progress;
                break;
            case R.id.sb_target_sleep:
                sleepCount = seekParams.progress;
                Log.d("TAG", "onSeeking: " + seekParams.progress);
                break;
            case R.id.sb_target_calorie_burn:
                calorieBurn = seekParams.progress;
                break;
            case R.id.sb_target_ditance:
                distanceCount = seekParams.progress;
                break;
            case R.id.sb_target_weight:
                weightCount = seekParams.progress;
                break;
        }


    }

    /**
     * This handler only logs the starting progress, and onStopTrackingTouch does nothing. Goals
     * are captured solely as onSeeking fires during the drag.
     */
    @Override
    public void onStartTrackingTouch(TickSeekBar seekBar) {
        Log.d("TAG", "onSeeking: " + seekBar.getProgress());
    }

    @Override
    public void onStopTrackingTouch(TickSeekBar seekBar) {

    }

}
