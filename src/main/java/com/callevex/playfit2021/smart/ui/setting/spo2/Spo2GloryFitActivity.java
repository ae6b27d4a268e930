/*
 * Shows whether SpO2 mode is on, saved in shared preferences under SPO2_MODE, and the stored start
 * and end times as a range, and opens Spo2GloryFitTimeIntervalActivity to edit those times.
 * initViews binds the views and wires the switch, which saves each toggle at once. onResume
 * re-reads the preferences through setStartEndTime and registers with EventBus, and onPause
 * unregisters. A DndModeEvent delivered on the main thread shows a toast and closes the screen.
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
import com.callevex.playfit2021.smart.events.DndModeEvent;
import com.callevex.playfit2021.smart.injection.component.ActivityComponent;
import com.callevex.playfit2021.smart.util.CommonUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Spo2GloryFitActivity extends BaseActivity implements View.OnClickListener {

    private ProgressDialog progressDialog;
    private RelativeLayout rlTime, rlTimeInterval;
    private SwitchCompat dndStatus;
    private LinearLayout ll_dnd_mode;
    private MaterialTextView tvRange, tvStartTime, tvEndTime;

    /**
     * Copied from preferences in setStartEndTime and used only to build the tvRange text.
     */
    private int startHour, startMinute, endHour, endMinute;

    @Override
    protected void inject(ActivityComponent component) {
        component.inject(this);
    }

    @Override
    protected void attachView() {
        // setStartEndTime uses the fields set in initViews, so they must be bound before the first
        // onResume.
        initViews();

    }
    @Override
    protected void detachPresenter() {}
    @Override
    protected int getLayout() {
        return R.layout.activity_spo2_gloryfit_settings;
    }



    private void initViews() {
        AppCompatImageView ivBack = findViewById(R.id.icBack);
        tvRange = findViewById(R.id.tv_range);
        ivBack.setOnClickListener(this::onClick);

        rlTime = findViewById(R.id.rl_time_period);
        rlTimeInterval = findViewById(R.id.rl_time_interval);
        rlTime.setOnClickListener(this::onClick);
        tvStartTime = findViewById(R.id.tvDndStartTime);
        tvEndTime = findViewById(R.id.tvDndEndTime);
        dndStatus = findViewById(R.id.scDndStatus);
        ll_dnd_mode = findViewById(R.id.ll_dnd_mode);
        MaterialButton btnDndSave = findViewById(R.id.btnDndSave);
        AppCompatImageView ivSave = findViewById(R.id.iv_save);

        btnDndSave.setOnClickListener(this::onClick);
        ivSave.setOnClickListener(this::onClick);
        // Setting the state before the listener is attached means restoring it does not write the
        // preference back.
        dndStatus.setChecked(sharePrefClass.getBoolean(Key.SPO2_MODE));
        // Each toggle is saved at once and enables or disables the time rows; the mode layout
        // stays hidden in both branches.
        dndStatus.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                ll_dnd_mode.setVisibility(View.GONE);
                rlTime.setEnabled(true);
                rlTimeInterval.setEnabled(true);
            } else {
                ll_dnd_mode.setVisibility(View.GONE);
                rlTime.setEnabled(false);
                rlTimeInterval.setEnabled(false);


            }
            sharePrefClass.put(Key.SPO2_MODE, isChecked);
        });

    }


    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration in onResume is paired with unregistration in onPause, because EventBus
        // rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
        // Re-read on every resume, so coming back from the interval screen shows the newly saved
        // times.
        setStartEndTime();
    }

    private void setStartEndTime() {
        if (sharePrefClass.getBoolean(Key.SPO2_MODE)) {
            dndStatus.setChecked(true);
            // The rows are enabled here directly, because setChecked with the state already set
            // does not call the listener.
            rlTime.setEnabled(true);
            rlTimeInterval.setEnabled(true);
            ll_dnd_mode.setVisibility(View.GONE);
            startHour = sharePrefClass.getInt(Key.SPO2_START_HOUR);
            startMinute = sharePrefClass.getInt(Key.SPO2_START_MINUTE);
            endHour = sharePrefClass.getInt(Key.SPO2_END_HOUR);
            endMinute = sharePrefClass.getInt(Key.SPO2_END_MINUTE);
            // Numbers are not zero-padded, so start 9:05 and end 21:30 show as "9:5 ~ 21:30".
            tvRange.setText(startHour+":"+startMinute +" ~ "+endHour+":"+endMinute);
        } else {
            dndStatus.setChecked(false);
            rlTime.setEnabled(false);
            rlTimeInterval.setEnabled(false);
            ll_dnd_mode.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dndModes(DndModeEvent dndModeEvent) {
        // The event's mode only picks the toast text; the screen closes in both cases.
        if (dndModeEvent.getMode()) {
            showToast("DND mode setting saved");
        } else {
            showToast("DND mode setting closed");
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icBack:
                finish();
                break;
            case R.id.iv_save:
                // When SpO2 mode is off, tapping save does nothing.
                if (sharePrefClass.getBoolean(Key.SPO2_MODE)) {
                    // Checks the labels against the "--:--" text and stops before showing the
                    // loading dialog.
                    if (tvStartTime.getText().toString().equals("--:--") || tvEndTime.getText().toString().equals("--:--")) {
                        showToast("start and end time cannot be empty");
                        return;
                    }
                    progressDialog = CommonUtils.showLoadingDialogCancelable(this);
                    progressDialog.show();

                }
                break;
            case R.id.rl_time_period:
                // rlTime is disabled while the switch is off, so taps on it only get here when
                // SpO2 mode is on.
                openActivity(Spo2GloryFitTimeIntervalActivity.class);
                break;

        }

    }
}
