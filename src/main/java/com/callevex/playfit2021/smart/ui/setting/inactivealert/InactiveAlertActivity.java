/*
 * Edits an inactivity reminder. The screen has an on/off switch, start and end times from the
 * platform TimePickerDialog, an interval from a number picker, and seven day toggles. Nothing is
 * stored until the save icon is tapped. Save then writes the switch state, labels, hour and minute
 * fields and interval to shared preferences. It sends a reminder command to the Glory connection,
 * CoolWear or both, depending on which link reports connected. On open, setPreviousData restores
 * earlier values only when the stored switch state is on, and it fills the same hour and minute
 * fields that save reads. The day flags exist only in this activity: each open clears them, and
 * only the day taps change them.
 */
package com.callevex.playfit2021.smart.ui.setting.inactivealert;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.michaelmuenzer.android.scrollablennumberpicker.ScrollableNumberPicker;
import com.michaelmuenzer.android.scrollablennumberpicker.ScrollableNumberPickerListener;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseActivity;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.injection.component.ActivityComponent;
import com.callevex.playfit2021.smart.util.SdKManager;
import com.callevex.playfit2021.smart.watchessdk.coolwear.BleConnectCoolWearHelp;
import com.callevex.playfit2021.smart.watchessdk.coolwear.CoolWearCommand;
import com.callevex.playfit2021.smart.watchessdk.glorifit.BleConnectGloryHelper;

import java.util.Calendar;

public class InactiveAlertActivity extends BaseActivity implements View.OnClickListener, TimePickerDialog.OnTimeSetListener, ScrollableNumberPickerListener {
    private MaterialTextView tvSun;
    private MaterialTextView tvMon;
    private MaterialTextView tvTue;
    private MaterialTextView tvWed;
    private MaterialTextView tvThurs;
    private MaterialTextView tvFri;
    private MaterialTextView tvSat;
    /**
     * Index 0 is Sunday through 6 Saturday, matching the onClick cases; each tap flips one entry
     * and restyles its view together.
     */
    private boolean[] weekDays = new boolean[7];
    private boolean isAtleastOneDaySelected;
    private MaterialTextView tvStartTime;
    private MaterialTextView tvEndTIme;
    private LinearLayout ll_inactivity_alert;
    private SwitchCompat scStatus;
    /**
     * Follows the switch through its listener; the save handler reads scStatus itself.
     */
    private boolean status;
    private ScrollableNumberPicker npMinutes;
    private int interval;
    private ProgressDialog progressDialog;

    /**
     * Hour 0–23 and minute 0–59, from the pickers or restored from preferences. They stay 0 when
     * the alert was off at open and no time has been picked.
     */
    private int startHour, startMinute, endHour, endMinute;

    @Override
    protected int getLayout() {
        return R.layout.activity_inactivity_alert;
    }

    @Override
    protected void inject(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    @Override
    protected void attachView() {
        initViews();
    }

    @Override
    protected void detachPresenter() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews(){
        tvSun = findViewById(R.id.tvSun);
        tvMon = findViewById(R.id.tvMon);
        tvTue = findViewById(R.id.tvTues);
        tvWed =findViewById(R.id.tvWed);
        tvThurs =findViewById(R.id.tvThur);
        tvFri = findViewById(R.id.tvFrid);
        tvSat = findViewById(R.id.tvSat);
        AppCompatImageView ivBack = findViewById(R.id.ivBack);
        MaterialButton btnSave = findViewById(R.id.btnInactiveSave);
        tvStartTime = findViewById(R.id.tvStartInactiveTime);
        tvEndTIme = findViewById(R.id.tvendInactiveTime);
        AppCompatImageView ivSave = findViewById(R.id.iv_save);
        tvSun.setOnClickListener(this::onClick);
        tvMon.setOnClickListener(this::onClick);
        tvTue.setOnClickListener(this::onClick);
        tvWed.setOnClickListener(this::onClick);
        tvThurs.setOnClickListener(this::onClick);
        tvFri.setOnClickListener(this::onClick);
        tvSat.setOnClickListener(this::onClick);
        ivBack.setOnClickListener(this::onClick);
        ivSave.setOnClickListener(this::onClick);

        npMinutes = findViewById(R.id.npInactiveMinute);
        ll_inactivity_alert = findViewById(R.id.ll_inactivity_alert);
        npMinutes.setListener(this::onNumberPicked);

        scStatus = findViewById(R.id.scInactiveStatus);
        tvStartTime.setOnClickListener(this::onClick);
        tvEndTIme.setOnClickListener(this::onClick);
        btnSave.setOnClickListener(this::onClick);
        // All seven days start unselected on every open; no styling is applied to the day views
        // here.
        weekDays[0] = false;
        weekDays[1] = false;
        weekDays[2] = false;
        weekDays[3] = false;
        weekDays[4] = false;
        weekDays[5] = false;
        weekDays[6] = false;

        // Defaults to off when nothing is stored. It is set before the listener is attached, so
        // restoring it does not run the listener.
        scStatus.setChecked(sharePrefClass.getBoolean(SharePrefClass.Key.INACTIVITY_ALERT,false));
        // Only toggles the panel; the new state is stored on save, so leaving without saving keeps
        // the earlier state.
        scStatus.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Log.d("TAG", "onCheckedChanged: "+isChecked);
            status = isChecked;
            if (isChecked){
                ll_inactivity_alert.setVisibility(View.VISIBLE);
            }else {
                ll_inactivity_alert.setVisibility(View.GONE);
            }
        });

        // Must follow scStatus.setChecked, because setPreviousData decides from the switch whether
        // to restore.
        setPreviousData();

    }


    /**
     * Earlier values are loaded only when the alert is on. Times fall back to "--:--" and the
     * interval to 5; the stored hours and minutes go back into the fields that save sends.
     */
    private void setPreviousData(){
        // With the switch off, the labels, picker and time fields are left untouched.
        if (scStatus.isChecked()){
            ll_inactivity_alert.setVisibility(View.VISIBLE);
            tvStartTime.setText(sharePrefClass.getString(SharePrefClass.Key.INACTIVITY_START_TIME,"--:--"));
            tvEndTIme.setText(sharePrefClass.getString(SharePrefClass.Key.INACTIVITY_END_TIME,"--:--"));
            // The default of 5 is used only when no interval has been stored.
            npMinutes.setValue(sharePrefClass.getInt(SharePrefClass.Key.INACTIVITY_TIME_INTERVAL,5));
            startHour = sharePrefClass.getInt(SharePrefClass.Key.INACTIVITY_START_TIME_HOUR,0);
            startMinute = sharePrefClass.getInt(SharePrefClass.Key.INACTIVITY_START_TIME_MINUTE,0);
            endHour = sharePrefClass.getInt(SharePrefClass.Key.INACTIVITY_END_TIME_HOUR,0);
            endMinute = sharePrefClass.getInt(SharePrefClass.Key.INACTIVITY_END_TIME_MINUTE,0);
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Each day case flips its flag and swaps styling. A selected day turns white on
            // bg_days_selected, and a second tap returns it to black_25 on bg_days_unselected.
            case R.id.tvSun:
                if (weekDays[0]){
                    setUnSelectedDays(tvSun);
                    weekDays[0] = false;
                }else {
                    setSelectedDays(tvSun);
                    weekDays[0] = true;
                }
                break;
            case R.id.tvMon:
                if (weekDays[1]){
                    setUnSelectedDays(tvMon);
                    weekDays[1] = false;
                }else {
                    setSelectedDays(tvMon);
                    weekDays[1] = true;
                }
                break;
            case R.id.tvTues:
                if (weekDays[2]){
                    setUnSelectedDays(tvTue);
                    weekDays[2] = false;
                }else {
                    setSelectedDays(tvTue);
                    weekDays[2] = true;
                }
                break;
            case R.id.tvWed:
                if (weekDays[3]){
                    setUnSelectedDays(tvWed);
                    weekDays[3] = false;
                }else {
                    setSelectedDays(tvWed);
                    weekDays[3] = true;
                }
                break;
            case R.id.tvThur:
                if (weekDays[4]){
                    setUnSelectedDays(tvThurs);
                    weekDays[4] = false;
                }else {
                    setSelectedDays(tvThurs);
                    weekDays[4] = true;
                }
                break;
            case R.id.tvFrid:
                if (weekDays[5]){
                    setUnSelectedDays(tvFri);
                    weekDays[5] = false;
                }else {
                    setSelectedDays(tvFri);
                    weekDays[5] = true;
                }
                break;
            case R.id.tvSat:
                if (weekDays[6]){
                    setUnSelectedDays(tvSat);
                    weekDays[6] = false;
                }else {
                    setSelectedDays(tvSat);
                    weekDays[6] = true;
                }
                break;
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvStartInactiveTime:
                showStartTimePickerDialog("Select start time");
                break;
            case R.id.tvendInactiveTime:
                showEndTimePickerDialog("Select end time");
                break;
            case R.id.iv_save:
                // Checks run in order: start label not the placeholder, end label not the
                // placeholder, then the two labels not equal. The first failure shows its toast,
                // and nothing is stored or sent.
                if (tvStartTime.getText().toString().equals("--:--")){
                    showToast("Start time cannot be empty");
                }else {
                    if (tvEndTIme.getText().toString().equals("--:--")){
                        showToast("End time cannot be empty");
                    }else {
                        // Compares label text, not numbers. Both at "9 : 30" is refused, while "22
                        // : 00" to "6 : 00" passes as it is, since start before end is not
                        // checked.
                        if (!tvEndTIme.getText().toString().equals(tvStartTime.getText().toString())){
                            // The switch state is stored with the times, so the next open restores
                            // them only if this save was made with the switch on.
                            sharePrefClass.put(SharePrefClass.Key.INACTIVITY_ALERT,scStatus.isChecked());
                            sharePrefClass.put(SharePrefClass.Key.INACTIVITY_START_TIME,tvStartTime.getText().toString());
                            sharePrefClass.put(SharePrefClass.Key.INACTIVITY_END_TIME,tvEndTIme.getText().toString());

                            // These fields hold the times restored on open or picked since.
                            sharePrefClass.put(SharePrefClass.Key.INACTIVITY_START_TIME_HOUR,startHour);
                            sharePrefClass.put(SharePrefClass.Key.INACTIVITY_START_TIME_MINUTE,startMinute);

                            sharePrefClass.put(SharePrefClass.Key.INACTIVITY_END_TIME_HOUR,endHour);
                            sharePrefClass.put(SharePrefClass.Key.INACTIVITY_END_TIME_MINUTE,endMinute);

                            // Read from the picker view, so the value on screen is the one stored
                            // and sent.
                            sharePrefClass.put(SharePrefClass.Key.INACTIVITY_TIME_INTERVAL,npMinutes.getValue());

                            // Alert on: the two links are checked separately. With both connected
                            // both get a command, and with neither only preferences change. Glory
                            // gets 1, the interval, the window and true; the CoolWear call takes 1
                            // and the window but no interval.
                            if (scStatus.isChecked()) {
                                if (SdKManager.isGloryfitConnected()){
                                    BleConnectGloryHelper.getInstance().getBleConnection().
                                            sendSedentaryRemindCommand(1,npMinutes.getValue(),startHour,startMinute,endHour,endMinute,true);
                                }

                                if (BleConnectCoolWearHelp.Companion.isConnected()) {
                                    CoolWearCommand.INSTANCE.sedentaryReminder(1,startHour,startMinute,endHour,endMinute);
                                }
                            }else {
                                // Alert off: CoolWear gets 0 with times read back from the
                                // preferences just written, so they match the current fields.
                                // Glory gets 0 with a fixed 5, zero times and false.
                                if (BleConnectCoolWearHelp.Companion.isConnected()) {
                                    CoolWearCommand.INSTANCE.sedentaryReminder(0,
                                            sharePrefClass.getInt(SharePrefClass.Key.INACTIVITY_START_TIME_HOUR,0),
                                            sharePrefClass.getInt(SharePrefClass.Key.INACTIVITY_START_TIME_MINUTE,0),
                                            sharePrefClass.getInt(SharePrefClass.Key.INACTIVITY_END_TIME_HOUR,0),
                                            sharePrefClass.getInt(SharePrefClass.Key.INACTIVITY_END_TIME_MINUTE,0));
                                }
                                if (SdKManager.isGloryfitConnected()){
                                    BleConnectGloryHelper.getInstance().getBleConnection().
                                            sendSedentaryRemindCommand(0,5,0,0,0,0,false);
                                }
                            }
                            // Shown after every accepted save, whether or not any device was
                            // connected.
                            Toast.makeText(getApplicationContext(), "InaActivity Alert settings saved", Toast.LENGTH_SHORT).show();
                        }else {
                            showToast("Start and End time cannot be same");
                        }

                    }
                }

                break;
        }
    }

    /**
     * Changes only the look; the caller updates weekDays.
     */
    private void setSelectedDays(TextView mTextView){
        mTextView.setTextColor(getResources().getColor(R.color.white));
        mTextView.setBackground(getResources().getDrawable(R.drawable.bg_days_selected));
    }

    /**
     * Reverse of setSelectedDays; the caller clears the matching flag.
     */
    private void setUnSelectedDays(TextView mTextView){
        mTextView.setTextColor(getResources().getColor(R.color.black_25));
        mTextView.setBackground(getResources().getDrawable(R.drawable.bg_days_unselected));
    }


    @Override
    public void onTimeSet(TimePicker timePicker, int i, int i1) {

    }

    /**
     * Opens a 24-hour platform picker at the current clock time. On confirm it stores the start
     * fields and writes the label, e.g. 8 and 0 give "8 : 00", 8 and 7 give "8 : 07", and 8 and 45
     * give "8 : 45".
     */
    private void showStartTimePickerDialog(String msg) {
        Calendar cldr = Calendar.getInstance();
        int hour = cldr.get(Calendar.HOUR_OF_DAY);
        int minutes = cldr.get(Calendar.MINUTE);
        // time picker dialog
        TimePickerDialog picker = new TimePickerDialog(InactiveAlertActivity.this,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker tp, int selectedHour, int selectedMinute) {
                        Log.d("TAG", "onTimeSet: "+"selectedHour "+ selectedHour +" selectedMinute "+ selectedMinute);
                        startHour = selectedHour;
                        startMinute = selectedMinute;
                        if (selectedMinute < 10){
                            if (selectedMinute == 0){
                                tvStartTime.setText(selectedHour+" : 00");
                            }else {
                                tvStartTime.setText(selectedHour+" : 0"+selectedMinute);
                            }

                        }else {
                            tvStartTime.setText(selectedHour+" : "+selectedMinute);
                        }
                    }
                }, hour, minutes, true);//Yes 24 hour time
        picker.setTitle(msg);
        picker.show();
    }

    /**
     * Same flow for the end fields. The single padded branch also covers minute 0, e.g. 17 and 0
     * give "17 : 00", matching the start label format so the equality check on save compares like
     * with like.
     */
    private void showEndTimePickerDialog(String msg) {
        Calendar cldr = Calendar.getInstance();
        int hour = cldr.get(Calendar.HOUR_OF_DAY);
        int minutes = cldr.get(Calendar.MINUTE);
        // time picker dialog
        TimePickerDialog picker = new TimePickerDialog(InactiveAlertActivity.this,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker tp, int selectedHour, int selectedMinute) {
                        Log.d("TAG", "onTimeSet: "+"selectedHour "+ selectedHour +" selectedMinute "+ selectedMinute);
                        endHour = selectedHour;
                        endMinute = selectedMinute;
                        if (selectedMinute < 10){
                            tvEndTIme.setText(selectedHour+" : 0"+selectedMinute);
                        }else {
                            tvEndTIme.setText(selectedHour+" : "+selectedMinute);
                        }
                    }
                }, hour, minutes, true);//Yes 24 hour time
        picker.setTitle(msg);
        picker.show();
    }





    /**
     * Keeps the last picked value in interval; the save handler reads npMinutes.getValue()
     * instead.
     */
    @Override
    public void onNumberPicked(int value) {
            this.interval = value;
    }
}
