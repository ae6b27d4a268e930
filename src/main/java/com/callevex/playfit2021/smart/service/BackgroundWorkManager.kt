package com.callevex.playfit2021.smart.service

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters

class BackgroundWorkManager(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {
    /**
     * Returns success at once, so WorkManager never retries this worker.
     */
    override fun doWork(): Result {
        // Indicate whether the work finished successfully with the Result
        return Result.success()
    }
}
