/*
 * Configures the drink-water reminder. init reads the saved enable flag, start hour and minute,
 * glass count and interval into fields and shows them. pickers builds three option pickers that
 * overwrite those fields as choices are made. Save passes the switch state and fields to
 * SdKManager.enableDisableDrinkWaterReminder and closes the screen; the screen itself writes no
 * preferences. When selectedSdk() is 2, the interval is a 0–3 index with text labels and the
 * glass-count row is hidden. Any other SDK uses minutes in 15-minute steps.
 */
package com.callevex.playfit2021.smart.ui.water;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.bigkoo.pickerview.MyOptionsPickerView;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.databinding.ActivityDrinkWaterBinding;
import com.callevex.playfit2021.smart.util.SdKManager;

import java.util.ArrayList;

public class DrinkWaterActivity extends AppCompatActivity {

    private ActivityDrinkWaterBinding binding;
    private MyOptionsPickerView timePicker, frequencyPicker, intervalPicker;

    /**
     * timeInterval holds minutes for most SDKs, but a 0–3 index when selectedSdk() is 2.
     * showDataFromLocal replaces all these defaults before they are shown.
     */
    private int timeInterval = 15, hour = 0, minute = 0, glassCount = 0, currentCups = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_drink_water);

        // init reads preferences and refreshes the UI through the binding set just above. The
        // pickers are built last, but before any tap can reach onClickListener, which calls show()
        // on them. Each picker opens at index 0 whatever values were loaded.
        init();
        listener();
        pickers();
    }

    private void listener() {
        binding.tvStartTime.setOnClickListener(onClickListener);
        binding.tvFrequencyWater.setOnClickListener(onClickListener);
        binding.tvDrinkWaterInterval.setOnClickListener(onClickListener);
        binding.ivSave.setOnClickListener(onClickListener);
        binding.ivBack.setOnClickListener(onClickListener);

    }

    /**
     * Callback shape for delivering reminder settings: start time, glass count, interval, enabled
     * status and a read count.
     */
    public interface DrinkWaterCallback {
        void getData(int hour, int minute, int glassCount, int timeInterval, boolean status, int readCount);
    }

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tvStartTime:
                    timePicker.show();
                    break;

                case R.id.tvDrinkWaterInterval:
                    intervalPicker.show();
                    break;

                case R.id.tvFrequencyWater:
                    frequencyPicker.show();
                    break;

                case R.id.iv_save:
                    // The live switch state is sent, not the stored flag, so toggling the switch
                    // has no effect until Save is tapped.
                    SdKManager.enableDisableDrinkWaterReminder(binding.scDrinkWaterStatus.isChecked(), hour, minute, glassCount, timeInterval);
                    finish();
                    break;

                case R.id.ivBack:
                    finish();
                    break;
            }
        }
    };

    private void updateUI() {

        // Values are not zero-padded, so hour 8 and minute 5 display as "8:5".
        binding.tvStartTime.setText(hour + ":" + minute);
        binding.tvFrequencyWater.setText(glassCount + "");

        // For SDK 2 the index becomes a label, and the frequency row is hidden. Otherwise minutes
        // are shown as decimal hours, so 90 becomes "1.5" with no unit. The picker listener shows
        // the same value as "1.5hour".
        if (SdKManager.selectedSdk() == 2) {
            binding.tvDrinkWaterInterval.setText(convertMinuteToHourCoolwear(timeInterval) + "");
            binding.rlFrequencyWater.setVisibility(View.GONE);
        } else
            binding.tvDrinkWaterInterval.setText(convertMinuteToHour(String.valueOf(timeInterval)) + "");


    }


    private void pickers() {

        timePicker = new MyOptionsPickerView<>(this);
        frequencyPicker = new MyOptionsPickerView<>(this);
        intervalPicker = new MyOptionsPickerView<>(this);

        ArrayList<String> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hours.add(String.valueOf(i));
        }

        ArrayList<String> minutes = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            minutes.add(String.valueOf(i));
        }

        ArrayList<String> frequencies = new ArrayList<>();
        // Holds 64 entries, 1 to 64, so picker index n means n+1 glasses.
        for (int i = 1; i < 65; i++) {
            frequencies.add(String.valueOf(i));
        }
        ArrayList<String> intervals = new ArrayList<>();

        // SDK 2 gets indexes 0 to 3. Others get 16 values: i starts at 15 and rises by 15 while j
        // counts to 16, giving 15, 30, up to 240 minutes.
        if (SdKManager.selectedSdk() == 2)
            for (int i = 0; i < 4; i++) {
                intervals.add(String.valueOf(i));
            }
        else
            for (int i = 15, j = 0; j < 16; j++, i = i + 15) {
                intervals.add(String.valueOf(i));
            }


        frequencyPicker.setPicker(frequencies);
        frequencyPicker.setTitle("");
        frequencyPicker.setCyclic(false);
        frequencyPicker.setSelectOptions(0);
        frequencyPicker.setOnoptionsSelectListener(new MyOptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                // The chosen label is parsed back to an int. Index 0 gives 1 glass.
                glassCount = Integer.parseInt(frequencies.get(options1));
                binding.tvFrequencyWater.setText(frequencies.get(options1));
            }
        });

        intervalPicker.setPicker(intervals);
        intervalPicker.setTitle("");
        intervalPicker.setCyclic(false);
        intervalPicker.setSelectOptions(0);
        intervalPicker.setOnoptionsSelectListener(new MyOptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                timeInterval = Integer.parseInt(intervals.get(options1));
                if (SdKManager.selectedSdk() == 2) {
                    binding.tvDrinkWaterInterval.setText(convertMinuteToHourCoolwear(Integer.parseInt(intervals.get(options1))) + "");
                } else
                    binding.tvDrinkWaterInterval.setText(convertMinuteToHour(intervals.get(options1)) + "hour");
            }
        });

        // With linking off, the hour and minute columns are independent lists. Both columns open
        // at 0, meaning 0:0.
        timePicker.setPicker(hours, minutes, false);
        timePicker.setTitle("");
        timePicker.setCyclic(false, false, false);
        timePicker.setSelectOptions(0, 0);
        timePicker.setOnoptionsSelectListener(new MyOptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int optionsHour, int optionsMinute, int options3) {
                hour = Integer.parseInt(hours.get(optionsHour));
                minute = Integer.parseInt(minutes.get(optionsMinute));
                StringBuilder stringBuilder = new StringBuilder(hours.get(optionsHour) + ":" + minutes.get(optionsMinute));
                binding.tvStartTime.setText(stringBuilder);
            }
        });
    }


    /**
     * The text is parsed as an int and divided by 60.0. For example, 45 gives "0.75" and 60 gives
     * "1.0". Non-numeric text would throw NumberFormatException, but callers pass values built
     * from ints.
     */
    private String convertMinuteToHour(String minuteConvert) {
        double minute = Integer.parseInt(minuteConvert);
        return String.valueOf(minute / (double) 60);
    }

    private void init() {

        // The settings panel's visibility is set here directly because the change listener is
        // attached only afterwards, so restoring the saved state does not trigger it.
        binding.scDrinkWaterStatus.setChecked(SmartApplication.sharePrefClass.getBoolean(SharePrefClass.Key.DRINK_WATER_SETTINGS));

        if (SmartApplication.sharePrefClass.getBoolean(SharePrefClass.Key.DRINK_WATER_SETTINGS)) {
            binding.llMenstrualSettings.setVisibility(View.VISIBLE);
        } else {
            binding.llMenstrualSettings.setVisibility(View.GONE);
        }

        binding.scDrinkWaterStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    binding.llMenstrualSettings.setVisibility(View.VISIBLE);
                } else {
                    binding.llMenstrualSettings.setVisibility(View.GONE);
                }
            }
        });

        showDataFromLocal();

    }


    private void showDataFromLocal() {
        this.timeInterval = SmartApplication.sharePrefClass.getInt(SharePrefClass.Key.DRINK_WATER_INTERVAL);
        this.glassCount = SmartApplication.sharePrefClass.getInt(SharePrefClass.Key.DRINK_WATER_GLASS_COUNT);
        this.hour = SmartApplication.sharePrefClass.getInt(SharePrefClass.Key.DRINK_WATER_START_HOUR);
        this.minute = SmartApplication.sharePrefClass.getInt(SharePrefClass.Key.DRINK_WATER_START_MINUTE);
        // currentCups reads the same key as glassCount.
        this.currentCups = SmartApplication.sharePrefClass.getInt(SharePrefClass.Key.DRINK_WATER_GLASS_COUNT);

        updateUI();
    }

    /**
     * The argument is an interval index, not hours. 1 to 3 map to "n Hour", and 0 or any other
     * value falls back to "30 Min".
     */
    private String convertMinuteToHourCoolwear(int hour) {
        String minute = "30 Min";
        switch (hour) {
            case 1:
                minute = "1 Hour";
                break;
            case 2:
                minute = "2 Hour";
                break;
            case 3:
                minute = "3 Hour";
                break;
        }
        return minute;
    }

}
