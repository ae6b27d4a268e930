/*
 * Ties a screen's dependency graph to an id that outlives configuration changes. The id comes from
 * a static counter on first creation, is saved in the instance state and is restored on
 * recreation, so the same ConfigPersistentComponent is found in the static map and reused. The map
 * entry is removed only when the activity is destroyed for good. Subclasses supply the layout, the
 * injection and the view attachment through the abstract hooks, and they share the loading dialog,
 * toast and fragment helpers.
 */
package com.callevex.playfit2021.smart.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.LongSparseArray;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.injection.component.ActivityComponent;
import com.callevex.playfit2021.smart.injection.component.ConfigPersistentComponent;
import com.callevex.playfit2021.smart.injection.component.DaggerConfigPersistentComponent;
import com.callevex.playfit2021.smart.injection.module.ActivityModule;
import com.callevex.playfit2021.smart.util.CommonUtils;
import com.callevex.playfit2021.smart.watchessdk.BleConnectStateChangeEvent;

import java.util.concurrent.atomic.AtomicLong;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * Base of the app's screens. onCreate sets the layout, injects the screen through an activity
 * component (kept per activity id across configuration changes) and then calls attachView;
 * onDestroy calls detachPresenter. While started, watch connection changes arrive in
 * onConnected / onNotConnect.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private static final String KEY_ACTIVITY_ID = "KEY_ACTIVITY_ID";
    /**
     * Shared by every instance. getAndIncrement gives each newly created activity a distinct id,
     * starting at 0, even if two are created on different threads.
     */
    private static final AtomicLong NEXT_ID = new AtomicLong(0L);
    /**
     * Static, so a component outlives the activity object that is recreated. An entry stays until
     * a destroy that is not a configuration change removes it.
     */
    private static final LongSparseArray<ConfigPersistentComponent> componentsArray = new LongSparseArray<>();

    private long activityId;
    private ProgressDialog loadingDialog;
    /**
     * Created together with the activity, but registered with EventBus only while the activity is
     * started.
     */
    private final ConnectionStateObserver connectionStateObserver = new ConnectionStateObserver(this);
    protected SharePrefClass sharePrefClass;

    protected abstract int getLayout();

    protected abstract void inject(ActivityComponent activityComponent);

    protected abstract void attachView();

    protected void detachPresenter() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layout id of 0 lets a subclass skip setContentView and set up its views itself.
        if (getLayout() != 0) {
            setContentView(getLayout());
        }
        sharePrefClass = SmartApplication.get(this).getSharePrefClass();

        // A saved id means the activity is being recreated. After a process restore the static map
        // is empty again, so a new component is built under the old id.
        activityId = savedInstanceState != null
                ? savedInstanceState.getLong(KEY_ACTIVITY_ID)
                : NEXT_ID.getAndIncrement();
        ConfigPersistentComponent configPersistentComponent = componentsArray.get(activityId);
        if (configPersistentComponent == null) {
            Timber.i("Creating new ConfigPersistentComponent id=%d", activityId);
            configPersistentComponent = DaggerConfigPersistentComponent.builder()
                    .appComponent(SmartApplication.get(this).getComponent())
                    .build();
            componentsArray.put(activityId, configPersistentComponent);
        }
        // Injection runs before attachView, so injected fields are ready when the view is
        // attached. The ActivityModule is new for each instance even when the component is reused.
        inject(configPersistentComponent.activityComponent(new ActivityModule(this)));
        attachView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without this, recreation would take a new id and lose the stored component.
        outState.putLong(KEY_ACTIVITY_ID, activityId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(connectionStateObserver);
    }

    @Override
    protected void onStop() {
        // Unregisters before super.onStop, the reverse of the order in onStart.
        EventBus.getDefault().unregister(connectionStateObserver);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // On rotation the component is kept for the new instance. On a real finish it is dropped,
        // so the map does not grow with every screen.
        if (!isChangingConfigurations()) {
            Timber.i("Clearing ConfigPersistentComponent id=%d", activityId);
            componentsArray.remove(activityId);
        }
        detachPresenter();
        super.onDestroy();
    }

    /**
     * The watch reported a link (state 2 or 20).
     */
    protected void onConnected() {
    }

    /**
     * The watch reported the link lost (state 0 or 19).
     */
    protected void onNotConnect() {
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void openActivity(Class<?> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    public void hideProgressDialog(ProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showLoading() {
        // Dismissing first means a second call does not leave an earlier dialog on screen with no
        // reference left to close it.
        hideLoading();
        loadingDialog = CommonUtils.showLoadingDialog(this);
    }

    public void hideLoading() {
        hideProgressDialog(loadingDialog);
    }

    /**
     * Shows the fragment in the screen's fragmentHome container. The first one replaces nothing
     * the user can go back to; later ones are put on the back stack under their tag.
     */
    public void loadFragment(Fragment fragment, String tag, boolean isFirst) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentHome, fragment, tag);
        if (!isFirst) {
            transaction.addToBackStack(tag);
        }
        // commitAllowingStateLoss lets the switch happen even after the state has been saved, but
        // the transaction is then lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Separate EventBus subscriber, so that screens that register themselves as well do not clash
     * with it.
     */
    public static class ConnectionStateObserver {
        private final BaseActivity activity;

        ConnectionStateObserver(BaseActivity activity) {
            this.activity = activity;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onBleConnectStateChangeEvent(BleConnectStateChangeEvent event) {
            // Any other state value reaches neither hook.
            switch (event.getState()) {
                case 2:
                case 20:
                    activity.onConnected();
                    break;
                case 0:
                case 19:
                    activity.onNotConnect();
                    break;
            }
        }
    }
}
