/*
 * Sends each broadcast the receivers handle and collects the listener-service starts it causes.
 * The explicit restart broadcast, boot completed and the Bluetooth state change are each tried
 * with setup done and with setup not done. A last test lists the service as already running, and
 * then none of the broadcasts it sends starts it. Bluetooth turning off is expected to start
 * nothing even after setup.
 */
package com.callevex.playfit2021.smart.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.callevex.playfit2021.smart.AppTestRule;
import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.service.BackgroundListenerService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The restart, boot and Bluetooth receivers start the listener service when it is not running;
 * all but the boot receiver only once setup is done.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceRestartReceiversTest {
    @Rule
    public final AppTestRule app = new AppTestRule();

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void afterSetupEachReceiverStartsTheService() {
        // ISSETUP_DONE is the flag the restart and Bluetooth receivers are expected to check; boot
        // ignores it, as the second test shows.
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.ISSETUP_DONE, true);

        // An explicit intent to the receiver class; the boot and Bluetooth intents are implicit
        // and reach their receivers by action.
        assertEquals(Collections.singletonList("action.start"), startsOn(new Intent(context, RestartServiceBroadCast.class)));
        assertEquals(Collections.singletonList("action.start"), startsOn(new Intent(Intent.ACTION_BOOT_COMPLETED)));
        assertEquals(Collections.singletonList("action.start"), startsOn(bluetooth(BluetoothAdapter.STATE_ON)));
        // Only STATE_ON counts, so STATE_OFF starts nothing even with setup done.
        assertEquals(Collections.emptyList(), startsOn(bluetooth(BluetoothAdapter.STATE_OFF)));
    }

    @Test
    public void beforeSetupOnlyBootStartsTheService() {
        assertEquals(Collections.emptyList(), startsOn(new Intent(context, RestartServiceBroadCast.class)));
        assertEquals(Collections.emptyList(), startsOn(bluetooth(BluetoothAdapter.STATE_ON)));
        assertEquals(Collections.singletonList("action.start"), startsOn(new Intent(Intent.ACTION_BOOT_COMPLETED)));
    }

    @Test
    public void aRunningServiceIsLeftAlone() {
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.ISSETUP_DONE, true);
        // The receivers can see that the service runs only through ActivityManager's list of
        // running services; putting the service class there is expected to stop the start on boot
        // as well.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(context, BackgroundListenerService.class);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));

        assertEquals(Collections.emptyList(), startsOn(new Intent(Intent.ACTION_BOOT_COMPLETED)));
        assertEquals(Collections.emptyList(), startsOn(bluetooth(BluetoothAdapter.STATE_ON)));
    }

    private static Intent bluetooth(int state) {
        return new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state);
    }

    /** The actions of the listener-service starts that the broadcast caused. */
    private List<String> startsOn(Intent broadcast) {
        // Idling the main looper after sending lets the receiver run before the started services
        // are read.
        context.sendBroadcast(broadcast);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> actions = new ArrayList<>();
        // Drains the queue of started services, so a later startsOn call sees only its own starts;
        // each start found must be for the listener service.
        for (Intent started; (started = shadowOf(context).getNextStartedService()) != null; ) {
            assertEquals(BackgroundListenerService.class.getName(), started.getComponent().getClassName());
            actions.add(started.getAction());
        }
        return actions;
    }
}
