package app.ads.yandex

import app.ui.ClickAction
import app.coroutines.CoroutineBridge

suspend fun delayedAction(action: ClickAction) {
    // The action runs 250 ms after this call rather than at once.
    CoroutineBridge.delay(250L)

    action()
}

/** The delayed action as the job a debounced click starts: run() waits the 250 ms, then runs it. */
class DelayedActionJob(private val action: ClickAction) {
    suspend fun run() = delayedAction(action)
}
