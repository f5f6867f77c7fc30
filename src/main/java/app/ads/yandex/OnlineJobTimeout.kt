package app.ads.yandex

import com.ixvevel.android.OnlineJobService
import kotlinx.coroutines.delay

/** Waits 20 minutes, then finishes the service's pending job, if any. */
suspend fun onlineJobTimeout(service: OnlineJobService) {
    delay(1200000)
    // false means no reschedule. If no job parameters are held, nothing is finished.
    service.jobParameters?.let { service.jobFinished(it, false) }
}
