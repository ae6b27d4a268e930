package com.callevex.playfit2021.smart.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import ce.com.cenewbluesdk.entity.k6.K6_Sport;
import ce.com.cenewbluesdk.proxy.StandInWatch;

import com.callevex.playfit2021.smart.AppTestRule;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.watchessdk.coolwear.BleConnectCoolWearHelp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BackgroundListenerServiceTest {
    @Rule
    public final AppTestRule app = new AppTestRule();

    @Test
    public void stepsFromTheWatchUpdateTheForegroundNotification() {
        app.bluetoothReady();
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.CONNECTED_DEVICE, "AA:BB:CC:DD:EE:04");
        BackgroundListenerService service = Robolectric.buildService(BackgroundListenerService.class,
                new Intent().setAction("action.start")).create().startCommand(0, 1).get();
        assertEquals(service.getString(R.string.service_title), title(service));

        StandInWatch.link.on("AA:BB:CC:DD:EE:04");
        BleConnectCoolWearHelp.Companion.disconnect(false);
        BleConnectCoolWearHelp.Companion.establishConnection("AA:BB:CC:DD:EE:04");
        ShadowLooper.idleMainLooper();
        StandInWatch.report("RCVD_SPORT_DATA_k6", Collections.singletonList(new K6_Sport(1234, 0.9f, 45f, 20)));
        ShadowLooper.idleMainLooper();

        assertEquals("Steps: 1234", title(service));
        assertEquals(1234, SmartApplication.sharePrefClass.getInt(SharePrefClass.Key.COOL_STEP));
    }

    private static String title(BackgroundListenerService service) {
        return shadowOf(service).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE);
    }
}
