/*
 * Collects the given flow until it completes or its coroutine is cancelled. Each value passes
 * through a CollectorAdapter that hands it to AuthMethodCoroutine built for the fragment.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.auth2

import app.likes2.CollectorAdapter
import kotlinx.coroutines.flow.Flow
import com.ixvevel.android.ui.screens.auth.AuthFragment
import kotlinx.coroutines.flow.internal.NopCollector

/**
 * Собирает `collector` через CollectorAdapter, который передаёт значения в AuthMethodCoroutine.
 */
suspend fun AuthFlowCollector(
    collector: Flow<Any?>,
    fragment: AuthFragment
) {
    // NopCollector is internal to the coroutines library, and the file-level Suppress is what
    // permits referencing it here.
    val adapter = CollectorAdapter(
        NopCollector,
        AuthMethodCoroutine(fragment)
    )
    collector.collect(adapter)
}
