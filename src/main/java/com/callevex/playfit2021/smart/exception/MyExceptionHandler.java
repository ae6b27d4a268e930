package com.callevex.playfit2021.smart.exception;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.ui.splash.SplashActivity;

/*
 * This class is used to catch crash when any uncaught exception occurs in any activity.
 */

public class MyExceptionHandler implements Thread.UncaughtExceptionHandler {

    // Reference of the activity that is finished when a crash occurs

    private Activity activity;

    /**
     * The activity is kept for the handler's whole life so it can be finished when a crash
     * arrives.
     */
    public MyExceptionHandler(Activity activity) {
        this.activity = activity;
     }

    /**
     * Runs on the crashing thread and never returns, because the process exits at the end.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        // Schedule a restart through the splash activity

        Intent intent = new Intent(activity, SplashActivity.class);
        // Marks the relaunch as one that follows a crash.
        intent.putExtra("crash", true);
        // NEW_TASK is needed to start from outside an activity; CLEAR_TASK discards the old back
        // stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity
                (SmartApplication.getInstance().getBaseContext(), 0, intent,PendingIntent.FLAG_IMMUTABLE);

        AlarmManager mgr = (AlarmManager) SmartApplication.getInstance().getBaseContext()
                .getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time and fires 100 ms from now; the alarm must be set before exit.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100,
                pendingIntent);
         // This is required to close the current activity
        activity.finish();
         // Use System exit with a non-zero code to
        // terminate the process
        System.exit(2);
  }
}
