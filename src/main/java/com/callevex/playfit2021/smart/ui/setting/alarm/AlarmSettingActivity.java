/*
 * Lists the alarms stored in shared preferences, limits new ones to three, and deletes an alarm
 * after a left swipe and a confirmation dialog. setRecyclerView reloads the list from storage and
 * rebuilds the adapter and swipe helper on every resume and restart. A confirmed deletion first
 * sends a disabled copy of the alarm to the watch through each of the two BLE helpers that has a
 * connection. It then removes the entry from the list and writes the list back. The adapter's
 * status callback saves the whole list.
 */
package com.callevex.playfit2021.smart.ui.setting.alarm;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crrepa.ble.conn.bean.CRPAlarmClockInfo;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseActivity;
import com.callevex.playfit2021.smart.injection.component.ActivityComponent;
import com.callevex.playfit2021.smart.util.CommonUtils;
import com.callevex.playfit2021.smart.util.SdKManager;
import com.callevex.playfit2021.smart.util.alarm.Alarm;
import com.callevex.playfit2021.smart.util.alarm.AlarmManager;
import com.callevex.playfit2021.smart.watchessdk.dafit.BleConnectHelper;
import com.callevex.playfit2021.smart.watchessdk.glorifit.BleConnectGloryHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AlarmSettingActivity extends BaseActivity implements View.OnClickListener, RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {


    private RecyclerView rec_view_alarm_list;
    private AlarmSettingActivityAdapter alarmSettingActivityAdapter;
    /**
     * The one list shared with the adapter and the delete dialog; it is cleared and refilled in
     * place, so both always see the same entries.
     */
    private List<Alarm> alarmList;

    private MaterialTextView tvSun, tvMon, tvTues, tvWed, tvThur, tvFrid, tvSat;
    private ProgressDialog progressDialog;
    private Dialog alarmConfirmationDialog;
    private ItemTouchHelper itemTouchHelper;

    @Override
    protected int getLayout() {
        return R.layout.activity_alarm_alert;
    }

    @Override
    protected void inject(ActivityComponent component) {
        component.inject(this);
    }

    @Override
    protected void attachView() {
        MaterialCardView addAlarm = findViewById(R.id.add_alarm_button);
        rec_view_alarm_list = findViewById(R.id.rec_view_alarm_list);
        ImageView back = findViewById(R.id.iv_back);
        addAlarm.setOnClickListener(this);
        back.setOnClickListener(this);
        alarmList = new ArrayList<>();


    }

    @Override
    protected void detachPresenter() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        setRecyclerView();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.add_alarm_button:
                // Example: three stored alarms give size 3, so a toast blocks the add; with zero
                // to two alarms the create screen opens.
                if (alarmList != null && alarmList.size() >= 3) {
                    showToast("Maximum 3 alarm can be set, delete alarm to add more");
                } else
                    openActivity(CreateAlarmActivity.class);
                break;

        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onResume also follows a restart, so the list is rebuilt twice in that case; clearing it
        // before refilling keeps it from doubling.
        setRecyclerView();
    }

    private void setRecyclerView() {
        // A null result from storage leaves the list, the adapter and the swipe helper as they
        // were.
        if (AlarmManager.getAlarm(sharePrefClass) != null) {
            alarmList.clear();
            alarmList.addAll(AlarmManager.getAlarm(sharePrefClass));
            alarmSettingActivityAdapter = new AlarmSettingActivityAdapter(alarmList, new AlarmSettingActivityAdapter.OnAlarmStatusChangeListener() {
                @Override
                public void onSaveAlarm(int position) {
                    // The whole list is written back whichever position changed, so the position
                    // argument goes unused.
                    AlarmManager.saveAlarmListIntoLocal(alarmList, sharePrefClass);
                }
            });

            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
            rec_view_alarm_list.setLayoutManager(mLayoutManager);
            rec_view_alarm_list.setItemAnimator(new DefaultItemAnimator());
            rec_view_alarm_list.setAdapter(alarmSettingActivityAdapter);

            // Swipe left on an alarm to ask for its deletion; the previous helper is detached so
            // that one swipe asks once.
            RecyclerItemTouchHelper itemTouchHelperr = new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT, this);
            if (itemTouchHelper != null) itemTouchHelper.attachToRecyclerView(null);
            itemTouchHelper = new ItemTouchHelper(itemTouchHelperr);
            itemTouchHelper.attachToRecyclerView(rec_view_alarm_list);
        }
    }

    @Override
    protected void onDestroy() {
        // Dialogs still showing are dismissed before super.onDestroy so that no dialog window
        // stays attached to the destroyed activity.
        if (alarmConfirmationDialog != null && alarmConfirmationDialog.isShowing()) alarmConfirmationDialog.dismiss();
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Asks to confirm deleting the alarm at position. The view with id tvNo cancels, and the view
     * with id tvYes, held in the variable tvNo, confirms.
     */
    void showConfirmationDialog(int position) {
        Log.e("TAG", "onShowDialog: ");
        alarmConfirmationDialog = new Dialog(this);
        alarmConfirmationDialog.setContentView(R.layout.popup_confirm_delete_alarm_dialog);
        TextView tvCancel = alarmConfirmationDialog.findViewById(R.id.tvNo);
        TextView tvNo = alarmConfirmationDialog.findViewById(R.id.tvYes);
        tvNo.setOnClickListener(v -> {
            // An empty list leaves nothing to remove, so storage is cleared and a cancelable
            // loading dialog replaces the confirmation.
            if (alarmList.size() <= 0) {
                Toast.makeText(AlarmSettingActivity.this, "0", Toast.LENGTH_SHORT).show();
                AlarmManager.clearAlarm(sharePrefClass);
                progressDialog = CommonUtils.showLoadingDialogCancelable(AlarmSettingActivity.this);
                alarmConfirmationDialog.dismiss();
                progressDialog.show();
            } else {
                // A position past the end, for example 3 in a list of 3, does nothing and leaves
                // the dialog open. The watch is told to disable the alarm before the entry is
                // removed, because removal shifts the positions and drops the Alarm at this index.
                if (alarmList.size() > position) {
                    offAlarm(alarmList.get(position));
                    alarmList.remove(position);
                    AlarmManager.saveAlarmListIntoLocal(alarmList, sharePrefClass);
                    alarmConfirmationDialog.dismiss();
                    showToast("Alarm alert setting saved");
                    alarmSettingActivityAdapter.notifyDataSetChanged();
                }
            }

        });

        tvCancel.setOnClickListener(v -> {
            // Rebinding every row puts the swiped row back in place, since the swipe only moved it
            // out of view.
            alarmSettingActivityAdapter.notifyDataSetChanged();
            alarmConfirmationDialog.dismiss();
        });
        alarmConfirmationDialog.setCancelable(true);
        // Dismissing by back press or by a touch outside also restores the swiped row.
        alarmConfirmationDialog.setOnCancelListener(d -> alarmSettingActivityAdapter.notifyDataSetChanged());
        alarmConfirmationDialog.show();
    }

    /**
     * Runs only while SdKManager reports a connected device. Each BLE helper is tried in its own
     * try block, so an exception from one is logged and the other still gets its command.
     */
    private void offAlarm(Alarm alarm) {
        if (SdKManager.isConnectedToDevice()) {
            try {
                // The Alarm object itself is marked off before sending; the caller removes it from
                // the list right afterwards.
                alarm.setOn_off(false);
                if (BleConnectGloryHelper.getInstance().getBleConnection() != null) {
                    // The selected day value is cast to a byte, which keeps only its low 8 bits.
                    BleConnectGloryHelper.getInstance().getBleConnection().sendToSetAlarmCommand(
                            alarm.getWhichAlarmClock(),
                            ((byte) alarm.getSelectedDay()),
                            alarm.getAlarmHour(),
                            alarm.getAlarmMinute(),
                            false,
                            5
                    );
                }
            } catch (Exception e) {
                CommonUtils.writeLog(e);
            }
            try {
                if (BleConnectHelper.getInstance().getBleConnection() != null) {
                    CRPAlarmClockInfo crpAlarmClockInfo = new CRPAlarmClockInfo();
                    crpAlarmClockInfo.setId(alarm.getWhichAlarmClock());
                    crpAlarmClockInfo.setHour(alarm.getAlarmHour());
                    crpAlarmClockInfo.setMinute(alarm.getAlarmMinute());
                    crpAlarmClockInfo.setRepeatMode(alarm.getSelectedDay());
                    // The date is filled with the current time, and setEnable(false) marks the
                    // alarm disabled while its slot, time and repeat mode go out unchanged.
                    crpAlarmClockInfo.setDate(new Date());
                    crpAlarmClockInfo.setEnable(false);
                    BleConnectHelper.getInstance().getBleConnection().sendAlarmClock(crpAlarmClockInfo);
                }
            } catch (Exception e) {
                CommonUtils.writeLog(e);
            }
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        // Only alarm rows open the dialog; the position comes from the swipe helper and is checked
        // against the list size again on confirm.
        if (viewHolder instanceof AlarmSettingActivityAdapter.AlarmSettingViewHolder) {
            showConfirmationDialog(position);
        }
    }

}
