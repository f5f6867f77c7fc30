/*
 * Lets MainFragment's three suspend routines (the auth check, the wait until ready and the
 * location request) be passed wherever a suspend (CoroutineScope) -> Unit block is taken, such as
 * launch. Each object keeps its fragment and runs its routine on it when invoked.
 */
package app.main.support

import com.ixvevel.android.ui.screens.MainFragment
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

// MainFragment's coroutine blocks, in the compiled callers' form (fragment, continuation): each
// runs its routine.

class AuthCheckRoutine(private val fragment: MainFragment, continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = authCheckRoutine(fragment)
}

class WaitForReadyRoutine(private val fragment: MainFragment, continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = waitForReadyRoutine(fragment)
}

class LocationRequestRoutine(private val fragment: MainFragment, continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = locationRequestRoutine(fragment)
}
