/*
 * Switches to the context held by MainHolder's ContextHolder and runs the repeat-on-lifecycle
 * block there.
 */
package app.ads.yandex

import androidx.lifecycle.Lifecycle
import app.coroutines.CoroutineBridge
import app.heap.ContextHolder
import app.heap.MainHolder
import feed.detail.ShowHintCoroutine
import kotlinx.coroutines.CoroutineScope

suspend fun RepeatOnLifecycleLauncher(
    topJob: CoroutineScope,
    lifecycle: Lifecycle,
    second: ShowHintCoroutine
) {
    // The cast requires MainHolder.instance to be a ContextHolder.
    val holder = MainHolder.instance as ContextHolder
    CoroutineBridge.withContext(holder.context) {
        RepeatOnLifecycleBlock(lifecycle, topJob, second)
    }
}
