package com.ixvevel.android

import android.app.job.JobParameters
import android.app.job.JobService
import app.ads.yandex.onlineJobTimeout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/** A scheduled job that marks the user online and holds that presence for up to 20 minutes (onlineJobTimeout). */
class OnlineJobService : JobService() {
    /** The parameters of the job running now, finished by onlineJobTimeout. */
    var jobParameters: JobParameters? = null
    private val scope = CoroutineScope(Dispatchers.Main + Job())

    override fun onStartJob(params: JobParameters): Boolean {
        jobParameters = params
        OnlineManager.updateStatus()
        scope.launch { onlineJobTimeout(this@OnlineJobService) }
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean {
        jobParameters = null
        scope.cancel()
        return false
    }
}
