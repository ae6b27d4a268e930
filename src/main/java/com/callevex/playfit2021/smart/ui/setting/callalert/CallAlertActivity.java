/*
 * Shows a call-alert settings screen with an on/off switch, a number picker and a save button. The
 * switch state is copied into isSettingOn, the back icon closes the screen and the save button is
 * routed to onClick.
 */
package com.callevex.playfit2021.smart.ui.setting.callalert;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.button.MaterialButton;
import com.michaelmuenzer.android.scrollablennumberpicker.ScrollableNumberPicker;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseActivity;
import com.callevex.playfit2021.smart.injection.component.ActivityComponent;

public class CallAlertActivity extends BaseActivity implements View.OnClickListener {

  AppCompatImageView iv_back;
  SwitchCompat scAlertStatus;
  ScrollableNumberPicker numberPicker;
  MaterialButton callAlertSave;
  /**
   * Only the switch's change listener updates this field. It stays false until the user first
   * toggles the switch, whatever state the layout gives the switch at the start.
   */
  boolean isSettingOn;

  @Override
  protected void detachPresenter() {

  }

  @Override
  protected int getLayout() {
    return R.layout.activity_call_alert;
  }

  @Override
  protected void inject(ActivityComponent activityComponent) {
    activityComponent.inject(this);
  }

  @Override
  protected void attachView() {
    initViews();
  }

  private void initViews() {
    iv_back = findViewById(R.id.iv_back);
    scAlertStatus = findViewById(R.id.scCallAlertStatus);
    numberPicker = findViewById(R.id.numberPicker);
    callAlertSave = findViewById(R.id.btnCallAlertSave);
    callAlertSave.setOnClickListener(this::onClick);
    iv_back.setOnClickListener(view -> finish());
    scAlertStatus.setOnCheckedChangeListener((compoundButton, b) -> {
      isSettingOn = b;
    });
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {

    }
  }
}
