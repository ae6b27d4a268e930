/*
 * Lets the user switch a do-not-disturb window on or off, pick its start and end times, and send
 * it over the BLE connection held by BleConnectGloryHelper. The switch state goes to shared
 * preferences as soon as it changes. The four time fields are filled from preferences on open or
 * by the two picker listeners, and are written back only when the save icon is tapped. While the
 * screen is in the foreground it listens on the default EventBus. A DndModeEvent shows a toast,
 * closes the loading dialog and finishes the activity.
 */
package com.callevex.playfit2021.smart.ui.setting.dndsetting;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseActivity;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.events.DndModeEvent;
import com.callevex.playfit2021.smart.injection.component.ActivityComponent;
import com.callevex.playfit2021.smart.util.CommonUtils;
import com.callevex.playfit2021.smart.watchessdk.glorifit.BleConnectGloryHelper;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class DndSettingActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_dnd_mode;
    private SwitchCompat dndStatus;
    private MaterialTextView tvStartTime, tvEndTime;
    /**
     * Times of the window as 24-hour values, set by attachView from preferences when DND is stored
     * as on, or by the picker listeners. They are sent and stored unchanged on save.
     */
    private int startHour, startMinute, endHour, endMinute;

    /**
     * Loading dialog shown after a save is sent; a new one replaces it on each save, and it is
     * dismissed by dndModes or at once when there is no connection.
     */
    private ProgressDialog progressDialog;

    @Override
    protected int getLayout() {
        return R.layout.activity_dnd_settings;
    }

    @Override
    protected void inject(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    @Override
    protected void detachPresenter() {

    }

    /**
     * initViews must run first so the views exist. Times are restored only when DND is stored as
     * on, and are shown without zero padding, e.g. hour 22 and minute 5 appear as "22:5". When DND
     * is off the fields stay 0 and the time panel is hidden.
     */
    @Override
    protected void attachView() {
        initViews();
        if (sharePrefClass.getBoolean(SharePrefClass.Key.DND_MODE)){
            ll_dnd_mode.setVisibility(View.VISIBLE);
            startHour = sharePrefClass.getInt(SharePrefClass.Key.START_HOUR);
            startMinute = sharePrefClass.getInt(SharePrefClass.Key.START_MINUTE);
            endHour = sharePrefClass.getInt(SharePrefClass.Key.END_HOUR);
            endMinute = sharePrefClass.getInt(SharePrefClass.Key.END_MINUTE);

            tvStartTime.setText(startHour+":"+startMinute);
            tvEndTime.setText(endHour+":"+endMinute);



        }else {
            ll_dnd_mode.setVisibility(View.GONE);
        }
    }


    private void initViews(){
        AppCompatImageView icBack = findViewById(R.id.icBack);
        icBack.setOnClickListener(this::onClick);

        dndStatus = findViewById(R.id.scDndStatus);
        ll_dnd_mode = findViewById(R.id.ll_dnd_mode);
        tvStartTime = findViewById(R.id.tvDndStartTime);
        tvEndTime = findViewById(R.id.tvDndEndTime);
        MaterialButton btnSave = findViewById(R.id.btnDndSave);
        AppCompatImageView ivSave = findViewById(R.id.iv_save);
        tvEndTime.setOnClickListener(this::onClick);
        tvStartTime.setOnClickListener(this::onClick);
        btnSave.setOnClickListener(this::onClick);
        ivSave.setOnClickListener(this::onClick);

        // The stored value is applied before the listener is attached, so restoring it neither
        // writes preferences nor runs the panel toggle.
        dndStatus.setChecked(sharePrefClass.getBoolean(SharePrefClass.Key.DND_MODE));
        dndStatus.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                ll_dnd_mode.setVisibility(View.VISIBLE);
            } else {
                ll_dnd_mode.setVisibility(View.GONE);
            }
            // Written immediately; the save handler branches on this stored flag, not on the
            // switch view.
            sharePrefClass.put(SharePrefClass.Key.DND_MODE, isChecked);
        });


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the register call in onResume, so events reach the activity only while it is
        // resumed and it is never registered twice.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread because it touches views. A true mode gives the "saved" toast
     * and a false one the "closed" toast; either way the screen finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dndModes(DndModeEvent event){
        if (event.getMode()){
            showToast("DND mode setting saved");
        }else {
            showToast("DND mode setting closed");
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.icBack:
                finish();
                break;
            case R.id.iv_save:
                if (sharePrefClass.getBoolean(SharePrefClass.Key.DND_MODE)){
                    // Both labels must differ from the "--:--" placeholder; any restored or picked
                    // text passes.
                    if (!tvStartTime.getText().toString().equals("--:--") && !tvEndTime.getText().toString().equals("--:--")){
                        // Closes a dialog left from an earlier tap before the reference is
                        // replaced.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        progressDialog = CommonUtils.showLoadingDialogCancelable(this);
                        progressDialog.show();

                        // With no connection nothing is sent, so the dialog is closed at once; the
                        // times below are still stored either way.
                        if (BleConnectGloryHelper.getInstance().getBleConnection() != null){
                            // The third flag is true here and false in the off branch; the first
                            // two are false in both.
                            BleConnectGloryHelper.getInstance().getBleConnection().
                                    sendDisturbToBle(false, false, true, startHour, startMinute, endHour, endMinute);
                        } else {
                            progressDialog.dismiss();
                        }
                        sharePrefClass.put(SharePrefClass.Key.START_HOUR, startHour);
                        sharePrefClass.put(SharePrefClass.Key.START_MINUTE, startMinute);
                        sharePrefClass.put(SharePrefClass.Key.END_HOUR, endHour);
                        sharePrefClass.put(SharePrefClass.Key.END_MINUTE, endMinute);


                    }else {
                        showToast("start and end time cannot be empty");
                    }
                }else {
                    // DND off: sends the same call with the third flag false and the current time
                    // fields. With no connection nothing is sent and no toast appears.
                    if (BleConnectGloryHelper.getInstance().getBleConnection() != null){
                        BleConnectGloryHelper.getInstance().getBleConnection().
                                sendDisturbToBle(false, false, false, startHour, startMinute, endHour, endMinute);
                        showToast("Dnd mode OFF!");
                    }
                }

                break;
            case R.id.btnDndSave:

                break;
            case R.id.tvDndEndTime:
                // The picker opens at the current clock time in 24-hour mode, not at the stored
                // end time; the result arrives in endTimeSetListener.
                Calendar end = Calendar.getInstance();
                TimePickerDialog datePickerDialog2 = TimePickerDialog.newInstance(endTimeSetListener,end.get(Calendar.HOUR_OF_DAY),end.get(Calendar.MINUTE),true);
                datePickerDialog2.setTitle("Select DND end time");
                datePickerDialog2.show(getSupportFragmentManager(), "End time");
                break;
            case R.id.tvDndStartTime:
                Calendar calendar = Calendar.getInstance();
                TimePickerDialog datePickerDialog = TimePickerDialog.newInstance(startTimeSetListener,calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE),true);
                datePickerDialog.setTitle("Select DND start time");
                datePickerDialog.show(getSupportFragmentManager(), "Start time");
                break;
        }
    }

    /**
     * Stores the picked end time and shows it with the minute zero-padded, e.g. 7 and 5 give "7 :
     * 05". The seconds argument is ignored.
     */
    TimePickerDialog.OnTimeSetListener endTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
            Timber.d("TAG" + view.getTag());
            endHour = hourOfDay;
            endMinute = minute;

            if (minute < 10){
                tvEndTime.setText(hourOfDay+" : 0"+minute);
            }else {
                tvEndTime.setText(hourOfDay+" : "+minute);
            }
        }

    };



    /**
     * Same steps as the end listener, for the start fields; together with attachView these are the
     * only writers of the start fields.
     */
    TimePickerDialog.OnTimeSetListener startTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
            Timber.d("TAG" + view.getTag());
            startHour = hourOfDay;
            startMinute = minute;
            if (minute < 10){
                tvStartTime.setText(hourOfDay+" : 0"+minute);
            }else {
                tvStartTime.setText(hourOfDay+" : "+minute);
            }
        }

    };
}
