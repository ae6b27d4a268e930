package com.callevex.playfit2021.smart.ui.dialcentre;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;

import com.callevex.playfit2021.smart.AppTestRule;
import com.callevex.playfit2021.smart.LandingKit;
import com.callevex.playfit2021.smart.MainActivity;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.watchessdk.coolwear.BleConnectCoolWearHelp;
import com.callevex.playfit2021.smart.util.SdKManager;
import com.callevex.playfit2021.smart.watchessdk.coolwear.BluetoothManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.yalantis.ucrop.UCropActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of the watch-face and firmware tests: a connected stand-in watch, the settings tab, started screens. */
public final class DialTests extends ExternalResource {
    private final AppTestRule app;
    private final List<ActivityController<?>> started = new ArrayList<>();

    public DialTests(AppTestRule app) {
        this.app = app;
    }

    /** Pairs a watch of the family (sdk 0 GloryFit, 1 DaFit, 2 CoolWear) under this name and connects to it. */
    public void connect(int sdk, String name) {
        LandingKit.pair(app, sdk);
        if (sdk == 1) {
            app.connectDaFit(LandingKit.MAC);
        } else if (sdk == 0) {
            app.connectGloryFit(LandingKit.MAC);
        } else {
            ce.com.cenewbluesdk.proxy.StandInWatch.link.on(LandingKit.MAC);
            BluetoothManager.INSTANCE.initBLE(SmartApplication.getContext());
            BleConnectCoolWearHelp.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            BleConnectCoolWearHelp.Companion.disconnect(false);
            BleConnectCoolWearHelp.Companion.establishConnection(LandingKit.MAC);
        }
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.CONNECTED_DEVICE_NAME, name);
        app.await(SdKManager::isConnectedToDevice);
    }

    /** Opens the main screen's settings tab, clicks the card and returns the screen it started. */
    public Intent openFromSettings(int card) {
        MainActivity main = start(MainActivity.class, null);
        ((BottomNavigationView) main.findViewById(R.id.homeNavigation)).setSelectedItemId(R.id.bnLeaderBoard);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(card).performClick();
        Intent[] next = new Intent[1];
        app.await(() -> {
            for (Intent intent; (intent = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (intent.getComponent() != null) next[0] = intent;
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** Starts the activity as the system would for the intent (null: a plain one); destroyed after the test. */
    public <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Starts the screen the intent names. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T start(Intent intent) {
        try {
            return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The message of the last notice (an AlertDialog other than a progress one) shown; null: none. */
    public static String notice() {
        String message = null;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing()) {
                message = String.valueOf(shadowOf((AlertDialog) dialog).getMessage());
            }
        }
        return message;
    }

    /** Scrolls the grid to its end and drags its list up past the pull threshold, as the user asks for the next page. */
    public void pullUp(android.widget.GridView grid) {
        grid.setSelection(grid.getCount() - 1);
        app.await(() -> grid.getLastVisiblePosition() == grid.getCount() - 1);
        android.view.View list = (android.view.View) grid.getParent();
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 900, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 100, 0));
    }

    /** Answers the request the activity started last for a result. */
    public static void answer(Activity activity, int resultCode, Intent data) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the crop screen that the activity started last and hands its result back. */
    public static void crop(Activity activity) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, request).create().get();
        shadowOf(activity).receiveResult(request, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** In a custom-face editor: picks a 300x200 picture of the album and crops it. */
    public static void pickAndCropFromAlbum(Activity editor) {
        editor.findViewById(R.id.dial_select_pic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        answer(editor, Activity.RESULT_OK, picture(300, 200));
        crop(editor);
    }

    /** A picture of the album, as the picker hands it back. */
    public static Intent picture(int width, int height) {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        android.net.Uri uri = android.net.Uri.parse("content://gallery.example/picture/1");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new java.io.ByteArrayInputStream(png.toByteArray()));
        return new Intent().setData(uri);
    }

    /** Leaves the screen as the back key does: it is destroyed. */
    public void close(Activity activity) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) controller.pause().stop().destroy();
        }
        started.removeIf(controller -> controller.get() == activity);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Destroys the started screens, so the dial pages' shared fragments can join the next test's screens. */
    @Override
    protected void after() {
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).pause().stop().destroy();
        }
        started.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
