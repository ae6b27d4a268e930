/*
 * Runs the settings screen for menstrual cycle tracking. It restores stored values into pickers
 * and switches, lets the user pick the last period date and a reminder time, and on save stores
 * the values and sends them to the watch through one of three helpers chosen by
 * SdKManager.selectedSdk(). The last period date is kept in firstDayOfLastMenstrualPeriod in one
 * of two text formats, and isFromLocal records which one, so the conversion helpers depend on
 * whether setDataFromLocal or onDateSet ran last. The calendar row copies the values into a
 * separate preferences file, runs the period calculator and opens the calendar screen. While
 * started, the activity receives menstruation events on EventBus and logs the computed cycle.
 */
package com.callevex.playfit2021.smart.ui.menstrual;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

import com.crrepa.ble.conn.bean.CRPPhysiologcalPeriodInfo;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.michaelmuenzer.android.scrollablennumberpicker.ScrollableNumberPicker;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseActivity;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.events.GloryFitMenstruationEvent;
import com.callevex.playfit2021.smart.injection.component.ActivityComponent;
import com.callevex.playfit2021.smart.ui.menstrual.periodcalendar.DatePickerFragment;
import com.callevex.playfit2021.smart.ui.menstrual.periodcalendar.PeriodCalendarActivity;
import com.callevex.playfit2021.smart.ui.menstrual.periodcalendar.period_days.PeriodDaysManager;
import com.callevex.playfit2021.smart.ui.menstrual.periodcalendar.predictor.PeriodCalculator;
import com.callevex.playfit2021.smart.ui.menstrual.periodcalendar.util.AppPreferences;
import com.callevex.playfit2021.smart.util.SdKManager;
import com.callevex.playfit2021.smart.watchessdk.Logger;
import com.callevex.playfit2021.smart.watchessdk.coolwear.BleConnectCoolWearHelp;
import com.callevex.playfit2021.smart.watchessdk.coolwear.CoolWearCommand;
import com.callevex.playfit2021.smart.watchessdk.dafit.BleConnectHelper;
import com.callevex.playfit2021.smart.watchessdk.glorifit.BleConnectGloryHelper;
import com.yc.pedometer.info.FemaleMenstrualCycleInfo;
import com.yc.pedometer.sdk.FemaleMenstrualCycleUtils;
import com.yc.pedometer.utils.CalendarUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.LocalDate;

/**
 * Serves as the click listener for the save button, the date text, the reminder time text and the
 * calendar row, and as the date picker fragment's callback.
 */
public class MenstrualActivity extends BaseActivity implements View.OnClickListener,
        DatePickerFragment.OnDateSetListener
{
    private MaterialButton save;
    private MaterialTextView tvLastPeriodTime, tv_reminder_time;
    private ScrollableNumberPicker npPeriodLength, npPeriodFrequency;
    private ScrollableNumberPicker npMenstrualReminder, npOvulationReminder;
    private SwitchCompat scOvulationReminderEnd, scMenstrualStatus, scOvulationReminder, scMenstrualReminder,scOvulationDayReminder;
    private LinearLayout ll_menstrual_settings, ll_reminder_settings;
    private RelativeLayout rl_calendar;
    private AppCompatImageView iv_back;
    private AppCompatImageView iv_save;

    /**
     * Holds the last period date in the form its last writer left: the stored display text from
     * setDataFromLocal, or yyyyMMdd digits from onDateSet or after conversion. It stays empty
     * until one of them runs.
     */
    private String firstDayOfLastMenstrualPeriod = "";
    private int month;
    private int year;
    /**
     * The reminder time is 10:00 until setDataFromLocal restores a stored time or the time picker
     * sets one. saveData and setDafitMensurationReminder read these two fields.
     */
    private int hour = 10;
    private int minute = 0;
    private int date;

    /**
     * True when the date field came from preferences and false after the user picks a date. It
     * chooses the parse pattern and decides whether saveData converts the date for SDK 0.
     */
    private boolean isFromLocal = false;
    /**
     * These four flags are copied from the reminder switches in saveData just before
     * setDafitMensurationReminder reads them.
     */
    boolean menstrualReminder = false;
    boolean ovuluationReminder = false;
    boolean ovuluationDayReminder = false;
    boolean ovuluationEndReminder = false;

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
    protected int getLayout() {

        return R.layout.activity_menstrual_setting;
    }

    private void initViews() {
        tvLastPeriodTime = findViewById(R.id.tvLastPeriodDate);
        ll_reminder_settings = findViewById(R.id.ll_reminder_settings);
        rl_calendar = findViewById(R.id.rl_calendar);
        scMenstrualStatus = findViewById(R.id.scMenstrualStatus);
        scOvulationReminderEnd = findViewById(R.id.scOvulationReminderEnd);
        scOvulationDayReminder = findViewById(R.id.scOvulationDayReminder);
        scOvulationReminder = findViewById(R.id.scOvulationReminder);
        scMenstrualReminder = findViewById(R.id.scMenstrualReminder);
        ll_menstrual_settings = findViewById(R.id.ll_menstrual_settings);
        npPeriodFrequency = findViewById(R.id.npPeriodFrequency);
        npPeriodLength = findViewById(R.id.npPeriodLength);
        iv_back = findViewById(R.id.iv_back);
        iv_save = findViewById(R.id.iv_save);
        tv_reminder_time = findViewById(R.id.tv_reminder_time);

        save = findViewById(R.id.btnSaveMenstrual);
        save.setOnClickListener(this);
        tv_reminder_time.setOnClickListener(this);
        tvLastPeriodTime.setOnClickListener(this);
        rl_calendar.setOnClickListener(this);

        iv_back.setOnClickListener(view -> {
            finish();
        });

        // Fills the pickers, switches and date field from preferences, and sets isFromLocal when a
        // date is stored.
        setDataFromLocal();

        // The switch is checked before its listener is attached, so this restore neither writes
        // the preference nor changes visibility. setDataFromLocal already set the visibility from
        // the same key.
        scMenstrualStatus.setChecked(sharePrefClass.getBoolean(SharePrefClass.Key.MENSTRUAL_SETTINGS));

        scMenstrualStatus.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Toggling stores the flag at once, whether or not the save button is pressed.
            sharePrefClass.put(SharePrefClass.Key.MENSTRUAL_SETTINGS, isChecked);
            if (isChecked)
                ll_menstrual_settings.setVisibility(View.VISIBLE);
            else ll_menstrual_settings.setVisibility(View.GONE);
        });

        // For SDK 1, the watch's current menstruation settings are requested when the screen
        // opens.
        if (SdKManager.selectedSdk() == 1) {
           BleConnectHelper.getInstance().queryMenstruationSettings();
        }
        iv_save.setOnClickListener(view -> saveData());
    }

    /**
     * Builds the digit date sent to SDK 0. Empty input gives today as yyyyMMdd. Otherwise the date
     * is written as yyyyMMdd: 5 March 2021 gives "20210305". The result is also written back into
     * the field. If an exception is thrown, the field is returned unchanged.
     */
    public String convertDateStrIntoGloriFitFormat() {
        if (TextUtils.isEmpty(firstDayOfLastMenstrualPeriod))
            return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        Log.v("param new ", "...." + firstDayOfLastMenstrualPeriod);

        try {
            LocalDate lastCalcDate = AppPreferences.convertStringToDate(firstDayOfLastMenstrualPeriod, new LocalDate());
            firstDayOfLastMenstrualPeriod = lastCalcDate.toString("yyyyMMdd");


        } catch (Exception e) {
            e.printStackTrace();
        }

        return firstDayOfLastMenstrualPeriod;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration lasts only from onStart to onStop, so events that arrive while the screen
        // is stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMenstruationValue(GloryFitMenstruationEvent event) {
        // Computes the cycle from the picker values and the date field in whatever format it holds
        // at that moment. Only the first entry's type and calendar are logged.
        List<FemaleMenstrualCycleInfo> infoList = FemaleMenstrualCycleUtils.getFemaleMenstrualCycle(firstDayOfLastMenstrualPeriod, npPeriodLength.getValue(), npPeriodFrequency.getValue());
        Logger.v("cycle info: " + infoList.get(0).getType());
        // These three lines log fixed text that pairs type codes 0, 1 and 2 with labels, so the
        // type logged above can be read.
        Logger.v("cycle info: " + "0" + "TYPE_MENSTRUA");
        Logger.v("cycle info: " + "1" + "TYPE_OVULATE");
        Logger.v("cycle info: " + "2" + "TYPE_SAFETY");
        Logger.v("cycle info: " + infoList.get(0).getCalendar());
    }

    private void saveData() {
        // Nothing is stored or sent unless a date is shown. Empty text or "--:--" leads to the
        // error dialog at the end.
        if (!TextUtils.isEmpty(tvLastPeriodTime.getText().toString()) && !tvLastPeriodTime.getText().toString().equals("--:--")) {
            if (scMenstrualStatus.isChecked()) {
                if (SdKManager.selectedSdk() == 0) {

                    if (BleConnectGloryHelper.getInstance().getBleConnection() != null) {
                        // A stored date is still display text, so it is rewritten as yyyyMMdd
                        // before sending. A date picked in this session is already in that form.
                        if (isFromLocal) {
                            firstDayOfLastMenstrualPeriod = convertDateStrIntoGloriFitFormat();
                        }
                        // In each branch, preferences are written only while the watch is
                        // connected, so a save that fails on connection leaves the stored settings
                        // unchanged.
                        sharePrefClass.put(SharePrefClass.Key.MENSTRUAL_PERIOD_LENGTH, npPeriodLength.getValue());
                        sharePrefClass.put(SharePrefClass.Key.MENSTRUAL_PERIOD_FREQUENCY, npPeriodFrequency.getValue());
                        // The display text is stored, not the digit form. setDataFromLocal reads
                        // it back, and convertStringToDatObj1 then parses it with the dd MM yyyy
                        // pattern.
                        sharePrefClass.put(SharePrefClass.Key.MENSTRUAL_LAST_PERIOD_DATE, tvLastPeriodTime.getText().toString());

                        BleConnectGloryHelper.getInstance().getBleConnection().setPhysiologicalPeriod(true, firstDayOfLastMenstrualPeriod
                                , npPeriodLength.getValue(), npPeriodFrequency.getValue());
                    }
                } else if (SdKManager.selectedSdk() == 1) {
                    if (BleConnectHelper.getInstance().getBleConnection() != null) {
                        // The date is parsed with the pattern chosen by isFromLocal. For example,
                        // "05 03 2021" under dd MM yyyy and "20210305" under yyyyMMdd both give 5
                        // March 2021.
                        Date date=convertStringToDatObj1();
                                sharePrefClass.put(SharePrefClass.Key.MENSTRUAL_PERIOD_LENGTH, npPeriodLength.getValue());
                       sharePrefClass.put(SharePrefClass.Key.MENSTRUAL_PERIOD_FREQUENCY, npPeriodFrequency.getValue());
                        sharePrefClass.put(SharePrefClass.Key.MENSTRUAL_LAST_PERIOD_DATE, tvLastPeriodTime.getText().toString());
                        // The switch states go into fields because setDafitMensurationReminder
                        // reads them from there, not from its parameters.
                        menstrualReminder=scMenstrualReminder.isChecked();
                        ovuluationReminder=scOvulationReminder.isChecked();
                        ovuluationDayReminder=scOvulationDayReminder.isChecked();
                        ovuluationEndReminder=scOvulationReminderEnd.isChecked();

                        sharePrefClass.put(SharePrefClass.Key.MENSTRUAL_PERIOD_REMINDER, menstrualReminder);

                        sharePrefClass.put(SharePrefClass.Key.MENSTRUAL_OVULUATION_REMINDER, ovuluationReminder);
                        sharePrefClass.put(SharePrefClass.Key.MENSTRUAL_OVULUATION_DAY_REMINDER, ovuluationDayReminder);
                        sharePrefClass.put(SharePrefClass.Key.MENSTRUAL_OVULUATION_END_REMINDER, ovuluationEndReminder);
                        sharePrefClass.put(SharePrefClass.Key.MENSTRUAL_REMINDER_HOUR, hour);
                       sharePrefClass.put(SharePrefClass.Key.MENSTRUAL_REMINDER_MINUTE, minute);
                        // The frequency picker fills the first parameter and the length picker the
                        // second. setDafitMensurationReminder shows which period setter each one
                        // reaches.
                        setDafitMensurationReminder(npPeriodFrequency.getValue(),npPeriodLength.getValue(),date);
                    }
                }
                else{
                    if (BleConnectCoolWearHelp.Companion.isConnected()) {
                        sharePrefClass.put(SharePrefClass.Key.MENSTRUAL_PERIOD_LENGTH, npPeriodLength.getValue());
                        sharePrefClass.put(SharePrefClass.Key.MENSTRUAL_PERIOD_FREQUENCY, npPeriodFrequency.getValue());
                        sharePrefClass.put(SharePrefClass.Key.MENSTRUAL_LAST_PERIOD_DATE, tvLastPeriodTime.getText().toString());
                        Calendar calendar=Calendar.getInstance();
                        // The parsed date is turned into epoch milliseconds for the command, and
                        // the arguments after length and frequency are fixed values.
                        Date date=convertStringToDatObj1();
                        calendar.setTime(date);
                        CoolWearCommand.INSTANCE.setMensurationCycle(1,calendar.getTimeInMillis(),npPeriodLength.getValue(), npPeriodFrequency.getValue(),1,1,1,1,1);
                    }
                }
            } else {
                // With the status switch off, each branch tells its watch to turn the feature off.
                // Only SDK 1 also writes preferences, and only for the reminder flags and time.
                if (SdKManager.selectedSdk() == 0) {
                    if (BleConnectGloryHelper.getInstance().getBleConnection() != null) {
                        // The off flag is sent with CalendarUtils.getCalendar(0) as the date and
                        // fixed 3 and 28 in the positions that the enabled call fills from the
                        // pickers.
                        BleConnectGloryHelper.getInstance().getBleConnection().setPhysiologicalPeriod(false, CalendarUtils.getCalendar(0), 3, 28);
                    }

                } else if (SdKManager.selectedSdk() == 1) {
                    if (BleConnectHelper.getInstance().getBleConnection() != null) {
                        // The reminders are cleared in preferences so the next visit restores them
                        // as off with 00:00, and the same zeros go to the watch with the current
                        // date as the start.
                        sharePrefClass.put(SharePrefClass.Key.MENSTRUAL_PERIOD_REMINDER, false);
                        sharePrefClass.put(SharePrefClass.Key.MENSTRUAL_OVULUATION_REMINDER, false);
                        sharePrefClass.put(SharePrefClass.Key.MENSTRUAL_OVULUATION_DAY_REMINDER, false);
                        sharePrefClass.put(SharePrefClass.Key.MENSTRUAL_OVULUATION_END_REMINDER, false);
                        sharePrefClass.put(SharePrefClass.Key.MENSTRUAL_REMINDER_HOUR, 0);
                        sharePrefClass.put(SharePrefClass.Key.MENSTRUAL_REMINDER_MINUTE, 0);
                        CRPPhysiologcalPeriodInfo periodInfo = new CRPPhysiologcalPeriodInfo();
                        periodInfo.setMenstrualReminder(false);
                        periodInfo.setOvulationReminder(false);
                        periodInfo.setOvulationDayReminder(false);
                        periodInfo.setOvulationEndReminder(false);
                        periodInfo.setReminderHour(0);
                        periodInfo.setReminderMinute(0);
                        periodInfo.setPhysiologcalPeriod(0);
                        periodInfo.setMenstrualPeriod(0);
                        periodInfo.setStartDate(new Date());
                        BleConnectHelper.getInstance().getBleConnection().sendPhysiologcalPeriod(periodInfo);
                    }
                }
                else{
                    if (BleConnectCoolWearHelp.Companion.isConnected()) {
                        // This is the same command as the enabled branch, but it uses the current
                        // time and passes 0 instead of 1 as the fifth argument.
                        CoolWearCommand.INSTANCE.setMensurationCycle(1,System.currentTimeMillis(),npPeriodLength.getValue(), npPeriodFrequency.getValue(),0,1,1,1,1);
                    }
                }
            }
            // Reached for every branch. Success shows and the screen closes only while the selected
            // watch is connected.
            if (SdKManager.selectedSdk() == 0 ? BleConnectGloryHelper.getInstance().getBleConnection() != null
                    : SdKManager.selectedSdk() == 1 ? BleConnectHelper.getInstance().getBleConnection() != null
                    : BleConnectCoolWearHelp.Companion.isConnected()) {
                showToast("Menstrual setting saved");
                finish();
            } else showErrorDialog("Watch is not connected");
        } else showErrorDialog(getString(R.string.last_period_date));
    }
    private void setLastPeriodDate() {
    }

    private void setDataFromLocal() {
        // Values are restored only when a last period date is stored. Otherwise the pickers keep
        // their defaults and isFromLocal stays false.
        if(!TextUtils.isEmpty(sharePrefClass.getString(SharePrefClass.Key.MENSTRUAL_LAST_PERIOD_DATE))) {
            npPeriodLength.setValue(sharePrefClass.getInt(SharePrefClass.Key.MENSTRUAL_PERIOD_LENGTH));
            npPeriodFrequency.setValue(sharePrefClass.getInt(SharePrefClass.Key.MENSTRUAL_PERIOD_FREQUENCY));
            tvLastPeriodTime.setText(sharePrefClass.getString(SharePrefClass.Key.MENSTRUAL_LAST_PERIOD_DATE));
            scMenstrualReminder.setChecked(sharePrefClass.getBoolean(SharePrefClass.Key.MENSTRUAL_PERIOD_REMINDER));
            scOvulationReminder.setChecked(sharePrefClass.getBoolean(SharePrefClass.Key.MENSTRUAL_OVULUATION_REMINDER));
            scOvulationDayReminder.setChecked(sharePrefClass.getBoolean(SharePrefClass.Key.MENSTRUAL_OVULUATION_DAY_REMINDER));
            scOvulationReminderEnd.setChecked(sharePrefClass.getBoolean(SharePrefClass.Key.MENSTRUAL_OVULUATION_END_REMINDER));

            hour = sharePrefClass.getInt(SharePrefClass.Key.MENSTRUAL_REMINDER_HOUR);
            minute = sharePrefClass.getInt(SharePrefClass.Key.MENSTRUAL_REMINDER_MINUTE);
            // Each part is padded to two digits, so hour 9 and minute 5 show as 09:05.
            tv_reminder_time.setText(String.format("%02d", sharePrefClass.getInt(SharePrefClass.Key.MENSTRUAL_REMINDER_HOUR)) + ":" + String.format("%02d", sharePrefClass.getInt(SharePrefClass.Key.MENSTRUAL_REMINDER_MINUTE)));
            ll_menstrual_settings.setVisibility(View.VISIBLE);
            firstDayOfLastMenstrualPeriod = sharePrefClass.getString(SharePrefClass.Key.MENSTRUAL_LAST_PERIOD_DATE);
            isFromLocal=true;
        }
        else{
            ll_menstrual_settings.setVisibility(View.GONE);
        }
        // The reminder section is shown only for SDK 1, the only saveData branch that sends
        // reminder settings.
        if (SdKManager.selectedSdk() == 1) {
            ll_reminder_settings.setVisibility(View.VISIBLE);
        } else {
            ll_reminder_settings.setVisibility(View.GONE);
        }
        // This overrides the visibility set above: the section follows the stored status flag
        // whether or not a date is stored.
        if (sharePrefClass.getBoolean(SharePrefClass.Key.MENSTRUAL_SETTINGS))
            ll_menstrual_settings.setVisibility(View.VISIBLE);
        else ll_menstrual_settings.setVisibility(View.GONE);
    }
    /**
     * Builds the period info from the reminder fields and the hour and minute, sends it, then
     * queries the watch's settings again. It needs a non-null SDK 1 connection, which saveData
     * checks before calling.
     */
    private void setDafitMensurationReminder(int menstrualLength, int reminderHour, Date date)
    {
        CRPPhysiologcalPeriodInfo periodInfo = new CRPPhysiologcalPeriodInfo();
        periodInfo.setMenstrualReminder(menstrualReminder);
        periodInfo.setOvulationReminder(ovuluationReminder);
        periodInfo.setOvulationDayReminder(ovuluationDayReminder);
        periodInfo.setOvulationEndReminder(ovuluationEndReminder);
        periodInfo.setReminderHour(hour);
        periodInfo.setReminderMinute(minute);
        // The first parameter reaches setPhysiologcalPeriod and the second reaches
        // setMenstrualPeriod. saveData passes the frequency first and the length second.
        periodInfo.setPhysiologcalPeriod(menstrualLength);
        periodInfo.setMenstrualPeriod(reminderHour);

        periodInfo.setStartDate(date);
        BleConnectHelper.getInstance().getBleConnection().sendPhysiologcalPeriod(periodInfo);
        BleConnectHelper.getInstance().queryMenstruationSettings();
    }

    /**
     * The parse pattern follows isFromLocal: "dd MM yyyy" for the stored display string, "yyyyMMdd"
     * for the digits from onDateSet. Empty text gives the current time, and a parse failure gives
     * null.
     */
    public Date convertStringToDatObj1() {
        if(TextUtils.isEmpty(firstDayOfLastMenstrualPeriod)) return new Date();
        Log.v("param new ", "...." + firstDayOfLastMenstrualPeriod);

        Date date = null;
        try {
            SimpleDateFormat sdf1;
            if (isFromLocal)
                sdf1 = new SimpleDateFormat("dd MM yyyy", Locale.getDefault());
            else sdf1 = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            date = sdf1.parse(firstDayOfLastMenstrualPeriod);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.v("param new ", "Convenrted1...." + date);
        return date;
    }

    public void savePreferenceStringValue(String data, String key, SharedPreferences.Editor editor) {
        // This only stages the value on the editor; the caller must apply or commit it.
        editor.putString(key, data);
    }

    public void showDatePickerDialog() {
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        // The picker opens on the displayed date, parsed by AppPreferences.convertStringToDate
        // with today passed as the second argument.
        datePickerFragment.setInitiallySelectedDate(AppPreferences.convertStringToDate(tvLastPeriodTime.getText().toString(), new LocalDate()));
        datePickerFragment.show(getFragmentManager(), "com.example.periodcalendar.date_picker_dialog");
    }

    @Override
    public void onDateSet(LocalDate date) {
        // After this the display text and the field hold different formats. Clearing isFromLocal
        // makes convertStringToDatObj1 parse yyyyMMdd and keeps saveData from converting again.
        tvLastPeriodTime.setText(AppPreferences.convertDateToString(date));
        firstDayOfLastMenstrualPeriod = date.toString("yyyyMMdd");
        isFromLocal = false;
    }

    void showErrorDialog(String message) {
        // Each call builds a new dialog, and its OK button only dismisses it.
        Dialog connectionCheckDialogue = new Dialog(this);
        connectionCheckDialogue.setContentView(R.layout.popup_connection_check);
        MaterialButton tvOk = connectionCheckDialogue.findViewById(R.id.tvOk);
        TextView tv_Desc = connectionCheckDialogue.findViewById(R.id.tv_Desc);
        TextView tv_title = connectionCheckDialogue.findViewById(R.id.tv_title);
        tv_Desc.setText(message);

        tv_title.setText(R.string.app_name);
        tvOk.setOnClickListener(view -> {
            connectionCheckDialogue.dismiss();
        });
        connectionCheckDialogue.show();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btnSaveMenstrual:
                saveData();
                break;

            case R.id.tvLastPeriodDate:

                showDatePickerDialog();
                break;

            case R.id.tv_reminder_time:
                // This tap installs a listener that replaces this activity as the view's click
                // handler, then runs it so the time picker opens at once.
                tv_reminder_time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Get Current Time
                        final Calendar c = Calendar.getInstance();
                        // The picker opens at the current clock time, not at the stored hour and
                        // minute.
                        int mHour = c.get(Calendar.HOUR_OF_DAY);
                        int mMinute = c.get(Calendar.MINUTE);

                        // Launch Time Picker Dialog
                        TimePickerDialog timePickerDialog = new TimePickerDialog(MenstrualActivity.this, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
                                // Only the fields and the text change, for example hour 7 and
                                // minute 30 show as 07:30. Nothing reaches preferences or the
                                // watch until saveData runs.
                                hour = selectedHour;
                                minute = selectedMinute;
                                Log.d("TAG", "onTimeSet: selectedHour " + selectedHour + " " + selectedMinute);
                                tv_reminder_time.setText(String.format("%02d", selectedHour) + ":" + String.format("%02d", selectedMinute));
                            }
                        }, mHour, mMinute, true);
                        timePickerDialog.setTitle("Select Time");
                        timePickerDialog.show();
                    }
                });
                tv_reminder_time.performClick();
                break;
            case R.id.rl_calendar:
                // The calendar needs a date and uses the same check as saveData.
                if (TextUtils.isEmpty(tvLastPeriodTime.getText().toString()) || tvLastPeriodTime.getText().toString().equals("--:--")) {
                    showErrorDialog(getString(R.string.last_period_date));
                    return;
                }
                // The values go as strings into a separate preferences file, not into
                // sharePrefClass. The length picker is stored under the menstruation_length key
                // and the frequency picker under period_length.
                SharedPreferences sharedPreferences = getSharedPreferences("com.example.periodcalendar.shared_preferences", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                savePreferenceStringValue(String.valueOf(npPeriodLength.getValue()), "com.example.periodcalendar.menstruation_length", editor);
                savePreferenceStringValue(String.valueOf(npPeriodFrequency.getValue()), "com.example.periodcalendar.period_length", editor);
                savePreferenceStringValue(String.valueOf(tvLastPeriodTime.getText().toString()), "com.example.periodcalendar.last_period_date", editor);
                editor.putBoolean("basic_user_preferences_available", true);
                // apply() updates the in-memory preferences at once, so a later read of this file
                // in the same process sees the new values before the disk write finishes.
                editor.apply();

                // The calculation runs here, before startActivity. Unlike saveData, this path
                // needs no watch connection and does not write sharePrefClass.
                PeriodCalculator periodCalculator = new PeriodCalculator(new PeriodDaysManager(this));
                periodCalculator.calculate();
                Intent intent = new Intent(this, PeriodCalendarActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }


}
