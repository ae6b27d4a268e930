/*
 * Lets the user pick one of five brightness levels (20, 40, 60, 80 or 100 percent) using check
 * boxes that act like a radio group, and saves the choice through sharePrefClass under
 * BRIGHTNESS_LEVEL. initViews reads the stored level and checks the matching box, then
 * registerListener wires the boxes. Each box's listener writes percentage, sets one of the is*
 * flags and calls resetChecked, which unchecks the other four. The save button stores percentage
 * and shows a loading dialog, and onDestroy dismisses that dialog if it is still showing.
 */
package com.callevex.playfit2021.smart.ui.setting.brightness;

import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseActivity;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.injection.component.ActivityComponent;
import com.callevex.playfit2021.smart.util.CommonUtils;

public class BrightnessActivity extends BaseActivity implements View.OnClickListener {
  ImageView ivBack;
  AppCompatImageView iv_back;
  MaterialCheckBox cbDark, cbDim, cbAmbient, cbModerate, cbBright;
  boolean isDark, isDim;
  boolean isAmbient;
  boolean isModerate;
  boolean isBright;
  MaterialButton btnSave;
  ProgressDialog progressDialog;
  boolean showToast;
  /**
   * Holds the selected level in percent. initViews replaces the default of 60 with the stored
   * BRIGHTNESS_LEVEL, and each check box listener overwrites it when the user picks a level.
   */
  int percentage = 60;

  @Override
  protected int getLayout() {
    return R.layout.activity_bracelet_brightness;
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
    // ivBack and iv_back are found by the same id, so both fields point at one view. The listener
    // set later in registerListener replaces this one, and either listener closes the screen on a
    // tap.
    ivBack = findViewById(R.id.iv_back);
    cbDark = findViewById(R.id.cbDark);
    cbDim = findViewById(R.id.cbDim);
    cbAmbient = findViewById(R.id.cbAmbient);
    cbModerate = findViewById(R.id.cbModerate);
    cbBright = findViewById(R.id.cbBright);
    iv_back = findViewById(R.id.iv_back);
    ivBack.setOnClickListener(view -> finish());
    btnSave =  findViewById(R.id.btnSave);
    btnSave.setOnClickListener(this::onClick);
    percentage = sharePrefClass.getInt(SharePrefClass.Key.BRIGHTNESS_LEVEL);
    // Only the stored values 20, 40, 60, 80 and 100 check a box, and any other value leaves all
    // five unchecked. These calls run before registerListener, so no listener fires and the is*
    // flags stay false until the user taps a box.
    if (percentage == 20) {
      cbDark.setChecked(true);
    } else if (percentage == 40) {
      cbDim.setChecked(true);
    } else if (percentage == 60) {
      cbAmbient.setChecked(true);
    } else if (percentage == 80) {
      cbModerate.setChecked(true);
    } else if (percentage == 100) {
      cbBright.setChecked(true);
    }
    registerListener();
  }
  private void registerListener() {
    iv_back.setOnClickListener(view -> finish());
    cbDark.setOnCheckedChangeListener((compoundButton, isChecked) -> {
      // Unchecking the box of the current level checks it again, so one level always stays
      // selected. When resetChecked unchecks the other boxes, their listeners get isChecked false
      // after percentage has already changed, so they do nothing. Example: moving from 40 to 20
      // sets percentage to 20; cbDim's listener then gets false, 20 is not 40, and the change has
      // no effect.
      if (!isChecked && percentage == 20) { compoundButton.setChecked(true); return; }
      if (isChecked) {
        Log.d("TAG", "onCheckedChanged: cbDark");
        percentage = 20;
        isAmbient = false;
        isDark = true;
        isBright = false;
        isDim = false;
        isModerate = false;
        resetChecked();
      }
    });
    cbDim.setOnCheckedChangeListener((compoundButton, isChecked) -> {
      if (!isChecked && percentage == 40) { compoundButton.setChecked(true); return; }
      if (isChecked) {
        percentage = 40;
        isAmbient = false;
        isDark = false;
        isBright = false;
        isDim = true;
        isModerate = false;
        resetChecked();
      }
    });
    cbAmbient.setOnCheckedChangeListener((compoundButton, isChecked) -> {
      if (!isChecked && percentage == 60) { compoundButton.setChecked(true); return; }
      if (isChecked) {
        percentage = 60;
        isAmbient = true;
        isDark = false;
        isBright = false;
        isDim = false;
        isModerate = false;
        resetChecked();
      }
    });
    cbModerate.setOnCheckedChangeListener((compoundButton, isChecked) -> {
      if (!isChecked && percentage == 80) { compoundButton.setChecked(true); return; }
      if (isChecked) {
        Log.d("TAG", "onCheckedChanged: cbModerate");
        percentage = 80;
        isAmbient = false;
        isDark = false;
        isBright = false;
        isDim = false;
        isModerate = true;
        resetChecked();
      }
    });

    cbBright.setOnCheckedChangeListener((compoundButton, isChecked) -> {
      if (!isChecked && percentage == 100) { compoundButton.setChecked(true); return; }
      if (isChecked) {
        Log.d("TAG", "onCheckedChanged: cbBright");
        percentage = 100;
        isAmbient = false;
        isDark = false;
        isBright = true;
        isDim = false;
        isModerate = false;
        resetChecked();
      }
    });
  }
  @Override
  public void onClick(View view) {
    // Save keeps the chosen level, shows a cancelable loading dialog and sets showToast so a
    // message can follow.
    switch (view.getId()) {
      case R.id.btnSave:
        sharePrefClass.put(SharePrefClass.Key.BRIGHTNESS_LEVEL, percentage);
        progressDialog = CommonUtils.showLoadingDialogCancelable(this);
        showToast = true;
        break;
    }
  }
  @Override
  protected void onResume() {
    super.onResume();

  }
  @Override
  protected void detachPresenter() {

  }
  // Unchecks every level except the one currently selected.
  private void resetChecked() {
    // Each listener sets exactly one flag to true and the other four to false before it calls this
    // method, so only one block runs. Each setChecked(false) call re-enters that box's listener,
    // which ignores the change as described in registerListener.
    if (isDark) {
      cbModerate.setChecked(false);
      cbDim.setChecked(false);
      cbAmbient.setChecked(false);
      cbBright.setChecked(false);
    }
    if (isDim) {
      cbModerate.setChecked(false);
      cbDark.setChecked(false);
      cbAmbient.setChecked(false);
      cbBright.setChecked(false);
    }
    if (isAmbient) {
      cbModerate.setChecked(false);
      cbDim.setChecked(false);
      cbDark.setChecked(false);
      cbBright.setChecked(false);
    }
    if (isModerate) {
      cbAmbient.setChecked(false);
      cbDim.setChecked(false);
      cbDark.setChecked(false);
      cbBright.setChecked(false);
    }
    if (isBright) {
      cbAmbient.setChecked(false);
      cbDim.setChecked(false);
      cbDark.setChecked(false);
      cbModerate.setChecked(false);
    }
  }
  @Override
  protected void onDestroy() {
    // A dialog that is still showing when its activity is destroyed leaks its window, so it is
    // dismissed before super.onDestroy().
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
    super.onDestroy();
  }
}
