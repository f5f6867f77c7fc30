/*
 * Lifecycle observer that drives a repeat-on-lifecycle loop. On the target event it launches a job
 * that runs the block through RepeatOnLifecycleRunner and stores that job in startedJob; on the
 * exit event it cancels and clears the job. ON_DESTROY resumes the shared continuation, so the
 * suspended RepeatOnLifecycleBlock can finish and clean up. The Ref holders are shared with
 * RepeatOnLifecycleBlock and LifecycleAwareBlock, so all three work on the same job and the same
 * observer.
 */
package app.ads.yandex

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.coroutines.CoroutineBridge
import feed.detail.ShowHintCoroutine
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class LifecycleStateObserver(
    private val targetEvent: Lifecycle.Event?,
    private val startedJob: Ref.ObjectRef<Job>,
    private val topJob: CoroutineScope,
    private val exitEvent: Lifecycle.Event?,
    private val cancellableContinuation: CancellableContinuation<Unit>,
    private val second: ShowHintCoroutine,
    private val observer: Ref.ObjectRef<LifecycleEventObserver>,
    private val lifecycle: Lifecycle
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            targetEvent -> {
                startedJob.element = CoroutineBridge.launch(topJob) {
                    RepeatOnLifecycleRunner(
                        second,
                        observer,
                        startedJob,
                        cancellableContinuation,
                        lifecycle
                    )
                }
                return
            }
            exitEvent -> {
                startedJob.element?.cancel()
                startedJob.element = null
            }
            else -> {}
        }
        // This check is reached only for the exit event and other events; ON_DESTROY ends the
        // outer suspension whether or not a job was running.
        if (event == Lifecycle.Event.ON_DESTROY) {
            cancellableContinuation.resume(Unit)
        }
    }
}
