package app.ui

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import app.auth.phone.AuthPhoneCodeFragment
import app.auth.phone.ResendCountCoroutine
import app.auth.phone.ResendEnableCoroutine
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * The SMS-code screen's resend countdown: from the screen's creation the label counts down the
 * seconds, then, once the screen is resumed, it offers to send the code again.
 */
class LifecycleObserver(private val fragment: AuthPhoneCodeFragment) : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        fragment.lifecycleScope.launch {
            val counter = Ref.IntRef()
            counter.element = SECONDS
            while (counter.element > 0) {
                fragment.ResendCountCoroutine(counter)
                delay(1000L)
                counter.element--
            }
            ResendEnableCoroutine(this@LifecycleObserver, fragment)
        }
    }

    /** Returns once the screen is resumed. */
    suspend fun awaitResumed() {
        fragment.lifecycle.withResumed { }
    }

    companion object {
        const val SECONDS = 60
    }
}
