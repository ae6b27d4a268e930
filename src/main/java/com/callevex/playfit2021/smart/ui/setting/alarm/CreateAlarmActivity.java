/*
 * Screen that creates a new watch alarm, or edits one passed in under the "alarm_detail" extra,
 * then sends it to the connected watch and stores it in the local alarm list. attachView binds the
 * views and chooses the mode: an edit loads time, type, days and id from the passed Alarm, while a
 * new alarm starts with all seven days selected and a random id. The time picker, the day toggles
 * and the spinner only update fields. The save tap in onClick turns weekDays into a repeat
 * bitmask, picks a slot and sends through whichever watch branch applies. createAlarm or editAlarm
 * then writes the list back through AlarmManager, reading timeInHour, timeInMinute, position,
 * alarmId and weekDays as those handlers left them.
 */
package com.callevex.playfit2021.smart.ui.setting.alarm;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;

import com.crrepa.ble.conn.bean.CRPAlarmClockInfo;
import com.google.android.material.textview.MaterialTextView;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseActivity;
import com.callevex.playfit2021.smart.injection.component.ActivityComponent;
import com.callevex.playfit2021.smart.util.SdKManager;
import com.callevex.playfit2021.smart.util.alarm.Alarm;
import com.callevex.playfit2021.smart.util.alarm.AlarmManager;
import com.callevex.playfit2021.smart.watchessdk.Logger;
import com.callevex.playfit2021.smart.watchessdk.coolwear.BleConnectCoolWearHelp;
import com.callevex.playfit2021.smart.watchessdk.coolwear.CoolWearCommand;
import com.callevex.playfit2021.smart.watchessdk.dafit.BleConnectHelper;
import com.callevex.playfit2021.smart.watchessdk.glorifit.BleConnectGloryHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class CreateAlarmActivity extends BaseActivity implements View.OnClickListener {
    MaterialTextView tv_time;
    LinearLayout ll_time;
    AppCompatSpinner spinner_alarm_type;
    MaterialTextView tvSun, tvMon, tvTues, tvWed, tvThur, tvFrid, tvSat;
    /**
     * Chosen repeat days, indexed Monday 0 through Sunday 6. The Sunday view maps to index 6,
     * while in the non-CoolWear repeat bits Sunday is the lowest bit.
     */
    boolean[] weekDays = new boolean[7];
    Button btnSave;
    Alarm alarm;
    ArrayAdapter adapter;
    /**
     * True when an Alarm arrived in the intent. Save then reuses that alarm's slot and updates the
     * stored entry instead of appending a new one.
     */
    boolean isAlarmEdit = false;
    ProgressDialog progressDialog;
    AppCompatImageView iv_back;

    /**
     * Chosen time in 24-hour form, from the picker or the edited alarm. Save treats both being
     * zero as no time picked.
     */
    int timeInHour, timeInMinute;

    /**
     * Spinner index of the alarm type, which createAlarm stores as the alarm's type. The spinner
     * listener and setAlarmType keep it current.
     */
    int position;
    /**
     * Id that editAlarm matches against stored alarms: a random 10 to 1000 for a new alarm, or the
     * stored id when editing.
     */
    int alarmId;
    /**
     * Repeat bitmask sent to the watch, worked out again on every save tap.
     */
    int selectedDay = 0;

    /**
     * whichAlarmClock is the one-based slot sent on the Glory and CoolWear paths, and
     * whichAlarmClockDAfit the zero-based slot used on the dafit path. Whenever a free slot is
     * picked for a new alarm, the two are set one apart.
     */
    int alarmType, whichAlarmClock, whichAlarmClockDAfit;
    boolean isDaySelected;

    @Override
    protected int getLayout() {
        return R.layout.activity_alarm_create;
    }

    @Override
    protected void inject(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    @Override
    protected void attachView() {

        tv_time = findViewById(R.id.tv_time);
        ll_time = findViewById(R.id.ll_time);
        spinner_alarm_type = findViewById(R.id.spinner_alarm_type);
        tvSun = findViewById(R.id.tvSun);
        tvMon = findViewById(R.id.tvMon);
        tvTues = findViewById(R.id.tvTues);
        tvWed = findViewById(R.id.tvWed);
        tvThur = findViewById(R.id.tvThur);
        tvFrid = findViewById(R.id.tvFrid);
        tvSat = findViewById(R.id.tvSat);
        btnSave = findViewById(R.id.btnSave);

        iv_back = findViewById(R.id.iv_back);

        tvSun.setOnClickListener(this);
        tvMon.setOnClickListener(this);
        tvTues.setOnClickListener(this);
        tvWed.setOnClickListener(this);
        tvThur.setOnClickListener(this);
        tvFrid.setOnClickListener(this);
        tvSat.setOnClickListener(this);
        ll_time.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        iv_back.setOnClickListener(this);


        //spinner adapter
        adapter = new ArrayAdapter(this,
                android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.alarmType));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_alarm_type.setAdapter(adapter);
        // Records the chosen row so createAlarm can save it as the type. Nothing else reads the
        // spinner.
        spinner_alarm_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CreateAlarmActivity.this.position = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // An Alarm extra switches the screen to edit mode. A missing intent or a missing extra
        // sets up a new alarm with every day selected.
        if (getIntent() != null) {
            alarm = (Alarm) getIntent().getSerializableExtra("alarm_detail");
            if (alarm != null) {
                isAlarmEdit = true;
                setEditableAlarmData();
            }
            else {
                setAlldaysSelected();
            }
        } else {
            setAlldaysSelected();


        }

    }

    /**
     * Loads the edited alarm into the fields that save reads, and shows its time. The hour stays
     * in 24-hour form with an AM/PM suffix, so 14:05 shows as "14:05 PM" and 9:07 as "9:07 AM".
     */
    private void setEditableAlarmData() {
        timeInHour = alarm.getAlarmHour();
        timeInMinute = alarm.getAlarmMinute();
        alarmId = alarm.getAlarmId();
        alarmType = alarm.getAlarmType();
        setAlarmType();

        editAlarmWeekRepeat(alarm.getWeekRepeat());
        String amPm = timeInHour < 12 ? " AM" : " PM";
        if (timeInMinute < 10)
            tv_time.setText(timeInHour + ":0" + timeInMinute + amPm);
        else
            tv_time.setText(timeInHour + ":" + timeInMinute + amPm);


    }

    /**
     * Selects the spinner row that matches the stored type, for types 0 through 6. Any other value
     * leaves position and the spinner unchanged.
     */
    private void setAlarmType() {
        Log.d("TAG", "setAlarmType: " + alarmType);
        switch (alarmType) {
            case 0:
                position = 0;
                spinner_alarm_type.setSelection(alarmType);
                break;
            case 1:
                position = 1;
                spinner_alarm_type.setSelection(alarmType);
                break;
            case 2:
                position = 2;
                spinner_alarm_type.setSelection(alarmType);
                break;
            case 3:
                position = 3;
                spinner_alarm_type.setSelection(alarmType);
                break;
            case 4:
                position = 4;
                spinner_alarm_type.setSelection(alarmType);
                break;
            case 5:
                position = 5;
                spinner_alarm_type.setSelection(alarmType);
                break;
            case 6:
                position = 6;
                spinner_alarm_type.setSelection(alarmType);
                break;
        }
    }

    @Override
    protected void detachPresenter() {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Handles every clickable view on the screen: save, the time row, the seven day toggles and
     * back.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSave:
                // A picked time of 00:00 also meets this check and is refused as "no time
                // selected".
                if (timeInHour == 0 && timeInMinute == 0) {
                    showToast("Select time first");
                } else if (!isDaySelected()) {
                    showToast("Select at least one day");
                } else {
                    // The stored list is read here only to find which slots are free. createAlarm
                    // reads it again before appending.
                    List<Alarm> alarms = AlarmManager.getAlarm(sharePrefClass);
                    if (alarms == null)
                        alarms = new ArrayList<>();

                    selectedDay = 0;
                    // 2 = CoolWear SDK, which has its own repeat bit values
                    if (weekDays[0] && weekDays[1] && weekDays[2] && weekDays[3] && weekDays[4] && weekDays[5] && weekDays[6]) {
                        if (SdKManager.selectedSdk() == 2)
                            selectedDay = CoolWearCommand.INSTANCE.setAllDayAlarm();
                        else
                            selectedDay = 0x7F;
                    } else {
                        // Each selected day adds its bit. Example: Mon+Wed+Sun = 0x02 | 0x08 |
                        // 0x01 = 0x0B.
                        if (weekDays[0]) {
                            // Monday is tested first and selectedDay was just reset to zero, so a
                            // plain assignment here gives the same result as OR.
                            if (SdKManager.selectedSdk() == 2)
                                selectedDay = CoolWearCommand.INSTANCE.getMonRepeat();
                            else
                                selectedDay = 0x02;
                        }
                        if (weekDays[1]) {
                            if (SdKManager.selectedSdk() == 2)
                                selectedDay |= CoolWearCommand.INSTANCE.getTueRepeat();
                            else
                                selectedDay |= 0x04;
                        }
                        if (weekDays[2]) {
                            if (SdKManager.selectedSdk() == 2)
                                selectedDay |= CoolWearCommand.INSTANCE.getWedRepeat();
                            else
                                selectedDay |= 0x08;
                        }
                        if (weekDays[3]) {
                            if (SdKManager.selectedSdk() == 2)
                                selectedDay |= CoolWearCommand.INSTANCE.getThuRepeat();
                            else
                                selectedDay |= 0x10;
                        }
                        if (weekDays[4]) {
                            if (SdKManager.selectedSdk() == 2)
                                selectedDay |= CoolWearCommand.INSTANCE.getFirRepeat();
                            else
                                selectedDay |= 0x20;
                        }
                        if (weekDays[5]) {
                            if (SdKManager.selectedSdk() == 2)
                                selectedDay |= CoolWearCommand.INSTANCE.getSatRepeat();
                            else
                                selectedDay |= 0x40;
                        }
                        if (weekDays[6]) {
                            if (SdKManager.selectedSdk() == 2)
                                selectedDay |= CoolWearCommand.INSTANCE.getSunRepeat();
                            else
                                selectedDay |= 0x01;
                        }
                    }

                    // A new alarm takes the first slot that no stored alarm holds: 1, 2, 3 for
                    // Glory/CoolWear and 0, 1, 2 for DaFit. With three or more stored, both keep
                    // their previous values. An edited alarm keeps its own slot.
                    if (isAlarmEdit) {
                        // Both slot fields take the same stored value. That value is one-based or
                        // zero-based depending on which path first saved the alarm.
                        whichAlarmClock = whichAlarmClockDAfit = alarm.getWhichAlarmClock();
                    } else if (alarms.size() < 3) {
                        List<Integer> taken = new ArrayList<>();
                        for (Alarm stored : alarms)
                            taken.add(stored.getWhichAlarmClock() - (SdKManager.selectedSdk() == 1 ? 0 : 1));
                        whichAlarmClockDAfit = 0;
                        while (taken.contains(whichAlarmClockDAfit))
                            whichAlarmClockDAfit++;
                        whichAlarmClock = whichAlarmClockDAfit + 1;
                    }

                    Log.v("selected", "value:" + selectedDay);


                    // With no watch connected, the tap neither sends nor stores anything and shows
                    // no message.
                    if (SdKManager.isConnectedToDevice()) {
                        boolean sent = false;
                        // Branch order decides the path: selectedSdk() 0 first, then a live
                        // CoolWear link, then the dafit connection. At most one path sends.
                        if (SdKManager.selectedSdk() == 0) {
                            if (BleConnectGloryHelper.getInstance().getBleConnection() != null) {

                                // Sends the one-based slot, with the bitmask narrowed to a byte;
                                // every value up to 0x7F fits unchanged.
                                BleConnectGloryHelper.getInstance().getBleConnection().sendToSetAlarmCommand(whichAlarmClock, (byte) selectedDay, timeInHour, timeInMinute, true, 5);
                                sent = true;

                                // createAlarm and updateAlarm each show their own toast and call
                                // finish(), in addition to the toast and finish() that follow
                                // these branches.
                                if (isAlarmEdit) {
                                    editAlarm();
                                } else {
                                    createAlarm(alarmId, whichAlarmClock);
                                }
                            }

                        } else if (BleConnectCoolWearHelp.Companion.isConnected()) {
                            if (BleConnectCoolWearHelp.Companion.isConnected()) {
                                // This call takes no slot number, only the repeat value and the
                                // time. The slot still reaches storage through createAlarm.
                                CoolWearCommand.INSTANCE.syncAlarm(selectedDay, timeInHour, timeInMinute);
                                sent = true;

                                if (isAlarmEdit) {
                                    editAlarm();
                                } else {
                                    createAlarm(alarmId, whichAlarmClock);
                                }

                            }

                        } else if (BleConnectHelper.getInstance().getBleConnection() != null) {
                            // The dafit SDK takes a CRPAlarmClockInfo carrying the zero-based slot
                            // as id, the bitmask as repeat mode, today's date and the enabled
                            // flag.
                            CRPAlarmClockInfo crpAlarmClockInfo = new CRPAlarmClockInfo();
                            crpAlarmClockInfo.setId(whichAlarmClockDAfit);
                            crpAlarmClockInfo.setHour(timeInHour);
                            crpAlarmClockInfo.setMinute(timeInMinute);
                            crpAlarmClockInfo.setRepeatMode(selectedDay);
                            crpAlarmClockInfo.setDate(new Date());
                            crpAlarmClockInfo.setEnable(true);

                            BleConnectHelper.getInstance().getBleConnection().sendAlarmClock(crpAlarmClockInfo);
                            sent = true;

                            if (isAlarmEdit) {
                                editAlarm();
                            } else {
                                // Stores the zero-based slot, whereas the other two paths store
                                // the one-based one.
                                createAlarm(alarmId, whichAlarmClockDAfit);
                            }
                        }
                        // Reached only when one of the branches above sent the alarm.
                        if (sent) {
                            showToast("Alarm saved successfully");
                            finish();
                        } else {
                            // Shown when selectedSdk() is 0 but that helper has no connection, or
                            // when neither the CoolWear link nor the dafit connection exists.
                            showToast("Could not send alarm to watch");
                        }
                    }


                }
                break;

            case R.id.ll_time:
                Log.d("TAG", "onClick: ll_time");
                showTimePickerDialog();
                break;

            // Each day toggle flips its weekDays entry and restyles its view to match. Sunday's
            // entry is index 6.
            case R.id.tvSun:
                if (weekDays[6]) {
                    setUnSelectedDays(tvSun);
                    weekDays[6] = false;
                } else {
                    setSelectedDays(tvSun);
                    weekDays[6] = true;
                }
                break;
            case R.id.tvMon:
                if (weekDays[0]) {
                    setUnSelectedDays(tvMon);
                    weekDays[0] = false;
                } else {
                    setSelectedDays(tvMon);
                    weekDays[0] = true;
                }
                break;
            case R.id.tvTues:
                if (weekDays[1]) {
                    setUnSelectedDays(tvTues);
                    weekDays[1] = false;
                } else {
                    setSelectedDays(tvTues);
                    weekDays[1] = true;
                }
                break;
            case R.id.tvWed:
                if (weekDays[2]) {
                    setUnSelectedDays(tvWed);
                    weekDays[2] = false;
                } else {
                    setSelectedDays(tvWed);
                    weekDays[2] = true;
                }
                break;
            case R.id.tvThur:
                if (weekDays[3]) {
                    setUnSelectedDays(tvThur);
                    weekDays[3] = false;
                } else {
                    setSelectedDays(tvThur);
                    weekDays[3] = true;
                }
                break;
            case R.id.tvFrid:
                if (weekDays[4]) {
                    setUnSelectedDays(tvFrid);
                    weekDays[4] = false;
                } else {
                    setSelectedDays(tvFrid);
                    weekDays[4] = true;
                }
                break;
            case R.id.tvSat:
                if (weekDays[5]) {
                    setUnSelectedDays(tvSat);
                    weekDays[5] = false;
                } else {
                    setSelectedDays(tvSat);
                    weekDays[5] = true;
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Builds a new Alarm from the screen fields, appends it to the stored list, saves the list and
     * ends the screen. The slot parameter is one-based or zero-based depending on the send path.
     * Status 0x55 is the value editAlarm later requires in order to find this alarm again.
     */
    private void createAlarm(int alm_id, int whichAlarmClockDAfit) {
        Log.d("TAG", "createAlarm: " + position);
        Logger.i("createAlarm: " + position);
        Alarm alarm = new Alarm();
        alarm.setAlarmHour(timeInHour);
        alarm.setAlarmMinute(timeInMinute);
        alarm.setAlarmId(alm_id);
        alarm.setAlarmType(position);
        alarm.setWeekRepeat(weekDays);
        alarm.setAlarmSnoozeDuration(1);
        alarm.setOn_off(true);
        alarm.setAlarmStatus(0X55);
        alarm.setSelectedDay(selectedDay);
        alarm.setWhichAlarmClock(whichAlarmClockDAfit);

        List<Alarm> alarms = AlarmManager.getAlarm(sharePrefClass);
        if (alarms == null)
            alarms = new ArrayList<>();

        alarms.add(alarm);

        AlarmManager.saveAlarmListIntoLocal(alarms,
                sharePrefClass);
        Logger.i("Alarm status====>" + alarm.toString());
        CreateAlarmActivity.this.runOnUiThread(() -> {
            showToast("Alarm Setting Saved!");
        });
        finish();
    }

    /**
     * Rewrites the time, days and bitmask of each stored alarm whose status is 0x55 and whose id
     * equals alarmId. Type and slot keep their stored values. Each match goes through updateAlarm,
     * which saves and finishes the screen.
     */
    private void editAlarm() {
        List<Alarm> alarms = AlarmManager.getAlarm(sharePrefClass);
        for (int i = 0; i < alarms.size(); i++) {
            Alarm alarm = alarms.get(i);
            if (alarm.getAlarmStatus() == 0X55 && alarm.getAlarmId() == alarmId) {
                alarm.setAlarmHour(timeInHour);
                alarm.setAlarmMinute(timeInMinute);
                alarm.setWeekRepeat(weekDays);
                alarm.setSelectedDay(selectedDay);
                updateAlarm(alarm);
            }

        }

    }

    /**
     * Asks AlarmManager to delete the stored entry, reads the list again and appends the changed
     * alarm. The edited alarm therefore ends up last in the saved list.
     */
    private void updateAlarm(Alarm alarm) {
        AlarmManager.deleteAlarm(
                alarm,
                sharePrefClass);

        List<Alarm> alarms = AlarmManager.getAlarm(sharePrefClass);
        if (alarms == null)
            alarms = new ArrayList<>();

        alarms.add(alarm);

        AlarmManager.saveAlarmListIntoLocal(alarms,
                sharePrefClass);
        CreateAlarmActivity.this.runOnUiThread(() -> {
            showToast("Alarm update done!");
        });
        finish();

    }

    /**
     * Opens a 24-hour picker preset to the current time. Confirming stores the choice in
     * timeInHour and timeInMinute and shows it, for example 21:04 as "21:04 PM". Cancelling leaves
     * both fields as they were.
     */
    private void showTimePickerDialog() {
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(CreateAlarmActivity.this, (view, selectedHour, selectedMinute) -> {
            Log.d("TAG", "onTimeSet: selectedHour " + selectedHour + " selectedMinute " + selectedMinute);
            timeInMinute = selectedMinute;
            timeInHour = selectedHour;
            if (selectedHour < 12) {
                if (selectedMinute < 10)
                    tv_time.setText(timeInHour + ":0" + timeInMinute + " AM");
                else
                    tv_time.setText(timeInHour + ":" + timeInMinute + " AM");
            } else {
                if (selectedMinute < 10)
                    tv_time.setText(timeInHour + ":0" + timeInMinute + " PM");
                else
                    tv_time.setText(timeInHour + ":" + timeInMinute + " PM");
            }

        }, hour, minute, true);//Yes 24 hour time
        timePickerDialog.setTitle("Select Time");
        timePickerDialog.show();
    }

    /**
     * Styles a day view as chosen. Only the appearance changes; the caller sets the matching
     * weekDays entry.
     */
    private void setSelectedDays(TextView view) {
        view.setTextColor(getResources().getColor(R.color.white));
        view.setBackground(getResources().getDrawable(R.drawable.bg_days_selected));
    }

    private void setUnSelectedDays(TextView view) {
        view.setTextColor(getResources().getColor(R.color.black_25));
        view.setBackground(getResources().getDrawable(R.drawable.bg_days_unselected));
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Returns 10 through 1000: nextInt(991) yields 0 to 990, and 10 is added.
     */
    private int randomNumber() {
        return new Random().nextInt(991) + 10;
    }

    /**
     * Default for a new alarm: draws its id and marks all seven days, so saving without touching
     * the days sends the every-day value.
     */
    private void setAlldaysSelected() {
        alarmId = randomNumber();
        setSelectedDays(tvSun);
        setSelectedDays(tvMon);
        setSelectedDays(tvTues);
        setSelectedDays(tvWed);
        setSelectedDays(tvThur);
        setSelectedDays(tvFrid);
        setSelectedDays(tvSat);

        weekDays[0] = true;
        weekDays[1] = true;
        weekDays[2] = true;
        weekDays[3] = true;
        weekDays[4] = true;
        weekDays[5] = true;
        weekDays[6] = true;
    }

    /**
     * Copies a stored repeat array into weekDays and the day views, reading indices 0 to 6 in the
     * same Monday-first order. The array therefore needs at least seven entries.
     */
    private void editAlarmWeekRepeat(boolean[] weekRepeat) {
        if (weekRepeat[0]) {
            setSelectedDays(tvMon);
            weekDays[0] = true;
        } else {
            setUnSelectedDays(tvMon);
            weekDays[0] = false;
        }
        if (weekRepeat[1]) {
            setSelectedDays(tvTues);
            weekDays[1] = true;
        } else {
            setUnSelectedDays(tvTues);
            weekDays[1] = false;
        }
        if (weekRepeat[2]) {
            setSelectedDays(tvWed);
            weekDays[2] = true;
        } else {
            setUnSelectedDays(tvWed);
            weekDays[2] = false;
        }

        if (weekRepeat[3]) {
            setSelectedDays(tvThur);
            weekDays[3] = true;
        } else {
            setUnSelectedDays(tvThur);
            weekDays[3] = false;
        }

        if (weekRepeat[4]) {
            setSelectedDays(tvFrid);
            weekDays[4] = true;
        } else {
            setUnSelectedDays(tvFrid);
            weekDays[4] = false;
        }
        if (weekRepeat[5]) {
            setSelectedDays(tvSat);
            weekDays[5] = true;
        } else {
            setUnSelectedDays(tvSat);
            weekDays[5] = false;
        }
        if (weekRepeat[6]) {
            setSelectedDays(tvSun);
            weekDays[6] = true;
        } else {
            setUnSelectedDays(tvSun);
            weekDays[6] = false;
        }
    }

    /**
     * True when at least one day is chosen. Save refuses to proceed when every entry is false.
     */
    private boolean isDaySelected() {
        for (int i = 0; i < weekDays.length; i++) {
            if (weekDays[i])
                return true;
        }
        return false;
    }
}
