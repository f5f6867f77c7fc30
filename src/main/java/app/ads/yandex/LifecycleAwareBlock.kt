/*
 * Runs the block and then tears everything down: it removes the lifecycle observer, cancels and
 * clears the started job, and resumes the outer suspension so that the waiting repeat loop can
 * return.
 */
package app.ads.yandex

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import feed.detail.ShowHintCoroutine
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

suspend fun LifecycleAwareBlock(
    topJob: CoroutineScope,
    second: ShowHintCoroutine,
    observer: Ref.ObjectRef<LifecycleEventObserver>,
    startedJob: Ref.ObjectRef<Job>,
    cancellableContinuation: CancellableContinuation<Unit>,
    lifecycle: Lifecycle
) {
    // The cleanup below starts only after second returns normally.
    second(topJob)
    observer.element?.let { lifecycle.removeObserver(it) }
    startedJob.element?.cancel()
    startedJob.element = null
    cancellableContinuation.resume(Unit)
}
