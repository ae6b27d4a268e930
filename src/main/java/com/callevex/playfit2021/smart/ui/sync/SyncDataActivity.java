/*
 * Sets up a sync screen: it loads the sync layout and looks up start and stop buttons for activity
 * data, configuration and health data, plus a result text view. The shown onCreate only binds
 * these views and attaches no click handlers, and onDestroy simply passes on to the base
 * auto-connect activity.
 */
package com.callevex.playfit2021.smart.ui.sync;

import android.os.Bundle;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.ui.connection.BaseAutoConnectActivity;

public class SyncDataActivity extends BaseAutoConnectActivity {

    private MaterialButton btnStartSyncActivityData, btnStopSyncActivityData, btnStartSyncConfig,
            btnStopSyncConfig, btnStartSyncHealthData, btnStopSyncHealthData;

    private MaterialTextView tvResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or each lookup would return
        // null.
        setContentView(R.layout.activity_sync_data);

        btnStartSyncActivityData = findViewById(R.id.start_sync_activity_data);
        btnStopSyncActivityData = findViewById(R.id.stop_sync_activity_data);

        btnStartSyncConfig = findViewById(R.id.start_sync_config);
        btnStopSyncConfig = findViewById(R.id.stop_sync_config);

        btnStartSyncHealthData = findViewById(R.id.start_sync_health_data);
        btnStopSyncHealthData = findViewById(R.id.stop_sync_health_data);

        tvResult = findViewById(R.id.tvResult);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
