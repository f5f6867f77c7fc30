package app.ads.yandex

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

/** A block that runs each time a lifecycle is resumed and is cancelled when it pauses (androidx repeatOnLifecycle). */
class RepeatOnResume(private val block: suspend CoroutineScope.() -> Unit) {
    /** Suspends until the lifecycle is destroyed; returns at once if it already is. */
    suspend fun launch(lifecycle: Lifecycle) = lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED, block)
}

/** The hint launchers' form: `RepeatOnLifecycleLauncher { ... }.launch(lifecycle)`. */
fun RepeatOnLifecycleLauncher(block: suspend CoroutineScope.() -> Unit) = RepeatOnResume(block)
