/*
 * initialize keeps whatever handler was installed before and calls it only when the crash screen
 * cannot be started. The throwable travels to that screen as a Serializable extra.
 * getThrowableFromIntent reads it back under the same key and returns null when the extra is
 * missing or is not a Throwable.
 */
package com.callevex.playfit2021.smart.crashhandler

import android.content.Context
import android.content.Intent
import android.os.Process

/**
 * The app's uncaught-exception handler: opens the crash screen with the throwable, then ends the
 * crashed process. If the screen cannot be opened, the previous handler gets the exception.
 */
class GlobalExceptionHandler private constructor(
    private val context: Context,
    private val defaultHandler: Thread.UncaughtExceptionHandler?,
    private val activityToBeLaunched: Class<*>
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            context.startActivity(
                Intent(context, activityToBeLaunched).putExtra(INTENT_DATA_NAME, throwable)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
            // On this path the process is ended right after the start call, so the previous
            // handler is not called.
            Process.killProcess(Process.myPid())
        } catch (e: Exception) {
            defaultHandler?.uncaughtException(thread, throwable)
        }
    }

    companion object {
        private const val INTENT_DATA_NAME = "CrashData"

        @JvmStatic
        fun initialize(context: Context, activityToBeLaunched: Class<*>) {
            Thread.setDefaultUncaughtExceptionHandler(
                GlobalExceptionHandler(context.applicationContext, Thread.getDefaultUncaughtExceptionHandler(), activityToBeLaunched)
            )
        }

        @JvmStatic
        fun getThrowableFromIntent(intent: Intent): Throwable? =
            intent.getSerializableExtra(INTENT_DATA_NAME) as? Throwable
    }
}
