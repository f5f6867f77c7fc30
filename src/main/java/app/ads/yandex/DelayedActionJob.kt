package app.ads.yandex

import app.ui.ClickAction
import coroutines.CoroutineBridge

suspend fun delayedAction(action: ClickAction) {
    // The action runs 250 ms after this call rather than at once.
    CoroutineBridge.delay(250L)

    action()
}
