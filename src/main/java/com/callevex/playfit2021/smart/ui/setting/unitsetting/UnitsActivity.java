/*
 * Lets the user choose miles or kilometres with two check boxes and restores the choice from the
 * UNITS preference. On Save it writes "Miles" or "km" and closes the screen. The change listeners
 * clear the other box whenever one changes.
 */
package com.callevex.playfit2021.smart.ui.setting.unitsetting;

import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.button.MaterialButton;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseActivity;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.injection.component.ActivityComponent;

public class UnitsActivity extends BaseActivity {

    private AppCompatCheckBox cbMiles, cbKms;
    public static String UNIT_KEY = "";

    @Override
    protected void inject(ActivityComponent activityComponent) {

    }

    @Override
    protected void attachView() {

        cbMiles = findViewById(R.id.cbMiles);
        cbKms = findViewById(R.id.cbKms);
        MaterialButton materialButton = findViewById(R.id.btnSave);
        AppCompatImageView ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(view -> finish());

        // A null UNITS leaves both boxes as the layout sets them. The "km" written on Save matches
        // "Km" here because case is ignored, and any other string checks miles.
        if (sharePrefClass.getString(SharePrefClass.Key.UNITS) != null) {
            if (sharePrefClass.getString(SharePrefClass.Key.UNITS).equalsIgnoreCase("Km")) {
                cbKms.setChecked(true);
            } else {
                cbMiles.setChecked(true);
            }
        }
        // Set after the restore above, so restoring runs no listener.
        cbKms.setOnCheckedChangeListener((compoundButton, b) -> {
            if (cbMiles.isChecked()) {
                cbMiles.setChecked(false);
            }
            if (b) {
                // Unchecking the other box runs its listener, which clears this box; this call
                // sets it back to b. For example, checking km while miles is on ends with km on
                // and miles off.
                cbKms.setChecked(true);

            } else {
                cbKms.setChecked(false);
            }

        });
        cbMiles.setOnCheckedChangeListener((compoundButton, b) -> {
            if (cbKms.isChecked()) {
                cbKms.setChecked(false);
            }
            if (b) {
                cbMiles.setChecked(true);
            } else {
                cbMiles.setChecked(false);
            }

        });

        // With neither box checked nothing is written, yet the toast still shows and the screen
        // closes.
        materialButton.setOnClickListener(view -> {
            if (cbMiles.isChecked()) {
                sharePrefClass.put(SharePrefClass.Key.UNITS, "Miles");
            } else if (cbKms.isChecked()) {
                sharePrefClass.put(SharePrefClass.Key.UNITS, "km");

            }
            Toast.makeText(getApplicationContext(), "Units settings saved", Toast.LENGTH_SHORT).show();
            finish();

        });

    }

    @Override
    protected void detachPresenter() {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_units;
    }
}
