/*
 * Shows a step length screen with walking and running number pickers, a save button and a back
 * arrow, all wired in attachView. Save shows a confirmation toast and closes the screen, while
 * back simply closes it.
 */
package com.callevex.playfit2021.smart.ui.setting;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.button.MaterialButton;
import com.michaelmuenzer.android.scrollablennumberpicker.ScrollableNumberPicker;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseActivity;
import com.callevex.playfit2021.smart.injection.component.ActivityComponent;

public class StepLengthActivity extends BaseActivity {

    AppCompatImageView iv_back;
    ScrollableNumberPicker snp_walking, snp_running;
    MaterialButton btn_save;

    @Override
    protected void inject(ActivityComponent component) {
        component.inject(this);
    }

    @Override
    protected void attachView() {
        // These ids resolve against R.layout.activity_step_length, the layout that getLayout
        // supplies to the base activity.
        snp_walking = findViewById(R.id.snp_walking);
        snp_running = findViewById(R.id.snp_running);
        iv_back = findViewById(R.id.iv_back);
        btn_save = findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveStepLength();
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StepLengthActivity.this.finish();
            }
        });
    }

    private void saveStepLength() {
        // The toast is built on the application context, so it can still appear after finish()
        // closes this activity.
        Toast.makeText(getApplicationContext(), "Step Length settings saved", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void detachPresenter() {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_step_length;
    }
}
