/*
 * Supplies the layout and DI hook to BaseActivity, then in attachView fills two labels from the
 * inherited sharePrefClass and wires the back icon. Both labels show an empty string when no watch
 * is stored.
 */
package com.callevex.playfit2021.smart.ui.mywatches;

import android.widget.TextView;

import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseActivity;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.injection.component.ActivityComponent;

/**
 * My Watches (opened from the account tab while a watch is connected): the connected watch's
 * name and address.
 */
public class MyWatchesActivity extends BaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_my_watches;
    }

    @Override
    protected void inject(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    @Override
    protected void attachView() {
        ((TextView) findViewById(R.id.tvWatchName)).setText(sharePrefClass.getString(SharePrefClass.Key.CONNECTED_DEVICE_NAME, ""));
        ((TextView) findViewById(R.id.tvWatchAddress)).setText(sharePrefClass.getString(SharePrefClass.Key.CONNECTED_DEVICE, ""));
        // Only this screen closes; the one below it in the back stack shows again.
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
    }
}
