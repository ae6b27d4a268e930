/*
 * Shows the stored alarms as cards in a RecyclerView and pushes on/off toggles to the connected
 * watch. onBindViewHolder fills each visible card with a 12-hour time and its repeat days, and
 * attaches an edit action that opens CreateAlarmActivity with the chosen Alarm. The switch
 * listener set once in each view holder updates the Alarm, sends it over whichever of the two BLE
 * connections is present, then reports the position through OnAlarmStatusChangeListener. The
 * onBind flag, shared by binding and that listener, keeps switch changes made while binding from
 * being sent.
 */
package com.callevex.playfit2021.smart.ui.setting.alarm;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.crrepa.ble.conn.bean.CRPAlarmClockInfo;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.util.CommonUtils;
import com.callevex.playfit2021.smart.util.alarm.Alarm;
import com.callevex.playfit2021.smart.watchessdk.dafit.BleConnectHelper;
import com.callevex.playfit2021.smart.watchessdk.glorifit.BleConnectGloryHelper;

import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class AlarmSettingActivityAdapter extends RecyclerView.Adapter<AlarmSettingActivityAdapter.AlarmSettingViewHolder> implements CompoundButton.OnCheckedChangeListener {

    public interface OnAlarmStatusChangeListener {
        /**
         * Called with the adapter position after a toggled alarm has been updated and sent to any
         * connected device.
         */
        void onSaveAlarm(int position);
    }

    private OnAlarmStatusChangeListener listener;
    /**
     * Kept by reference as given; adapter positions index straight into this list.
     */
    private List<Alarm> alarmList;
    // Set while the switch state is applied during binding, so the change listener ignores it
    private boolean onBind;

    public AlarmSettingActivityAdapter(List<Alarm> alarmList, OnAlarmStatusChangeListener listener) {
        this.listener = listener;
        this.alarmList = alarmList;
    }

    @Override
    public AlarmSettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_alarm_list, parent, false);
        return new AlarmSettingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AlarmSettingViewHolder itemView, final int position) {
        Alarm alarm = alarmList.get(position);
        Timber.d("Alarm ex ==>" + alarm.getAlarmStatus());
        Timber.d("Alarm id ==>" + alarm.getAlarmId());
        // Rows whose status is not 0x55 stay in the list and in getItemCount but are bound as
        // GONE, so they take up no space.
        if (alarm.getAlarmStatus() == 0x55) {
            itemView.itemView.setVisibility(View.VISIBLE);
            // Converts 24-hour to 12-hour: hour 0 gives 12 AM, 12 gives 12 PM, 13 gives 1 PM.
            int displayHour = alarm.getAlarmHour() % 12 == 0 ? 12 : alarm.getAlarmHour() % 12;
            // Pads single-digit minutes, so hour 9 minute 5 shows "9:05 AM ".
            if (alarm.getAlarmMinute() < 10) {
                itemView.tv_time.setText(displayHour + ":0" + alarm.getAlarmMinute() + "" + (alarm.getAlarmHour() < 12 ? " AM " : " PM "));
            } else {
                itemView.tv_time.setText(displayHour + ":" + alarm.getAlarmMinute() + "" + (alarm.getAlarmHour() < 12 ? " AM " : " PM "));
            }
            String sun_day = "";
            // Index 6 is Sunday and 0 to 5 are Monday to Saturday, but Sunday is listed first; Sun
            // plus Mon gives " Sun, Mon,".
            boolean[] selectedWeeks = alarm.getWeekRepeat();
            if (selectedWeeks[6]) {
                sun_day += " Sun,";
            }
            if (selectedWeeks[0]) {
                sun_day += " Mon,";
            }
            if (selectedWeeks[1]) {
                sun_day += " Tue,";
            }
            if (selectedWeeks[2]) {
                sun_day += " Wed,";
            }
            if (selectedWeeks[3]) {
                sun_day += " Thur,";
            }
            if (selectedWeeks[4]) {
                sun_day += " Fri,";
            }
            if (selectedWeeks[5]) {
                sun_day += " Sat";
            }
            itemView.tv_week_days.setText("" + sun_day);
            // setChecked on a recycled holder fires its listener, which without this flag would
            // resend the alarm to the watch.
            onBind=true;
            if (alarm.getOn_off()) {
                itemView.switchCompat.setChecked(true);
            } else {
                itemView.switchCompat.setChecked(false);
            }
            onBind=false;
        } else {
            itemView.itemView.setVisibility(View.GONE);
        }

        // Set again on every bind, replacing the previous holder's click listener.
        itemView.tv_edit_alarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent editAlarm = new Intent(view.getContext(), CreateAlarmActivity.class);
                // Uses the holder's current adapter position to pick the alarm passed to the edit
                // screen.
                editAlarm.putExtra("alarm_detail", alarmList.get(itemView.getAdapterPosition()));
                view.getContext().startActivity(editAlarm);
            }
        });

    }

    public void removeItem(int position) {
        // Only notifies; the caller must already have removed the item from alarmList so the count
        // matches.
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return this.alarmList.size();
    }

    /**
     * Has no body; toggles are handled by the lambda registered in the view holder constructor.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

    }

    public class AlarmSettingViewHolder extends RecyclerView.ViewHolder{

        SwitchCompat switchCompat;
        private TextView tv_time;
        private TextView tv_week_days;
        private TextView tv_edit_alarm;
        RelativeLayout background;
        RelativeLayout foreground;

        AlarmSettingViewHolder(View v){
            super(v);
            this.tv_time = v.findViewById(R.id.tv_time);
            this.tv_week_days = v.findViewById(R.id.tv_weekdays);
            this.switchCompat = v.findViewById(R.id.scInactiveStatus);
            foreground = itemView.findViewById(R.id.foreground);
            background = itemView.findViewById(R.id.background);
            this.tv_edit_alarm = itemView.findViewById(R.id.tv_edit_alarm);
            // Registered once per holder, so the alarm is looked up by the holder's position at
            // toggle time, not at bind time.
            switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (!onBind) {
                    try {
                        Alarm a = alarmList.get(getAdapterPosition());
                        a.setOn_off(isChecked);
                        // The two connections are checked separately; if both are present, both
                        // receive the command.
                        if (BleConnectGloryHelper.getInstance().getBleConnection() != null) {
                            BleConnectGloryHelper.getInstance().getBleConnection().sendToSetAlarmCommand(a.getWhichAlarmClock(), (byte) a.getSelectedDay(), a.getAlarmHour(), a.getAlarmMinute(), isChecked, 5);
                        }
                        if (BleConnectHelper.getInstance().getBleConnection()!=null)
                        {
                            CRPAlarmClockInfo info = new CRPAlarmClockInfo();
                            info.setId(a.getWhichAlarmClock());
                            info.setHour(a.getAlarmHour());
                            info.setMinute(a.getAlarmMinute());
                            info.setRepeatMode(a.getSelectedDay());
                            // Stamped with the current date on each toggle.
                            info.setDate(new Date());
                            info.setEnable(isChecked);
                            BleConnectHelper.getInstance().getBleConnection().sendAlarmClock(info);
                        }
                        // Reached even when neither connection is present, so the saved state can
                        // change without anything being sent.
                        listener.onSaveAlarm(getAdapterPosition());
                    }
                    catch (Exception e)
                    {
                        CommonUtils.writeLog(e);
                    }
                }
            });
        }
    }

}
