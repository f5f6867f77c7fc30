/*
 * Opens a scope through CoroutineBridge and runs LifecycleAwareBlock inside it.
 */
package app.ads.yandex

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.coroutines.CoroutineBridge
import feed.detail.ShowHintCoroutine
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job

suspend fun RepeatOnLifecycleRunner(
    topJob: ShowHintCoroutine,
    observer: Ref.ObjectRef<LifecycleEventObserver>,
    startedJob: Ref.ObjectRef<Job>,
    cancellableContinuation: CancellableContinuation<Unit>,
    lifecycle: Lifecycle
) {
    CoroutineBridge.coroutineScope {
        // The parameter named topJob here is the ShowHintCoroutine block and becomes
        // LifecycleAwareBlock's second argument, while the scope itself fills that function's
        // topJob slot.
        LifecycleAwareBlock(
            this,
            topJob,
            observer,
            startedJob,
            cancellableContinuation,
            lifecycle
        )
    }
}
