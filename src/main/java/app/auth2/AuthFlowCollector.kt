package app.auth2

import app.likes2.CollectorAdapter
import c7.P_2
import com.ixvevel.android.ui.screens.auth.AuthFragment
import app.flow.internal.y_2

/**
 * Собирает `collector` через CollectorAdapter, который передаёт значения в AuthMethodCoroutine.
 */
suspend fun AuthFlowCollector(
    collector: P_2,
    fragment: AuthFragment
) {
    val adapter = CollectorAdapter(
        y_2.b,
        AuthMethodCoroutine(fragment)
    )
    // This suspends for as long as collect runs, and each value goes through the adapter to
    // AuthMethodCoroutine.
    collector.collect(adapter)
}
