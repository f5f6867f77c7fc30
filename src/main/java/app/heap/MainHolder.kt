package app.heap

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

/** kotlinx.coroutines' main dispatcher under the names the decompiled repeat-on-lifecycle launcher uses. */
object MainHolder {
    val instance: Any get() = ContextHolder(Dispatchers.Main)
}

class ContextHolder(private val dispatcher: MainCoroutineDispatcher) {
    /** The dispatcher that runs at once when already on the main thread (Dispatchers.Main.immediate). */
    val context: CoroutineContext get() = dispatcher.immediate
}
