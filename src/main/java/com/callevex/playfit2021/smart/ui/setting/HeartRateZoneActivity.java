/*
 * Shows heart-rate zones derived from a maximum bpm and lets the user change that maximum with the
 * last thumb of a four-thumb slider. setData takes 50%, 70% and 85% of heartRatePerMinute as the
 * zone bounds and fills the labels. seekBar then puts three locked thumbs on those bounds and one
 * draggable thumb on the maximum. Dragging that thumb recomputes the bounds, rewrites the labels
 * and moves the locked thumbs to match. Save shows a toast and closes the screen.
 */
package com.callevex.playfit2021.smart.ui.setting;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseActivity;
import com.callevex.playfit2021.smart.injection.component.ActivityComponent;

import io.apptik.widget.MultiSlider;

import timber.log.Timber;

public class HeartRateZoneActivity extends BaseActivity {

    MultiSlider range_slider5;
    MaterialTextView tv_normal, tv_fat_burning, tv_cardio, tv_peak, tv_max_hr, tv_calculation_logic;


    MaterialButton btnSave;
    AppCompatImageView ivBack;

    /**
     * Starting maximum bpm, used for the first layout; it sits inside the 50–200 range given to
     * every thumb.
     */
    int heartRatePerMinute = 180;
    /**
     * These hold bpm values, not percentages. With 180 they are peak 153, cardio 126, fat burning
     * 90 and normal 89.
     */
    int peakPercentage, normalPercentage, fatBurningPercentage, cardioPercentage;


    /**
     * A new dialog is built on each openDialog call and stored here.
     */
    Dialog calculationLogic;


    @Override
    protected int getLayout() {
        return R.layout.activity_heart_rate_zone;
    }

    @Override
    protected void inject(ActivityComponent activityComponent) {

        activityComponent.inject(HeartRateZoneActivity.this);
    }

    @Override
    protected void attachView() {

        range_slider5 = findViewById(R.id.range_slider5);
        tv_normal = findViewById(R.id.tv_normal);
        tv_fat_burning = findViewById(R.id.tv_fat_burning);
        tv_cardio = findViewById(R.id.tv_cardio);
        tv_peak = findViewById(R.id.tv_peak);

        btnSave = findViewById(R.id.btnSave);
        ivBack = findViewById(R.id.ivBack);
        tv_max_hr = findViewById(R.id.tv_max_hr);

        tv_calculation_logic = findViewById(R.id.tv_calculation_logic);
        // setData must run first, because seekBar positions the locked thumbs from the fields it
        // fills.
        setData();
        seekBar(heartRatePerMinute, fatBurningPercentage, cardioPercentage, peakPercentage);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                setHeartRateZone();

            }
        });

        tv_calculation_logic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openDialog();
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }

    /**
     * Multiplies before dividing so the integer division truncates only once. For example, 183 at
     * 85 gives 15555 / 100 = 155.
     */
    private int calculatePercentage(int percentage) {

        int percentageAnswer = 0;
        try {
            percentageAnswer = (heartRatePerMinute * percentage) / 100;

            Timber.d("percentage " + percentageAnswer + " percentage " + percentage);
        } catch (Exception e) {
            Timber.d("Exeption " + e.getMessage());
        }

        return percentageAnswer;
    }


    @Override
    protected void detachPresenter() {


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    private void addThumbFatBurning() {

    }

    /**
     * Only shows a toast and closes; nothing is written here.
     */
    private void setHeartRateZone() {

        Toast.makeText(getApplicationContext(), "Heart Rate Zone settings saved", Toast.LENGTH_SHORT).show();
        finish();
    }

    private void openDialog() {

        calculationLogic = new Dialog(HeartRateZoneActivity.this);
        calculationLogic.setContentView(R.layout.dialog_calculation_logic);


        TextView tv_save = calculationLogic.findViewById(R.id.tv_save);
        tv_save.setOnClickListener(v -> calculationLogic.dismiss());

        // Not cancelable, so back and outside taps do not close it and only tv_save dismisses it.
        calculationLogic.setCancelable(false);
        calculationLogic.show();
    }


    private void setData() {

        peakPercentage = calculatePercentage(85);
        cardioPercentage = calculatePercentage(70);
        fatBurningPercentage = calculatePercentage(50);
        // The normal zone's upper end is one below the start of fat burning.
        normalPercentage = fatBurningPercentage - 1;


        // Each range ends one below where the next one starts. With 180 the labels read " < 89",
        // "90 - 125", "126 - 152" and " > 153".
        tv_normal.setText(" < " + (fatBurningPercentage - 1));
        tv_fat_burning.setText((fatBurningPercentage) + " - " + (cardioPercentage - 1));
        tv_cardio.setText((cardioPercentage) + " - " + (peakPercentage - 1));
        tv_peak.setText(" > " + peakPercentage);


    }

    /**
     * @param fat Value of Fat Burning Thumb
     * @param car Value of Cardio Thumb
     * @param per Value of Peak Thumb
     */
    private void seekBar(int progress, int fat, int car, int per) {

        // Thumbs 0–2 are disabled so the user cannot drag them; they only mark the fat-burning,
        // cardio and peak bounds.
        range_slider5
                .getThumb(0)
                .setEnabled(false)
                .setThumb(getResources().getDrawable(R.drawable.progress_drawable_fat_burning))
                .setValue(fat)
                .setMin(50)
                .setMax(200)
                .setTag("Fat Burning");

        range_slider5
                .getThumb(1)
                .setEnabled(false)
                .setThumb(getResources().getDrawable(R.drawable.progress_bar_cardio))
                .setValue(car)
                .setMin(50)
                .setMax(200)
                .setTag("Cardio");
        range_slider5
                .getThumb(2)
                .setEnabled(false)
                .setThumb(getResources().getDrawable(R.drawable.progress_bar_peak))
                .setValue(per)
                .setMin(50)
                .setMax(200)
                .setTag("Peak");


        // Thumb 3 is the only enabled thumb and carries the maximum bpm that all the bounds come
        // from.
        range_slider5
                .getThumb(3)
                .setEnabled(true)
                .setThumb(getResources().getDrawable(R.drawable.progress_drawable))
                .setValue(heartRatePerMinute)
                .setMin(50)
                .setMax(200)
                .setTag("Bpm");

        //set listener
        range_slider5.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {
            @Override
            public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {

                Log.d("TAG", "onValueChanged: thumbIndex " + thumbIndex + " value " + value + " ");

                // Only thumb 3 is handled. Changes to other indexes, including those from moving
                // thumbs 0–2 below, are ignored and do not loop back into this block.
                if (thumbIndex == 3) {
                    heartRatePerMinute = value;

                    peakPercentage = calculatePercentage(85);
                    cardioPercentage = calculatePercentage(70);
                    fatBurningPercentage = calculatePercentage(50);
                    normalPercentage = fatBurningPercentage - 1;

                    tv_normal.setText(String.format(" < %d", fatBurningPercentage - 1));
                    tv_fat_burning.setText(String.format("%d - %d", fatBurningPercentage, cardioPercentage - 1));
                    tv_cardio.setText(String.format("%d - %d", cardioPercentage, peakPercentage - 1));
                    tv_peak.setText(String.format(" > %d", peakPercentage));

                    // The max label is written only here, so it stays at its layout text until the
                    // first drag.
                    tv_max_hr.setText("Max bpm - " + multiSlider.getThumb(3).getValue());

                    // Keeps the locked thumbs on the new bounds. Dragging to 200 moves them to
                    // 100, 140 and 170.
                    multiSlider.getThumb(0).setValue(fatBurningPercentage);
                    multiSlider.getThumb(1).setValue(cardioPercentage);
                    multiSlider.getThumb(2).setValue(peakPercentage);

                }


            }
        });
    }


}
