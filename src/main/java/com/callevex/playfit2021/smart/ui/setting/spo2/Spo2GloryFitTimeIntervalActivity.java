/*
 * Lets the user choose the SpO2 start and end times with time pickers and saves them as four
 * preference ints, which Spo2GloryFitActivity reads on its next resume. When
 * SPO2_TIME_INTERVAL_MODE is set, attachView loads the saved times into the fields and labels.
 * Each picker listener then overwrites one hour and minute pair and its label. Save checks both
 * labels, writes all four ints and closes the screen. The switch saves SPO2_TIME_INTERVAL_MODE by
 * itself, separately from the times.
 */
package com.callevex.playfit2021.smart.ui.setting.spo2;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseActivity;
import com.callevex.playfit2021.smart.data.local.SharePrefClass.Key;
import com.callevex.playfit2021.smart.injection.component.ActivityComponent;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;

import timber.log.Timber;

public class Spo2GloryFitTimeIntervalActivity extends BaseActivity implements View.OnClickListener {

    private ProgressDialog progressDialog;
    private RelativeLayout rlStartTime, rlEndTime;
    private SwitchCompat dndStatus;
    private LinearLayout ll_dnd_mode;
    private MaterialTextView tvStartTime, tvEndTime;
    /**
     * Filled from preferences when interval mode is on, overwritten by the picker listeners and
     * written out only on save; an unpicked pair keeps its loaded value or 0.
     */
    private int startHour, startMinute, endHour, endMinute;

    @Override
    protected void inject(ActivityComponent component) {
        component.inject(this);
    }

    @Override
    protected void attachView() {
        initViews();
        // Stored times are loaded only in interval mode; otherwise the labels keep their layout
        // text.
        if (sharePrefClass.getBoolean(Key.SPO2_TIME_INTERVAL_MODE)) {
            dndStatus.setChecked(true);
            ll_dnd_mode.setVisibility(View.GONE);
            startHour = sharePrefClass.getInt(Key.SPO2_START_HOUR);
            startMinute = sharePrefClass.getInt(Key.SPO2_START_MINUTE);
            endHour = sharePrefClass.getInt(Key.SPO2_END_HOUR);
            endMinute = sharePrefClass.getInt(Key.SPO2_END_MINUTE);
            // Loaded times are shown the way the picker listeners write them, e.g. 9 and 5 as
            // "9 : 05".
            tvStartTime.setText(startHour + (startMinute < 10 ? " : 0" : " : ") + startMinute);
            tvEndTime.setText(endHour + (endMinute < 10 ? " : 0" : " : ") + endMinute);
        } else {
            dndStatus.setChecked(false);
            ll_dnd_mode.setVisibility(View.GONE);
        }
    }
    @Override
    protected void detachPresenter() {}
    @Override
    protected int getLayout() {
        return R.layout.activity_spo2_gloryfit__interval_settings;
    }


    private void initViews() {
        AppCompatImageView ivBack = findViewById(R.id.icBack);
        ivBack.setOnClickListener(this::onClick);
        dndStatus = findViewById(R.id.scDndStatus);
        ll_dnd_mode = findViewById(R.id.ll_dnd_mode);
        rlStartTime = findViewById(R.id.rl_start_time);
        rlEndTime = findViewById(R.id.rl_end_time);
        tvStartTime = findViewById(R.id.tv_start_time);
        tvEndTime = findViewById(R.id.tv_end_time);
        MaterialButton btnDndSave = findViewById(R.id.btnDndSave);
        AppCompatImageView ivSave = findViewById(R.id.iv_save);
        // Pickers open from the text labels, which the switch does not disable.
        tvEndTime.setOnClickListener(this::onClick);
        tvStartTime.setOnClickListener(this::onClick);
        btnDndSave.setOnClickListener(this::onClick);
        ivSave.setOnClickListener(this::onClick);
        // Set before the listener is attached so the initial state is not saved again; it also
        // makes the later setChecked in attachView a no-op.
        dndStatus.setChecked(sharePrefClass.getBoolean(Key.SPO2_TIME_INTERVAL_MODE));
        // Each toggle saves SPO2_TIME_INTERVAL_MODE at once and enables or disables the two time
        // rows.
        dndStatus.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                ll_dnd_mode.setVisibility(View.GONE);
                rlStartTime.setEnabled(true);
                rlEndTime.setEnabled(true);
            } else {
                ll_dnd_mode.setVisibility(View.GONE);
                rlStartTime.setEnabled(false);
                rlEndTime.setEnabled(false);
            }
            sharePrefClass.put(Key.SPO2_TIME_INTERVAL_MODE, isChecked);
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_time:
                Calendar calNow = Calendar.getInstance();
                // Opens at the current time in 24-hour mode; the chosen value goes to
                // startTimeSetListener.
                TimePickerDialog tpd = TimePickerDialog.newInstance(
                        startTimeSetListener,
                        calNow.get(Calendar.HOUR_OF_DAY),
                        calNow.get(Calendar.MINUTE),
                        true
                );
                tpd.setTitle("Select  start time");
                tpd.show(getSupportFragmentManager(), "Start time");
                break;
            case R.id.tv_end_time:
                Calendar calNow1 = Calendar.getInstance();
                TimePickerDialog tpd1 = TimePickerDialog.newInstance(
                        endTimeSetListener,
                        calNow1.get(Calendar.HOUR_OF_DAY),
                        calNow1.get(Calendar.MINUTE),
                        true
                );
                tpd1.setTitle("Select start end time");
                tpd1.show(getSupportFragmentManager(), "End time");
                break;
            case R.id.iv_save:
                // A label still reading "--:--" means that time was never set, so nothing is
                // stored and the screen stays open.
                if (tvStartTime.getText().toString().equals("--:--") || tvEndTime.getText().toString().equals("--:--")) {
                    showToast("start and end time cannot be empty");
                    return;
                }
                showToast("time saved");
                // The times are stored as they are, with no check of their order, so start 22:00
                // and end 6:30 are saved unchanged.
                sharePrefClass.put(Key.SPO2_START_HOUR, startHour);
                sharePrefClass.put(Key.SPO2_START_MINUTE, startMinute);
                sharePrefClass.put(Key.SPO2_END_HOUR, endHour);
                sharePrefClass.put(Key.SPO2_END_MINUTE, endMinute);
                finish();
                break;
            case R.id.icBack:
                finish();
                break;
        }
    }

    /**
     * The seconds value is ignored; the minute is zero-padded but the hour is not, so 7 and 5 show
     * as "7 : 05" and 7 and 45 as "7 : 45".
     */
    TimePickerDialog.OnTimeSetListener endTimeSetListener = (view, hourOfDay, minute, second) -> {
        Timber.d("TAG" + view.getTag());
        endHour = hourOfDay;
        endMinute = minute;
        if (minute < 10)
            tvEndTime.setText(hourOfDay + " : 0" + minute);
        else
            tvEndTime.setText(hourOfDay + " : " + minute);
    };

    /**
     * Same formatting as the end listener, for startHour and startMinute and the start label.
     */
    TimePickerDialog.OnTimeSetListener startTimeSetListener = (view, hourOfDay, minute, second) -> {
        Timber.d("TAG" + view.getTag());
        startHour = hourOfDay;
        startMinute = minute;
        if (minute < 10)
            tvStartTime.setText(hourOfDay + " : 0" + minute);
        else
            tvStartTime.setText(hourOfDay + " : " + minute);

    };

}
