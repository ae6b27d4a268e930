/*
 * Lets the user choose between automatic all-day heart-rate monitoring and manual monitoring using
 * two check boxes that behave as a pair, and applies the choice on save. attachView binds the
 * views, routes both boxes to onCheckedChanged, and then loads the stored flag into the boxes
 * through checkSelectedOption. Save writes the flag to shared preferences and sends it to the
 * watch through SdKManager.
 */
package com.callevex.playfit2021.smart.ui.setting;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.base.BaseActivity;
import com.callevex.playfit2021.smart.injection.component.ActivityComponent;
import com.callevex.playfit2021.smart.util.SdKManager;

public class HeartRateDetectionActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    AppCompatImageView ivBack;
    MaterialCheckBox  cb_auto, cb_manual;
    MaterialButton btnSave;


    @Override
    protected int getLayout() {
        return R.layout.activity_heart_rate_detection;
    }

    @Override
    protected void inject(ActivityComponent activityComponent) {
        activityComponent.inject(HeartRateDetectionActivity.this);
    }

    @Override
    protected void attachView() {

        ivBack = findViewById(R.id.ivBack);
        cb_manual = findViewById(R.id.cb_manual);
        cb_auto = findViewById(R.id.cb_auto);
        btnSave = findViewById(R.id.btnSave);

        // The listeners are attached before checkSelectedOption runs, so its setChecked calls also
        // pass through onCheckedChanged. That is harmless, because the handler only ever unchecks
        // the other box.
        cb_manual.setOnCheckedChangeListener(this::onCheckedChanged);
        cb_auto.setOnCheckedChangeListener(this::onCheckedChanged);

        checkSelectedOption();


        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the manual box decides the result. If the user has unchecked both boxes,
                // monitoring is saved and sent as on.
                if (cb_manual.isChecked()) {
                    SmartApplication.sharePrefClass.save24HeartMonitoring(false);
                    SdKManager.enableDisable24HHeartRateMonitoring(false);

                } else {
                    SmartApplication.sharePrefClass.save24HeartMonitoring(true);
                    SdKManager.enableDisable24HHeartRateMonitoring(true);
                }
                Toast.makeText(getApplicationContext(), "Heart Rate settings saved", Toast.LENGTH_SHORT).show();


            }
        });


        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void checkSelectedOption() {

        // A stored true checks the auto box and a stored false checks the manual box, so exactly
        // one box starts checked.
        if (SmartApplication.sharePrefClass.get24HeartMonitoring()) {

            cb_auto.setChecked(true);
            cb_manual.setChecked(false);
        } else {
            cb_auto.setChecked(false);
            cb_manual.setChecked(true);

        }


    }

    @Override
    protected void detachPresenter() {

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        switch (compoundButton.getId()) {


            case R.id.cb_manual:
                // Checking one box unchecks the other, while unchecking a box does nothing, so
                // both can end up unchecked. The setChecked(false) call re-enters this method with
                // b false and changes nothing further.
                if (b && cb_auto.isChecked()) {
                    cb_auto.setChecked(false);
                }
                break;

            case R.id.cb_auto:
                if (b && cb_manual.isChecked()) {
                    cb_manual.setChecked(false);
                }
                break;


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
