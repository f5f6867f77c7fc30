package feed.detail

import kotlinx.coroutines.CoroutineScope

/** The block type of the repeat-on-lifecycle launchers: runs in the scope it is given. */
typealias ShowHintCoroutine = suspend CoroutineScope.() -> Unit
