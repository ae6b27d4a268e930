/*
 * A BaseActivity subclass that only injects itself: getLayout returns 0, and attachView and
 * detachPresenter do nothing.
 */
package com.callevex.playfit2021.smart.ui.setting;

import com.callevex.playfit2021.smart.base.BaseActivity;
import com.callevex.playfit2021.smart.injection.component.ActivityComponent;

public class QuickModeActivity extends BaseActivity {

    @Override
    protected int getLayout() {
        return 0;
    }

    @Override
    protected void inject(ActivityComponent activityComponent) {

        activityComponent.inject(QuickModeActivity.this);
    }

    @Override
    protected void attachView() {



    }

    @Override
    protected void detachPresenter() {

    }
}
