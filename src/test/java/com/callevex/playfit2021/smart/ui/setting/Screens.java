package com.callevex.playfit2021.smart.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.callevex.playfit2021.smart.AppTestRule;
import com.callevex.playfit2021.smart.MainActivity;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Base of the settings area's tests: the shared test rule, and helpers for a tab of the main
 * screen, clicks, pickers, the screen started next and the stand-in watches' command logs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {
    @Rule
    public final AppTestRule app = new AppTestRule();

    /** Connects the stand-in watch of a family (0 GloryFit, 1 DaFit) of this name as the saved watch. */
    public void connect(int sdk, String name) {
        if (sdk == 0) {
            app.connectGloryFit("AA:BB:CC:DD:EE:00");
        } else {
            app.connectDaFit("AA:BB:CC:DD:EE:01");
        }
        prefs().put(SharePrefClass.Key.CONNECTED_DEVICE_NAME, name);
    }

    /** The main screen, as the launcher opens it, on one tab of its bottom bar; the watches' logs start empty. */
    public static MainActivity mainTab(int item) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.homeNavigation)).setSelectedItemId(item);
        idle();
        shadowOf(main).clearNextStartedActivities();
        com.yc.pedometer.sdk.StandInWatch.link.clearCommands();
        com.crrepa.ble.conn.StandInWatch.link.clearCommands();
        return main;
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Clicks a view of the dialog shown last. */
    public static Dialog clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        idle();
        return dialog;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** A text of the dialog shown last. */
    public static String dialogText(int id) {
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), id);
    }

    public static boolean checked(Activity activity, int id) {
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }

    /** The class name of the screen the activity started next, or null. */
    public static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Clicks each card in turn; each opens its screen (class names under the app's package). */
    public static void assertCardsOpen(Activity activity, int[] cards, String... screens) {
        for (int i = 0; i < cards.length; i++) {
            click(activity, cards[i]);
            assertEquals("com.callevex.playfit2021.smart." + screens[i], started(activity));
        }
    }

    /** The list laid out, so that its rows exist. */
    public static RecyclerView rows(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /** Answers the permission request the activity started last as the system dialog's Allow does. */
    public static void allowRequestedPermissions(Activity activity) {
        Intent request = shadowOf(activity).getNextStartedActivity();
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(activity.getApplication()).grantPermissions(names);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]));
        idle();
    }

    /** Sets the time on the platform time picker shown last and taps its OK button. */
    public static void pickTime(int hour, int minute) {
        android.app.TimePickerDialog picker = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The material time picker shown under this tag reports the time as its OK button does. */
    public static void pickMaterialTime(AppCompatActivity activity, String tag, int hour, int minute) {
        TimePickerDialog picker = (TimePickerDialog) activity.getSupportFragmentManager().findFragmentByTag(tag);
        picker.getOnTimeSetListener().onTimeSet(picker, hour, minute, 0);
        idle();
    }

    public static SharePrefClass prefs() {
        return SmartApplication.sharePrefClass;
    }

    /** Every command the GloryFit stand-in watch got since the last clear. */
    public static List<String> gloryFit() {
        return com.yc.pedometer.sdk.StandInWatch.link.commands();
    }

    /** Every command the DaFit stand-in watch got since the last clear. */
    public static List<String> daFit() {
        return com.crrepa.ble.conn.StandInWatch.link.commands();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
