/*
 * Suspends while the block runs in the window between resume and pause. An observer launches the
 * block on each ON_RESUME and cancels it on ON_PAUSE, until ON_DESTROY or the block's own
 * completion resumes the continuation. The finally step cancels any live job and removes the
 * observer, whether the wait ends normally or by cancellation.
 */
package app.ads.yandex

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import feed.detail.ShowHintCoroutine
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun RepeatOnLifecycleBlock(
    lifecycle: Lifecycle,
    topJob: CoroutineScope,
    second: ShowHintCoroutine
) {
    // A lifecycle that is already destroyed will not emit ON_DESTROY again, so returning here
    // avoids suspending with nothing left to resume.
    if (lifecycle.currentState === Lifecycle.State.DESTROYED) {
        return
    }

    val startedJob = Ref.ObjectRef<Job>()
    val observer = Ref.ObjectRef<LifecycleEventObserver>()
    try {
        suspendCancellableCoroutine<Unit> { cancellableContinuation ->
            val innerObserver = LifecycleStateObserver(
                targetEvent = Lifecycle.Event.upTo(Lifecycle.State.RESUMED),
                startedJob = startedJob,
                topJob = topJob,
                exitEvent = Lifecycle.Event.downFrom(Lifecycle.State.RESUMED),
                cancellableContinuation = cancellableContinuation,
                second = second,
                observer = observer,
                lifecycle = lifecycle
            )
            observer.element = innerObserver
            lifecycle.addObserver(innerObserver)
        }
    } finally {
        startedJob.element?.cancel()
        observer.element?.let { lifecycle.removeObserver(it) }
    }
}
