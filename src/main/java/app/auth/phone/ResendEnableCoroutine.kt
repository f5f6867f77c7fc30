/*
 * Suspends until the observer reports resumed. If the label is disabled, it runs resendEnableStep
 * on the main dispatcher, then makes sure the label is clickable.
 */
package app.auth.phone

import app.ui.LifecycleObserver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Waits for the observer, then makes the resend label usable again
suspend fun ResendEnableCoroutine(
    viewModel: LifecycleObserver,
    fragment: AuthPhoneCodeFragment
) {
    viewModel.awaitResumed()
    // A RuntimeException from the binding returns at once, so the clickable step is skipped as
    // well.
    try {
        if (!fragment.binding.label.isEnabled) {
            withContext(
                Dispatchers.Main.immediate,
            ) { resendEnableStep(fragment) }
        }
    } catch (_: RuntimeException) {
        return
    }

    try {
        if (!fragment.binding.label.isClickable) {
            fragment.binding.label.isClickable = true
        }
    } catch (ignored: RuntimeException) {
        return
    }
}
