/*
 * Turns the platform MeasurementManager's callback calls into suspend functions. For each call,
 * the continuation is wrapped as an OutcomeReceiver, so the caller suspends until the service
 * reports a result or an error. An error reaches the caller as the thrown exception.
 */
package measurement

import android.adservices.measurement.MeasurementManager
import android.net.Uri
import android.view.InputEvent
import androidx.core.os.asOutcomeReceiver
import java.util.concurrent.Executor
import kotlinx.coroutines.suspendCancellableCoroutine

class MeasurementClient(context: android.content.Context) {

    private val manager: MeasurementManager =
        context.getSystemService(MeasurementManager::class.java)

    /**
     * Resolves with the integer status the service delivers. The inline executor runs the callback
     * on whichever thread the service uses to deliver it.
     */
    suspend fun getMeasurementApiStatus(): Int =
        suspendCancellableCoroutine { cont ->
            manager.getMeasurementApiStatus(
                Executor { it.run() }, cont.asOutcomeReceiver()
            )
        }

    /**
     * The outcome value is discarded, so this returns Unit once the service reports success.
     * inputEvent may be null and is passed on unchanged.
     */
    suspend fun registerSource(source: Uri, inputEvent: InputEvent?) {
        suspendCancellableCoroutine<Any> { cont ->
            manager.registerSource(
                source, inputEvent, Executor { it.run() }, cont.asOutcomeReceiver()
            )
        }
    }

    /**
     * Like registerSource, but registers a trigger URI and takes no input event.
     */
    suspend fun registerTrigger(trigger: Uri) {
        suspendCancellableCoroutine<Any> { cont ->
            manager.registerTrigger(
                trigger, Executor { it.run() }, cont.asOutcomeReceiver()
            )
        }
    }

    suspend fun deleteRegistrations(request: DeletionRequest) {
        suspendCancellableCoroutine<Any> {
            MeasurementRequests.prepareDeletion()
            // This call has no working path and always fails.
            throw NullPointerException()
        }
    }

    suspend fun registerWebSource(request: WebSourceRequest) {
        suspendCancellableCoroutine<Any> {
            MeasurementRequests.prepareWebSource()
            // This call has no working path and always fails.
            throw NullPointerException()
        }
    }

    suspend fun registerWebTrigger(request: WebTriggerRequest) {
        suspendCancellableCoroutine<Any> {
            MeasurementRequests.prepareWebTrigger()
            // This call has no working path and always fails.
            throw NullPointerException()
        }
    }
}
