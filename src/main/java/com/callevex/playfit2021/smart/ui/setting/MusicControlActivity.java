/*
 * Settings screen for music control on the watch. A switch turns the feature on or off, and a
 * group of check boxes picks a single music app. Flipping the switch is saved to preferences at
 * once and shows or hides the app list, while checking a box sets defaultSelectedApp. Both save
 * controls send the switch state to the band as command 1 or 2 when selectedSdk is 0 and a BLE
 * connection exists, then store the app name. On opening, the stored name checks its box, and
 * boxes for apps that are not installed are hidden.
 */
package com.callevex.playfit2021.smart.ui.setting;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseActivity;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.injection.component.ActivityComponent;
import com.callevex.playfit2021.smart.util.CommonUtils;
import com.callevex.playfit2021.smart.util.SdKManager;
import com.callevex.playfit2021.smart.watchessdk.glorifit.BleConnectGloryHelper;

import timber.log.Timber;

public class MusicControlActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private MaterialCheckBox cbAmazon, cbGooglePlay, cbJioSaavn, cbSHareit, cbMusicDefault;
    private LinearLayout llContainerCustomCallAlert;
    private SwitchCompat scMusicControl;

    /**
     * Value stored under DEFAULT_SELECTED_APPS. It stays "music default" unless some box is
     * checked, and that includes the box checked while restoring state in attachView.
     */
    private String defaultSelectedApp = "music default";

    @Override
    protected int getLayout() {
        return R.layout.activity_music_control;
    }

    @Override
    protected void inject(ActivityComponent activityComponent) {
        activityComponent.inject(MusicControlActivity.this);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "1"));

    }

    @Override
    protected void attachView() {
        scMusicControl = findViewById(R.id.scMusicControl);
        cbAmazon = findViewById(R.id.cbAmazonMusic);
        cbGooglePlay = findViewById(R.id.cbGooglePlayMusic);
        cbJioSaavn = findViewById(R.id.cbJioSaavn);
        cbSHareit = findViewById(R.id.cbShareitMusic);
        cbMusicDefault = findViewById(R.id.cbMusicDefault);

        AppCompatImageView ivSave = findViewById(R.id.iv_save);
        AppCompatImageView ivBack = findViewById(R.id.ivBack);
        llContainerCustomCallAlert = findViewById(R.id.llContainerCustomCallAlert);
        ivBack.setOnClickListener(v -> finish());
        // With the switch on this sends 1, saves the app, shows a toast and closes. With it off it
        // sends 2 and saves the app but stays open without a toast.
        ivSave.setOnClickListener(v -> {
            if (scMusicControl.isChecked()) {
                // The band command goes out only for SDK index 0 with a non-null connection;
                // otherwise only the preference is written.
                if (SdKManager.selectedSdk() == 0) {
                    if (BleConnectGloryHelper.getInstance().getBleConnection() != null)
                        BleConnectGloryHelper.getInstance().getBleConnection().controlBandMusic(1);
                }
                sharePrefClass.put(SharePrefClass.Key.DEFAULT_SELECTED_APPS, defaultSelectedApp);
                showToast("Music control settings saved");

                finish();
            } else {
                if (SdKManager.selectedSdk() == 0) {
                    if (BleConnectGloryHelper.getInstance().getBleConnection() != null)
                        BleConnectGloryHelper.getInstance().getBleConnection().controlBandMusic(2);
                }
                sharePrefClass.put(SharePrefClass.Key.DEFAULT_SELECTED_APPS, defaultSelectedApp);

            }
        });
        MaterialButton btnMusicSave = findViewById(R.id.btnMusicSave);

        // Listeners are attached before restoring state, so the setChecked calls below run
        // setDefault. Restoring the switch therefore sets the list's visibility, and restoring a
        // box sets defaultSelectedApp.
        scMusicControl.setOnCheckedChangeListener(this::onCheckedChanged);
        cbAmazon.setOnCheckedChangeListener(this::onCheckedChanged);
        cbGooglePlay.setOnCheckedChangeListener(this::onCheckedChanged);
        cbJioSaavn.setOnCheckedChangeListener(this::onCheckedChanged);
        cbSHareit.setOnCheckedChangeListener(this::onCheckedChanged);
        cbMusicDefault.setOnCheckedChangeListener(this::onCheckedChanged);


        // CompoundButton calls its listener only when the state actually changes. Restoring false
        // onto an already unchecked switch leaves the list visibility as the layout defines it.
        scMusicControl.setChecked(sharePrefClass.getBoolean(SharePrefClass.Key.MUSIC_CONTROL));


        // This sends command 1 with the switch on or command 2 with it off, then saves the
        // selected app and closes.
        btnMusicSave.setOnClickListener(v -> {

            if (SdKManager.selectedSdk() == 0) {
                if (BleConnectGloryHelper.getInstance().getBleConnection() != null)
                    BleConnectGloryHelper.getInstance().getBleConnection().controlBandMusic(scMusicControl.isChecked() ? 1 : 2);
            }

            sharePrefClass.put(SharePrefClass.Key.DEFAULT_SELECTED_APPS, defaultSelectedApp);
            showToast("Music control settings saved");

            finish();
        });


        // The checks run in a fixed order and the first match wins. A null or unmatched value
        // leaves every box as laid out and defaultSelectedApp at "music default".
        String savedApps = sharePrefClass.getString(SharePrefClass.Key.DEFAULT_SELECTED_APPS);
        Timber.d("Default selected===>" + savedApps);
        if (savedApps != null) {
            if (savedApps.contains("amazon music")) {
                cbAmazon.setChecked(true);
            } else if (savedApps.contains("google play music")) {
                cbGooglePlay.setChecked(true);
            } else if (savedApps.contains("jio saavn")) {
                cbJioSaavn.setChecked(true);
            } else if (savedApps.contains("share it music")) {
                cbSHareit.setChecked(true);
            } else if (savedApps.contains("music default")) {
                cbMusicDefault.setChecked(true);
            }
        }


        // This only hides boxes; the checked state and defaultSelectedApp restored above are left
        // unchanged.
        if (!CommonUtils.appInstalledOrNot("com.amazon.mp3", this))
            cbAmazon.setVisibility(View.GONE);
        if (!CommonUtils.appInstalledOrNot("com.google.android.music", this))
            cbGooglePlay.setVisibility(View.GONE);
        if (!CommonUtils.appInstalledOrNot("com.jio.media.jiobeats", this))
            cbJioSaavn.setVisibility(View.GONE);
        if (!CommonUtils.appInstalledOrNot("com.lenovo.anyshare.gps", this))
            cbSHareit.setVisibility(View.GONE);

    }

    @Override
    protected void detachPresenter() {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Timber.d("Switch status===>" + isChecked);
        setDefault(buttonView.getId(), isChecked);
    }

    private void setDefault(int id, boolean isChecked) {
        switch (id) {
            case R.id.scMusicControl:

                if (isChecked) {
                    llContainerCustomCallAlert.setVisibility(View.VISIBLE);
                } else {
                    llContainerCustomCallAlert.setVisibility(View.GONE);
                }
                // The switch state is saved immediately rather than waiting for a save control.
                sharePrefClass.put(SharePrefClass.Key.MUSIC_CONTROL, isChecked);

                break;
            case R.id.cbAmazonMusic:
                // Checking any box unchecks the other four, so at most one box stays checked. The
                // nested setChecked(false) calls re-enter here with isChecked false and do
                // nothing, and unchecking a box leaves defaultSelectedApp as it was.
                if (isChecked) {
                    cbAmazon.setChecked(true);
                    cbMusicDefault.setChecked(false);
                    cbGooglePlay.setChecked(false);
                    cbJioSaavn.setChecked(false);
                    cbSHareit.setChecked(false);
                    defaultSelectedApp = "amazon music";
                }
                break;
            case R.id.cbGooglePlayMusic:
                if (isChecked) {
                    cbGooglePlay.setChecked(true);
                    cbMusicDefault.setChecked(false);
                    cbAmazon.setChecked(false);
                    cbJioSaavn.setChecked(false);
                    cbSHareit.setChecked(false);
                    defaultSelectedApp = "google play music";
                }
                break;
            case R.id.cbJioSaavn:
                if (isChecked) {
                    cbJioSaavn.setChecked(true);
                    cbAmazon.setChecked(false);
                    cbGooglePlay.setChecked(false);
                    cbMusicDefault.setChecked(false);
                    cbSHareit.setChecked(false);
                    defaultSelectedApp = "jio saavn";
                }
                break;

            case R.id.cbShareitMusic:
                if (isChecked) {
                    cbSHareit.setChecked(true);
                    cbAmazon.setChecked(false);
                    cbGooglePlay.setChecked(false);
                    cbJioSaavn.setChecked(false);
                    cbMusicDefault.setChecked(false);
                    defaultSelectedApp = "share it music";
                }
                break;

            case R.id.cbMusicDefault:
                if (isChecked) {
                    cbMusicDefault.setChecked(true);
                    cbAmazon.setChecked(false);
                    cbGooglePlay.setChecked(false);
                    cbJioSaavn.setChecked(false);
                    cbSHareit.setChecked(false);
                    defaultSelectedApp = "music default";
                }
                break;

        }
    }
}
