/*
 * Lets the user pick a 12-hour or 24-hour clock with a pair of check boxes and restores the saved
 * choice from SharePrefClass. When the checked box changes, onCheckedChanged sends the new format
 * to each watch connection that is live, using each helper's own value. It then stores 2 for
 * 12-hour or 1 for 24-hour under TIME_FORMAT. While resumed, the activity listens on EventBus for
 * TimeFormatEvent and shows the stored format in a toast.
 */
package com.callevex.playfit2021.smart.ui.setting.timeformat;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseActivity;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.events.TimeFormatEvent;
import com.callevex.playfit2021.smart.injection.component.ActivityComponent;
import com.callevex.playfit2021.smart.watchessdk.coolwear.BleConnectCoolWearHelp;
import com.callevex.playfit2021.smart.watchessdk.coolwear.CoolWearCommand;
import com.callevex.playfit2021.smart.watchessdk.dafit.BleConnectHelper;
import com.callevex.playfit2021.smart.watchessdk.glorifit.BleConnectGloryHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimeFormatActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    AppCompatImageView ivBack;
    private MaterialCheckBox cb12Hour, cb24Hour;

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
        return R.layout.activity_time_format;
    }

    private void initViews() {

        MaterialButton materialButton = findViewById(R.id.btnSave);
        cb12Hour = findViewById(R.id.cb12Hour);
        cb24Hour = findViewById(R.id.cb24Hour);
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        materialButton.setOnClickListener(this::onClick);
        // The listeners are attached before the saved state is applied below, so those setChecked
        // calls run onCheckedChanged. If the layout starts with the other box checked, that path
        // also resends the format to connected watches and rewrites TIME_FORMAT.
        cb12Hour.setOnCheckedChangeListener(this::onCheckedChanged);
        cb24Hour.setOnCheckedChangeListener(this::onCheckedChanged);
        // Only a stored 2 shows 12-hour; any other value shows 24-hour.
        if (sharePrefClass.getInt(SharePrefClass.Key.TIME_FORMAT) == 2) {
            cb12Hour.setChecked(true);
            cb24Hour.setChecked(false);
        } else {
            cb12Hour.setChecked(false);
            cb24Hour.setChecked(true);
        }


    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Only a box becoming checked while the other is checked does anything. Unchecking the
        // current box checks it again, so one box always stays checked.
        switch (compoundButton.getId()) {
            case R.id.cb12Hour:
                if (b) {
                    if (cb24Hour.isChecked()) {
                        // This re-enters onCheckedChanged for the 24-hour box with b false; the
                        // 12-hour box is already checked, so the re-check branch there does
                        // nothing.
                        cb24Hour.setChecked(false);
                        // Each connection is tested separately, so every connected watch type gets
                        // the change, and the preference is written even when none is connected.
                        if (BleConnectGloryHelper.getInstance().getBleConnection() != null) {
                            setGloryFitTime(2);
                        }
                        if (BleConnectCoolWearHelp.Companion.isConnected()) {
                            // The 12-hour branch sends 2 to Glory and 0 to CoolWear and DaFit; the
                            // 24-hour branch sends 1 to all three.
                            CoolWearCommand.INSTANCE.synTimeFormat(0);
                        }

                        if (BleConnectHelper.getInstance().getBleConnection() != null) {
                            setDaFitTimeFormat((byte) 0);
                        }
                        sharePrefClass.put(SharePrefClass.Key.TIME_FORMAT, 2
                        );

                    }
                } else if (!cb24Hour.isChecked()) {
                    cb12Hour.setChecked(true);
                }
                break;
            case R.id.cb24Hour:
                if (b) {
                    if (cb12Hour.isChecked()) {
                        cb12Hour.setChecked(false);
                        if (BleConnectGloryHelper.getInstance().getBleConnection() != null) {
                            setGloryFitTime(1);
                        }
                        if (BleConnectCoolWearHelp.Companion.isConnected()) {
                            CoolWearCommand.INSTANCE.synTimeFormat(1);
                        }

                        if (BleConnectHelper.getInstance().getBleConnection() != null) {
                            setDaFitTimeFormat((byte) 1);
                        }
                        sharePrefClass.put(SharePrefClass.Key.TIME_FORMAT, 1
                        );

                    }
                } else if (!cb12Hour.isChecked()) {
                    cb24Hour.setChecked(true);
                }
                break;
        }
    }

    /**
     * Dereferences the Glory connection directly; callers test it for null first.
     */
    private void setGloryFitTime(int i) {
        BleConnectGloryHelper.getInstance().getBleConnection().sendUnitAndHourFormatToBLE(2, i);
    }

    private void setDaFitTimeFormat(byte i) {
        BleConnectHelper.getInstance().getBleConnection().sendTimeSystem(i);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the register in onResume so registration stays balanced, because greenrobot
        // EventBus throws on a second register of the same object. Events posted while paused are
        // not delivered here.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void timeFormatChange(TimeFormatEvent timeFormatEvent) {
        // The event's contents are unused and the preference is read instead. Only a stored 1
        // counts as 24-hour, so any other value, 2 included, reports 12-hour.
        String type = sharePrefClass.getInt(SharePrefClass.Key.TIME_FORMAT) == 1 ? "24 hour Format" : "12 hour Format";
        Toast.makeText(getApplicationContext(), "Time " + type + " enabled!", Toast.LENGTH_SHORT).show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
        }
    }
}
