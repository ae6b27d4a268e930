/*
 * Starts BackgroundListenerService after a boot broadcast whenever it is not already running,
 * without the setup flag check that AlarmReceiver, BluetoothBroadcastReceiver and
 * RestartServiceBroadCast apply. Each outcome is appended to the log through CommonUtils.appendLog
 * with a timestamp. The log therefore shows whether the service was started on the foreground
 * path, on the plain path, or was already running.
 */
package com.callevex.playfit2021.smart.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.callevex.playfit2021.smart.service.BackgroundListenerService;
import com.callevex.playfit2021.smart.util.CommonUtils;

import java.util.Date;

public class BootCompletedIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        CommonUtils.appendLog("Boot receiver");
        if (!CommonUtils.isMyServiceRunning(context, BackgroundListenerService.class)) {
            // Android 8 and above need startForegroundService for a start from the background;
            // older versions use startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                final Intent i = new Intent(context, BackgroundListenerService.class);
                i.setAction("action.start");
                context.startForegroundService(i);
                CommonUtils.appendLog("Service restarted via removed receiver at" + new Date() + "Above 0");
            } else {

                Intent i = new Intent(context, BackgroundListenerService.class);
                i.setAction("action.start");
                context.startService(i);
                CommonUtils.appendLog("Service restarted via removed receiver at" + new Date() + "below 0");
            }
        } else {
            CommonUtils.appendLog("Service already running status via bootcompleted  receiver" + new Date());
        }
    }
}
